/*
 * Turns a JSON array of invoice header summaries into FacturaCabeceraDTO objects, keeping array
 * order. All six keys are required. FechaEmision goes through Converter for date parsing, and
 * Total is read as a double.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.ws.FacturaCabeceraDTO;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacturaCabeceraDTODeserializer extends GenericResponseDeserializer<List<FacturaCabeceraDTO>, JSONArray> {

	/**
	 * getJSONObject throws for elements that are not objects, and any missing key aborts the whole
	 * list.
	 */
	@Override
	public List<FacturaCabeceraDTO> parseResponse(JSONArray data) throws Exception {
		List<FacturaCabeceraDTO> parsedFacturaCabeceraDTO = new ArrayList<FacturaCabeceraDTO>();
		for (int i=0; i<data.length(); i++) {
			JSONObject parsedFacturaCabeceraDTOJSON = data.getJSONObject(i);
			if (parsedFacturaCabeceraDTOJSON != null) {
				FacturaCabeceraDTO parsedFacturaCabeceraDTOObject = new FacturaCabeceraDTO();
				// FacturaId is read with getString, so the identifier is stored as text rather
				// than as a number.
				parsedFacturaCabeceraDTOObject.setFacturaId(parsedFacturaCabeceraDTOJSON.getString("FacturaId"));
				parsedFacturaCabeceraDTOObject.setTipo(parsedFacturaCabeceraDTOJSON.getString("Tipo"));
				parsedFacturaCabeceraDTOObject.setFechaEmision(Converter.jsonDateStringToDate(parsedFacturaCabeceraDTOJSON.getString("FechaEmision")));
				parsedFacturaCabeceraDTOObject.setMonedaSimbolo(parsedFacturaCabeceraDTOJSON.getString("MonedaSimbolo"));
				parsedFacturaCabeceraDTOObject.setNumero(parsedFacturaCabeceraDTOJSON.getString("Numero"));
				// getDouble throws if Total is absent or cannot be read as a number.
				parsedFacturaCabeceraDTOObject.setTotal(parsedFacturaCabeceraDTOJSON.getDouble("Total"));
				parsedFacturaCabeceraDTO.add(parsedFacturaCabeceraDTOObject);
			}
		}
		return parsedFacturaCabeceraDTO;
	}

}
