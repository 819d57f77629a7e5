/*
 * Converts Clasificador rows between a Cursor and the entity, and back into ContentValues, keyed
 * by the six column constants, which getFieldsNames also returns as a projection. Code and name
 * are plain strings and the document-type id is an int. The two flags are stored as integers and
 * converted to Booleans and back, while the value type is a single character stored as text.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.brimeren.common.util.DataConversionHelper;
import com.obrerix.common.entity.Clasificador;

public class ClasificadorBuilder implements IBuilder<Clasificador> {

    public final static String CODIGO = "codigo";
    public final static String NOMBRE = "nombre";
    public final static String HABILITADO = "habilitado";
    public final static String TIPO_COMPROBANTE_ID = "tipoComprobanteId";
    public final static String TIPO_VALOR = "tipoValor";
    public final static String ES_REQUERIDO = "esRequerido";

    @Override
    public Clasificador build(Cursor cursor) throws Exception {
        return build(cursor, new Clasificador());
    }

    /**
     * Populates the given entity from the current row and returns it; the cursor must include
     * every column read here, since getColumnIndex returns -1 for an absent one and the getter
     * then throws.
     */
    @Override
    public Clasificador build(Cursor cursor, Clasificador clasificador) throws Exception {

        clasificador.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO)));
        clasificador.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        clasificador.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
        clasificador.setTipoComprobanteId(cursor.getInt(cursor.getColumnIndex(TIPO_COMPROBANTE_ID)));
        // The value type is kept as text in the database and narrowed to a single character by the
        // helper on read.
        clasificador.setTipoValor(DataConversionHelper.convertStringToCharDatabase(cursor.getString(cursor.getColumnIndex(TIPO_VALOR))));
        clasificador.setEsRequerido(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ES_REQUERIDO))));

        return clasificador;

    }

    /**
     * Writes each field under the same constant build reads, converting both flags back to
     * integers and the value type back to text so the stored form matches what build expects.
     */
    @Override
    public ContentValues createValues(Clasificador clasificador) throws Exception {
        ContentValues cv = new ContentValues();

        cv.put(CODIGO, clasificador.getCodigo());
        cv.put(NOMBRE, clasificador.getNombre());
        cv.put(HABILITADO,  DataConversionHelper.convertBooleanToInteger(clasificador.isHabilitado()));
        cv.put(TIPO_COMPROBANTE_ID, clasificador.getTipoComprobanteId());
        cv.put(TIPO_VALOR, DataConversionHelper.convertCharDbToString(clasificador.getTipoValor()));
        cv.put(ES_REQUERIDO, DataConversionHelper.convertBooleanToInteger(clasificador.isEsRequerido()));

        return cv;
    }

    /**
     * Returns the six columns build needs, suitable as a query projection.
     */
    @Override
    public String[] getFieldsNames() {
        return new String[] {
                CODIGO,
                NOMBRE,
                HABILITADO,
                TIPO_COMPROBANTE_ID,
                TIPO_VALOR,
                ES_REQUERIDO
        };
    }



}
