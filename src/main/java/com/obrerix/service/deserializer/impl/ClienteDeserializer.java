/*
 * Turns the server's JSON array of customers into ClienteWS objects, each wrapping a Cliente
 * entity plus its addresses, phones, emails, discounts, taxes and per-article discounts.
 * parseResponse walks the array and passes each element to the static readClienteJSON, which
 * CondicionIVADeserializer also calls to read an embedded model customer. readClienteJSON fills
 * the Cliente first, because every nested section except per-article discounts copies its
 * ClienteId from that entity. Any required key that is missing or of the wrong type throws out of
 * the whole parse, so one bad customer discards the batch.
 */
package com.obrerix.service.deserializer.impl;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Telefono;
import com.obrerix.common.entity.ws.ClienteWS;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.service.deserializer.GenericResponseDeserializer;
import com.obrerix.service.deserializer.util.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClienteDeserializer extends GenericResponseDeserializer<List<ClienteWS>, JSONArray> {

	/**
	 * Builds the list in array order. data.getJSONObject throws unless each element is a JSON
	 * object, and a null result from readClienteJSON is left out of the list. An empty array
	 * yields an empty list.
	 */
	@Override
	public List<ClienteWS> parseResponse(JSONArray data) throws Exception {
		List<ClienteWS> result = new ArrayList<ClienteWS>();
		for (int i = 0; i<data.length(); i++) {
			JSONObject clienteJSON = data.getJSONObject(i);
			ClienteWS parsedCliente = readClienteJSON(clienteJSON);
			if (parsedCliente != null) {
				result.add(parsedCliente);
			}
		}
		return result;
	}
	
	/**
	 * Static so that other deserializers can parse a customer nested inside their own payloads.
	 * Returns null only for a null argument; otherwise it returns a ClienteWS whose Cliente is
	 * always set, while each child list is set only when its key holds a non-null value. Keys read
	 * with getInt, getString and getBoolean are required and throw JSONException when absent; keys
	 * read with optInt fall back to 0.
	 */
	public static ClienteWS readClienteJSON(JSONObject clienteJSON) throws Exception {
		if (clienteJSON== null) {
			return null;
		}
		ClienteWS parsedCliente = new ClienteWS();
			Cliente parsedClienteEntity = new Cliente();
			// ClienteId must be set before the child sections below, because they copy it through
			// getClienteId.
			parsedClienteEntity.setClienteId(clienteJSON.getInt("ClienteId"));
			// GrupoId and TipoDocumentoId are optional and become 0 when absent or not numeric.
			parsedClienteEntity.setGrupoId(clienteJSON.optInt("GrupoId"));
			parsedClienteEntity.setTipoDocumentoId(clienteJSON.optInt("TipoDocumentoId"));
			parsedClienteEntity.setCodigoCliente(clienteJSON.getString("CodigoCliente"));
			parsedClienteEntity.setCondicionIVAId(clienteJSON.getInt("CondicionIVAId"));
			parsedClienteEntity.setListaPreciosDefectoId(clienteJSON.getInt("ListaPreciosDefectoId"));
			parsedClienteEntity.setNombreComercial(clienteJSON.getString("NombreComercial"));
			parsedClienteEntity.setRazonSocial(clienteJSON.getString("RazonSocial"));
			parsedClienteEntity.setClaveTributaria(clienteJSON.getString("ClaveTributaria"));
			parsedClienteEntity.setErrorSaldos(clienteJSON.getBoolean("ErrorSaldos"));
			parsedClienteEntity.setCalculaImpuestosPorArticulo(clienteJSON.getBoolean("CalculaImpuestosPorArticulo"));
			parsedClienteEntity.setAplicaDescuentosCabecera(clienteJSON.getBoolean("AplicaDescuentosCabecera"));
			parsedClienteEntity.setHabilitado(clienteJSON.getBoolean("Habilitado"));
			// FechaBaja is required as a string and is handed to Converter for the date parsing.
			parsedClienteEntity.setFechaBaja(Converter.jsonDateStringToDate(clienteJSON.getString("FechaBaja")));
			// Estado comes as a character code; defaults to 'A'
			Integer statusInt = clienteJSON.optInt("Estado", 65);
			// The integer is cast to a char and stored as a one-character string, so 65 becomes
			// "A" and 66 would become "B"; a missing or non-numeric Estado takes the 65 default.
			char status = (char) statusInt.intValue();
			parsedClienteEntity.setEstado(String.valueOf(status));
			// These flags are not read from the JSON; every parsed customer gets both set to true.
			parsedClienteEntity.setAlreadySynchronized(true);
			parsedClienteEntity.setModificable(true);
			parsedCliente.setCliente(parsedClienteEntity);
		
			// isNull returns true for an absent key, so this block runs only when the plain
			// "Domicilios" key itself holds a non-null value, whatever the quoted-key test finds;
			// the same guard pattern is repeated for every section below. getJSONArray then throws
			// if the value is not an array.
			if ((clienteJSON.has("\"Domicilios\"") || clienteJSON.has("Domicilios") ) && !clienteJSON.isNull("Domicilios")) {
				JSONArray domiciliossJSONArray = clienteJSON.getJSONArray("Domicilios");
				if (domiciliossJSONArray != null) {
					List<Domicilio> parsedDomiciliosList = new ArrayList<Domicilio>();
					for (int j=0; j<domiciliossJSONArray.length(); j++) {
						// The cast throws ClassCastException for any element that is not a JSON
						// object.
						JSONObject parsedDomicilioJSON = (JSONObject) domiciliossJSONArray.get(j);
						if (parsedDomicilioJSON != null) {
							Domicilio parsedDomicilio = new Domicilio();
							parsedDomicilio.setDomicilioId(parsedDomicilioJSON.getInt("DomicilioId"));
							parsedDomicilio.setCalle(parsedDomicilioJSON.getString("Calle"));
							// The address takes its ClienteId from the parent entity, not from the
							// JSON. Departamento, CodigoPostal and Piso become empty strings when
							// absent, ProvinciaId becomes 0, while Numero is required and must be
							// an integer.
							parsedDomicilio.setClienteId(parsedClienteEntity.getClienteId());
							parsedDomicilio.setDepartamento(parsedDomicilioJSON.optString("Departamento"));
							parsedDomicilio.setEsUtilizable(parsedDomicilioJSON.getBoolean("EsUtilizable"));
							parsedDomicilio.setLocalidad(parsedDomicilioJSON.getString("Localidad"));
							parsedDomicilio.setCodigoPostal(parsedDomicilioJSON.optString("CodigoPostal"));
							parsedDomicilio.setNumero(parsedDomicilioJSON.getInt("Numero"));
							parsedDomicilio.setPiso(parsedDomicilioJSON.optString("Piso"));
							parsedDomicilio.setPrincipal(parsedDomicilioJSON.getBoolean("Principal"));
							parsedDomicilio.setProvinciaId(parsedDomicilioJSON.optInt("ProvinciaId"));
							parsedDomicilio.setAlreadySynchronized(true);
							parsedDomiciliosList.add(parsedDomicilio);
						}
					}
					// An empty JSON array still results in an empty list being set.
					parsedCliente.setDomicilios(parsedDomiciliosList);
				}
			}
			if ((clienteJSON.has("\"Telefonos\"") || clienteJSON.has("Telefonos")) && !clienteJSON.isNull("Telefonos")) {
				JSONArray telefonosJSONArray = clienteJSON.getJSONArray("Telefonos");
				if (telefonosJSONArray != null) {
					List<Telefono> parsedTelefonosList = new ArrayList<Telefono>();
					for (int j=0; j<telefonosJSONArray.length(); j++) {
						JSONObject parsedTelefonoJSON = (JSONObject)telefonosJSONArray.get(j);
						if (parsedTelefonoJSON != null) {
							Telefono parsedTelefono = new Telefono();
							// Phones are tied to the parent ClienteId and always marked enabled;
							// all four data keys are required.
							parsedTelefono.setClienteId(parsedClienteEntity.getClienteId());
							parsedTelefono.setTelefonoId(parsedTelefonoJSON.getInt("TelefonoId"));
							parsedTelefono.setNumero(parsedTelefonoJSON.getString("Numero"));
							parsedTelefono.setTipoTelefono(parsedTelefonoJSON.getString("TipoTelefono"));
							parsedTelefono.setDescripcion(parsedTelefonoJSON.getString("Descripcion"));
							parsedTelefono.setAlreadySynchronized(true);
							parsedTelefono.setHabilitado(true);
							parsedTelefonosList.add(parsedTelefono);
						}
					}
					parsedCliente.setTelefonos(parsedTelefonosList);
				}
			}
			if ((clienteJSON.has("\"Emails\"") || clienteJSON.has("Emails")) && !clienteJSON.isNull("Emails")) {
				JSONArray emailsJSONArray = clienteJSON.getJSONArray("Emails");
				if (emailsJSONArray != null) {
					List<Email> parsedEmailsList = new ArrayList<Email>();
					for (int j=0; j<emailsJSONArray.length(); j++) {
						JSONObject parsedEmailJSON = (JSONObject)emailsJSONArray.get(j);
						if (parsedEmailJSON != null) {
							Email parsedEmail = new Email();
							// Emails follow the phone rules. The address itself comes from the
							// EmailAddress key, and Predeterminado must be a boolean or a
							// "true"/"false" string.
							parsedEmail.setClienteId(parsedClienteEntity.getClienteId());
							parsedEmail.setEmailId(parsedEmailJSON.getInt("EmailId"));
							parsedEmail.setTipoEmail(parsedEmailJSON.getString("TipoEmail"));
							parsedEmail.setPredeterminado(parsedEmailJSON.getBoolean("Predeterminado"));
							parsedEmail.setEmail(parsedEmailJSON.getString("EmailAddress"));
							parsedEmail.setDescripcion(parsedEmailJSON.getString("Descripcion"));
							parsedEmail.setAlreadySynchronized(true);
							parsedEmail.setHabilitado(true);
							parsedEmailsList.add(parsedEmail);
						}
					}
					parsedCliente.setEmails(parsedEmailsList);
				}
			}
			if ((clienteJSON.has("\"Descuentos\"") || clienteJSON.has("Descuentos")) && !clienteJSON.isNull("Descuentos")) {
				JSONArray descuentosJSONArray = clienteJSON.getJSONArray("Descuentos");
				if (descuentosJSONArray != null) {
					List<ClienteDescuento> parsedDescuentosList = new ArrayList<ClienteDescuento>();
					for (int j=0; j< descuentosJSONArray.length(); j++) {
						JSONObject parsedDescuentoJSON = (JSONObject)descuentosJSONArray.get(j);
						if (parsedDescuentoJSON != null) {
							ClienteDescuento parsedDescuento = new ClienteDescuento();
							parsedDescuento.setClienteId(parsedClienteEntity.getClienteId());
							// Both percentages must be present and are read as strings, which
							// DataConversionHelper then converts to BigDecimal.
							parsedDescuento.setDescuentoId(parsedDescuentoJSON.getInt("DescuentoId"));
							parsedDescuento.setOrdenAplicacion(parsedDescuentoJSON.getInt("OrdenAplicacion"));
							parsedDescuento.setPorcentajeDescuento(DataConversionHelper.convertStringToBigDecimal(parsedDescuentoJSON.getString("PorcentajeDescuento")));
							parsedDescuento.setPorcentajeDescuentoMaximo(DataConversionHelper.convertStringToBigDecimal(parsedDescuentoJSON.getString("PorcentajeDescuentoMaximo")));
							parsedDescuento.setDescripcion(parsedDescuentoJSON.getString("Descripcion"));
							parsedDescuentosList.add(parsedDescuento);
						}
					}
					parsedCliente.setClienteDescuentos(parsedDescuentosList);
				}
			}
			if ((clienteJSON.has("\"Impuestos\"") || clienteJSON.has("Impuestos")) && !clienteJSON.isNull("Impuestos")) {
				JSONArray impuestosJSONArray = clienteJSON.getJSONArray("Impuestos");
				if (impuestosJSONArray != null) {
					List<ClienteImpuesto> parsedImpuestosList = new ArrayList<ClienteImpuesto>();
					for (int j=0; j< impuestosJSONArray.length(); j++) {
						JSONObject parsedImpuestosJSON = (JSONObject)impuestosJSONArray.get(j);
						if (parsedImpuestosJSON != null) {
							ClienteImpuesto parsedImpuesto = new ClienteImpuesto();
							parsedImpuesto.setClienteId(parsedClienteEntity.getClienteId());
							parsedImpuesto.setCategoriaImpuestoId(parsedImpuestosJSON.getInt("CategoriaImpuestoId"));
							// FechaInicioVigencia is required, while FechaFinVigencia uses
							// optString, so an absent end date reaches Converter as an empty
							// string.
							parsedImpuesto.setFechaInicioVigencia(Converter.jsonDateStringToDate(parsedImpuestosJSON.getString("FechaInicioVigencia")));
							parsedImpuesto.setFechaFinVigencia(Converter.jsonDateStringToDate(parsedImpuestosJSON.optString("FechaFinVigencia")));
							parsedImpuestosList.add(parsedImpuesto);
						}
					}
					parsedCliente.setImpuestos(parsedImpuestosList);
				}
			}
			if ((clienteJSON.has("\"ArticuloDescuento\"") || clienteJSON.has("ArticuloDescuento")) && !clienteJSON.isNull("ArticuloDescuento")) {
				JSONArray descuentosArticuloJSONArray = clienteJSON.getJSONArray("ArticuloDescuento");
				if (descuentosArticuloJSONArray != null) {
					List<ClienteArticuloDescuento> parsedDescuentosArticulosList = new ArrayList<ClienteArticuloDescuento>();
					for (int j=0; j< descuentosArticuloJSONArray.length(); j++) {
						JSONObject parsedDescuentoArticuloJSON = (JSONObject)descuentosArticuloJSONArray.get(j);
						if (parsedDescuentoArticuloJSON != null) {
							ClienteArticuloDescuento parsedDescuentoArticulo = new ClienteArticuloDescuento();
							// Unlike the other sections, each per-article discount reads its own
							// ClienteId from its JSON entry instead of copying the parent's. Only
							// ArticuloId, ClienteId, Nombre and Habilitado are required here.
							parsedDescuentoArticulo.setArticuloId(parsedDescuentoArticuloJSON.getInt("ArticuloId"));
							parsedDescuentoArticulo.setClientId(parsedDescuentoArticuloJSON.getInt("ClienteId"));
							parsedDescuentoArticulo.setNombre(parsedDescuentoArticuloJSON.getString("Nombre"));
							parsedDescuentoArticulo.setDescuentoDescripcion1(parsedDescuentoArticuloJSON.optString("Descuento1Descripcion"));
							parsedDescuentoArticulo.setDescuentoDescripcion2(parsedDescuentoArticuloJSON.optString("Descuento2Descripcion"));
							parsedDescuentoArticulo.setDescuentoDescripcion3(parsedDescuentoArticuloJSON.optString("Descuento3Descripcion"));
							// Each of the three discount slots has a percentage and a maximum.
							// Absent values reach DataConversionHelper as empty strings, and
							// absent validity dates reach Converter the same way.
							parsedDescuentoArticulo.setDescuentoPorcentaje1(DataConversionHelper.convertStringToBigDecimal(parsedDescuentoArticuloJSON.optString("Descuento1Porcentaje")));
							parsedDescuentoArticulo.setDescuentoPorcentaje1Maximo(DataConversionHelper.convertStringToBigDecimal(parsedDescuentoArticuloJSON.optString("Descuento1PorcentajeMaximo")));
							parsedDescuentoArticulo.setDescuentoPorcentaje2(DataConversionHelper.convertStringToBigDecimal(parsedDescuentoArticuloJSON.optString("Descuento2Porcentaje")));
							parsedDescuentoArticulo.setDescuentoPorcentaje2Maximo(DataConversionHelper.convertStringToBigDecimal(parsedDescuentoArticuloJSON.optString("Descuento2PorcentajeMaximo")));
							parsedDescuentoArticulo.setDescuentoPorcentaje3(DataConversionHelper.convertStringToBigDecimal(parsedDescuentoArticuloJSON.optString("Descuento3Porcentaje")));
							parsedDescuentoArticulo.setDescuentoPorcentaje3Maximo(DataConversionHelper.convertStringToBigDecimal(parsedDescuentoArticuloJSON.optString("Descuento3PorcentajeMaximo")));
							parsedDescuentoArticulo.setFechaVigenciaDesde(Converter.jsonDateStringToDate(parsedDescuentoArticuloJSON.optString("FechaVigenciaDesde")));
							parsedDescuentoArticulo.setFechaVigenciaHasta(Converter.jsonDateStringToDate(parsedDescuentoArticuloJSON.optString("FechaVigenciaHasta")));
							parsedDescuentoArticulo.setHabilitado(parsedDescuentoArticuloJSON.getBoolean("Habilitado"));
							parsedDescuentosArticulosList.add(parsedDescuentoArticulo);
						}
					}
					parsedCliente.setClienteArticuloDescuentos(parsedDescuentosArticulosList);
				}
			}
			// Returned even when no child section was present, in which case only the Cliente has
			// been set.
			return parsedCliente;
	}
}
