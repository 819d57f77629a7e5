/*
 * Converts ClasificadorDocumento rows between a Cursor and the entity, and back into
 * ContentValues, with the seven constants naming the columns for reading, writing and projection.
 * No value is converted: the id is read and written as an int, and every other column as a String.
 * Because the two directions use the same names and types, createValues produces keys and value
 * types that build reads back unchanged.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ClasificadorDocumento;

public class ClasificadorDocumentoBuilder implements IBuilder<ClasificadorDocumento> {

    /**
     * Code and name are stored on this row alongside the document guid, so build reads them from
     * these columns directly rather than through a separate lookup.
     */
    public final static String CLASIFICADOR_DOCUMENTO_ID = "clasificadorDocumentoId";
    public final static String CLASIFICADOR_CODIGO = "clasificadorCodigo";
    public final static String CLASIFICADOR_NOMBRE = "clasificadorNombre";
    public final static String DOCUMENTO_GUID = "documentoGuid";
    public final static String VALOR_INGRESADO_CODIGO = "valorIngresadoCodigo";
    public final static String VALOR_INGRESADO = "valorIngresado";
    public final static String TIPO = "tipo";


    @Override
    public ClasificadorDocumento build(Cursor cursor) throws Exception {
        return build(cursor, new ClasificadorDocumento());
    }

    /**
     * Copies the current row into the entity passed in and returns it; getString yields null for a
     * NULL column, so any of the text fields can come back null.
     */
    @Override
    public ClasificadorDocumento build(Cursor cursor, ClasificadorDocumento clasificadorDocumento) throws Exception {
        clasificadorDocumento.setClasificadorDocumentoId(cursor.getInt(cursor.getColumnIndex(CLASIFICADOR_DOCUMENTO_ID)));
        clasificadorDocumento.setClasificadorCodigo(cursor.getString(cursor.getColumnIndex(CLASIFICADOR_CODIGO)));
        clasificadorDocumento.setClasificadorNombre(cursor.getString(cursor.getColumnIndex(CLASIFICADOR_NOMBRE)));
        clasificadorDocumento.setDocumentoGuid(cursor.getString(cursor.getColumnIndex(DOCUMENTO_GUID)));
        clasificadorDocumento.setValorIngresadoCodigo(cursor.getString(cursor.getColumnIndex(VALOR_INGRESADO_CODIGO)));
        clasificadorDocumento.setValorIngresado(cursor.getString(cursor.getColumnIndex(VALOR_INGRESADO)));
        clasificadorDocumento.setTipo(cursor.getString(cursor.getColumnIndex(TIPO)));

        return clasificadorDocumento;
    }

    /**
     * Puts each field under the column name build reads; a null String getter value is stored as a
     * NULL column value.
     */
    @Override
    public ContentValues createValues(ClasificadorDocumento clasificadorDocumento) throws Exception {
        ContentValues cv =  new ContentValues();

        cv.put(CLASIFICADOR_DOCUMENTO_ID, clasificadorDocumento.getClasificadorDocumentoId());
        cv.put(CLASIFICADOR_CODIGO, clasificadorDocumento.getClasificadorCodigo());
        cv.put(CLASIFICADOR_NOMBRE, clasificadorDocumento.getClasificadorNombre());
        cv.put(DOCUMENTO_GUID, clasificadorDocumento.getDocumentoGuid());
        cv.put(VALOR_INGRESADO_CODIGO, clasificadorDocumento.getValorIngresadoCodigo());
        cv.put(VALOR_INGRESADO, clasificadorDocumento.getValorIngresado());
        cv.put(TIPO, clasificadorDocumento.getTipo());

        return cv;
    }

    /**
     * Returns the seven columns in the order they are declared, for use as a query projection.
     */
    @Override
    public String[] getFieldsNames() {
        return new String[]{
                CLASIFICADOR_DOCUMENTO_ID,
                CLASIFICADOR_CODIGO,
                CLASIFICADOR_NOMBRE,
                DOCUMENTO_GUID,
                VALOR_INGRESADO_CODIGO,
                VALOR_INGRESADO,
                TIPO
        };
    }
}
