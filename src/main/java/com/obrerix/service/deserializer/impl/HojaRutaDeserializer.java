/*
 * Converts a JSON array of route sheets into HojaRutaWS objects, each wrapping a HojaRuta and its
 * HojaRutaCliente stops taken from the Detalles array. Each stop reads its own HojaRutaId from its
 * JSON rather than copying it from the header. A missing key or a wrong type raises an exception
 * that aborts the whole parse.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.HojaRuta;
import com.obrerix.common.entity.HojaRutaCliente;
import com.obrerix.common.entity.ws.HojaRutaWS;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HojaRutaDeserializer extends GenericResponseDeserializer<List<HojaRutaWS>, JSONArray> {

    @Override
    public List<HojaRutaWS> parseResponse(JSONArray response) throws Exception {
        List<HojaRutaWS> hojaRutaWSList = new ArrayList<>();

        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.getJSONObject(i);

            if(jsonObject != null)
            {
                HojaRutaWS hojaRutaWS = new HojaRutaWS();
                HojaRuta hojaRuta = new HojaRuta();

                hojaRuta.setDescripcion(jsonObject.getString("Descripcion"));
                hojaRuta.setHojaRutaId(jsonObject.getInt("HojaRutaId"));
                hojaRuta.setUsuarioId(jsonObject.getInt("UsuarioId"));

                hojaRutaWS.setHojaRuta(hojaRuta);

                JSONArray detalles = jsonObject.getJSONArray("Detalles");

                // The stop list is set only inside this branch, while the route sheet is added to
                // the result after it, outside the branch.
                if(detalles != null) {
                    List<HojaRutaCliente> hojaRutaClienteList = new ArrayList<>();

                    for(int j = 0; j < detalles.length(); j++) {
                        JSONObject jsonHojaRutaDetalle = detalles.getJSONObject(j);

                        if(jsonHojaRutaDetalle != null) {
                            HojaRutaCliente detalle = new HojaRutaCliente();

                            detalle.setHojaRutaId(jsonHojaRutaDetalle.getInt("HojaRutaId"));
                            detalle.setClienteId(jsonHojaRutaDetalle.getInt("ClienteId"));
                            detalle.setDomicilioId(jsonHojaRutaDetalle.getInt("DomicilioId"));
                            // Orden is copied as received and the list is not sorted by it, so
                            // callers see the stops in the order of the Detalles array.
                            detalle.setOrden(jsonHojaRutaDetalle.getInt("Orden"));
                            hojaRutaClienteList.add(detalle);
                        }
                    }

                    hojaRutaWS.setHojaRutaCliente(hojaRutaClienteList);
                }

                hojaRutaWSList.add(hojaRutaWS);
            }
        }

        return hojaRutaWSList;
    }
}
