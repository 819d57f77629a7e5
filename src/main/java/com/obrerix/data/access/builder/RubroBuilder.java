/*
 * Maps a Rubro between a database row and the entity. build reads the five columns of the current
 * cursor row by name, createValues writes the same five including rubroId, and getFieldsNames
 * lists them as the projection.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Rubro;
import com.obrerix.common.util.DataConversionHelper;

public class RubroBuilder implements IBuilder<Rubro>{
    public static final String RUBROID = "rubroId";
    public static final String CODIGO = "codigo";
    public static final String NOMBRE = "nombre";
    public static final String DESCRIPCION = "descripcion";
    public static final String HABILITADO = "habilitado";

    @Override
    public Rubro build(Cursor cursor) throws Exception {
        return build(cursor, new Rubro());
    }

    @Override
    public Rubro build(Cursor cursor, Rubro object) throws Exception {
        // build sets only these five properties on the given object and returns that same
        // instance, so a caller may pass in a reused Rubro.
        object.setRubroId(cursor.getInt(cursor.getColumnIndex(RUBROID)));
        object.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO)));
        object.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        object.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
        // habilitado is read as an integer and turned into a boolean by convertIntegerToBoolean.
        object.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return object;
    }

    @Override
    public ContentValues createValues(Rubro entity) throws Exception {
        ContentValues values = new ContentValues();
        // rubroId is written from the entity, so the entity's id must be set before createValues
        // is used for an insert.
        values.put(RUBROID, entity.getRubroId());
        values.put(CODIGO, entity.getCodigo());
        values.put(NOMBRE, entity.getNombre());
        values.put(DESCRIPCION, entity.getDescripcion());
        values.put(HABILITADO, entity.getHabilitado());

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                RUBROID,
                CODIGO,
                NOMBRE,
                DESCRIPCION,
                HABILITADO
        };
    }
}
