/*
 * Maps bank rows to Banco objects and back. build reads four named columns into a new or supplied
 * Banco, createValues puts the same four into ContentValues, and getFieldsNames lists them as the
 * query projection.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Banco;
import com.obrerix.common.util.DataConversionHelper;

public class BancoBuilder implements IBuilder<Banco> {

    public static final String BANCOID      = "bancoId";
    public static final String CODIGOBCRA   = "codigoBCRA";
    public static final String DESCRIPCION  = "descripcion";
    public static final String HABILITADO   = "habilitado";

    public BancoBuilder() {}

    /**
     * Builds into a fresh Banco, so no field carries over from another row.
     */
    @Override
    public Banco build(Cursor cursor) throws Exception {

        Banco banco = new Banco();

        return this.build(cursor, banco);
    }

    @Override
    public Banco build(Cursor cursor, Banco entity) throws Exception {

        entity.setBancoId(cursor.getInt(cursor.getColumnIndex(BANCOID)));
        entity.setCodigoBCRA(cursor.getString(cursor.getColumnIndex(CODIGOBCRA)));
        entity.setDescripcion(cursor.getString(cursor.getColumnIndex(DESCRIPCION)));
        // The enabled flag is stored as an integer and becomes a boolean through
        // DataConversionHelper when read.
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
        return entity;
    }

    @Override
    public ContentValues createValues(Banco entity) throws Exception {

        ContentValues values = new ContentValues();

        values.put(BANCOID, entity.getBancoId());
        values.put(CODIGOBCRA, entity.getCodigoBCRA());
        values.put(DESCRIPCION, entity.getDescripcion());
        values.put(HABILITADO, entity.getHabilitado());

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        // These names match createValues, so a row read with this projection holds every value the
        // builder writes.
        return new String[]{
                BANCOID,
                CODIGOBCRA,
                DESCRIPCION,
                HABILITADO
        };
    }

}
