/*
 * Maps one row of an activity listing query onto an ActivityForList by reading six columns through
 * the alias names held in the constants. The one-argument build creates a fresh entity and hands
 * it to the two-argument build, which fills it in. The class only reads rows, so it offers no
 * field list and no ContentValues for writing.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.view.ActivityForList;
import com.obrerix.common.util.DataConversionHelper;

public class ActivityForListBuilder implements IBuilder<ActivityForList> {

    /**
     * Column aliases the listing query must select. build looks each one up by name, so their
     * order in the SELECT does not matter, but each one must be present.
     */
    public static final String TIPO_ACTIVIDAD_NOMBRE = "tipoActividadNombre";
    public static final String FECHA_ACTIVIDAD = "fechaActividad";
    public static final String REFERENCIA = "referencia";
    public static final String NOMBRE_COMERCIAL_CLIENTE = "nombreComercialCliente";
    public static final String ACTIVIDAD_GUID = "actividadGUID";
    public static final String ALREADY_SYNCHRONIZED = "synchronized";

    @Override
    public ActivityForList build(Cursor cursor) throws Exception {
        ActivityForList activityForList = new ActivityForList();

        return this.build(cursor, activityForList);
    }

    @Override
    public ActivityForList build(Cursor cursor, ActivityForList entity) throws Exception {
        // The date column is stored as text and parsed here. The synchronized flag is stored as an
        // integer and turned into a boolean.
        entity.setActividadGUID(cursor.getString(cursor.getColumnIndex(ACTIVIDAD_GUID)));
        entity.setFechaActividad(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA_ACTIVIDAD))));
        entity.setAlreadySynchronized(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ALREADY_SYNCHRONIZED))));
        entity.setReferencia(cursor.getString(cursor.getColumnIndex(REFERENCIA)));
        entity.setNombreComercialCliente(cursor.getString(cursor.getColumnIndex(NOMBRE_COMERCIAL_CLIENTE)));
        entity.setTipoActividadNombre(cursor.getString(cursor.getColumnIndex(TIPO_ACTIVIDAD_NOMBRE)));
        return entity;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[0];
    }

    @Override
    public ContentValues createValues(ActivityForList entity) throws Exception {
        return null;
    }
}
