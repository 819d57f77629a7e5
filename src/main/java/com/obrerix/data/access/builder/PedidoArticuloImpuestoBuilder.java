/*
 * Converts the tax lines of an order item between database rows and PedidoArticuloImpuesto
 * entities. build copies the cursor's current row into an entity, createValues produces the
 * ContentValues written back, and getFieldsNames gives the columns to select. All three use the
 * same ten name constants, so a cursor passed to build must have been queried with at least those
 * columns. The identifiers stay as strings and the category as an int, while the six decimal
 * values are stored as text and converted by DataConversionHelper in both directions.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.common.util.DataConversionHelper;

public class PedidoArticuloImpuestoBuilder implements IBuilder<PedidoArticuloImpuesto> {

    public final static String PEDIDO_ARTICULO_IMPUESTO_GUID = "pedidoArticuloImpuestoGUID";
    public final static String PEDIDO_ARTICULO_GUID = "pedidoArticuloGUID";
    public final static String PEDIDO_GUID = "pedidoGUID";
    public final static String CATEGORIAIMPUESTOID = "categoriaImpuestoId";
    /**
     * Lookups use this exact string, including its lowercase tail, so the schema and queries must
     * spell it the same way.
     */
    public final static String FACTORMONTOIMPONIBLE = "factorMontoimponible";
    public final static String IMPORTEGRAVADOMONLOCAL = "importeGravadoMonLocal";
    public final static String IMPORTEGRAVADOMONORIGEN = "importeGravadoMonOrigen";
    public final static String IMPUESTOMONLOCAL = "impuestoMonLocal";
    public final static String IMPUESTOMONORIGEN = "impuestoMonOrigen";
    public final static String TASA = "tasa";

    @Override
    public PedidoArticuloImpuesto build(Cursor cursor) throws Exception {
        // Starts from a fresh entity, so every field it sets comes from the cursor's current row.
        return build(cursor, new PedidoArticuloImpuesto());
    }

    /**
     * Fills the given entity from the cursor's current row, so the caller must have positioned the
     * cursor first. Passing an existing object lets the caller refill one instance. getColumnIndex
     * returns -1 for a column missing from the projection, so every constant must have been
     * selected.
     */
    @Override
    public PedidoArticuloImpuesto build(Cursor cursor, PedidoArticuloImpuesto entity) throws Exception {
        entity.setPedidoArticuloImpuestoGUID(cursor.getString(cursor.getColumnIndex(PEDIDO_ARTICULO_IMPUESTO_GUID)));
        entity.setPedidoArticuloGUID(cursor.getString(cursor.getColumnIndex(PEDIDO_ARTICULO_GUID)));
        entity.setPedidoGUID(cursor.getString(cursor.getColumnIndex(PEDIDO_GUID)));
        // The category is read as an int, matching the integer the entity supplies in
        // createValues.
        entity.setCategoriaImpuestoId(cursor.getInt(cursor.getColumnIndex(CATEGORIAIMPUESTOID)));
        // The decimal text is parsed back into a BigDecimal, which is the inverse of
        // convertBigDecimalToString used in createValues.
        entity.setFactorMontoimponible(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(FACTORMONTOIMPONIBLE))));
        entity.setImporteGravadoMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPORTEGRAVADOMONLOCAL))));
        entity.setImporteGravadoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPORTEGRAVADOMONORIGEN))));
        entity.setImpuestoMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPUESTOMONLOCAL))));
        entity.setImpuestoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(IMPUESTOMONORIGEN))));
        entity.setTasa(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(TASA))));
        return entity;
    }

    @Override
    public ContentValues createValues(PedidoArticuloImpuesto entity) throws Exception {
        // The keys are the same constants build reads, so values written here come back unchanged
        // through the paired converters.
        ContentValues values = new ContentValues();
        values.put(PEDIDO_ARTICULO_IMPUESTO_GUID, entity.getPedidoArticuloImpuestoGUID());
        values.put(PEDIDO_ARTICULO_GUID, entity.getPedidoArticuloGUID());
        values.put(PEDIDO_GUID, entity.getPedidoGUID());
        values.put(CATEGORIAIMPUESTOID, entity.getCategoriaImpuestoId());
        // Stores the decimal as text, so its value survives the round trip without passing through
        // a floating-point column.
        values.put(FACTORMONTOIMPONIBLE, DataConversionHelper.convertBigDecimalToString(entity.getFactorMontoimponible()));
        values.put(IMPORTEGRAVADOMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getImporteGravadoMonLocal()));
        values.put(IMPORTEGRAVADOMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getImporteGravadoMonOrigen()));
        values.put(IMPUESTOMONLOCAL, DataConversionHelper.convertBigDecimalToString(entity.getImpuestoMonLocal()));
        values.put(IMPUESTOMONORIGEN, DataConversionHelper.convertBigDecimalToString(entity.getImpuestoMonOrigen()));
        values.put(TASA, DataConversionHelper.convertBigDecimalToString(entity.getTasa()));
        return values;
    }

    @Override
    public String[] getFieldsNames() {
        // This order only sets the projection order. build looks each column up by name, so
        // reordering is harmless as long as every name stays in the list.
        return new String[]{
                PEDIDO_ARTICULO_IMPUESTO_GUID,
                PEDIDO_ARTICULO_GUID,
                PEDIDO_GUID,
                CATEGORIAIMPUESTOID,
                FACTORMONTOIMPONIBLE,
                IMPORTEGRAVADOMONLOCAL,
                IMPORTEGRAVADOMONORIGEN,
                IMPUESTOMONLOCAL,
                IMPUESTOMONORIGEN,
                TASA};
    }
}
