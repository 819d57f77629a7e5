/*
 * Converts the JSON array returned by the web service into a list of UnidadMedida entities, one
 * per array element, in array order. Each field is read with a strict org.json getter, so a
 * missing or mistyped key throws and aborts the whole parse instead of skipping that element.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.UnidadMedida;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Es quien deserializa el JSON obtenido del servicio web
 * en una lista de {@link UnidadMedida}
 */
public class UnidadMedidaDeserializer extends GenericResponseDeserializer<List<UnidadMedida>,JSONArray> {

    @Override
    public List<UnidadMedida> parseResponse(JSONArray jsonArr) throws Exception {

        List<UnidadMedida> list = new ArrayList<UnidadMedida>();

        // An empty array yields an empty list, never null.
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject object = jsonArr.getJSONObject(i);
            if (object != null) {
                UnidadMedida unidadMedida = new UnidadMedida();

                // Keys are case-sensitive and must match the service's names exactly, such as
                // UnidadMedidaId and Habilitado.
                unidadMedida.setUnidadMedidaId(object.getInt("UnidadMedidaId"));
                unidadMedida.setCodigo(object.getString("Codigo"));
                unidadMedida.setNombre(object.getString("Nombre"));
                unidadMedida.setDecimales(object.getInt("Decimales"));
                unidadMedida.setDescripcion(object.getString("Descripcion"));
                unidadMedida.setHabilitado(object.getBoolean("Habilitado"));
                unidadMedida.setSimbolo(object.getString("Simbolo"));
                list.add(unidadMedida);
            }
        }

        return list;

    }
}
