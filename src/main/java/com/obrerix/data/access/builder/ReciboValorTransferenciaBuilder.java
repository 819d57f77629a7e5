/*
 * Maps a bank transfer value between a database row and a ReciboValorTransferencia entity. build
 * reads the current row by column name, createValues writes the same four columns into
 * ContentValues, and getFieldsNames supplies them as the projection build expects.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboValorTransferencia;
import com.obrerix.common.util.DataConversionHelper;

public class ReciboValorTransferenciaBuilder implements IBuilder<ReciboValorTransferencia> {
    public static final String RECIBO_VALOR_GUID = "reciboValorTransferenciaGuid";
    public static final String FECHA_ACREDITACION = "fechaAcreditacion";
    public static final String CUENTA_BANCARIA = "cuentaBancariaId";
    public static final String OBSERVACION = "observacion";

    @Override
    public ReciboValorTransferencia build(Cursor cursor) throws Exception {

        // Starts from a fresh entity; the two-argument build then sets each of the four mapped
        // properties from the row.
        return build(cursor, new ReciboValorTransferencia(""));
    }

    @Override
    public ReciboValorTransferencia build(Cursor cursor, ReciboValorTransferencia object) throws Exception {
        object.setReciboValorGuid(cursor.getString(cursor.getColumnIndex(RECIBO_VALOR_GUID)));
        // fechaAcreditacion is kept as a text column; this parse must accept whatever
        // convertDateTimeDbToString writes in createValues, so the two stay a matched pair.
        object.setFechaAcreditacion(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_ACREDITACION))));
        // cuentaBancariaId is the only column read as a number.
        object.setCuentaBancariaId(cursor.getInt(cursor.getColumnIndex(CUENTA_BANCARIA)));
        object.setObservacion(cursor.getString(cursor.getColumnIndex(OBSERVACION)));

        return object;
    }

    @Override
    public ContentValues createValues(ReciboValorTransferencia object) throws Exception {
        ContentValues values = new ContentValues();
        values.put(RECIBO_VALOR_GUID, object.getReciboValorGuid());
        values.put(FECHA_ACREDITACION, DataConversionHelper.convertDateTimeDbToString(object.getFechaAcreditacion()));
        values.put(CUENTA_BANCARIA, object.getCuentaBancariaId());
        values.put(OBSERVACION, object.getObservacion());

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[] {
                RECIBO_VALOR_GUID,
                FECHA_ACREDITACION,
                CUENTA_BANCARIA,
                OBSERVACION };
    }
}
