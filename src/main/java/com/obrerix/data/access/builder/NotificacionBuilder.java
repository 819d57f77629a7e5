/*
 * Reads and writes Notificacion rows. build(Cursor) creates a Notificacion and fills it through
 * build(Cursor, Notificacion), which turns the two date columns from database text into date-times
 * and turns the tipo and estado columns into enums through fromString. createValues reverses each
 * step, writing each enum's codigo and writing the dates as database text. getFieldsNames lists
 * the nine column names that both directions use.
 */
package com.obrerix.data.access.builder;

import android.content.ContentValues;
import android.database.Cursor;

import com.obrerix.common.entity.Notificacion;
import com.obrerix.common.entity.NotificacionEstadoEnum;
import com.obrerix.common.entity.NotificacionTipoEnum;
import com.obrerix.common.util.DataConversionHelper;

public class NotificacionBuilder implements IBuilder<Notificacion> {

    public static final String NOTIFICACIONID = "notificacionId";
    public static final String MENSAJE = "mensaje";
    public static final String SUBMENSAJE = "subMensaje";
    public static final String EXPIRACION = "expiracion";
    public static final String TIPO = "tipo";
    public static final String ESTADO = "estado";
    public static final String COMPROBANTE = "comprobante";
    public static final String DATOS = "datos";
    public static final String FECHA = "fecha";

    @Override
    public Notificacion build(Cursor c) throws Exception {
        return build(c, new Notificacion());
    }

    @Override
    public Notificacion build(Cursor c, Notificacion entity) throws Exception {
        entity.setNotificacionId(c.getString(c.getColumnIndex(NOTIFICACIONID)));
        entity.setMensaje(c.getString(c.getColumnIndex(MENSAJE)));
        entity.setSubMensaje(c.getString(c.getColumnIndex(SUBMENSAJE)));
        entity.setExpiracion(DataConversionHelper.convertStringToDateTimeDatabase(c.getString(c.getColumnIndex(EXPIRACION))));
        // The stored text is turned back into the enum by fromString, and createValues writes the
        // matching getCodigo, so the column holds the codigo.
        entity.setTipo(NotificacionTipoEnum.fromString(c.getString(c.getColumnIndex(TIPO))));
        entity.setEstado(NotificacionEstadoEnum.fromString(c.getString(c.getColumnIndex(ESTADO))));
        entity.setComprobante(c.getString(c.getColumnIndex(COMPROBANTE)));
        entity.setDatos(c.getString(c.getColumnIndex(DATOS)));

        // Only fecha is guarded. If it fails, fecha keeps whatever value the entity already had
        // and the entity is still returned, while a failure converting expiracion or either enum
        // above propagates out of build.
        try
        {
            entity.setFecha(DataConversionHelper.convertStringToDateTimeDatabase(c.getString(c.getColumnIndex(FECHA))));
        } catch (Exception ex) {
            // fecha is left unset when it cannot be read
        }

        return entity;
    }

    @Override
    public ContentValues createValues(Notificacion entity) throws Exception {
        ContentValues valores = new ContentValues();
        valores.put(NOTIFICACIONID, entity.getNotificacionId());
        valores.put(MENSAJE, entity.getMensaje());
        valores.put(SUBMENSAJE, entity.getSubMensaje());
        valores.put(EXPIRACION, DataConversionHelper.convertDateTimeDbToString(entity.getExpiracion()));
        // getTipo and getEstado must be non-null here, since getCodigo is called on them directly
        // and a null would throw NullPointerException.
        valores.put(TIPO, entity.getTipo().getCodigo());
        valores.put(ESTADO, entity.getEstado().getCodigo());
        valores.put(COMPROBANTE, entity.getComprobante());
        valores.put(DATOS, entity.getDatos());
        valores.put(FECHA, DataConversionHelper.convertDateTimeDbToString(entity.getFecha()));
        return valores;
    }

    @Override
    public String[] getFieldsNames() {
        return new String[]{NOTIFICACIONID
                , MENSAJE
                , SUBMENSAJE
                , EXPIRACION
                , TIPO
                , ESTADO
                , COMPROBANTE
                , DATOS
                , FECHA
        };
    }

}
