/*
 * Maps an order discount entity to and from database rows. build reads the cursor's current row
 * into a PedidoDescuento, createValues turns one into ContentValues for writing, and
 * getFieldsNames gives the nine column names used by both. The string constants are the single
 * source of column names, so reading and writing stay in step as long as every new column is added
 * to all three methods. Amounts and percentages travel as strings in both directions through
 * DataConversionHelper.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.util.DataConversionHelper;

public class PedidoDescuentoBuilder implements IBuilder<PedidoDescuento>{

    public static final String PEDIDO_DESCUENTO_GUID = "pedidoDescuentoGUID";
    public static final String PEDIDO_GUID = "pedidoGUID";
    public static final String ORDENAPLICACION = "ordenAplicacion";
    public static final String DESCRIPCION = "descripcion";
    public static final String MONTOBASEDESCUENTO = "montoBaseDescuento";
    public static final String MONTODESCUENTO = "montoDescuento";
    public static final String PORCENTAJEDESCUENTO = "porcentajeDescuento";
    /**
     * Reading and writing both go through this constant, so its text must equal the stored column
     * name exactly; the entity's setter and getter use a different spelling,
     * PorcentajeDescuentoMaximo.
     */
    public static final String PORCENTAJEDESCUENTOMAX = "porcentageDescuentoMax";
    public static final String DESCUENTO_ID = "descuentoId";

    /**
     * Creates a fresh PedidoDescuento and delegates to the two-argument build.
     */
    @Override
    public PedidoDescuento build(Cursor cr) throws Exception {
        return build(cr, new PedidoDescuento());
    }

    /**
     * Fills the given instance from whatever row the cursor currently points at, so the caller
     * must have moved it onto a row first; this method neither moves nor closes the cursor. Fields
     * not listed here keep their previous values. getColumnIndex yields -1 for a column missing
     * from the query's projection.
     */
    @Override
    public PedidoDescuento build(Cursor cr, PedidoDescuento pedidoDescuento) throws Exception {
        pedidoDescuento.setPedidoDescuentoGUID(cr.getString(cr.getColumnIndex(PEDIDO_DESCUENTO_GUID)));
        pedidoDescuento.setPedidoGUID(cr.getString(cr.getColumnIndex(PEDIDO_GUID)));
        pedidoDescuento.setOrdenAplicacion(cr.getInt(cr.getColumnIndex(ORDENAPLICACION)));
        pedidoDescuento.setDescripcion(cr.getString(cr.getColumnIndex(DESCRIPCION)));
        pedidoDescuento.setMontoBaseDescuento(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(MONTOBASEDESCUENTO))));
        pedidoDescuento.setMontoDescuento(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(MONTODESCUENTO))));
        pedidoDescuento.setPorcentajeDescuento(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(PORCENTAJEDESCUENTO))));
        pedidoDescuento.setPorcentajeDescuentoMaximo(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(PORCENTAJEDESCUENTOMAX))));
        pedidoDescuento.setDescuentoId(cr.getInt(cr.getColumnIndex(DESCUENTO_ID)));
        return pedidoDescuento;
    }

    /**
     * Builds one entry per column named in getFieldsNames; BigDecimal values are turned into
     * strings so that build can parse them back with the matching helper.
     */
    @Override
    public ContentValues createValues(PedidoDescuento pedidoDescuento) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put(PEDIDO_DESCUENTO_GUID, pedidoDescuento.getPedidoDescuentoGUID());
        cv.put(PEDIDO_GUID, pedidoDescuento.getPedidoGUID());
        cv.put(ORDENAPLICACION, pedidoDescuento.getOrdenAplicacion());
        cv.put(DESCRIPCION, pedidoDescuento.getDescripcion());
        cv.put(MONTOBASEDESCUENTO, DataConversionHelper.convertBigDecimalToString(pedidoDescuento.getMontoBaseDescuento()));
        cv.put(MONTODESCUENTO, DataConversionHelper.convertBigDecimalToString(pedidoDescuento.getMontoDescuento()));
        cv.put(PORCENTAJEDESCUENTO, DataConversionHelper.convertBigDecimalToString(pedidoDescuento.getPorcentajeDescuento()));
        cv.put(PORCENTAJEDESCUENTOMAX, DataConversionHelper.convertBigDecimalToString(pedidoDescuento.getPorcentajeDescuentoMaximo()));
        cv.put(DESCUENTO_ID, pedidoDescuento.getDescuentoId());

        return cv;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                PEDIDO_DESCUENTO_GUID,
                PEDIDO_GUID,
                ORDENAPLICACION,
                DESCRIPCION,
                MONTOBASEDESCUENTO,
                MONTODESCUENTO,
                PORCENTAJEDESCUENTO,
                PORCENTAJEDESCUENTOMAX,
                DESCUENTO_ID
        };
    }
}
