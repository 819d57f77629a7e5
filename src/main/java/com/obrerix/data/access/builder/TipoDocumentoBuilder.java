/*
 * Maps TipoDocumento rows between an Android Cursor and TipoDocumento objects, and back into
 * ContentValues, keyed by the four column-name constants. build reads the current row by name,
 * createValues writes the reverse mapping, and getFieldsNames lists the same columns. The
 * habilitado flag travels as an integer and is converted to and from boolean by
 * DataConversionHelper in each direction.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.common.util.DataConversionHelper;

public class TipoDocumentoBuilder implements IBuilder<TipoDocumento> {

    public final static String TIPODocumentoID = "tipoDocumentoId";
    public final static String NOMBRE = "nombre";
    public final static String CODIGO = "codigo";
    public final static String HABILITADO = "habilitado";

    @Override
    public TipoDocumento build(Cursor cursor) throws Exception {
        return build(cursor, new TipoDocumento());
    }

    /**
     * Fills the passed instance, which the one-argument overload supplies fresh. The cursor must
     * sit on a row whose projection holds every constant, since getColumnIndex returns -1 for an
     * absent column.
     */
    @Override
    public TipoDocumento build(Cursor cursor, TipoDocumento tipoDocumento) throws Exception {

        tipoDocumento.setTipoDocumentoId(cursor.getInt(cursor.getColumnIndex(TIPODocumentoID)));
        tipoDocumento.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        tipoDocumento.setCodigo(cursor.getString(cursor.getColumnIndex(CODIGO)));
        tipoDocumento.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return tipoDocumento;
    }

    @Override
    public ContentValues createValues(TipoDocumento object) throws Exception {
        ContentValues valuesToInsert = new ContentValues();
        valuesToInsert.put(TIPODocumentoID, object.getTipoDocumentoId());
        valuesToInsert.put(NOMBRE, object.getNombre());
        valuesToInsert.put(CODIGO, object.getCodigo());
        valuesToInsert.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(object.getHabilitado()));
        return valuesToInsert;
    }

    @Override
    public String[] getFieldsNames() {
        // build looks columns up by name, so this order need not follow the constants' declaration
        // order.
        return new String[] {
                TIPODocumentoID,
                NOMBRE,
                HABILITADO,
                CODIGO
        };
    }
}
