/*
 * Converts Pais rows between a Cursor and Pais entities. build(Cursor) makes a new Pais and
 * delegates to build(Cursor, Pais), which reads the id, codigo, nombre and habilitado columns by
 * name, and createValues writes the same four into ContentValues.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Pais;
import com.obrerix.common.util.DataConversionHelper;

public class PaisBuilder implements IBuilder<Pais> {

    public static final String PAISID = "paisId";

    public static final String CODIGO = "codigo";

    public static final String NOMBRE = "nombre";

    public static final String HABILITADO = "habilitado";

    @Override
    public Pais build(Cursor c) throws Exception {
        return build(c, new Pais());
    }

    @Override
    public Pais build(Cursor c, Pais entity) throws Exception {
        entity.setPaisId(c.getInt(c.getColumnIndex(PAISID)));
        entity.setCodigo(c.getString(c.getColumnIndex(CODIGO)));
        entity.setNombre(c.getString(c.getColumnIndex(NOMBRE)));
        // habilitado comes from an integer column and is turned into a boolean by
        // convertIntegerToBoolean.
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(HABILITADO))));
        return entity;
    }

    @Override
    public ContentValues createValues(Pais entity) throws Exception {
        ContentValues valores = new ContentValues();
        valores.put(PAISID, entity.getPaisId());
        valores.put(CODIGO, entity.getCodigo());
        valores.put(NOMBRE, entity.getNombre());
        valores.put(HABILITADO, entity.getHabilitado());
        return valores;
    }

    @Override
    public String[] getFieldsNames() {
        // The order here is free, since build looks each column up by name.
        return new String[]{PAISID
                , CODIGO
                , NOMBRE
                , HABILITADO
        };
    }
}
