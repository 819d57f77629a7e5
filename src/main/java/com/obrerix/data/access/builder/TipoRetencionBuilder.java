/*
 * Converts TipoRetencion rows between a Cursor and TipoRetencion objects, and into ContentValues,
 * over three columns: id, nombre and a habilitado flag. The flag is held as an integer and mapped
 * to boolean through DataConversionHelper. getFieldsNames returns the same three names, so a query
 * can project exactly what build reads.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.TipoRetencion;
import com.obrerix.common.util.DataConversionHelper;

public class TipoRetencionBuilder implements IBuilder<TipoRetencion> {

    public final static String TIPORETENCIONID = "tipoRetencionId";
    public final static String NOMBRE = "nombre";
    public final static String HABILITADO = "habilitado";
    @Override
    public TipoRetencion build(Cursor cursor) throws Exception {
        return build(cursor, new TipoRetencion());
    }

    /**
     * Reads the cursor's current row by column name, so column order in the projection does not
     * matter, but each of the three names must be present.
     */
    @Override
    public TipoRetencion build(Cursor cursor, TipoRetencion tipoRetencion) throws Exception {
        tipoRetencion.setTipoRetencionId(cursor.getInt(cursor.getColumnIndex(TIPORETENCIONID)));
        tipoRetencion.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        tipoRetencion.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));
        return tipoRetencion;
    }

    @Override
    public ContentValues createValues(TipoRetencion object) throws Exception {
        ContentValues valuesToInsert = new ContentValues();
        valuesToInsert.put(TIPORETENCIONID, object.getTipoRetencionId());
        valuesToInsert.put(NOMBRE, object.getNombre());
        valuesToInsert.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(object.getHabilitado()));
        return valuesToInsert;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[] {
                TIPORETENCIONID,
                NOMBRE,
                HABILITADO
        };
    }
}
