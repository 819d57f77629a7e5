/*
 * Maps an activity log entry between a database row and a RegistroActividad entity across twelve
 * named columns. build reads the current cursor row, converting stored values back into a char, a
 * date-time and a boolean. createValues applies the inverse helpers, so each stored form matches
 * what build expects. getFieldsNames lists all twelve columns as the projection build needs, and
 * the synchronized column carries the entity's alreadySinchronized flag.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.util.DataConversionHelper;

public class RegistroActividadBuilder implements IBuilder<RegistroActividad> {
    public static final String ACTIVIDAD_GUID = "actividadGUID";
    public static final String CLIENTEID = "clienteId";
    /**
     * The constant is named VENDEDORID but holds the usuarioId column, and both build and
     * createValues pair it with the entity's usuarioId property.
     */
    public static final String VENDEDORID = "usuarioId";
    public static final String CLASEACTIVIDADID = "claseActividadId";
    public static final String CLASEENTIDAD = "claseEntidad";
    public static final String FECHA = "fecha";
    public static final String ENTIDADID = "entidadId";
    public static final String OBSERVACIONES = "observaciones";
    public static final String POSICIONGPS = "posicionGPS";
    public static final String PROGRAMAID = "programaId";
    public static final String REFERENCIA = "referencia";
    public static final String ALREADY_SYNCHRONIZED = "synchronized";

    @Override
    public RegistroActividad build(Cursor cursor) throws Exception {
        return build(cursor, new RegistroActividad());
    }

    @Override
    public RegistroActividad build(Cursor cursor, RegistroActividad object) throws Exception {
        object.setActividadGUID(cursor.getString(cursor.getColumnIndex(ACTIVIDAD_GUID)));
        // clienteId and entidadId are read as text, while usuarioId, claseActividadId and
        // programaId are read as integers; createValues puts the entity's values back in the same
        // types.
        object.setClienteId(cursor.getString(cursor.getColumnIndex(CLIENTEID)));
        object.setUsuarioId(cursor.getInt(cursor.getColumnIndex(VENDEDORID)));
        object.setClaseActividadId(cursor.getInt(cursor.getColumnIndex(CLASEACTIVIDADID)));
        // claseEntidad goes through a string-to-char helper here and convertCharDbToString on
        // write, so both must agree on how the character is stored as text.
        object.setClaseEntidad(DataConversionHelper.convertStringToCharDatabase(cursor.getString(cursor.getColumnIndex(CLASEENTIDAD))));
        object.setFecha(DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex(FECHA))));
        object.setEntidadId(cursor.getString(cursor.getColumnIndex(ENTIDADID)));
        object.setObservaciones(cursor.getString(cursor.getColumnIndex(OBSERVACIONES)));
        object.setPosicionGPS(cursor.getString(cursor.getColumnIndex(POSICIONGPS)));
        object.setProgramaId(cursor.getInt(cursor.getColumnIndex(PROGRAMAID)));
        object.setReferencia(cursor.getString(cursor.getColumnIndex(REFERENCIA)));
        // The synchronized integer column becomes the boolean flag here, and createValues turns it
        // back with convertBooleanToInteger, so the stored form stays an integer in both
        // directions.
        object.setAlreadySinchronized(DataConversionHelper.convertIntegerToBoolean(cursor.getInt(cursor.getColumnIndex(ALREADY_SYNCHRONIZED))));

        return object;
    }

    @Override
    public ContentValues createValues(RegistroActividad object) throws Exception {
        ContentValues values = new ContentValues();
        values.put(ACTIVIDAD_GUID, object.getActividadGUID());
        values.put(CLIENTEID, object.getClienteId());
        values.put(VENDEDORID, object.getUsuarioId());
        values.put(CLASEACTIVIDADID, object.getClaseActividadId());
        values.put(CLASEENTIDAD, DataConversionHelper.convertCharDbToString(object.getClaseEntidad()));
        values.put(FECHA, DataConversionHelper.convertDateTimeDbToString(object.getFecha()));
        values.put(ENTIDADID, object.getEntidadId());
        values.put(OBSERVACIONES, object.getObservaciones());
        values.put(POSICIONGPS, object.getPosicionGPS());
        values.put(PROGRAMAID, object.getProgramaId());
        values.put(REFERENCIA, object.getReferencia());
        values.put(ALREADY_SYNCHRONIZED, DataConversionHelper.convertBooleanToInteger(object.isAlreadySinchronized()));

        return values;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{
                ACTIVIDAD_GUID,
                CLIENTEID,
                VENDEDORID,
                CLASEACTIVIDADID,
                CLASEENTIDAD,
                FECHA,
                ENTIDADID,
                OBSERVACIONES,
                POSICIONGPS,
                PROGRAMAID,
                REFERENCIA,
                ALREADY_SYNCHRONIZED
        };
    }
}
