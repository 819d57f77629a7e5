/*
 * Builds a list of ArticuloClasificador objects from a JSON array, one per row in array order.
 * ClasificadorId is required and getLong throws when it is missing. The other fields use opt
 * getters, so missing values become 0, an empty string or false.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticuloClasificadorDeserializer extends GenericResponseDeserializer<List<ArticuloClasificador>, JSONArray> {

    @Override
    public List<ArticuloClasificador> parseResponse(JSONArray rows) throws Exception {
        List<ArticuloClasificador> ArticuloClasificadorList = new ArrayList<ArticuloClasificador>();
        ArticuloClasificador unArticuloClasificador;
        JSONObject row;

        for (int i = 0; i < rows.length(); i++) {
            // A non-object entry fails this cast, which deserialize reports as a failed response.
            row = (JSONObject) rows.get(i);
            if (row != null) {
                unArticuloClasificador = new ArticuloClasificador();
                unArticuloClasificador.setClasificadorId(row.getLong("ClasificadorId"));
                unArticuloClasificador.setNumeroClasificador(row.optLong("NumeroClasificador"));
                unArticuloClasificador.setNombre(row.optString("Nombre"));
                unArticuloClasificador.setCodigo(row.optString("Codigo"));
                unArticuloClasificador.setHabilitado(row.optBoolean("Habilitado"));

                ArticuloClasificadorList.add(unArticuloClasificador);
            }
        }

        return ArticuloClasificadorList;
    }

}
