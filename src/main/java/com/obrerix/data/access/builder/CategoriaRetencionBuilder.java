/*
 * Converts CategoriaRetencion rows between a Cursor and the entity, and back into ContentValues,
 * with the four constants naming the columns for reading, writing and projection. Id, name and
 * type id pass through as plain int and String values. The enabled flag is an integer column that
 * build turns into a Boolean and createValues turns back into an integer.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.common.util.DataConversionHelper;

public class CategoriaRetencionBuilder implements IBuilder<CategoriaRetencion> {

    public final static String CATEGORIA_RETENCION_ID = "categoriaRetencionId";
    public final static String NOMBRE = "nombre";
    public final static String TIPO_RETENCION_ID = "tipoRetencionId";
    public final static String HABILITADO = "habilitado";

    @Override
    public CategoriaRetencion build(Cursor cursor) throws Exception {
        return build(cursor, new CategoriaRetencion());
    }

    /**
     * Fills the entity passed in, here named clasificador, and returns it; each of the four
     * columns must be in the cursor, because a missing one yields index -1 and the getter throws.
     */
    @Override
    public CategoriaRetencion build(Cursor cursor, CategoriaRetencion clasificador) throws Exception {

        clasificador.setCategoriaRetencionId(cursor.getInt(cursor.getColumnIndex(CATEGORIA_RETENCION_ID)));
        clasificador.setNombre(cursor.getString(cursor.getColumnIndex(NOMBRE)));
        clasificador.setTipoRetencionId(cursor.getInt(cursor.getColumnIndex(TIPO_RETENCION_ID)));
        clasificador.setHabilitado(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(HABILITADO))));

        return clasificador;

    }

    @Override
    public ContentValues createValues(CategoriaRetencion clasificador) throws Exception {
        ContentValues cv = new ContentValues();

        cv.put(CATEGORIA_RETENCION_ID, clasificador.getCategoriaRetencionId());
        cv.put(NOMBRE, clasificador.getNombre());
        cv.put(TIPO_RETENCION_ID, clasificador.getTipoRetencionId());
        // Uses convertBooleanToInteger, the counterpart of the conversion in build, so this column
        // is written in the same integer form it is read from.
        cv.put(HABILITADO, DataConversionHelper.convertBooleanToInteger(clasificador.isHabilitado()));

        return cv;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                CATEGORIA_RETENCION_ID,
                NOMBRE,
                TIPO_RETENCION_ID,
                HABILITADO
        };
    }
}
