/*
 * Records one user activity against a client and an entity: who, which activity type, when, a GPS
 * position string and free-text notes, mapped to JSON keys. Identity is the actividadGUID, which,
 * like programaId and the synchronized flag, is marked JsonIgnore and so never appears in JSON.
 * The class has no logic beyond getters and setters; callers fill the fields and set
 * alreadySinchronized themselves.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonDateSerializer;

import java.util.Date;

public class RegistroActividad extends Entity {
	/**
	 * Primitive ints default to 0 when unset, and that 0 is written to JSON like any other value.
	 */
	@JsonProperty("UsuarioId")
	private int usuarioId;
	@JsonProperty("ClienteId")
	private String clienteId;
	/**
	 * Sent under the key TipoActividadId, which does not match the field name.
	 */
	@JsonProperty("TipoActividadId")
	private int claseActividadId;
	/**
	 * A primitive char, so it defaults to the null character when never set.
	 */
	@JsonProperty("ClaseEntidad")
	private char claseEntidad;
	@JsonProperty("Fecha")
	@JsonSerialize(using = JsonDateSerializer.class)
	private Date fecha;
	@JsonProperty("EntidadId")
	private String entidadId;
	@JsonProperty("Observaciones")
	private String observaciones;
	@JsonProperty("PosicionGPS")
	private String posicionGPS;
	@JsonIgnore
	private int programaId;
	@JsonProperty("Referencia")
	private String referencia;
	/**
	 * Not in JSON; it changes only through setAlreadySinchronized.
	 */
	@JsonIgnore
	private boolean alreadySinchronized;
	@JsonIgnore
	private String actividadGUID;

	/**
	 * Returns the GUID, which is null until setActividadGUID is called; no other field takes part.
	 */
	@Override
	public Object getId() {
		return this.actividadGUID;
	}

	public String getClienteId() {
		return clienteId;
	}

	public void setClienteId(String clienteId) {
		this.clienteId = clienteId;
	}

	public int getUsuarioId() {
		return usuarioId;
	}

	public void setUsuarioId(int usuarioId) {
		this.usuarioId = usuarioId;
	}

	public int getClaseActividadId() {
		return claseActividadId;
	}

	public void setClaseActividadId(int claseActividadId) {
		this.claseActividadId = claseActividadId;
	}

	public char getClaseEntidad() {
		return claseEntidad;
	}

	public void setClaseEntidad(char claseEntidad) {
		this.claseEntidad = claseEntidad;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getEntidadId() {
		return entidadId;
	}

	public void setEntidadId(String entidadId) {
		this.entidadId = entidadId;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getPosicionGPS() {
		return posicionGPS;
	}

	public void setPosicionGPS(String posicionGPS) {
		this.posicionGPS = posicionGPS;
	}

	public int getProgramaId() {
		return programaId;
	}

	public void setProgramaId(int programaId) {
		this.programaId = programaId;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public boolean isAlreadySinchronized() {
		return alreadySinchronized;
	}

	public void setAlreadySinchronized(boolean alreadySinchronized) {
		this.alreadySinchronized = alreadySinchronized;
	}

	public String getActividadGUID() {
		return actividadGUID;
	}

	public void setActividadGUID(String actividadGUID) {
		this.actividadGUID = actividadGUID;
	}
}
