/*
 * Maps Deposito rows, each an id, a description and an enabled flag, between Cursor records,
 * Deposito entities and ContentValues. The three constants serve as column names throughout.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Deposito;
import com.obrerix.common.util.DataConversionHelper;

public class DepositoBuilder implements IBuilder<Deposito>
{
    public static final String DEPOSITOID = "depositoId";
    public static final String DESCRIPCION = "descripcion";
    public static final String HABILITADO = "habilitado";

    @Override
    public String[] getFieldsNames()
    {
        String[] fields = {
                DEPOSITOID,
                DESCRIPCION,
                HABILITADO
        };

        return fields;
    }

    /**
     * Delegates to the two-argument overload with a new entity. The overload also lets callers
     * refill an entity they already hold.
     */
    @Override
    public Deposito build(Cursor cursor) throws Exception
    {
        Deposito entity = new Deposito();
        return build(cursor, entity);
    }

    @Override
    public Deposito build(Cursor cursor, Deposito entity) throws Exception
    {
        // Each column is looked up by name. The flag is stored as an integer and converted to a
        // boolean here, while createValues puts the entity's boolean value back directly.
        entity.setDepositoId(cursor.getInt(cursor.getColumnIndex(DEPOSITOID)));
        entity.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return entity;
    }

    @Override
    public ContentValues createValues(Deposito entity) throws Exception
    {
        ContentValues values = new ContentValues();
        values.put(DEPOSITOID, entity.getDepositoId());
        values.put(DESCRIPCION, entity.getDescripcion());
        values.put(HABILITADO, entity.getHabilitado());

        return values;
    }
}
