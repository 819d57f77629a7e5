/*
 * Maps rows that link a VAT condition id to a tax category id between Cursor records,
 * CondicionIVACategoriaImpuesto entities and ContentValues. Two flags are stored as integers and
 * converted to booleans on read. The projection, build and createValues all use the same four
 * column-name constants, so they stay in step.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.CondicionIVACategoriaImpuesto;
import com.obrerix.common.util.DataConversionHelper;

public class CondicionIVACategoriaImpuestoBuilder implements IBuilder<CondicionIVACategoriaImpuesto>
{

    public static final String CONDICIONID = "condicionId";
    public static final String CATEGORIAIMPUESTOID = "categoriaImpuestoId";
    public static final String INCLUIRNODISCRIMINADO = "incluirNoDiscriminado";
    public static final String HABILITADO = "habilitado";

    @Override
    public String[] getFieldsNames()
    {
        String[] fields = {
                CONDICIONID,
                CATEGORIAIMPUESTOID,
                INCLUIRNODISCRIMINADO,
                HABILITADO
        };

        return fields;
    }

    /**
     * Delegates to the overload with a new entity, so there is a single mapping routine and
     * callers can also refill an existing entity.
     */
    @Override
    public CondicionIVACategoriaImpuesto build(Cursor cursor) throws Exception
    {
        CondicionIVACategoriaImpuesto entity = new CondicionIVACategoriaImpuesto();
        return build(cursor, entity);
    }

    @Override
    public CondicionIVACategoriaImpuesto build(Cursor cursor, CondicionIVACategoriaImpuesto entity) throws Exception
    {
        entity.setCondicionId(cursor.getInt(cursor.getColumnIndex(CONDICIONID)));
        entity.setCategoriaImpuestoId(cursor.getInt(cursor.getColumnIndex(CATEGORIAIMPUESTOID)));
        // Both flag columns hold integers, which DataConversionHelper turns into booleans.
        entity.setIncluirNoDiscriminado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(INCLUIRNODISCRIMINADO))));
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return entity;
    }

    @Override
    public ContentValues createValues(CondicionIVACategoriaImpuesto entity) throws Exception
    {
        // Writes exactly the four columns listed by getFieldsNames, under the same constants that
        // build reads.
        ContentValues values = new ContentValues();
        values.put(CONDICIONID, entity.getCondicionId());
        values.put(CATEGORIAIMPUESTOID, entity.getCategoriaImpuestoId());
        values.put(INCLUIRNODISCRIMINADO, entity.getIncluirNoDiscriminado());
        values.put(HABILITADO, entity.getHabilitado());

        return values;
    }
}
