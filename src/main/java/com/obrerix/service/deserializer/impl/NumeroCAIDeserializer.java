/*
 * Maps a JSON array of CAI ranges into NumeroCAI entities, each tied to a numerator and holding
 * its number, expiry date and from/to range. Every key is required, and a missing one throws and
 * aborts the parse.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.NumeroCAI;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NumeroCAIDeserializer extends GenericResponseDeserializer<List<NumeroCAI>, JSONArray> {

    @Override
    public List<NumeroCAI> parseResponse(JSONArray response) throws Exception {
        List<NumeroCAI> numeroCAIList = new ArrayList<>();

        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonNumeroCAI = response.getJSONObject(i);

            if(jsonNumeroCAI != null) {
                NumeroCAI numeroCAI = new NumeroCAI();

                numeroCAI.setNumeradorId(jsonNumeroCAI.getInt("NumeradorId"));
                // The JSON key is NumeroCai; it is read with getLong, so values beyond the int
                // range are kept.
                numeroCAI.setNumeroCAI(jsonNumeroCAI.getLong("NumeroCai"));
                numeroCAI.setFechaVencimiento(Converter.jsonDateStringToDate(jsonNumeroCAI.getString("FechaVencimiento")));
                // NumeroDesde and NumeroHasta are copied as given; nothing here checks that the
                // start is not above the end.
                numeroCAI.setNumeroDesde(jsonNumeroCAI.getInt("NumeroDesde"));
                numeroCAI.setNumeroHasta(jsonNumeroCAI.getInt("NumeroHasta"));
                numeroCAI.setHabilitado(jsonNumeroCAI.getBoolean("Habilitado"));

                numeroCAIList.add(numeroCAI);
            }
        }

        return numeroCAIList;
    }
}
