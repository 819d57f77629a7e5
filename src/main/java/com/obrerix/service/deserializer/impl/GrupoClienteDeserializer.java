/*
 * Turns a JSON array of customer groups into GrupoClienteWS objects, each holding a GrupoCliente,
 * its discounts and, for each discount, the articles it applies to. parseResponse walks three
 * nested arrays (groups, Descuentos, Articulos). It copies the parent ids down into each child:
 * every discount and article takes its group id from the enclosing object, and every article takes
 * its discount id the same way, rather than from its own JSON. A missing required key or a wrong
 * type raises an org.json exception, which ends the whole parse with no partial list returned.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.GrupoCliente;
import com.obrerix.common.entity.GrupoClienteDescuento;
import com.obrerix.common.entity.GrupoClienteDescuentoArticulo;
import com.obrerix.common.entity.ws.GrupoClienteDescuentoWS;
import com.obrerix.common.entity.ws.GrupoClienteWS;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrupoClienteDeserializer extends GenericResponseDeserializer<List<GrupoClienteWS>, JSONArray> {

    @Override
    public List<GrupoClienteWS> parseResponse(JSONArray response) throws Exception {
        List<GrupoClienteWS> grupoClienteWSList = new ArrayList<>();

        // Entries are handled in array order, so the result keeps the order of the response; an
        // empty array gives an empty list.
        for(int i = 0; i < response.length(); i++) {
            JSONObject jsonGrupoCliente = response.getJSONObject(i);

            if(jsonGrupoCliente != null) {
                GrupoClienteWS grupoClienteWS = new GrupoClienteWS();
                GrupoCliente grupoCliente = new GrupoCliente();

                // The group id is set first because both inner loops copy it from grupoCliente
                // into every discount and article.
                grupoCliente.setGrupoClienteId(jsonGrupoCliente.getInt("GrupoClienteId"));
                grupoCliente.setNombre(jsonGrupoCliente.getString("Nombre"));
                grupoCliente.setDescripcion(jsonGrupoCliente.getString("Descripcion"));
                grupoCliente.setHabilitado(jsonGrupoCliente.getBoolean("Habilitado"));

                grupoClienteWS.setGrupoCliente(grupoCliente);

                // A discount is appended to this list only inside the Articulos branch at the end
                // of its loop body, and the group itself only inside the Descuentos branch.
                List<GrupoClienteDescuentoWS> grupoClienteDescuentoWSList = new ArrayList<>();

                JSONArray jsonDescuentos = jsonGrupoCliente.getJSONArray("Descuentos");

                if(jsonDescuentos != null) {
                    List<GrupoClienteDescuento> grupoClienteDescuentoList = new ArrayList<>();

                    for(int j = 0; j < jsonDescuentos.length(); j++) {
                        // The element is cast straight to JSONObject, so an element of Descuentos
                        // that is not an object throws ClassCastException instead of being
                        // skipped.
                        JSONObject jsonDescuento = (JSONObject)jsonDescuentos.get(j);

                        if(jsonDescuento != null) {
                            GrupoClienteDescuentoWS grupoClienteDescuentoWS = new GrupoClienteDescuentoWS();
                            GrupoClienteDescuento grupoClienteDescuento = new GrupoClienteDescuento();

                            grupoClienteDescuento.setGrupoClienteId(grupoCliente.getGrupoClienteId());
                            grupoClienteDescuento.setGrupoClienteDescuentoId(jsonDescuento.getInt("GrupoClienteDescuentoId"));
                            grupoClienteDescuento.setNombre(jsonDescuento.getString("Nombre"));
                            grupoClienteDescuento.setDescuento1Descripcion(jsonDescuento.getString("Descuento1Descripcion"));
                            // Percentages are read with optString, which does not throw for an
                            // absent key as getString does; the shared helper then turns the text
                            // into a BigDecimal.
                            grupoClienteDescuento.setDescuento1Porcentaje(DataConversionHelper.convertStringToBigDecimal(jsonDescuento.optString("Descuento1Porcentaje")));
                            grupoClienteDescuento.setDescuento1PorcentajeMaximo(DataConversionHelper.convertStringToBigDecimal(jsonDescuento.optString("Descuento1PorcentajeMaximo")));
                            grupoClienteDescuento.setDescuento2Descripcion(jsonDescuento.getString("Descuento2Descripcion"));
                            grupoClienteDescuento.setDescuento2Porcentaje(DataConversionHelper.convertStringToBigDecimal(jsonDescuento.optString("Descuento2Porcentaje")));
                            grupoClienteDescuento.setDescuento2PorcentajeMaximo(DataConversionHelper.convertStringToBigDecimal(jsonDescuento.optString("Descuento2PorcentajeMaximo")));
                            grupoClienteDescuento.setDescuento3Descripcion(jsonDescuento.getString("Descuento3Descripcion"));
                            grupoClienteDescuento.setDescuento3Porcentaje(DataConversionHelper.convertStringToBigDecimal(jsonDescuento.optString("Descuento3Porcentaje")));
                            grupoClienteDescuento.setDescuento3PorcentajeMaximo(DataConversionHelper.convertStringToBigDecimal(jsonDescuento.optString("Descuento3PorcentajeMaximo")));
                            // Validity dates also use optString and are parsed from the service's
                            // JSON date string by Converter.jsonDateStringToDate.
                            grupoClienteDescuento.setFechaVigenciaDesde(Converter.jsonDateStringToDate(jsonDescuento.optString("FechaVigenciaDesde")));
                            grupoClienteDescuento.setFechaVigenciaHasta(Converter.jsonDateStringToDate(jsonDescuento.optString("FechaVigenciaHasta")));
                            grupoClienteDescuento.setHabilitado(jsonDescuento.getBoolean("Habilitado"));

                            grupoClienteDescuentoList.add(grupoClienteDescuento);

                            grupoClienteDescuentoWS.setGrupoClienteDescuento(grupoClienteDescuento);

                            JSONArray jsonArticulos = jsonDescuento.getJSONArray("Articulos");

                            if(jsonArticulos != null) {
                                List<GrupoClienteDescuentoArticulo> grupoClienteDescuentoArticuloList = new ArrayList<>();

                                for(int k = 0; k < jsonArticulos.length(); k++) {
                                    JSONObject jsonArticulo = (JSONObject)jsonArticulos.get(k);

                                    if(jsonArticulo != null) {
                                        GrupoClienteDescuentoArticulo descuentoArticulo = new GrupoClienteDescuentoArticulo();

                                        // Both keys come from the enclosing objects, and only
                                        // ArticuloId is read from the article's JSON, so group 7
                                        // with discount 12 and ArticuloId 305 gives the record (7,
                                        // 12, 305).
                                        descuentoArticulo.setGrupoClienteId(grupoCliente.getGrupoClienteId());
                                        descuentoArticulo.setGrupoClienteDescuentoId(grupoClienteDescuento.getGrupoClienteDescuentoId());
                                        descuentoArticulo.setArticuloId(jsonArticulo.getInt("ArticuloId"));

                                        grupoClienteDescuentoArticuloList.add(descuentoArticulo);
                                    }
                                }

                                // The discount gets its article list before it is added to the
                                // group's list; an empty Articulos array gives it an empty list.
                                grupoClienteDescuentoWS.setGrupoClienteDescuentoArticuloList(grupoClienteDescuentoArticuloList);

                                grupoClienteDescuentoWSList.add(grupoClienteDescuentoWS);
                            }
                        }
                    }

                    // Set after the loop so the group carries every discount collected above; only
                    // then is the group added to the result.
                    grupoClienteWS.setGrupoClienteDescuentoWSList(grupoClienteDescuentoWSList);

                    grupoClienteWSList.add(grupoClienteWS);
                }
            }
        }

        return grupoClienteWSList;
    }
}
