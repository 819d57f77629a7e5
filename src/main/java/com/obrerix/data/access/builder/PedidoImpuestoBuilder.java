/*
 * Converts tax lines of an order between cursor rows, PedidoImpuesto objects and ContentValues.
 * build reads the current row, createValues produces the values to write, and getFieldsNames lists
 * the ten columns both of them use, in the same order. The MonLocal and MonOrigen amount pairs,
 * the factor and the rate are stored as strings and converted through DataConversionHelper in each
 * direction.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.util.DataConversionHelper;

public class PedidoImpuestoBuilder implements IBuilder<PedidoImpuesto> {

    public static final String PEDIDO_IMPUESTO_GUID = "pedidoImpuestoGUID";
    public static final String PEDIDO_GUID = "pedidoGUID";
    public static final String CATEGORIAIMPUESTOID = "categoriaImpuestoId";
    public static final String ESIMPUESTOCLIENTE = "esImpuestoCliente";
    public static final String FACTORMONTOIMPONIBLE = "factorMontoImponible";
    public static final String IMPORTEGRAVADOMONLOCAL = "importeGravadoMonLocal";
    public static final String IMPORTEGRAVADOMONORIGEN = "importeGravadoMonOrigen";
    public static final String IMPUESTOMONLOCAL = "impuestoMonLocal";
    public static final String IMPUESTOMONORIGEN = "impuestoMonOrigen";
    public static final String TASA = "tasa";


    /**
     * Creates a new PedidoImpuesto and delegates to the two-argument build.
     */
    @Override
    public PedidoImpuesto build(Cursor cr) throws Exception {
        return build(cr, new PedidoImpuesto());
    }

    /**
     * Populates the given instance from the row the cursor is positioned on; this method neither
     * moves nor closes the cursor. esImpuestoCliente is read as an integer and turned into a
     * boolean, while the two identifiers and the category id are copied as read.
     */
    @Override
    public PedidoImpuesto build(Cursor cr, PedidoImpuesto pedidoImpuesto) throws Exception {
        pedidoImpuesto.setPedidoImpuestoGUID(cr.getString(cr.getColumnIndex(PEDIDO_IMPUESTO_GUID)));
        pedidoImpuesto.setPedidoGUID(cr.getString(cr.getColumnIndex(PEDIDO_GUID)));
        pedidoImpuesto.setCategoriaImpuestoId(cr.getInt(cr.getColumnIndex(CATEGORIAIMPUESTOID)));
        pedidoImpuesto.setEsImpuestoCliente(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(ESIMPUESTOCLIENTE))));
        pedidoImpuesto.setFactorMontoImponible(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(FACTORMONTOIMPONIBLE))));
        pedidoImpuesto.setImporteGravadoMonLocal(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(IMPORTEGRAVADOMONLOCAL))));
        pedidoImpuesto.setImporteGravadoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(IMPORTEGRAVADOMONORIGEN))));
        pedidoImpuesto.setImpuestoMonLocal(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(IMPUESTOMONLOCAL))));
        pedidoImpuesto.setImpuestoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(IMPUESTOMONORIGEN))));
        pedidoImpuesto.setTasa(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(TASA))));
        return pedidoImpuesto;
    }

    /**
     * Each of the ten columns from getFieldsNames gets one entry; the column constants are shared
     * with build, so a value written here is read back from the same column.
     */
    @Override
    public ContentValues createValues(PedidoImpuesto pedidoImpuesto) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put(PEDIDO_IMPUESTO_GUID, pedidoImpuesto.getPedidoImpuestoGUID());
        cv.put(PEDIDO_GUID, pedidoImpuesto.getPedidoGUID());
        cv.put(CATEGORIAIMPUESTOID, pedidoImpuesto.getCategoriaImpuestoId());
        // Written with whatever type getEsImpuestoCliente returns, without the
        // DataConversionHelper step that build applies when reading this column back.
        cv.put(ESIMPUESTOCLIENTE, pedidoImpuesto.getEsImpuestoCliente());
        // The six decimal values go through convertBigDecimalToString, the counterpart of the
        // convertStringToBigDecimal calls in build, so each must stay paired with the conversion
        // used there.
        cv.put(FACTORMONTOIMPONIBLE, DataConversionHelper.convertBigDecimalToString(pedidoImpuesto.getFactorMontoImponible()));
        cv.put(IMPORTEGRAVADOMONLOCAL, DataConversionHelper.convertBigDecimalToString(pedidoImpuesto.getImporteGravadoMonLocal()));
        cv.put(IMPORTEGRAVADOMONORIGEN, DataConversionHelper.convertBigDecimalToString(pedidoImpuesto.getImporteGravadoMonOrigen()));
        cv.put(IMPUESTOMONLOCAL, DataConversionHelper.convertBigDecimalToString(pedidoImpuesto.getImpuestoMonLocal()));
        cv.put(IMPUESTOMONORIGEN, DataConversionHelper.convertBigDecimalToString(pedidoImpuesto.getImpuestoMonOrigen()));
        cv.put(TASA, DataConversionHelper.convertBigDecimalToString(pedidoImpuesto.getTasa()));
        return cv;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                PEDIDO_IMPUESTO_GUID,
                PEDIDO_GUID,
                CATEGORIAIMPUESTOID,
                ESIMPUESTOCLIENTE,
                FACTORMONTOIMPONIBLE,
                IMPORTEGRAVADOMONLOCAL,
                IMPORTEGRAVADOMONORIGEN,
                IMPUESTOMONLOCAL,
                IMPUESTOMONORIGEN,
                TASA};
    }

}
