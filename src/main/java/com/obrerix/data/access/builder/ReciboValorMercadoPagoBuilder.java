/*
 * Maps a Mercado Pago payment value between a database row and a ReciboValorMercadoPago entity,
 * with the column-name constants as the shared vocabulary. build reads the current cursor row into
 * an entity. createValues turns an entity into ContentValues. getFieldsNames lists the same four
 * columns for use as a query projection.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ReciboValorMercadoPago;
import com.obrerix.common.util.DataConversionHelper;

public class ReciboValorMercadoPagoBuilder implements IBuilder<ReciboValorMercadoPago> {
    public static final String RECIBO_VALOR_GUID = "reciboValorMercadoPagoGuid";
    public static final String USUARIO = "usuarioMercado";
    public static final String LINK = "linkPago";
    public static final String PAGOPRESENCIAL = "pagoPresencial";

    @Override
    public ReciboValorMercadoPago build(Cursor cursor) throws Exception {
        // The one-argument overload only supplies a fresh instance; all column reading happens in
        // the two-argument build.
        return build(cursor, new ReciboValorMercadoPago(""));
    }

    @Override
    public ReciboValorMercadoPago build(Cursor cursor, ReciboValorMercadoPago object) throws Exception {
        // Columns are looked up by name, so the cursor must contain all four names from
        // getFieldsNames; getColumnIndex returns -1 for a name the query did not select.
        object.setReciboValorGuid(cursor.getString(cursor.getColumnIndex(RECIBO_VALOR_GUID)));
        object.setUsuarioMercado(cursor.getString(cursor.getColumnIndex(USUARIO)));
        object.setLinkPago(cursor.getString(cursor.getColumnIndex(LINK)));
        object.setPagoPresencial(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(PAGOPRESENCIAL))));

        return object;
    }

    @Override
    public ContentValues createValues(ReciboValorMercadoPago object) throws Exception {
        ContentValues values = new ContentValues();
        values.put(RECIBO_VALOR_GUID, object.getReciboValorGuid());
        values.put(USUARIO, object.getUsuarioMercado());
        values.put(LINK, object.getLinkPago());
        // pagoPresencial is kept as an integer column: convertIntegerToBoolean reads it in build
        // and convertBooleanToInteger writes it here, so the two helpers must stay paired.
        values.put(PAGOPRESENCIAL, DataConversionHelper.convertBooleanToInteger(object.getPagoPresencial()));

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                RECIBO_VALOR_GUID,
                USUARIO,
                LINK,
                PAGOPRESENCIAL
        };
    }
}
