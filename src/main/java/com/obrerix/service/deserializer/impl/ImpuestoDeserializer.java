/*
 * Builds ImpuestoWS objects from a JSON array of taxes, each pairing an Impuesto with its
 * CategoriaImpuesto entries from the Categorias array. Dates go through
 * Converter.jsonDateStringToDate and amounts and rates through
 * DataConversionHelper.convertStringToBigDecimal. Both are fed by getString, so every category key
 * is required, and a missing one throws and aborts the whole parse. The result keeps the order of
 * the response.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.Impuesto;
import com.obrerix.common.entity.ws.ImpuestoWS;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImpuestoDeserializer extends GenericResponseDeserializer<List<ImpuestoWS>, JSONArray> {
    @Override
    public List<ImpuestoWS> parseResponse(JSONArray response) throws Exception {
        List<ImpuestoWS> impuestoWSList = new ArrayList<>();

        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonImpuesto = response.getJSONObject(i);

            if(jsonImpuesto != null) {
                ImpuestoWS impuestoWS = new ImpuestoWS();

                Impuesto impuesto = new Impuesto();
                impuesto.setImpuestoId(jsonImpuesto.getInt("ImpuestoId"));
                impuesto.setNombre(jsonImpuesto.getString("Nombre"));
                impuesto.setUtilizable(jsonImpuesto.getBoolean("Utilizable"));

                JSONArray jsonCategoriaImpuestos = jsonImpuesto.getJSONArray("Categorias");
                // Categories are set only when the array holds at least one entry; for an empty
                // array setCategoriaImpuestos is never called and the wrapper keeps whatever
                // default it has.
                if(!(jsonCategoriaImpuestos == null || jsonCategoriaImpuestos.length() <= 0)){

                    List<CategoriaImpuesto> categoriaImpuestoList = new ArrayList<>();

                    for(int j = 0; j < jsonCategoriaImpuestos.length(); j++) {
                        CategoriaImpuesto categoriaImpuesto = new CategoriaImpuesto();

                        JSONObject jsonCategoriaImpuesto = jsonCategoriaImpuestos.getJSONObject(j);

                        categoriaImpuesto.setCategoriaImpuestoId(jsonCategoriaImpuesto.getInt("CategoriaImpuestoId"));
                        // The category's ImpuestoId is read from its own JSON, not copied from the
                        // enclosing tax.
                        categoriaImpuesto.setImpuestoId(jsonCategoriaImpuesto.getInt("ImpuestoId"));
                        categoriaImpuesto.setFechaVigenciaFin(Converter.jsonDateStringToDate(jsonCategoriaImpuesto.getString("FechaVigenciaFin")));
                        categoriaImpuesto.setFechaVigenciaInicio(Converter.jsonDateStringToDate(jsonCategoriaImpuesto.getString("FechaVigenciaInicio")));
                        categoriaImpuesto.setFactorMontoImponible(DataConversionHelper.convertStringToBigDecimal(jsonCategoriaImpuesto.getString("FactorMontoImponible")));
                        categoriaImpuesto.setImporteMinCalculo(DataConversionHelper.convertStringToBigDecimal(jsonCategoriaImpuesto.getString("ImporteMinCalculo")));
                        categoriaImpuesto.setImporteMinImpuesto(DataConversionHelper.convertStringToBigDecimal(jsonCategoriaImpuesto.getString("ImporteMinImpuesto")));
                        categoriaImpuesto.setTasa(DataConversionHelper.convertStringToBigDecimal(jsonCategoriaImpuesto.getString("Tasa")));
                        categoriaImpuesto.setUtilizable(jsonCategoriaImpuesto.getBoolean("Utilizable"));
                        categoriaImpuesto.setNombre(jsonCategoriaImpuesto.getString("Nombre"));
                        // Clase arrives as a numeric character code and is narrowed to a char, so
                        // 65 becomes 'A'; values above 65535 wrap around when narrowed.
                        categoriaImpuesto.setClase((char)jsonCategoriaImpuesto.getInt("Clase"));

                        categoriaImpuestoList.add(categoriaImpuesto);
                    }

                    impuestoWS.setCategoriaImpuestos(categoriaImpuestoList);
                }

                // The tax is set after its categories; the order does not matter because both only
                // fill the wrapper before it is added.
                impuestoWS.setImpuesto(impuesto);

                impuestoWSList.add(impuestoWS);
            }
        }

        return impuestoWSList;
    }
}
