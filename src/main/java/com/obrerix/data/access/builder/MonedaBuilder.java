/*
 * Converts Moneda rows between a Cursor and Moneda entities. build(Cursor) allocates a Moneda and
 * hands it to build(Cursor, Moneda), which fills it from the current row by column name.
 * createValues turns an entity back into ContentValues keyed by the same five names that
 * getFieldsNames returns.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Moneda;
import com.obrerix.common.util.DataConversionHelper;

public class MonedaBuilder implements IBuilder<Moneda> {

    public static final String MONEDAID = "monedaId";

    public static final String CODIGO = "codigo";

    public static final String SIMBOLO = "simbolo";

    public static final String DESCRIPCION = "descripcion";

    public static final String HABILITADO = "habilitado";

    @Override
    public Moneda build(Cursor c) throws Exception {
        return build(c, new Moneda());
    }

    /**
     * Fills and returns the given instance rather than a new one. The cursor must already sit on a
     * row, and each name must be in its projection, because getColumnIndex returns -1 for a column
     * the cursor lacks.
     */
    @Override
    public Moneda build(Cursor c, Moneda entity) throws Exception {
        entity.setMonedaId(c.getInt(c.getColumnIndex(MONEDAID)));
        entity.setCodigo(c.getString(c.getColumnIndex(CODIGO)));
        entity.setDescripcion(c.getString(c.getColumnIndex(DESCRIPCION)));
        entity.setSimbolo(c.getString(c.getColumnIndex(SIMBOLO)));
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(c.getInt(c.getColumnIndex(HABILITADO))));
        return entity;
    }

    @Override
    public ContentValues createValues(Moneda entity) throws Exception {
        ContentValues valores = new ContentValues();
        valores.put(MONEDAID, entity.getMonedaId());
        valores.put(CODIGO, entity.getCodigo());
        valores.put(DESCRIPCION, entity.getDescripcion());
        valores.put(SIMBOLO, entity.getSimbolo());
        valores.put(HABILITADO, entity.getHabilitado());
        return valores;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{MONEDAID
                , CODIGO
                , DESCRIPCION
                , SIMBOLO
                , HABILITADO
        };
    }
}
