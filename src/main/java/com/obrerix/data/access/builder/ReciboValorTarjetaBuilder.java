/*
 * Maps a card payment value between a database row and a ReciboValorTarjeta entity through nine
 * named columns. build reads the current cursor row, createValues writes the same nine columns
 * into ContentValues, and getFieldsNames returns them as a projection. The three lists appear in
 * different orders; that is harmless because every read and write goes by column name, not
 * position.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboValorTarjeta;

public class ReciboValorTarjetaBuilder implements IBuilder<ReciboValorTarjeta> {
    public static final String RECIBO_VALOR_GUID = "reciboValorTarjetaGuid";
    public static final String CUOTAS = "cuotas";
    public static final String TIPO = "tipo";
    public static final String CUPON = "cupon";
    public static final String TARJETAID = "tarjetaId";
    public static final String COD_AUTORIZACION = "codAutorizacion";
    public static final String COD_SEGURIDAD = "codSeguridad";
    public static final String NLOTE = "numeroLote";
    public static final String REFERENCIA = "referencia";

    @Override
    public ReciboValorTarjeta build(Cursor cursor) throws Exception {

        return build(cursor, new ReciboValorTarjeta(""));
    }

    @Override
    public ReciboValorTarjeta build(Cursor cursor, ReciboValorTarjeta object) throws Exception {
        // build sets only these nine properties on the given instance and returns that same
        // instance, so any other state on a reused object is left as it was.
        object.setReciboValorGuid(cursor.getString(cursor.getColumnIndex(RECIBO_VALOR_GUID)));
        object.setCodAutorizacion(cursor.getString(cursor.getColumnIndex(COD_AUTORIZACION)));
        object.setCodSeguridad(cursor.getString(cursor.getColumnIndex(COD_SEGURIDAD)));
        // Only cuotas and tarjetaId are read as integers; every other column here is read as text.
        object.setCuotas(cursor.getInt(cursor.getColumnIndex(CUOTAS)));
        object.setCupon(cursor.getString(cursor.getColumnIndex(CUPON)));
        object.setTipoTarjeta(cursor.getString(cursor.getColumnIndex(TIPO)));
        object.setTarjetaId(cursor.getInt(cursor.getColumnIndex(TARJETAID)));
        object.setNumeroLote(cursor.getString(cursor.getColumnIndex(NLOTE)));
        object.setReferencia(cursor.getString(cursor.getColumnIndex(REFERENCIA)));

        return object;
    }

    @Override
    public ContentValues createValues(ReciboValorTarjeta object) throws Exception {
        ContentValues values = new ContentValues();
        values.put(RECIBO_VALOR_GUID, object.getReciboValorGuid());
        values.put(TIPO, object.getTipoTarjeta());
        values.put(CUOTAS, object.getCuotas());
        values.put(CUPON, object.getCupon());
        values.put(TARJETAID, object.getTarjetaId());
        values.put(COD_AUTORIZACION, object.getCodAutorizacion());
        values.put(COD_SEGURIDAD, object.getCodSeguridad());
        values.put(NLOTE, object.getNumeroLote());
        values.put(REFERENCIA, object.getReferencia());

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        // A new column must be added here as well as in build and createValues; if callers project
        // with this array and the name is missing, build's getColumnIndex lookup returns -1.
        return new String[] {
                RECIBO_VALOR_GUID,
                TIPO,
                COD_AUTORIZACION,
                COD_SEGURIDAD,
                CUOTAS,
                CUPON,
                TARJETAID,
                NLOTE,
                REFERENCIA};
    }
}
