/*
 * Builds MonedaWS objects from a JSON array of currencies, each with a Moneda and, when present,
 * its exchange rates from UltimaCotizacion. The rates value is the only optional one, guarded by
 * isNull; every other key is read with a throwing getter and aborts the whole parse when missing.
 * Each rate holds a BigDecimal conversion factor and a date parsed by
 * Converter.jsonDateStringToDate.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Cotizacion;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.ws.MonedaWS;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonedaDeserializer extends GenericResponseDeserializer<List<MonedaWS>, JSONArray> {

    @Override
    public List<MonedaWS> parseResponse(JSONArray response) throws Exception {
        List<MonedaWS> monedaWSList = new ArrayList<>();

        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.getJSONObject(i);

            if(jsonObject != null) {
                MonedaWS monedaWS = new MonedaWS();
                Moneda moneda = new Moneda();
                moneda.setDescripcion(jsonObject.getString("Descripcion"));
                moneda.setHabilitado(jsonObject.getBoolean("Habilitado"));
                moneda.setCodigo(jsonObject.getString("Codigo"));
                moneda.setMonedaId(jsonObject.getInt("MonedaId"));
                moneda.setSimbolo(jsonObject.getString("Simbolo"));

                monedaWS.setMoneda(moneda);

                // isNull is true both for an absent key and for an explicit JSON null, and in
                // either case the currency is added with no rates set; a value that is present but
                // is not an array makes getJSONArray throw.
                if(!jsonObject.isNull("UltimaCotizacion")) {
                    JSONArray listCotizaciones = jsonObject.getJSONArray("UltimaCotizacion");

                    if(listCotizaciones != null) {
                        List<Cotizacion> cotizacionList = new ArrayList<>();
                        for (int j = 0; j < listCotizaciones.length(); j++) {
                            JSONObject cotizacionJson = listCotizaciones.getJSONObject(j);
                            // Each rate reads both its origin and its destination currency ids
                            // from its own JSON, so neither is taken from the enclosing currency.
                            Cotizacion cotizacion = new Cotizacion();
                            cotizacion.setFactorConversion(DataConversionHelper.convertStringToBigDecimal(cotizacionJson.getString("FactorConversion")));
                            cotizacion.setFechaCotizacion(Converter.jsonDateStringToDate(cotizacionJson.getString("FechaCotizacion")));
                            cotizacion.setMonedaDestinoId(cotizacionJson.getInt("MonedaDestinoId"));
                            cotizacion.setMonedaOrigenId(cotizacionJson.getInt("MonedaOrigenId"));

                            cotizacionList.add(cotizacion);
                        }

                        monedaWS.setCotizaciones(cotizacionList);
                    }
                }

                monedaWSList.add(monedaWS);
            }
        }

        return monedaWSList;
    }
}
