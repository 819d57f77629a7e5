/*
 * Turns the JSON array of a response into TipoRetencion objects, one per element and in array
 * order. It reads TipoRetencionId as an int, Nombre as a string and Habilitado as a boolean with
 * org.json's typed getters.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.TipoRetencion;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds one TipoRetencion per array element; all three keys are required.
 */
public class TipoRetencionDeserializer extends GenericResponseDeserializer<List<TipoRetencion>, JSONArray> {

    @Override
    public List<TipoRetencion> parseResponse(JSONArray rows) throws Exception {
        List<TipoRetencion> tipoRetencionList = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject json = rows.getJSONObject(i);
            if (json != null) {
                TipoRetencion tipoRetencion = new TipoRetencion();
                // Any missing or unreadable key throws JSONException, which ends the whole parse;
                // an empty array gives an empty list.
                tipoRetencion.setTipoRetencionId(json.getInt("TipoRetencionId"));
                tipoRetencion.setNombre(json.getString("Nombre"));
                tipoRetencion.setHabilitado(json.getBoolean("Habilitado"));
                tipoRetencionList.add(tipoRetencion);
            }
        }
        return tipoRetencionList;
    }
}
