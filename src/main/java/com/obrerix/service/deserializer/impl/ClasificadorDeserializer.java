/*
 * Converts a JSON array of classifier definitions into Clasificador objects, each with an optional
 * list of ClasificadorOpcion values. Each kept row must carry Nombre, Habilitado,
 * TipoComprobanteId, TipoValor and EsRequerido. Every option needs ClasificadorCodigo, Codigo and
 * Valor, and a failure anywhere aborts the whole list.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Clasificador;
import com.obrerix.common.entity.ClasificadorOpcion;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClasificadorDeserializer extends GenericResponseDeserializer<List<Clasificador>, JSONArray> {

    @Override
    public List<Clasificador> parseResponse(JSONArray rows) throws Exception {
        List<Clasificador> ClasificadorList = new ArrayList<Clasificador>();
        Clasificador unClasificador;
        JSONObject row;

        for (int i = 0; i < rows.length(); i++) {
            row = rows.getJSONObject(i);

            // Se omiten las filas sin Codigo
            if (row != null && row.optString("Codigo") != null && !row.optString("Codigo").equals("")) {
                unClasificador = new Clasificador();

                unClasificador.setCodigo(row.getString("Codigo"));
                unClasificador.setNombre(row.getString("Nombre"));
                unClasificador.setHabilitado(row.getBoolean("Habilitado"));
                unClasificador.setTipoComprobanteId(row.getInt("TipoComprobanteId"));
                // Only the first character of TipoValor is kept; an empty string makes charAt(0)
                // throw.
                unClasificador.setTipoValor(row.getString("TipoValor").charAt(0));
                unClasificador.setEsRequerido(row.getBoolean("EsRequerido"));

                // optJSONArray yields null when Opciones is absent or not an array, and the
                // classifier's option list is then left unset.
                JSONArray clasificadorOpcionesJson = row.optJSONArray("Opciones");
                if (clasificadorOpcionesJson != null) {
                    List<ClasificadorOpcion> opcionesClasificador = new ArrayList<ClasificadorOpcion>();
                    ClasificadorOpcion unaOpcion;
                    JSONObject unaOpcionJson;
                    for (int j = 0; j < clasificadorOpcionesJson.length(); j++) {
                        // Each option must be a JSON object; getJSONObject throws otherwise.
                        unaOpcionJson = clasificadorOpcionesJson.getJSONObject(j);
                        unaOpcion = new ClasificadorOpcion();

                        unaOpcion.setClasificadorCodigo(unaOpcionJson.getString("ClasificadorCodigo"));
                        unaOpcion.setCodigo(unaOpcionJson.getString("Codigo"));
                        unaOpcion.setValor(unaOpcionJson.getString("Valor"));

                        opcionesClasificador.add(unaOpcion);
                    }

                    unClasificador.setClasificadorOpciones(opcionesClasificador);
                }

                ClasificadorList.add(unClasificador);
            }
        }

        return ClasificadorList;
    }

}
