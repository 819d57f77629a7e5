/*
 * Turns the JSON array of a response into CategoriaRetencion objects, one per element and in array
 * order. It reads CategoriaRetencionId and TipoRetencionId as ints, Nombre as a string and
 * Habilitado as a boolean through org.json's typed getters.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds one CategoriaRetencion per array element; all four keys are required.
 */
public class CategoriaRetencionDeserializer extends GenericResponseDeserializer<List<CategoriaRetencion>, JSONArray> {

    @Override
    public List<CategoriaRetencion> parseResponse(JSONArray rows) throws Exception {
        List<CategoriaRetencion> categoriaRetencionList = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject json = rows.getJSONObject(i);
            if (json != null) {
                CategoriaRetencion categoriaRetencion = new CategoriaRetencion();
                // The getters throw JSONException for a missing key or a value that cannot be read
                // as that type. The exception leaves parseResponse, so one bad row fails the whole
                // list; an empty array gives an empty list.
                categoriaRetencion.setCategoriaRetencionId(json.getInt("CategoriaRetencionId"));
                categoriaRetencion.setNombre(json.getString("Nombre"));
                categoriaRetencion.setTipoRetencionId(json.getInt("TipoRetencionId"));
                categoriaRetencion.setHabilitado(json.getBoolean("Habilitado"));
                categoriaRetencionList.add(categoriaRetencion);
            }
        }
        return categoriaRetencionList;
    }
}
