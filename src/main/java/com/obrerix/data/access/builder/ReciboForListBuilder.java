/*
 * Reads the rows of a receipt listing query into ReciboForList objects, one object for each cursor
 * row. Besides the receipt columns, the query must supply a currency symbol and four name columns,
 * and build picks one client name out of those four.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.common.util.DataConversionHelper;

public class ReciboForListBuilder implements IBuilder<ReciboForList> {

    public static final String RECIBO_GUID = "reciboGUID";
    public static final String NUMERO_RECIBO = "numeroRecibo";
    public static final String FECHA_COBRO = "fechaCobro";
    public static final String MONTO_TOT_MON_ORIGEN = "montoTotMonOrigen";
    public static final String ALREADY_SYNCHRONIZED = "synchronized";
    public static final String FECHA_ANULACION = "fechaAnulacion";
    public static final String MOTIVO_ANULACION = "motivoAnulacion";
    public static final String CLIENT_NAME = "nombreComercialCliente";
    public static final String EventualNC = "eventualNC";
    public static final String EventualRS = "eventualRS";
    public static final String EventualEM = "eventualEM";
    public static final String MONEDA_SIMBOLO = "monedaSimbolo";

    /**
     * Creates an empty ReciboForList and fills it from the cursor's current row.
     */
    @Override
    public ReciboForList build(Cursor cursor) throws Exception {
        ReciboForList iValue = new ReciboForList();
        return build(cursor, iValue);
    }

    @Override
    public ReciboForList build(Cursor cursor, ReciboForList iValue) throws Exception {
        iValue.setReciboGuid(cursor.getString(cursor.getColumnIndex(RECIBO_GUID)));
        iValue.setNumeroRecibo(cursor.getString(cursor.getColumnIndex(NUMERO_RECIBO)));
        // Both date columns are read as text and parsed with convertStringToDateTimeDatabase, and
        // the total amount is parsed into BigDecimal.
        iValue.setFechaCobro(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_COBRO))));
        iValue.setMontoTotMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTO_TOT_MON_ORIGEN))));
        iValue.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ALREADY_SYNCHRONIZED))));
        iValue.setFechaAnulacion(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_ANULACION))));
        iValue.setMotivoAnulacion(cursor.getString(cursor.getColumnIndex(MOTIVO_ANULACION)));
        iValue.setMonedaSimbolo(cursor.getString(cursor.getColumnIndex(MONEDA_SIMBOLO)));

        // Takes the first of eventualNC, eventualRS and eventualEM that is neither null nor empty,
        // and otherwise uses nombreComercialCliente, which may itself be null. Example: with
        // eventualNC null, eventualRS "" and eventualEM "X", the client name becomes "X".
        if (cursor.getString(cursor.getColumnIndex(EventualNC)) != null && cursor.getString(cursor.getColumnIndex(EventualNC)).length() > 0)
            iValue.setClientName(cursor.getString(cursor.getColumnIndex(EventualNC)));
        else if (cursor.getString(cursor.getColumnIndex(EventualRS)) != null && cursor.getString(cursor.getColumnIndex(EventualRS)).length() > 0)
            iValue.setClientName(cursor.getString(cursor.getColumnIndex(EventualRS)));
        else if (cursor.getString(cursor.getColumnIndex(EventualEM)) != null && cursor.getString(cursor.getColumnIndex(EventualEM)).length() > 0)
            iValue.setClientName(cursor.getString(cursor.getColumnIndex(EventualEM)));
        else
            iValue.setClientName(cursor.getString(cursor.getColumnIndex(CLIENT_NAME)));

        return iValue;
    }

    @Override
    public ContentValues createValues(ReciboForList iValue) throws Exception {
        return null;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[0];
    }
}
