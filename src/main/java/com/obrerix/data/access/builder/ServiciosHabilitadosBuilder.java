/*
 * Maps a ServiciosHabilitados entity to and from a single servicioCodigo text column. build reads
 * it from the current cursor row, createValues writes it, and getFieldsNames returns it as a
 * one-column projection.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ServiciosHabilitados;

public class ServiciosHabilitadosBuilder implements IBuilder<ServiciosHabilitados> {
    public static final String SERVICIOCODIGO = "servicioCodigo";

    @Override
    public ServiciosHabilitados build(Cursor cursor) throws Exception {
        return build(cursor, new ServiciosHabilitados());
    }

    @Override
    public ServiciosHabilitados build(Cursor cursor, ServiciosHabilitados object) throws Exception {
        // The cursor must include servicioCodigo, since getColumnIndex returns -1 for a name the
        // query did not select.
        object.setServicioCodigo(cursor.getString(cursor.getColumnIndex(SERVICIOCODIGO)));

        return object;
    }

    @Override
    public ContentValues createValues(ServiciosHabilitados object) throws Exception {
        ContentValues values = new ContentValues();
        values.put(SERVICIOCODIGO, object.getServicioCodigo());

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                SERVICIOCODIGO
        };
    }
}
