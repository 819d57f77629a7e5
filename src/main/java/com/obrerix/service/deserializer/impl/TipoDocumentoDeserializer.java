/*
 * Turns the JSON array of a response into TipoDocumento objects, one per element and in array
 * order. It reads TipoDocumentoId as an int, Codigo and Nombre as strings and Habilitado as a
 * boolean through org.json's typed getters.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds one TipoDocumento per array element; all four keys are required.
 */
public class TipoDocumentoDeserializer extends GenericResponseDeserializer<List<TipoDocumento>, JSONArray> {

    @Override
    public List<TipoDocumento> parseResponse(JSONArray rows) throws Exception {
        List<TipoDocumento> tipoDocumentoList = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject json = rows.getJSONObject(i);
            if (json != null) {
                TipoDocumento tipoDocumento = new TipoDocumento();
                // A missing key or an unreadable value throws JSONException out of parseResponse,
                // so no partial list is returned; an empty array yields an empty list.
                tipoDocumento.setTipoDocumentoId(json.getInt("TipoDocumentoId"));
                tipoDocumento.setCodigo(json.getString("Codigo"));
                tipoDocumento.setNombre(json.getString("Nombre"));
                tipoDocumento.setHabilitado(json.getBoolean("Habilitado"));
                tipoDocumentoList.add(tipoDocumento);
            }
        }
        return tipoDocumentoList;
    }
}
