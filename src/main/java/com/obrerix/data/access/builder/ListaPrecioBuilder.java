/*
 * Maps a ListaPrecio entity between a Cursor row and ContentValues over five columns. build reads
 * the ids as ints, parses the fechaModificion text with the database date-time helper and converts
 * the habilitado int to a boolean. createValues reverses each step, including
 * convertBooleanToInteger on isHabilitado, so a written row reads back through the same helpers.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ListaPrecio;

import static com.obrerix.common.util.DataConversionHelper.*;

public class ListaPrecioBuilder implements IBuilder<ListaPrecio> {

    @Override
    public ListaPrecio build(Cursor cursor) throws Exception {
        return build(cursor, new ListaPrecio());
    }

    @Override
    public ListaPrecio build(Cursor cursor, ListaPrecio obj) throws Exception {
        obj.setListaPrecioId(cursor.getInt(cursor.getColumnIndex(LISTAPRECIOID)));
        obj.setMonedaId(cursor.getInt(cursor.getColumnIndex(MONEDAID)));
        // The constant's value is the column name used both here and in createValues, so changing
        // its spelling changes which column is addressed.
        obj.setFechaModificion(convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHAMODIFICION))));
        obj.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
        obj.setHabilitado(convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return obj;
    }

    @Override
    public ContentValues createValues(ListaPrecio obj) throws Exception {
        ContentValues values = new ContentValues();
        values.put(LISTAPRECIOID,obj.getListaPrecioId());
        values.put(MONEDAID,obj.getMonedaId());
        values.put(FECHAMODIFICION,convertDateTimeDbToString(obj.getFechaModificion()));
        values.put(DESCRIPCION,obj.getDescripcion());
        values.put(HABILITADO,convertBooleanToInteger(obj.isHabilitado()));

        return values;
    }

    /**
     * Returns a new array of the five names on each call, in the order build reads them, so
     * callers may change it without affecting later calls.
     */
    @Override
    public String[] getFieldsNames()
    {
        return new String[]{
                LISTAPRECIOID,
                MONEDAID,
                FECHAMODIFICION,
                DESCRIPCION,
                HABILITADO
        };
    }

    public static final String LISTAPRECIOID = "listaPrecioId";
    public static final String MONEDAID = "monedaId";
    public static final String FECHAMODIFICION = "fechaModificion";
    public static final String DESCRIPCION = "descripcion";
    public static final String HABILITADO = "habilitado";
}
