/*
 * Converts a ReciboCobro record to and from a database row of eight columns. build copies the
 * cursor's current row into a new or given instance, createValues turns an instance into
 * ContentValues, and getFieldsNames returns the same eight names. The four amount columns are
 * stored as text and parsed into BigDecimal on the way in.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.util.DataConversionHelper;

public class ReciboCobroBuilder implements IBuilder<ReciboCobro> {

    public static final String RECIBO_COBRO_GUID = "reciboCobroGuid";
    /**
     * The column text is "reciboGuid", which differs in case from the "reciboGUID" used in
     * ReciboBuilder, so code should use each builder's own constant rather than one shared string.
     */
    public static final String RECIBO_GUID = "reciboGuid";
    public static final String CLASE = "clase";
    public static final String MONTO_CANCELADO_MON_LOCAL = "montoCanceladoMonLocal";
    public static final String MONTO_CANCELADO_MON_ORIGEN = "montoCanceladoMonOrigen";
    public static final String MONTO_CANCELADO_MONEDA = "montoCanceladoMoneda";
    public static final String SALDO_MON_ORIGEN = "saldoMonOrigen";
    public static final String MONEDA_ID = "monedaId";

    /**
     * Creates an empty ReciboCobro and fills it from the cursor's current row.
     */
    @Override
    public ReciboCobro build(Cursor cursor) throws Exception {
        ReciboCobro iValue = new ReciboCobro();
        return build(cursor, iValue);
    }

    @Override
    public ReciboCobro build(Cursor cursor, ReciboCobro iValue) throws Exception {
        iValue.setReciboCobroGuid(cursor.getString(cursor.getColumnIndex(RECIBO_COBRO_GUID)));
        iValue.setReciboGuid(cursor.getString(cursor.getColumnIndex(RECIBO_GUID)));
        iValue.setClase(cursor.getString(cursor.getColumnIndex(CLASE)));
        // The amount and balance columns are read as strings and parsed into BigDecimal, and
        // createValues writes them back with convertBigDecimalToString.
        iValue.setMontoCanceladoMonLocal(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTO_CANCELADO_MON_LOCAL))));
        iValue.setMontoCanceladoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTO_CANCELADO_MON_ORIGEN))));
        iValue.setMontoCanceladoMoneda(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(MONTO_CANCELADO_MONEDA))));
        iValue.setSaldoMonOrigen(DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex(SALDO_MON_ORIGEN))));
        iValue.setMonedaId(cursor.getInt(cursor.getColumnIndex(MONEDA_ID)));
        return iValue;
    }

    @Override
    public ContentValues createValues(ReciboCobro iValue) throws Exception {

        // Puts all eight columns, the same set that getFieldsNames lists.
        ContentValues values = new ContentValues();
        values.put(RECIBO_COBRO_GUID, iValue.getReciboCobroGuid());
        values.put(RECIBO_GUID, iValue.getReciboGuid());
        values.put(CLASE, iValue.getClase());
        values.put(MONTO_CANCELADO_MON_LOCAL, DataConversionHelper.convertBigDecimalToString(iValue.getMontoCanceladoMonLocal()));
        values.put(MONTO_CANCELADO_MON_ORIGEN, DataConversionHelper.convertBigDecimalToString(iValue.getMontoCanceladoMonOrigen()));
        values.put(MONTO_CANCELADO_MONEDA, DataConversionHelper.convertBigDecimalToString(iValue.getMontoCanceladoMoneda()));
        values.put(SALDO_MON_ORIGEN, DataConversionHelper.convertBigDecimalToString(iValue.getSaldoMonOrigen()));
        values.put(MONEDA_ID, iValue.getMonedaId());
        return values;

    }

    public String[] getFieldsNames() {
        return new String[]{
                RECIBO_COBRO_GUID,
                RECIBO_GUID,
                CLASE,
                MONTO_CANCELADO_MON_LOCAL,
                MONTO_CANCELADO_MON_ORIGEN,
                MONTO_CANCELADO_MONEDA,
                SALDO_MON_ORIGEN,
                MONEDA_ID
        };
    }
}
