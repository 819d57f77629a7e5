/*
 * Turns a JSON array of price lists into ListaPrecioWS objects, each with a ListaPrecio header and
 * its ListaPrecioDetalle rows from the Detalles array. Header and rows are read with throwing
 * getters, so any missing key stops the whole parse. Prices go through
 * DataConversionHelper.convertStringToBigDecimal and are held as BigDecimal rather than as a
 * floating-point type.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.common.entity.ws.ListaPrecioWS;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListaPrecioDeserializer extends GenericResponseDeserializer<List<ListaPrecioWS>, JSONArray> {

    @Override
    public List<ListaPrecioWS> parseResponse(JSONArray response) throws Exception {
        List<ListaPrecioWS> listaPrecioWSList = new ArrayList<>();

        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.getJSONObject(i);

            if(jsonObject != null) {
                ListaPrecioWS listaPrecioWS = new ListaPrecioWS();
                ListaPrecio listaPrecio = new ListaPrecio();
                listaPrecio.setDescripcion(jsonObject.getString("Descripcion"));
                listaPrecio.setHabilitado(jsonObject.getBoolean("Habilitado"));
                listaPrecio.setMonedaId(jsonObject.getInt("MonedaId"));
                listaPrecio.setListaPrecioId(jsonObject.getInt("ListaPrecioId"));
                // The JSON key FechaModificacion feeds the setter setFechaModificion; because it
                // is read with getString the key must be present, and the text is parsed by
                // Converter.jsonDateStringToDate.
                listaPrecio.setFechaModificion(Converter.jsonDateStringToDate(jsonObject.getString("FechaModificacion")));

                listaPrecioWS.setListaPrecio(listaPrecio);

                JSONArray listaJsonDetalles =  jsonObject.getJSONArray("Detalles");

                if(listaJsonDetalles != null) {
                    List<ListaPrecioDetalle> detalleList = new ArrayList<>();

                    for(int j = 0; j < listaJsonDetalles.length(); j++) {
                        JSONObject detalleJson =  listaJsonDetalles.getJSONObject(j);

                        if(detalleJson != null) {
                            ListaPrecioDetalle listaPrecioDetalle = new ListaPrecioDetalle();

                            listaPrecioDetalle.setArticuloId(detalleJson.getInt("ArticuloId"));
                            // Each row reads its own ListaPrecioId from the JSON rather than
                            // taking the header's id, so a row keeps the id the service sent with
                            // it.
                            listaPrecioDetalle.setListaPrecioId(detalleJson.getInt("ListaPrecioId"));
                            listaPrecioDetalle.setPrecio(DataConversionHelper.convertStringToBigDecimal(detalleJson.getString("Precio")));
                            listaPrecioDetalle.setUtilizable(detalleJson.getBoolean("Utilizable"));

                            detalleList.add(listaPrecioDetalle);
                        }
                    }

                    listaPrecioWS.setListaPrecioDetalles(detalleList);
                }

                // The price list is added after the Detalles branch and outside it.
                listaPrecioWSList.add(listaPrecioWS);
            }
        }

        return listaPrecioWSList;
    }
}
