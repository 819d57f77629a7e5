/*
 * Maps an Impuesto entity between a Cursor row and ContentValues over three columns: the integer
 * id, the nombre text and the utilizable flag, which build reads as an int and converts with
 * convertIntegerToBoolean. createValues and getFieldsNames use the same constants, so reads and
 * writes address the same columns.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Impuesto;

import static com.obrerix.common.util.DataConversionHelper.*;

public class ImpuestoBuilder implements IBuilder<Impuesto> {

    /**
     * Creates a new Impuesto and fills it through the overload below.
     */
    @Override
    public Impuesto build(Cursor cursor) throws Exception {
        return build(cursor, new Impuesto());
    }

    @Override
    public Impuesto build(Cursor cursor, Impuesto obj) throws Exception {
        obj.setImpuestoId(cursor.getInt(cursor.getColumnIndex(IMPUESTOID)));
        obj.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        obj.setUtilizable(convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(UTILIZABLE))));

        return obj;
    }

    @Override
    public ContentValues createValues(Impuesto obj) throws Exception {
        ContentValues values = new ContentValues();
        values.put(IMPUESTOID,obj.getImpuestoId());
        values.put(NOMBRE,obj.getNombre());
        values.put(UTILIZABLE,obj.getUtilizable());

        return values;
    }

    @Override
    public String[] getFieldsNames()
    {
        return new String[]{
                IMPUESTOID,
                NOMBRE,
                UTILIZABLE
        };
    }

    public static final String IMPUESTOID = "impuestoId";
    public static final String NOMBRE = "nombre";
    public static final String UTILIZABLE = "utilizable";
}
