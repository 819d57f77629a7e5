/*
 * Maps point-of-sale rows to PuntosDeVenta objects and back. build reads the cursor's current row,
 * createValues produces the eight values to write, and getFieldsNames lists those eight columns.
 * Four of the integer columns are boolean flags, converted through DataConversionHelper when read.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.util.DataConversionHelper;

public class PuntosDeVentaBuilder implements IBuilder<PuntosDeVenta> {

    public static final String PUNTODEVENTAID = "puntoDeVentaId";
    public static final String DESCRIPCION = "descripcion";
    public static final String HABILITADO = "habilitado";
    public static final String NUMEROPUNTODEVENTA = "numeroPuntoDeVenta";
    public static final String PUNTOVENTAWEB = "puntoVentaWeb";
    public static final String RENGLONES = "renglones";
    /**
     * The preimpreso and imprimirPDF columns back the PermitirImpresionMatrizPunto and
     * PermitirImpresionRemitos properties respectively, so column and property names do not match.
     */
    public static final String PREIMPRESO = "preimpreso";
    public static final String IMPRIMIRPDF = "imprimirPDF";

    @Override
    public PuntosDeVenta build(Cursor cr) throws Exception {
        return build(cr, new PuntosDeVenta());
    }

    /**
     * Fills the given instance from the current row; habilitado, puntoVentaWeb, preimpreso and
     * imprimirPDF are read as integers and turned into booleans.
     */
    @Override
    public PuntosDeVenta build(Cursor cr, PuntosDeVenta puntosDeVenta) throws Exception {
        puntosDeVenta.setPuntoDeVentaId(cr.getInt(cr.getColumnIndex(PUNTODEVENTAID)));
        puntosDeVenta.setDescripcion(cr.getString(cr.getColumnIndex(DESCRIPCION)));
        puntosDeVenta.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(HABILITADO))));
        puntosDeVenta.setNumeroPuntoDeVenta(cr.getInt(cr.getColumnIndex(NUMEROPUNTODEVENTA)));
        puntosDeVenta.setPuntoVentaWeb(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(PUNTOVENTAWEB))));
        puntosDeVenta.setRenglones(cr.getInt(cr.getColumnIndex(RENGLONES)));
        puntosDeVenta.setPermitirImpresionMatrizPunto(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(PREIMPRESO))));
        puntosDeVenta.setPermitirImpresionRemitos(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(IMPRIMIRPDF))));
        return puntosDeVenta;
    }

    @Override
    public ContentValues createValues(PuntosDeVenta puntosDeVenta) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put(PUNTODEVENTAID, puntosDeVenta.getPuntoDeVentaId());
        cv.put(DESCRIPCION, puntosDeVenta.getDescripcion());
        // habilitado and puntoVentaWeb are put with the getters' own types, while the two printing
        // flags below are explicitly converted to integers, the inverse of what build does.
        cv.put(HABILITADO, puntosDeVenta.getHabilitado());
        cv.put(NUMEROPUNTODEVENTA, puntosDeVenta.getNumeroPuntoDeVenta());
        cv.put(PUNTOVENTAWEB, puntosDeVenta.getPuntoVentaWeb());
        cv.put(RENGLONES, puntosDeVenta.getRenglones());
        cv.put(PREIMPRESO, DataConversionHelper.convertBooleanToInteger(puntosDeVenta.getPermitirImpresionMatrizPunto()));
        cv.put(IMPRIMIRPDF, DataConversionHelper.convertBooleanToInteger(puntosDeVenta.getPermitirImpresionRemitos()));
        return cv;
    }

    @Override
    public String[] getFieldsNames() {
        // Same eight columns as createValues, though preimpreso is listed before renglones here.
        return new String[]{
                PUNTODEVENTAID,
                DESCRIPCION,
                HABILITADO,
                NUMEROPUNTODEVENTA,
                PUNTOVENTAWEB,
                PREIMPRESO,
                RENGLONES,
                IMPRIMIRPDF};
    }

}
