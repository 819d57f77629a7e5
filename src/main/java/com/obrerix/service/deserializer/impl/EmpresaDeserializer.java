/*
 * Parses a single company JSON object, not an array, into an Empresa; every key except LogoBase64
 * is required.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Empresa;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import org.json.JSONObject;

public class EmpresaDeserializer extends GenericResponseDeserializer<Empresa, JSONObject> {

	@Override
	public Empresa parseResponse(JSONObject data) throws Exception {
		Empresa parsedEmpresa = new Empresa();
		parsedEmpresa.setCUIT(data.getString("CUIT"));
		parsedEmpresa.setDomicilioLegal(data.getString("DomicilioLegal"));
		parsedEmpresa.setNombreComercial(data.getString("NombreComercial"));
		parsedEmpresa.setPaisId(data.getInt("PaisId"));
		parsedEmpresa.setRazonSocial(data.getString("RazonSocial"));
		parsedEmpresa.setCondicionIVA(data.getString("CondicionIVA"));
		// The IIBB key feeds the IngresosBrutos field. The start date stays as the text of
		// InicioActividadesString, with no date conversion.
		parsedEmpresa.setIngresosBrutos(data.getString("IIBB"));
		parsedEmpresa.setInicioActividades(data.getString("InicioActividadesString"));
		// isNull also returns true for an absent key, so a missing or null logo leaves the logo
		// unset instead of throwing.
		if (!data.isNull("LogoBase64")) {
			parsedEmpresa.setLogoAsString(data.getString("LogoBase64"));
		}
		return parsedEmpresa;
	}

}
