/*
 * Maps one discount line of an order item between a database row and a
 * PedidoArticuloDescuentoRenglon entity. build copies the cursor's current row into the entity,
 * createValues turns an entity into ContentValues for an insert or update, and getFieldsNames
 * supplies the column list for a query. All three use the same eleven column-name constants, so a
 * column that is added or renamed has to change in all three places. Money and percentage values
 * are stored as text through DataConversionHelper, and the header flag is stored as an integer;
 * each is read back with the converter that mirrors the one used to write it.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.util.DataConversionHelper;

public class PedidoArticuloDescuentoRenglonBuilder implements IBuilder<PedidoArticuloDescuentoRenglon> {

    /**
     * Each constant is both the ContentValues key and the cursor column name, so the schema has to
     * match the string value, not the constant name.
     */
    public final static String PEDIDO_ARTICULO_DESCUENTO_RENGLON_GUID = "pedidoArticuloDescuentoRenglonGUID";
    public final static String PEDIDO_ARTICULO_GUID = "pedidoArticuloGUID";
    public final static String PEDIDO_GUID = "pedidoGUID";
    public final static String ORDEN_APLICACION = "ordenAplicacion";
    public final static String DESCRIPCION = "descripcion";
    public final static String MONTO_BASE_DESCUENTO = "montoBaseDescuento";
    public final static String MONTO_DESCUENTO = "montoDescuento";
    public final static String PORCENTAJE_DESCUENTO = "porcentajeDescuento";
    /**
     * The string value is spelled differently from the constant name, so the schema and any query
     * must use this exact string.
     */
    public final static String PORCENTAJE_DESCUENTO_MAX = "porcentageDescuentoMax";
    public final static String ES_CABECERA = "esCabecera";
    public final static String DESCUENTO_ID = "descuentoId";

    @Override
    public PedidoArticuloDescuentoRenglon build(Cursor cursor) throws Exception {
        // Starts from a new, empty entity, so every field it sets comes from the cursor's current
        // row.
        return build(cursor, new PedidoArticuloDescuentoRenglon());
    }

    /**
     * Overwrites the eleven listed fields of the given entity from the row the cursor currently
     * points at, so the caller must already have moved the cursor onto a row. Columns are found by
     * name, so their order in the query does not matter, but getColumnIndex returns -1 for a name
     * the cursor lacks, so every name here must be in the projection.
     */
    @Override
    public PedidoArticuloDescuentoRenglon build(Cursor cursor, PedidoArticuloDescuentoRenglon entity) throws Exception {
        entity.setPedidoArticuloDescuentoRenglonGUID(cursor.getString(cursor.getColumnIndex(PEDIDO_ARTICULO_DESCUENTO_RENGLON_GUID)));
        entity.setPedidoArticuloGUID(cursor.getString(cursor.getColumnIndex(PEDIDO_ARTICULO_GUID)));
        entity.setPedidoGUID(cursor.getString(cursor.getColumnIndex(PEDIDO_GUID)));
        entity.setOrdenAplicacion(cursor.getInt(cursor.getColumnIndex(ORDEN_APLICACION)));
        entity.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
        // The value is stored as text and rebuilt as a BigDecimal, which is the inverse of
        // convertBigDecimalToString in createValues.
        entity.setMontoBaseDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTO_BASE_DESCUENTO))));
        entity.setMontoDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTO_DESCUENTO))));
        entity.setPorcentajeDescuento(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PORCENTAJE_DESCUENTO))));
        entity.setPorcentajeDescuentoMax(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(PORCENTAJE_DESCUENTO_MAX))));
        // The header flag is stored as an integer and turned back into a boolean by the converter
        // paired with convertBooleanToInteger.
        entity.setEsCabecera(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ES_CABECERA))));
        entity.setDescuentoId(cursor.getInt(cursor.getColumnIndex(DESCUENTO_ID)));
        return entity;
    }

    @Override
    public ContentValues createValues(PedidoArticuloDescuentoRenglon entity) throws Exception {
        // Uses the same keys that build reads, so a row written from these values can be loaded
        // back field for field.
        ContentValues values = new ContentValues();
        values.put(PEDIDO_ARTICULO_DESCUENTO_RENGLON_GUID, entity.getPedidoArticuloDescuentoRenglonGUID());
        values.put(PEDIDO_ARTICULO_GUID, entity.getPedidoArticuloGUID());
        values.put(PEDIDO_GUID, entity.getPedidoGUID());
        values.put(ORDEN_APLICACION, entity.getOrdenAplicacion());
        values.put(DESCRIPCION, entity.getDescripcion());
        values.put(MONTO_BASE_DESCUENTO, DataConversionHelper.convertBigDecimalToString(entity.getMontoBaseDescuento()));
        values.put(MONTO_DESCUENTO, DataConversionHelper.convertBigDecimalToString(entity.getMontoDescuento()));
        values.put(PORCENTAJE_DESCUENTO, DataConversionHelper.convertBigDecimalToString(entity.getPorcentajeDescuento()));
        values.put(PORCENTAJE_DESCUENTO_MAX, DataConversionHelper.convertBigDecimalToString(entity.getPorcentajeDescuentoMax()));
        values.put(ES_CABECERA, DataConversionHelper.convertBooleanToInteger(entity.isEsCabecera()));
        values.put(DESCUENTO_ID, entity.getDescuentoId());
        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                PEDIDO_ARTICULO_DESCUENTO_RENGLON_GUID,
                PEDIDO_ARTICULO_GUID,
                PEDIDO_GUID,
                ORDEN_APLICACION,
                DESCRIPCION,
                MONTO_BASE_DESCUENTO,
                MONTO_DESCUENTO,
                PORCENTAJE_DESCUENTO,
                PORCENTAJE_DESCUENTO_MAX,
                ES_CABECERA,
                DESCUENTO_ID};
    }
}
