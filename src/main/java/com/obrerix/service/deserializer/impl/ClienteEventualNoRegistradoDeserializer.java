/*
 * Maps a JSON array of one-off, unregistered customers onto ClienteEventualNoRegistrado objects,
 * one per element and in array order. Almost every field is read leniently, so a sparse entry
 * still produces an object. A missing or non-numeric TipoDocumentoId or CondicionId throws and
 * aborts the whole list.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClienteEventualNoRegistradoDeserializer extends GenericResponseDeserializer<List<ClienteEventualNoRegistrado>, JSONArray> {

	/**
	 * data.getJSONObject throws unless each element is an object; an empty array gives an empty
	 * list.
	 */
	@Override
	public List<ClienteEventualNoRegistrado> parseResponse(JSONArray data) throws Exception {
		List<ClienteEventualNoRegistrado> parsedClientesList = new ArrayList<ClienteEventualNoRegistrado>();
		for (int i=0; i<data.length(); i++) {
			JSONObject parsedDataJSON = data.getJSONObject(i);
			if (parsedDataJSON != null) {
				ClienteEventualNoRegistrado parsedClienteEventualNoRegistrado = new ClienteEventualNoRegistrado();
				// optString and optInt turn absent keys into empty strings and 0 respectively, so
				// a missing IdentificadorUnicoId is stored as an empty string.
				parsedClienteEventualNoRegistrado.setIdentificadorUnicoId(parsedDataJSON.optString("IdentificadorUnicoId"));
				// RegistrarCliente, like EsHistorico further down, is fixed to false and is not
				// read from the JSON.
				parsedClienteEventualNoRegistrado.setRegistrarCliente(false);
				parsedClienteEventualNoRegistrado.setNombreComercial(parsedDataJSON.optString("NombreComercial"));
				parsedClienteEventualNoRegistrado.setRazonSocial(parsedDataJSON.optString("RazonSocial"));
				// Only TipoDocumentoId and CondicionId use getInt, which makes them the required
				// keys of each entry.
				parsedClienteEventualNoRegistrado.setTipoDocumentoId(parsedDataJSON.getInt("TipoDocumentoId"));
				parsedClienteEventualNoRegistrado.setNumeroDocumento(parsedDataJSON.optString("NumeroDocumento"));
				parsedClienteEventualNoRegistrado.setCondicionId(parsedDataJSON.getInt("CondicionId"));
				parsedClienteEventualNoRegistrado.setCalle(parsedDataJSON.optString("Calle"));
				parsedClienteEventualNoRegistrado.setNumero(parsedDataJSON.optInt("Numero"));
				parsedClienteEventualNoRegistrado.setPiso(parsedDataJSON.optString("Piso"));
				parsedClienteEventualNoRegistrado.setDepartamento(parsedDataJSON.optString("Departamento"));
				parsedClienteEventualNoRegistrado.setLocalidad(parsedDataJSON.optString("Localidad"));
				parsedClienteEventualNoRegistrado.setCodigoPostal(parsedDataJSON.optString("CodigoPostal"));
				parsedClienteEventualNoRegistrado.setPaisId(parsedDataJSON.optInt("PaisId"));
				parsedClienteEventualNoRegistrado.setProvinciaId(parsedDataJSON.optInt("ProvinciaId"));
				parsedClienteEventualNoRegistrado.setTelefono(parsedDataJSON.optString("Telefono"));
				parsedClienteEventualNoRegistrado.setEmail(parsedDataJSON.optString("Email"));
				parsedClienteEventualNoRegistrado.setEsHistorico(false);
				parsedClientesList.add(parsedClienteEventualNoRegistrado);
			}
		}
		return parsedClientesList;
	}

}
