/*
 * Maps a Letra entity between a Cursor row and ContentValues over three columns; it has no integer
 * id, and codigo, a string, is the first field read and written. The habilitado column is read as
 * an int and turned into a boolean with convertIntegerToBoolean.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Letra;

import static com.obrerix.common.util.DataConversionHelper.*;

public class LetraBuilder implements IBuilder<Letra> {

    @Override
    public Letra build(Cursor cursor) throws Exception {
        return build(cursor, new Letra());
    }

    @Override
    public Letra build(Cursor cursor, Letra obj) throws Exception {
        // codigo is read with getString, so it keeps the stored text as is.
        obj.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO)));
        obj.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
        obj.setHabilitado(convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return obj;
    }

    @Override
    public ContentValues createValues(Letra obj) throws Exception {
        ContentValues values = new ContentValues();
        values.put(CODIGO,obj.getCodigo());
        values.put(DESCRIPCION,obj.getDescripcion());
        values.put(HABILITADO,obj.getHabilitado());

        return values;
    }

    @Override
    public String[] getFieldsNames()
    {
        return new String[]{
                CODIGO,
                DESCRIPCION,
                HABILITADO
        };
    }

    public static final String CODIGO = "codigo";
    public static final String DESCRIPCION = "descripcion";
    public static final String HABILITADO = "habilitado";
}
