/*
 * Maps a JSON array of countries into Pais entities with their enabled flag, code, name and id,
 * one per element and in array order. Every key is read with a throwing getter, so one malformed
 * entry aborts the whole parse and no partial list is returned. An empty array gives an empty
 * list.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Pais;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaisDeserializer extends GenericResponseDeserializer<List<Pais>, JSONArray>  {

    @Override
    public List<Pais> parseResponse(JSONArray response) throws Exception {
        List<Pais> paisList = new ArrayList<>();
        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonPais = response.getJSONObject(i);

            if(jsonPais != null) {
                Pais pais = new Pais();
                pais.setHabilitado(jsonPais.getBoolean("Habilitado"));
                pais.setCodigo(jsonPais.getString("Codigo"));
                pais.setNombre(jsonPais.getString("Nombre"));
                pais.setPaisId(jsonPais.getInt("PaisId"));
                paisList.add(pais);
            }
        }
        return paisList;
    }
}
