/*
 * Models a client's phone: number, a one-letter type code, description and an enabled flag, sent
 * under JSON keys, while the local id, GUIDs and sync flag are kept out of JSON. The type codes
 * "A" to "D" pair with the display labels below; getPhoneType and getPhoneDescription translate
 * between the two, and getPhoneTypes lists the labels in code order A, B, C, D. The id sent as
 * TelefonoId is computed on demand by getTelefonoIdForJSON rather than stored.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obrerix.common.Entity;

import java.util.ArrayList;
import java.util.Collection;

public class Telefono extends Entity {

	@JsonProperty("ClienteId")
	private int clienteId;

	@JsonProperty("Numero")
	private String numero;

	@JsonProperty("TipoTelefono")
	private String tipoTelefono;

	@JsonProperty("Descripcion")
	private String descripcion;
	
	/**
	 * Primitive, so false unless set.
	 */
	@JsonProperty("Habilitado")
	private boolean  habilitado;

	/**
	 * Boxed so it can be null before an id is assigned; getTelefonoId and getId return it as is,
	 * null included.
	 */
	@JsonIgnore
	private Integer telefonoId;

	/**
	 * A phone with a GUID is always sent with id 0, whatever telefonoId holds; otherwise the
	 * stored id is sent, or 0 when null. GUID set and id 12 gives 0, no GUID and id 12 gives 12,
	 * neither gives 0.
	 */
	@JsonProperty("TelefonoId")
	public Integer getTelefonoIdForJSON() {
		if (this.telefonoGuid != null)
			return 0;
		return (this.telefonoId != null ? this.telefonoId : 0);
	}

	@JsonIgnore
	private String telefonoGuid;

	@JsonIgnore
	private String clientGuid;

	/**
	 * Not in JSON; it changes only through setAlreadySynchronized.
	 */
	@JsonIgnore
	private boolean alreadySynchronized;

	public Integer getTelefonoId() {
		return telefonoId;
	}

	@Override
	public Object getId() {
		return this.telefonoId;
	}

	/**
	 * Takes a primitive, so this setter cannot clear the id back to null.
	 */
	public void setTelefonoId(int telefonoId) {
		this.telefonoId = telefonoId;
	}

	public int getClienteId() {
		return clienteId;
	}

	public void setClienteId(int clienteId) {
		this.clienteId = clienteId;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getTipoTelefono() {
		return tipoTelefono;
	}

	public void setTipoTelefono(String tipoTelefono) {
		this.tipoTelefono = tipoTelefono;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getTelefonoGuid() {
		return telefonoGuid;
	}

	public void setTelefonoGuid(String telefonoGuid) {
		this.telefonoGuid = telefonoGuid;
	}

	public String getClientGuid() {
		return clientGuid;
	}

	public void setClientGuid(String clientGuid) {
		this.clientGuid = clientGuid;
	}

	public boolean isAlreadySynchronized() {
		return alreadySynchronized;
	}

	public void setAlreadySynchronized(boolean alreadySynchronized) {
		this.alreadySynchronized = alreadySynchronized;
	}

	public static final String PHONE_TYPE_FIJO_LABORAL = "A";
	public static final String PHONE_TYPE_FIJO_PERSONAL = "B";
	public static final String PHONE_TYPE_CELULAR_LABORAL = "C";
	public static final String PHONE_TYPE_CELULAR_PERSONAL = "D";

	public static final String PHONE_TYPE_FIJO_LABORAL_DESCRIPTION = "Fijo Laboral";
	public static final String PHONE_TYPE_FIJO_PERSONAL_DESCRIPTION = "Fijo Personal";
	public static final String PHONE_TYPE_CELULAR_PERSONAL_DESCRIPTION = "Celular Personal";
	public static final String PHONE_TYPE_CELULAR_LABORAL_DESCRIPTION = "Celular Laboral";

	/**
	 * Matches the exact, case-sensitive label; an unknown label returns null and a null argument
	 * throws NullPointerException.
	 */
	public static String getPhoneType(String phoneDescription) {
		if (phoneDescription.equals(PHONE_TYPE_FIJO_LABORAL_DESCRIPTION))
			return PHONE_TYPE_FIJO_LABORAL;
		else if (phoneDescription.equals(PHONE_TYPE_FIJO_PERSONAL_DESCRIPTION))
			return PHONE_TYPE_FIJO_PERSONAL;
		else if (phoneDescription.equals(PHONE_TYPE_CELULAR_LABORAL_DESCRIPTION))
			return PHONE_TYPE_CELULAR_LABORAL;
		else if (phoneDescription.equals(PHONE_TYPE_CELULAR_PERSONAL_DESCRIPTION))
			return PHONE_TYPE_CELULAR_PERSONAL;
		return null;
	}

	/**
	 * Reverse of getPhoneType with the same rules: exact code match, null for unknown codes,
	 * NullPointerException on null.
	 */
	public static String getPhoneDescription(String phoneType) {
		if (phoneType.equals(PHONE_TYPE_FIJO_LABORAL))
			return PHONE_TYPE_FIJO_LABORAL_DESCRIPTION;
		else if (phoneType.equals(PHONE_TYPE_FIJO_PERSONAL))
			return PHONE_TYPE_FIJO_PERSONAL_DESCRIPTION;
		else if (phoneType.equals(PHONE_TYPE_CELULAR_LABORAL))
			return PHONE_TYPE_CELULAR_LABORAL_DESCRIPTION;
		else if (phoneType.equals(PHONE_TYPE_CELULAR_PERSONAL))
			return PHONE_TYPE_CELULAR_PERSONAL_DESCRIPTION;
		return null;
	}

	/**
	 * Builds a new list on each call, so changing it does not affect later calls.
	 */
	public static Collection<String> getPhoneTypes() {
		ArrayList<String> phoneCollection = new ArrayList<String>();
		phoneCollection.add(PHONE_TYPE_FIJO_LABORAL_DESCRIPTION);
		phoneCollection.add(PHONE_TYPE_FIJO_PERSONAL_DESCRIPTION);
		phoneCollection.add(PHONE_TYPE_CELULAR_LABORAL_DESCRIPTION);
		phoneCollection.add(PHONE_TYPE_CELULAR_PERSONAL_DESCRIPTION);
		return phoneCollection;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}
}
