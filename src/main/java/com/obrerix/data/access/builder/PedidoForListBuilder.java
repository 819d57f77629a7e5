/*
 * Reads rows of an order-list query into PedidoForList view objects. Only build fills anything:
 * each call takes the cursor's current row, converts the dates, the amount and the integer flags
 * through DataConversionHelper, and picks a client name from up to four columns. The other two
 * interface methods produce no values and no column names.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.view.PedidoForList;
import com.obrerix.common.util.DataConversionHelper;

public class PedidoForListBuilder implements IBuilder<PedidoForList>{

    public static final String PEDIDO_GUID = "pedidoGUID";
    public static final String NUMERO_PEDIDO = "numeroPedido";
    public static final String MONEDA_SIMBOLO = "monedaSimbolo";
    public static final String FECHA_EMISION = "fechaEmision";
    public static final String MONTO_TOT_MON_ORIGEN = "montoTotMonOrigen";
    public static final String FECHA_ANULACION = "fechaAnulacion";
    public static final String ALREADY_SYNCHRONIZED = "synchronized";
    public static final String EventualNC = "eventualNC";
    public static final String EventualRS = "eventualRS";
    public static final String EventualEM = "eventualEM";
    public static final String CLIENT_NAME = "nombreComercialCliente";
    public static final String MOTIVO_ANULACION = "motivoAnulacion";
    /**
     * The order type comes from a column called nombre, so the query behind the cursor must expose
     * the type's name under exactly that column name.
     */
    public static final String TIPO_PEDIDO = "nombre";
    public static final String BORRADOR = "borrador";
    public static final String ES_PRESUPUESTO = "esPresupuesto";
    public static final String MUESTRA_PRECIOS = "muestraPrecios";

    @Override
    public PedidoForList build(Cursor cr) throws Exception {
        return build(cr, new PedidoForList());
    }

    /**
     * Fills the passed instance from the cursor's current row. Dates are parsed with the database
     * date-time helper, and the synchronized, borrador, muestraPrecios and esPresupuesto integers
     * become booleans.
     */
    @Override
    public PedidoForList build(Cursor cr, PedidoForList pedido) throws Exception {
        pedido.setPedidoGuid(cr.getString(cr.getColumnIndex(PEDIDO_GUID)));
        pedido.setNumeroPedido(cr.getString(cr.getColumnIndex(NUMERO_PEDIDO)));
        pedido.setFechaEmision(DataConversionHelper.convertStringToDateTimeDatabase(cr.getString(cr.getColumnIndex(FECHA_EMISION))));
        pedido.setMontoTotMonOrigen(DataConversionHelper.convertStringToBigDecimal(cr.getString(cr.getColumnIndex(MONTO_TOT_MON_ORIGEN))));
        pedido.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(ALREADY_SYNCHRONIZED))));
        pedido.setFechaAnulacion(DataConversionHelper.convertStringToDateTimeDatabase(cr.getString(cr.getColumnIndex(FECHA_ANULACION))));
        pedido.setMotivoAnulacion(cr.getString(cr.getColumnIndex(MOTIVO_ANULACION)));
        pedido.setBorrador(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(BORRADOR))));
        pedido.setMonedaSimbolo(cr.getString(cr.getColumnIndex(MONEDA_SIMBOLO)));
        pedido.setMuestraPrecios(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(MUESTRA_PRECIOS))));
        pedido.setTipoPedido(cr.getString(cr.getColumnIndex(TIPO_PEDIDO)));
        pedido.setEsPresupuesto(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(ES_PRESUPUESTO))));

        // Client name precedence is eventualNC, then eventualRS, then eventualEM, then
        // nombreComercialCliente; null and empty strings both count as absent. Example: eventualNC
        // empty and eventualRS "Obra Sur" gives "Obra Sur" even when nombreComercialCliente is
        // set. The last branch copies nombreComercialCliente as is, null included.
        if(cr.getString(cr.getColumnIndex(EventualNC)) != null && cr.getString(cr.getColumnIndex(EventualNC)).length() > 0) {
            pedido.setClientName(cr.getString(cr.getColumnIndex(EventualNC)));
        }else if(cr.getString(cr.getColumnIndex(EventualRS)) != null && cr.getString(cr.getColumnIndex(EventualRS)).length() > 0) {
            pedido.setClientName(cr.getString(cr.getColumnIndex(EventualRS)));
        }else if(cr.getString(cr.getColumnIndex(EventualEM)) != null && cr.getString(cr.getColumnIndex(EventualEM)).length() > 0) {
            pedido.setClientName(cr.getString(cr.getColumnIndex(EventualEM)));
        }else{
            pedido.setClientName(cr.getString(cr.getColumnIndex(CLIENT_NAME)));
        }

        return pedido;
    }

    @Override
    public ContentValues createValues(PedidoForList pedidoForList) throws Exception {
        return null;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[0];
    }
}
