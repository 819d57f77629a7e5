/*
 * Converts a ReciboValorCheque record to and from a database row of eight columns: a GUID, bank
 * name and bank id, number, date, a third-party flag, cuit and branch number. build copies the
 * cursor's current row into a new or given instance, and createValues builds the matching
 * ContentValues.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.util.DataConversionHelper;

public class ReciboValorChequeBuilder implements IBuilder<ReciboValorCheque> {

    /**
     * The constant is named RECIBO_VALOR_GUID, but its column text is "reciboValorChequeGUID".
     */
    public static final String RECIBO_VALOR_GUID = "reciboValorChequeGUID";
    public static final String BANCO = "banco";
    public static final String BANCOID = "bancoId";
    public static final String NUMERO = "numero";
    public static final String FECHA = "fecha";
    public static final String ESCHEQUETERCEROS = "esChequeTerceros";
    public static final String CUIT = "cuit";
    public static final String NUMEROSUCURSAL = "numeroSucursal";


    /**
     * Creates a new entity and passes it to the two-argument build, which fills it from the
     * cursor's current row.
     */
    @Override
    public ReciboValorCheque build(Cursor cursor) throws Exception {
        ReciboValorCheque iValue = new ReciboValorCheque("");
        return build(cursor, iValue);
    }

    @Override
    public ReciboValorCheque build(Cursor cursor, ReciboValorCheque iValue) throws Exception {
        iValue.setReciboValorGuid(cursor.getString(cursor.getColumnIndex(RECIBO_VALOR_GUID)));
        iValue.setBanco(cursor.getString(cursor.getColumnIndex(BANCO)));
        iValue.setBancoId(cursor.getInt(cursor.getColumnIndex(BANCOID)));
        iValue.setNumero(cursor.getString(cursor.getColumnIndex(NUMERO)));
        // The date is read as text and parsed with convertStringToDateTimeDatabase, and
        // createValues formats it back with convertDateTimeDbToString.
        iValue.setFecha(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA))));
        // The third-party flag is read from an integer column and turned into a boolean.
        iValue.setEsChequeTerceros(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ESCHEQUETERCEROS))));
        iValue.setCuit(cursor.getString(cursor.getColumnIndex(CUIT)));
        iValue.setNumeroSucursal(cursor.getInt(cursor.getColumnIndex(NUMEROSUCURSAL)));
        return iValue;
    }

    @Override
    public ContentValues createValues(ReciboValorCheque iValue) throws Exception {

        // Puts one entry for each of the eight columns that getFieldsNames lists.
        ContentValues values = new ContentValues();
        values.put(RECIBO_VALOR_GUID, iValue.getReciboValorGuid());
        values.put(BANCO, iValue.getBanco());
        values.put(BANCOID, iValue.getBancoId());
        values.put(NUMERO, iValue.getNumero());
        values.put(FECHA, DataConversionHelper.convertDateTimeDbToString(iValue.getFecha()));
        values.put(ESCHEQUETERCEROS, iValue.getEsChequeTerceros());
        values.put(CUIT, iValue.getCuit());
        values.put(NUMEROSUCURSAL, iValue.getNumeroSucursal());
        return values;
    }

    public String[] getFieldsNames() {
        return new String[]{
                RECIBO_VALOR_GUID,
                BANCO,
                BANCOID,
                NUMERO,
                FECHA,
                ESCHEQUETERCEROS,
                CUIT,
                NUMEROSUCURSAL
        };
    }
}
