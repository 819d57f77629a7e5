/*
 * Converts ClasificadorOpcion rows between a Cursor and the entity, and back into ContentValues,
 * using three text columns: the option code, the code of the classifier it belongs to and its
 * value. No conversion is applied in either direction, and getFieldsNames returns the same three
 * names for use as a projection.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.ClasificadorOpcion;

public class ClasificadorOpcionBuilder implements IBuilder<ClasificadorOpcion> {


    public final static String CODIGO = "codigo";
    public final static String CLASIFICADOR_CODIGO = "clasificadorCodigo";
    public final static String VALOR = "valor";

    @Override
    public ClasificadorOpcion build(Cursor cursor) throws Exception {
        return build(cursor, new ClasificadorOpcion());
    }

    /**
     * Fills the given entity from the current row and returns it; all three columns must be
     * selected, since a missing one gives index -1 and getString throws.
     */
    @Override
    public ClasificadorOpcion build(Cursor cursor, ClasificadorOpcion clasificadorOpcion) throws Exception {

        clasificadorOpcion.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO)));
        clasificadorOpcion.setClasificadorCodigo(cursor.getString(cursor.getColumnIndex(CLASIFICADOR_CODIGO)));
        clasificadorOpcion.setValor(cursor.getString(cursor.getColumnIndex(VALOR)));

        return clasificadorOpcion;

    }

    /**
     * Writes the three strings under the same names build reads, so a written row can be rebuilt
     * unchanged.
     */
    @Override
    public ContentValues createValues(ClasificadorOpcion clasificadorOpcion) throws Exception {
        ContentValues cv =  new ContentValues();

        cv.put(CODIGO, clasificadorOpcion.getCodigo());
        cv.put(CLASIFICADOR_CODIGO, clasificadorOpcion.getClasificadorCodigo());
        cv.put(VALOR, clasificadorOpcion.getValor());

        return cv;

    }

    @Override
    public String[] getFieldsNames() {

        return new String[] {
                CODIGO,
                CLASIFICADOR_CODIGO,
                VALOR
        };

    }
}
