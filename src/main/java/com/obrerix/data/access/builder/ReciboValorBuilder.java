/*
 * Converts a ReciboValor record to and from a database row of eight columns. build copies the
 * cursor's current row into a new or given instance, createValues turns an instance into
 * ContentValues, and getFieldsNames returns the same eight names. The rate and the three amounts
 * are stored as text and parsed into BigDecimal.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.util.DataConversionHelper;

public class ReciboValorBuilder implements IBuilder<ReciboValor> {

    public static final String RECIBO_VALOR_GUID = "reciboValorGUID";
    public static final String RECIBO_GUID = "reciboGUID";
    public static final String COTIZACION = "cotizacion";
    public static final String MEDIOPAGO = "medioPago";
    public static final String MONTOMONRECIBO = "montoMonRecibo";
    public static final String MONTOMONVALOR = "montoMonValor";
    public static final String MONTOMONLOCAL = "montoMonLocal";
    public static final String MONEDAID = "monedaId";

    /**
     * Creates a new entity and passes it to the two-argument build, which fills it from the
     * cursor's current row.
     */
    @Override
    public ReciboValor build(Cursor cursor) throws Exception {
        ReciboValor iValue = new ReciboValor("");
        return build(cursor, iValue);
    }

    @Override
    public ReciboValor build(Cursor cursor, ReciboValor iValue) throws Exception {
        iValue.setReciboValorGuid(cursor.getString(cursor.getColumnIndex(RECIBO_VALOR_GUID)));
        iValue.setReciboValorRetencionGuid(cursor.getString(cursor.getColumnIndex(RECIBO_GUID)));
        // The rate and the amounts below are read as strings rather than numbers and parsed into
        // BigDecimal, matching the string writes in createValues.
        iValue.setCotizacion(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(COTIZACION))));
        iValue.setMedioPago(cursor.getString(cursor.getColumnIndex(MEDIOPAGO)));
        iValue.setMontoMonRecibo(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOMONRECIBO))));
        iValue.setMontoMonValor(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOMONVALOR))));
        iValue.setMontoMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTOMONLOCAL))));
        iValue.setMonedaId(cursor.getInt(cursor.getColumnIndex(MONEDAID)));
        return iValue;
    }

    @Override
    public ContentValues createValues(ReciboValor iValue) throws Exception {

        // Puts all eight columns, the same set that getFieldsNames lists, with each BigDecimal
        // written as text.
        ContentValues values = new ContentValues();
        values.put(RECIBO_VALOR_GUID, iValue.getReciboValorGuid());
        values.put(RECIBO_GUID, iValue.getReciboGuid());
        values.put(COTIZACION, DataConversionHelper.convertBigDecimalToString(iValue.getCotizacion()));
        values.put(MEDIOPAGO, iValue.getMedioPago());
        values.put(MONTOMONRECIBO, DataConversionHelper.convertBigDecimalToString(iValue.getMontoMonRecibo()));
        values.put(MONTOMONVALOR, DataConversionHelper.convertBigDecimalToString(iValue.getMontoMonValor()));
        values.put(MONTOMONLOCAL, DataConversionHelper.convertBigDecimalToString(iValue.getMontoMonLocal()));
        values.put(MONEDAID, iValue.getMonedaId());
        return values;

    }

    public String[] getFieldsNames() {
        return new String[]{
                RECIBO_VALOR_GUID,
                RECIBO_GUID,
                COTIZACION,
                MEDIOPAGO,
                MONTOMONRECIBO,
                MONTOMONVALOR,
                MONTOMONLOCAL,
                MONEDAID
        };
    }
}
