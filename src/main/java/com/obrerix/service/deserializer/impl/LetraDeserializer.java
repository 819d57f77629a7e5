/*
 * Maps a JSON array of objects with Descripcion, Codigo and Habilitado into Letra entities, one
 * per element and in array order. Each key is read with a throwing getter, so a missing or
 * mistyped field aborts the whole parse instead of skipping the entry. An empty array gives an
 * empty list.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Letra;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LetraDeserializer extends GenericResponseDeserializer<List<Letra>, JSONArray>  {

    @Override
    public List<Letra> parseResponse(JSONArray response) throws Exception {
        List<Letra> letraList = new ArrayList<>();
        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonLetra = response.getJSONObject(i);

            if(jsonLetra != null) {
                Letra letra = new Letra();
                letra.setDescripcion(jsonLetra.getString("Descripcion"));
                letra.setCodigo(jsonLetra.getString("Codigo"));
                letra.setHabilitado(jsonLetra.getBoolean("Habilitado"));
                letraList.add(letra);
            }
        }
        return letraList;
    }
}
