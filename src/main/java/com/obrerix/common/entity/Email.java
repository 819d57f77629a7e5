/*
 * Stores one email address of a client, mapped to JSON with capitalised property names; the guids
 * and the sync flag are local only. The type is stored as a short code, and static helpers
 * translate between codes and display descriptions. EmailId is exported through getEmailIdForJSON,
 * which sends 0 when a guid is present or no id is set.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obrerix.common.Entity;

import java.util.ArrayList;
import java.util.Collection;

public class Email extends Entity {

	/**
	 * Codes and descriptions come in pairs: L with Laboral and P with Personal.
	 */
	public static final String EMAIL_TYPE_LABORAL = "L";
	public static final String EMAIL_TYPE_LABORAL_DESCRIPTION = "Laboral";
	public static final String EMAIL_TYPE_PERSONAL = "P";
	public static final String EMAIL_TYPE_PERSONAL_DESCRIPTION = "Personal";

	@JsonIgnore
	private Integer emailId;

	@JsonProperty("ClienteId")
	private int clienteId;
	@JsonProperty("TipoEmail")
	private String tipoEmail;
	@JsonProperty("Predeterminado")
	private boolean predeterminado; //para identificar si se trata del email principal del cliente
	@JsonProperty("Habilitado")
	private boolean habilitado; //para poder deshabilitar un email existente
	@JsonProperty("EmailAddress")
	private String email;
	@JsonProperty("Descripcion")
	private String descripcion;
	@JsonIgnore
	private String emailGuid;
	@JsonIgnore
	private String clientGuid;
	@JsonIgnore
	private boolean alreadySynchronized;

	/**
	 * With emailGuid set this returns 0 regardless of emailId. With no guid it returns emailId, or
	 * 0 if that is null.
	 */
	@JsonProperty("EmailId")
	public Integer getEmailIdForJSON() {
		if (emailGuid != null) return 0;
		return emailId != null ? emailId : 0;
	}
	@Override
	public Object getId() { return emailId; }
	public Integer getEmailId() {
		return emailId;
	} 
	/**
	 * The int parameter means the id can be set but never cleared back to null.
	 */
	public void setEmailId(int emailId) {
		this.emailId = emailId;
	}
	
	public int getClienteId() {
		return clienteId;
	}
	public void setClienteId(int clienteId) {
		this.clienteId = clienteId;
	}
	public String getTipoEmail() {
		return tipoEmail;
	}
	public void setTipoEmail(String tipoEmail) {
		this.tipoEmail = tipoEmail;
	}
	public boolean getPredeterminado() {
		return predeterminado;
	}
	public void setPredeterminado(boolean predeterminado) {
		this.predeterminado = predeterminado;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public String getEmailGuid() {
		return emailGuid;
	}
	public void setEmailGuid(String emailGuid) {
		this.emailGuid = emailGuid;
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

	/**
	 * Builds a new list on each call, with Personal first and then Laboral.
	 */
	public static Collection<String> getEmailTypes() {
		ArrayList<String> emailTypes = new ArrayList<String>();
		emailTypes.add(EMAIL_TYPE_PERSONAL_DESCRIPTION);
		emailTypes.add(EMAIL_TYPE_LABORAL_DESCRIPTION);

		return emailTypes;

	}

	/**
	 * Maps null or "Laboral" to "L" and "Personal" to "P", and returns null for any other text.
	 * Note that a null description defaults to the laboral code here.
	 */
	public static String getEmailType(String emailTypeDescripcion) {
		if (emailTypeDescripcion == null || emailTypeDescripcion.equals(EMAIL_TYPE_LABORAL_DESCRIPTION))
			return EMAIL_TYPE_LABORAL;
		else if (emailTypeDescripcion.equals(EMAIL_TYPE_PERSONAL_DESCRIPTION))
			return EMAIL_TYPE_PERSONAL;
		else
			return null;
	}

	/**
	 * Maps null or "P" to "Personal" and "L" to "Laboral", and returns null otherwise. A null code
	 * defaults to Personal here, so getEmailType(null) and getEmailDescription(null) do not point
	 * to the same type.
	 */
	public static String getEmailDescription(String emailType) {
		if (emailType == null || emailType.equals(EMAIL_TYPE_PERSONAL))
			return EMAIL_TYPE_PERSONAL_DESCRIPTION;
		else if (emailType.equals(EMAIL_TYPE_LABORAL))
			return EMAIL_TYPE_LABORAL_DESCRIPTION;
		else
			return null;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}
}
