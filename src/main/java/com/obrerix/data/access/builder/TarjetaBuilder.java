/*
 * Maps a Tarjeta between a database row and the entity through five named columns. build reads the
 * current cursor row, createValues writes the same columns, and getFieldsNames lists them for a
 * projection.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Tarjeta;
import com.obrerix.common.util.DataConversionHelper;

public class TarjetaBuilder implements IBuilder<Tarjeta> {
    public static final String TARJETAID = "tarjetaId";
    /**
     * The column name is cantdadMaximaCuotas exactly as spelled, matching the entity's accessors;
     * the string must match the schema's column name character for character.
     */
    public static final String CANT_MAX = "cantdadMaximaCuotas";
    public static final String NOMBRE = "nombre";
    public static final String HABILITADO = "habilitado";
    public static final String TIPO = "tipo";


    @Override
    public Tarjeta build(Cursor cursor) throws Exception {

        return build(cursor, new Tarjeta());
    }

    @Override
    public Tarjeta build(Cursor cursor, Tarjeta object) throws Exception {
        // Reads go by column name, so the order here can differ from getFieldsNames without
        // effect; habilitado is the only column converted, from integer to boolean.
        object.setTarjetaId(cursor.getInt(cursor.getColumnIndex(TARJETAID)));
        object.setCantdadMaximaCuotas(cursor.getInt(cursor.getColumnIndex(CANT_MAX)));
        object.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        object.setTipo(cursor.getString(cursor.getColumnIndex(TIPO)));
        object.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return object;
    }

    @Override
    public ContentValues createValues(Tarjeta object) throws Exception {
        ContentValues values = new ContentValues();
        values.put(TARJETAID, object.getTarjetaId());
        values.put(CANT_MAX, object.getCantdadMaximaCuotas());
        values.put(NOMBRE, object.getNombre());
        values.put(HABILITADO, object.getHabilitado());
        values.put(TIPO, object.getTipo());

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[] {
                TARJETAID,
                CANT_MAX,
                NOMBRE,
                HABILITADO,
                TIPO };
    }
}
