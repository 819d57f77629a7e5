/*
 * Builds CondicionIVA records from a JSON array, reading the condition's settings and, when
 * present, a full model customer. An embedded ClienteModelo is handed to
 * ClienteDeserializer.readClienteJSON, so it must satisfy every required customer key or the whole
 * list fails. The booleans and the two amount fields are required, whereas the document type ids
 * and ClienteModeloId fall back to 0.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.ws.ClienteWS;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.service.deserializer.GenericResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CondicionIVADeserializer extends GenericResponseDeserializer<List<CondicionIVA>, JSONArray> {

	/**
	 * Entries are kept in array order; getJSONObject throws for elements that are not objects.
	 */
	@Override
	public List<CondicionIVA> parseResponse(JSONArray data) throws Exception {
		List<CondicionIVA> parsedListaCondicionIVA = new ArrayList<CondicionIVA>();
		for (int i=0; i<data.length();i++) {
			JSONObject parsedJSONCondicionIVA = data.getJSONObject(i);
			if (parsedJSONCondicionIVA != null) {
				CondicionIVA parsedCondicionIVA = new CondicionIVA();
				parsedCondicionIVA.setCondicionId(parsedJSONCondicionIVA.getInt("CondicionId"));
				parsedCondicionIVA.setDescripcion(parsedJSONCondicionIVA.getString("Descripcion"));
				parsedCondicionIVA.setHabilitado(parsedJSONCondicionIVA.getBoolean("Habilitado"));
				parsedCondicionIVA.setIncluyeImpuestosNoDiscriminablesEnPrecio(parsedJSONCondicionIVA.getBoolean("IncluyeImpuestosNoDiscriminablesEnPrecio"));
				// The four voucher type ids use optInt, so an absent id is stored as 0.
				parsedCondicionIVA.setTipoCompFacturaId(parsedJSONCondicionIVA.optInt("TipoCompFacturaId"));
				parsedCondicionIVA.setTipoCompFacturaProformaId(parsedJSONCondicionIVA.optInt("TipoCompFacturaProformaId"));
				parsedCondicionIVA.setTipoCompNotaCreditoId(parsedJSONCondicionIVA.optInt("TipoCompNotaCreditoId"));
				parsedCondicionIVA.setTipoCompNotaCreditoProformaId(parsedJSONCondicionIVA.optInt("TipoCompNotaCreditoProformaId"));
				// Both amounts must be present as strings, and DataConversionHelper performs the
				// BigDecimal conversion.
				parsedCondicionIVA.setLimiteTopeFacturacion(DataConversionHelper.convertStringToBigDecimal(parsedJSONCondicionIVA.getString("LimiteTopeFacturacion")));
				parsedCondicionIVA.setImporteMinimoParaCtrlDeDocConsFinal(DataConversionHelper.convertStringToBigDecimal(parsedJSONCondicionIVA.getString("ImporteMinimoParaCtrlDeDocConsFinal")));
				parsedCondicionIVA.setEsConsumidorFinal(parsedJSONCondicionIVA.getBoolean("EsConsumidorFinal"));
				parsedCondicionIVA.setClienteModeloId(parsedJSONCondicionIVA.optInt("ClienteModeloId"));
				parsedCondicionIVA.setPermitirClientesEventuales(parsedJSONCondicionIVA.getBoolean("PermitirClientesEventuales"));
				parsedCondicionIVA.setTipoDocumentoId(parsedJSONCondicionIVA.optInt("TipoDocumentoId"));

				// A null or absent ClienteModelo leaves the model customer unset, while
				// ClienteModeloId is still read from its own key either way.
				if (parsedJSONCondicionIVA.has("ClienteModelo") && !parsedJSONCondicionIVA.isNull("ClienteModelo")) {
					JSONObject parsedJSONClienteModelo = parsedJSONCondicionIVA.getJSONObject("ClienteModelo");
					// getJSONObject throws if ClienteModelo is not an object, so readClienteJSON
					// is never given null here.
					ClienteWS parsedClienteModelo = ClienteDeserializer.readClienteJSON(parsedJSONClienteModelo);
					parsedCondicionIVA.setClienteModeloWS(parsedClienteModelo);
				}
				parsedListaCondicionIVA.add(parsedCondicionIVA);
			}
		}
		return parsedListaCondicionIVA;
	}
}
