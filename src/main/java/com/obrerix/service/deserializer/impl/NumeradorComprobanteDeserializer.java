/*
 * Converts a JSON array of document numerators into NumeradorComp entities, one per element and in
 * array order. Every field except CantidadImpresiones is required, and a missing one throws and
 * aborts the parse, so no partial list is returned.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NumeradorComprobanteDeserializer extends GenericResponseDeserializer<List<NumeradorComp>, JSONArray> {

    @Override
    public List<NumeradorComp> parseResponse(JSONArray response) throws Exception {
        List<NumeradorComp> numeradorCompList = new ArrayList<>();

        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonNumeradorComprobante = response.getJSONObject(i);

            if(jsonNumeradorComprobante != null) {

                NumeradorComp numeradorComp = new NumeradorComp();
                numeradorComp.setNumeradorId(jsonNumeradorComprobante.getInt("NumeradorId"));
                numeradorComp.setPuntoVentaId(jsonNumeradorComprobante.getInt("PuntoVentaId"));
                numeradorComp.setTipoCompId(jsonNumeradorComprobante.getInt("TipoCompId"));
                numeradorComp.setUltimoNumero(jsonNumeradorComprobante.getInt("UltimoNumero"));
                numeradorComp.setHabilitado(jsonNumeradorComprobante.getBoolean("Habilitado"));
                // optInt yields 0 when CantidadImpresiones is absent or not numeric, so a response
                // without the field still parses with a print count of 0.
                numeradorComp.setCantidadImpresiones(jsonNumeradorComprobante.optInt("CantidadImpresiones"));
                numeradorCompList.add(numeradorComp);
            }
        }
        return numeradorCompList;
    }
}
