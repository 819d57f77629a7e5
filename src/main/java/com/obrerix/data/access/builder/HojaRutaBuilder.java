/*
 * Maps a HojaRuta entity between a Cursor row and ContentValues over three columns, reading and
 * writing each under the same constant so the two directions agree.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.HojaRuta;

public class HojaRutaBuilder implements IBuilder<HojaRuta> {

    @Override
    public HojaRuta build(Cursor cursor) throws Exception {
        return build(cursor, new HojaRuta());
    }

    @Override
    public HojaRuta build(Cursor cursor, HojaRuta obj) throws Exception {
        obj.setHojaRutaId(cursor.getInt(cursor.getColumnIndex(HOJARUTAID)));
        // The constant VENDEDORID holds the column name usuarioId, so this value is read from and
        // written to the usuarioId column, matching setUsuarioId and getUsuarioId.
        obj.setUsuarioId(cursor.getInt(cursor.getColumnIndex(VENDEDORID)));
        obj.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));

        return obj;
    }

    @Override
    public ContentValues createValues(HojaRuta obj) throws Exception {
        ContentValues values = new ContentValues();
        values.put(HOJARUTAID,obj.getHojaRutaId());
        values.put(VENDEDORID,obj.getUsuarioId());
        values.put(DESCRIPCION,obj.getDescripcion());

        return values;
    }

    @Override
    public String[] getFieldsNames()
    {
        return new String[]{
                HOJARUTAID,
                VENDEDORID,
                DESCRIPCION
        };
    }

    public static final String HOJARUTAID = "hojaRutaId";
    public static final String VENDEDORID = "usuarioId";
    public static final String DESCRIPCION = "descripcion";
}
