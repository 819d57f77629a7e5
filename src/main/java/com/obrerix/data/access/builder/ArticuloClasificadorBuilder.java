/*
 * Maps article classifier rows to ArticuloClasificador objects and back. build reads five named
 * columns into a new or supplied entity, createValues writes the same five into ContentValues, and
 * getFieldsNames lists them as the query projection. The enabled flag is kept as an integer in
 * storage: it is converted to a boolean when read and back to an integer when written.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.util.DataConversionHelper;

public class ArticuloClasificadorBuilder implements IBuilder<ArticuloClasificador> {

    public static final String CLASIFICADOR_ID = "clasificadorId";
    public static final String NUMERO_CLASIFICADOR  = "numeroClasificador";
    public static final String CODIGO               = "codigo";
    public static final String NOMBRE               = "nombre";
    public static final String HABILITADO           = "habilitado";

    public ArticuloClasificadorBuilder() {
    }

    /**
     * Starts from an empty entity, so every field comes only from the current row.
     */
    @Override
    public ArticuloClasificador build(Cursor cursor) throws Exception {

        ArticuloClasificador articuloClasificador = new ArticuloClasificador();

        return this.build(cursor, articuloClasificador);
    }

    @Override
    public ArticuloClasificador build(Cursor cursor, ArticuloClasificador entity) throws Exception {

        entity.setClasificadorId(cursor.getLong(cursor.getColumnIndex(CLASIFICADOR_ID)));
        entity.setNumeroClasificador(cursor.getLong(cursor.getColumnIndex(NUMERO_CLASIFICADOR )));
        entity.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO)));
        entity.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        entity.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return entity;
    }

    @Override
    public ContentValues createValues(ArticuloClasificador entity) throws Exception {
        ContentValues values = new ContentValues();

        values.put(CLASIFICADOR_ID, entity.getClasificadorId());
        values.put(NUMERO_CLASIFICADOR, entity.getNumeroClasificador());
        values.put(CODIGO, entity.getCodigo());
        values.put(NOMBRE, entity.getNombre());
        values.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(entity.isHabilitado()));

        return values;
    }

    /**
     * Lists the same five names as createValues, so a row read with this projection can be fully
     * rebuilt by build.
     */
    @Override
    public String[] getFieldsNames() {
        return new String[]{
                CLASIFICADOR_ID,
                NUMERO_CLASIFICADOR,
                CODIGO,
                NOMBRE,
                HABILITADO
        };
    }
}
