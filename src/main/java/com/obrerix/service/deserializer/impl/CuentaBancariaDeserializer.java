/*
 * Reads a JSON array of bank accounts into CuentaBancaria objects, keeping array order. Every key,
 * including CBU and NumeroCuenta, is required, so one incomplete account throws JSONException and
 * the whole list is lost.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CuentaBancariaDeserializer extends GenericResponseDeserializer<List<CuentaBancaria>, JSONArray> {

	/**
	 * getJSONObject throws for elements that are not objects; an empty array yields an empty list.
	 */
	@Override
	public List<CuentaBancaria> parseResponse(JSONArray data) throws Exception {
		List<CuentaBancaria> parsedCuentasBancarias = new ArrayList<CuentaBancaria>();
		for (int i=0; i<data.length(); i++) {
			JSONObject parsedCuentaBancariaJSON = data.getJSONObject(i);
			if (parsedCuentaBancariaJSON != null) {
				CuentaBancaria parsedCuentaBancaria = new CuentaBancaria();
				parsedCuentaBancaria.setCuentaBancariaId(parsedCuentaBancariaJSON.getInt("CuentaBancariaId"));
				parsedCuentaBancaria.setHabilitado(parsedCuentaBancariaJSON.getBoolean("Habilitado"));
				parsedCuentaBancaria.setNombre(parsedCuentaBancariaJSON.getString("Nombre"));
				parsedCuentaBancaria.setBancoId(parsedCuentaBancariaJSON.getInt("BancoId"));
				parsedCuentaBancaria.setMonedaId(parsedCuentaBancariaJSON.getInt("MonedaId"));
				// CBU and NumeroCuenta are kept as strings exactly as sent, with no numeric
				// conversion.
				parsedCuentaBancaria.setCBU(parsedCuentaBancariaJSON.getString("CBU"));
				parsedCuentaBancaria.setNumeroCuenta(parsedCuentaBancariaJSON.getString("NumeroCuenta"));
				parsedCuentasBancarias.add(parsedCuentaBancaria);
			}
		}
		return parsedCuentasBancarias;
	}

}
