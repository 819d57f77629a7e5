/*
 * Converts a JSON array into CondicionIVACategoriaImpuesto records, each linking a CondicionId to
 * a CategoriaImpuestoId together with two boolean flags. All four keys are required, so any
 * missing key or wrong type throws JSONException and no partial list is returned.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.CondicionIVACategoriaImpuesto;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CondicionIVACategoriaImpuestoDeserializer extends GenericResponseDeserializer<List<CondicionIVACategoriaImpuesto>, JSONArray> {

	/**
	 * Keeps array order. getJSONObject throws for any element that is not an object, and an empty
	 * array returns an empty list.
	 */
	@Override
	public List<CondicionIVACategoriaImpuesto> parseResponse(JSONArray data) throws Exception {
		List<CondicionIVACategoriaImpuesto> parsedListaCategorias = new ArrayList<CondicionIVACategoriaImpuesto>();
		for (int i=0; i<data.length();i++) {
			JSONObject parsedJSONCondicionIVACategoria = data.getJSONObject(i);
			if (parsedJSONCondicionIVACategoria != null) {
				CondicionIVACategoriaImpuesto parsedCondicionIVACategoria = new CondicionIVACategoriaImpuesto();
				parsedCondicionIVACategoria.setCondicionId(parsedJSONCondicionIVACategoria.getInt("CondicionId"));
				parsedCondicionIVACategoria.setCategoriaImpuestoId(parsedJSONCondicionIVACategoria.getInt("CategoriaImpuestoId"));
				// getBoolean also accepts the strings "true" and "false" in any letter case.
				parsedCondicionIVACategoria.setIncluirNoDiscriminado(parsedJSONCondicionIVACategoria.getBoolean("IncluirNoDiscriminado"));
				parsedCondicionIVACategoria.setHabilitado(parsedJSONCondicionIVACategoria.getBoolean("Habilitado"));
				parsedListaCategorias.add(parsedCondicionIVACategoria);
			}
		}
		return parsedListaCategorias;
	}
}
