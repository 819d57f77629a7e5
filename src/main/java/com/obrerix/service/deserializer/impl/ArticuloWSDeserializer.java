/*
 * Converts a JSON array of article rows into ArticuloWS wrappers, each pairing an Articulo with
 * its ImpuestoArticulo entries. Each row must carry ArticuloId, UnidadMedidaId, Codigo, Nombre,
 * Descripcion, RubroId, Habilitado and an Impuestos array. The barcode, images, classifier ids and
 * alternate-unit data are optional. A missing required key throws and discards the whole list,
 * which deserialize reports as a failed response.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.common.entity.ws.ArticuloWS;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticuloWSDeserializer extends GenericResponseDeserializer<List<ArticuloWS>, JSONArray> {

    @Override
    public List<ArticuloWS> parseResponse(JSONArray rows) throws Exception {
        List<ArticuloWS> articuloWSList = new ArrayList<ArticuloWS>();
        Articulo unArticulo;
        ArticuloWS articuloWS;
        JSONObject row;

        for (int i = 0; i < rows.length(); i++) {
            row = (JSONObject) rows.get(i);
            if (row != null) {
                articuloWS = new ArticuloWS();
                unArticulo = new Articulo();

                //******************************** Datos de Articulo ********************************
                unArticulo.setArticuloId(row.getInt("ArticuloId"));
                unArticulo.setUnidadMedidaId(row.getInt("UnidadMedidaId"));
                unArticulo.setCodigo(row.getString("Codigo"));
                unArticulo.setNombre(row.getString("Nombre"));
                unArticulo.setCodigoDeBarra(row.optString("CodigoDeBarra"));
                unArticulo.setDescripcion(row.getString("Descripcion"));
                unArticulo.setRubroId(row.getInt("RubroId"));
                unArticulo.setHabilitado(row.getBoolean("Habilitado"));

                // Agrego imagen grande del artículo
                unArticulo.setBigArticleImageBase64(row.optString("ImagenGrande"));

                // Agrego imagen chica del artículo
                unArticulo.setSmallArticleImageBase64(row.optString("ImagenChica"));

                // Missing classifier ids become 0 through optLong.
                unArticulo.setArticuloClasificadorId1(row.optLong("Clasificador1"));
                unArticulo.setArticuloClasificadorId2(row.optLong("Clasificador2"));
                unArticulo.setArticuloClasificadorId3(row.optLong("Clasificador3"));

                unArticulo.setUnidadMedidaAlternativaId(row.optInt("UnidadMedidaAlternativaId"));
                // optDouble returns NaN when the key is missing, and BigDecimal.valueOf(NaN)
                // throws NumberFormatException. The empty catch then leaves the conversion factor
                // unset instead of failing the row.
                try {
                    unArticulo.setFactorConversionUMAlternativa(BigDecimal.valueOf(row.optDouble("FactorConversionUMAlternativa")));
                } catch (Exception e) {
                }

                // Impuestos aplicables al Artículo
                JSONArray impuestos = row.getJSONArray("Impuestos");

                // A missing or non-array Impuestos makes getJSONArray throw and rejects the
                // response, while an empty array yields an empty tax list.
                if (impuestos != null) {
                    List<ImpuestoArticulo> impuestosArticulo = new ArrayList<ImpuestoArticulo>();
                    ImpuestoArticulo impuestoArticulo;
                    JSONObject impuesto;
                    for (int j = 0; j < impuestos.length(); j++) {
                        impuesto = (JSONObject) impuestos.get(j);

                        if (impuesto != null) {
                            impuestoArticulo = new ImpuestoArticulo();
                            // Each tax takes the article id from the enclosing row, not from its
                            // own JSON.
                            impuestoArticulo.setArticuloId(unArticulo.getArticuloId());
                            impuestoArticulo.setCategoriaImpuestoId(impuesto.getInt("CategoriaImpuestoId"));
                            // Validity dates are optional; optString passes an empty string to
                            // Converter when a date is absent.
                            impuestoArticulo.setFechaVigenciaInicio(Converter.jsonDateStringToDate(impuesto.optString("FechaVigenciaInicio")));
                            impuestoArticulo.setFechaVigenciaFin(Converter.jsonDateStringToDate(impuesto.optString("FechaVigenciaFin")));

                            impuestosArticulo.add(impuestoArticulo);

                        }
                    }

                    articuloWS.setImpuestosArticulo(impuestosArticulo);
                }

                articuloWS.setArticulo(unArticulo);

                articuloWSList.add(articuloWS);
            }
        }

        return articuloWSList;
    }
}
