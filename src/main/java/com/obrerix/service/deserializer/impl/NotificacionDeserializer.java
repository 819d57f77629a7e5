/*
 * Maps a JSON array of notifications into Notificacion objects. The Tipo and Estado strings are
 * converted through the enums' fromString, and two date strings through
 * Converter.jsonDateStringToDate. Every key except Fecha is required and throws when absent, which
 * ends the whole parse.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Notificacion;
import com.obrerix.common.entity.NotificacionEstadoEnum;
import com.obrerix.common.entity.NotificacionTipoEnum;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificacionDeserializer extends GenericResponseDeserializer<List<Notificacion>, JSONArray> {

    @Override
    public List<Notificacion> parseResponse(JSONArray response) throws Exception {
        List<Notificacion> notificacionList = new ArrayList<>();

        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonNotificacion = response.getJSONObject(i);

            if(jsonNotificacion != null) {
                Notificacion notificacion = new Notificacion();

                // NotificacionId is kept as a string, not parsed as a number.
                notificacion.setNotificacionId(jsonNotificacion.getString("NotificacionId"));
                notificacion.setTipo(NotificacionTipoEnum.fromString(jsonNotificacion.getString("Tipo")));
                notificacion.setComprobante(jsonNotificacion.getString("Comprobante"));
                notificacion.setMensaje(jsonNotificacion.getString("Mensaje"));
                notificacion.setSubMensaje(jsonNotificacion.getString("SubMensaje"));
                notificacion.setEstado(NotificacionEstadoEnum.fromString(jsonNotificacion.getString("Estado")));
                notificacion.setExpiracion(Converter.jsonDateStringToDate(jsonNotificacion.getString("Expiracion")));
                // Datos is stored as the raw string, with no further parsing here.
                notificacion.setDatos(jsonNotificacion.getString("Datos"));
                // Fecha is optional: optString does not throw when the key is absent, unlike the
                // getString calls above.
                notificacion.setFecha(Converter.jsonDateStringToDate(jsonNotificacion.optString("Fecha")));

                notificacionList.add(notificacion);
            }
        }

        return notificacionList;
    }
}
