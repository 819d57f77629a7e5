/*
 * Maps province rows to Provincia objects and back. build reads the cursor's current row,
 * createValues produces the five values to write, and getFieldsNames lists those same five columns
 * in the same order.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Provincia;
import com.obrerix.common.util.DataConversionHelper;

public class ProvinciaBuilder implements IBuilder<Provincia> {

    public static final String PROVINCIAID = "provinciaId";
    public static final String PAISID = "paisId";
    public static final String CODIGO = "codigo";
    public static final String NOMBRE = "nombre";
    public static final String HABILITADO = "habilitado";

    @Override
    public Provincia build(Cursor cr) throws Exception {
        return build(cr, new Provincia());
    }

    /**
     * Fills the passed Provincia from the current row without moving the cursor; habilitado is
     * read as an integer and converted to a boolean.
     */
    @Override
    public Provincia build(Cursor cr, Provincia provincia) throws Exception {
        provincia.setProvinciaId(cr.getInt(cr.getColumnIndex(PROVINCIAID)));
        provincia.setPaisId(cr.getInt(cr.getColumnIndex(PAISID)));
        provincia.setCodigo(cr.getString(cr.getColumnIndex(CODIGO)));
        provincia.setNombre(cr.getString(cr.getColumnIndex(NOMBRE)));
        provincia.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cr.getInt(cr.getColumnIndex(HABILITADO))));
        return provincia;
    }

    @Override
    public ContentValues createValues(Provincia provincia) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put(PROVINCIAID, provincia.getProvinciaId());
        cv.put(PAISID, provincia.getPaisId());
        cv.put(CODIGO, provincia.getCodigo());
        cv.put(NOMBRE, provincia.getNombre());
        // Unlike build, no DataConversionHelper conversion is applied here; the value goes in with
        // the getter's own type.
        cv.put(HABILITADO, provincia.getHabilitado());
        return cv;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                PROVINCIAID,
                PAISID,
                CODIGO,
                NOMBRE,
                HABILITADO};
    }

}
