/*
 * Stores a client address, mapped to JSON with capitalised property names. The local id, the
 * address and client guids, the sync flag and the derived Provincia are kept out of the JSON. The
 * id is exported through getDomicilioIdForJSON instead, which sends 0 whenever a guid is present
 * or no id is set. addressToString and getAddressForSpinner build display text from the street,
 * number, floor, apartment and locality.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obrerix.common.Entity;

public class Domicilio extends Entity {

	/**
	 * Ignored as a field because getDomicilioIdForJSON serializes the id under DomicilioId with
	 * its own rules.
	 */
	@JsonIgnore
	private Integer domicilioId; 

	@JsonProperty("ClienteId")
	private int clienteId; 
	@JsonProperty("Calle")
	private String calle;
	@JsonProperty("Numero")
	private int numero; 
	@JsonProperty("Piso")
	private String piso;
	@JsonProperty("Departamento")
	private String departamento;
	@JsonProperty("Principal")
	private boolean principal; //para identificar si se trata del domicilio principal del cliente
	@JsonProperty("EsUtilizable")
	private boolean esUtilizable; //para poder deshabilitar un domicilio existente
	@JsonProperty("Localidad")
	private String localidad;
	@JsonProperty("ProvinciaId")
	private int provinciaId;
	/**
	 * Once this guid is set, the exported DomicilioId becomes 0 whatever domicilioId holds.
	 */
	@JsonIgnore
	private String domicilioGuid;
	@JsonIgnore
	private String clientGuid;
	@JsonIgnore
	private boolean alreadySynchronized;
	@JsonProperty("CodigoPostal")
	private String codigoPostal;

	@JsonIgnore
	private Provincia provincia;//This is a derived attribute. We don't need this attribute into the EntityMapper.

	public Integer getDomicilioId() {
		return domicilioId;
	} 
	/**
	 * Takes an int, so once set the id cannot be reset to null, although getDomicilioId returns
	 * null before any call.
	 */
	public void setDomicilioId(int domicilioId) {
		this.domicilioId = domicilioId;
	}
	
	/**
	 * With domicilioGuid "g" and id 5 this returns 0. With no guid and a null id it returns 0.
	 * With no guid and id 5 it returns 5.
	 */
	@JsonProperty("DomicilioId")
	public Integer getDomicilioIdForJSON() {
		if (domicilioGuid != null) return 0;
		return domicilioId != null ? domicilioId : 0;
	}
	@Override
	public Object getId() { 
		return domicilioId; 
	}
	 
	public int getClienteId() {
		return clienteId;
	}
	public void setClienteId(int clienteId) {
		this.clienteId = clienteId;
	}
	public String getCalle() {
		return calle;
	}
	public void setCalle(String calle) { 
		this.calle = calle;
	}
	public int getNumero() {
		return numero;
	}
	public void setNumero(int numero) {
		this.numero = numero;
	}
	public String getPiso() {
		return piso;
	}
	public void setPiso(String piso) {
		this.piso = piso;
	}
	public String getDepartamento() {
		return departamento;
	}
	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}
	public boolean getPrincipal() {
		return principal;
	}
	public void setPrincipal(boolean principal) {
		this.principal = principal;
	}
	public boolean getEsUtilizable() {
		return esUtilizable;
	}
	public void setEsUtilizable(boolean esUtilizable) {
		this.esUtilizable = esUtilizable;
	}
	public String getLocalidad() {
		return localidad;
	}
	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}
	public int getProvinciaId() {
		return provinciaId;
	}
	public void setProvinciaId(int provinciaId) {
		this.provinciaId = provinciaId;
	}
	/**
	 * Returns an empty string unless calle is non-null and not the text "null"; the same text
	 * check skips the other parts. A numero of 0 is left out. For example, Sol, 120, floor 3,
	 * apartment B, Rosario gives "Sol 120, piso: 3 B, Rosario", and without the floor it gives
	 * "Sol 120, depto: B, Rosario".
	 */
	public String addressToString(){
		StringBuilder direccion = new StringBuilder();
		if(calle != null && !calle.equals("null")){
			direccion.append(calle);
			if(numero != 0){
				direccion.append(" ");
				direccion.append(String.valueOf(numero));
			}
			if(piso != null && !piso.equals("null")){
				direccion.append(", piso: ");
				direccion.append(piso);
				if(departamento != null && !departamento.equals("null")){
					direccion.append(" ");
					direccion.append(departamento);
				}
			}else if(departamento != null && !departamento.equals("null")){
				direccion.append(", depto: ");
				direccion.append(departamento);
			}
			if(localidad != null && !localidad.equals("null")){
				direccion.append(", ");
				direccion.append(localidad);
			}
		}
		return direccion.toString();
	}

	public String getClientGuid() {
		return clientGuid;
	}

	public void setClientGuid(String clientGuid) {
		this.clientGuid = clientGuid;
	}

	public String getDomicilioGuid() {
		return domicilioGuid;
	}

	public void setDomicilioGuid(String domicilioGuid) {
		this.domicilioGuid = domicilioGuid;
	}

	public boolean isAlreadySynchronized() {
		return alreadySynchronized;
	}

	public void setAlreadySynchronized(boolean alreadySynchronized) {
		this.alreadySynchronized = alreadySynchronized;
	}

	public Provincia getProvincia() {
		return provincia;
	}

	public void setProvincia(Provincia provincia) {
		this.provincia = provincia;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	/**
	 * Concatenates without null checks, so an address with no street, number or locality gives
	 * "null 0, null".
	 */
	public String getAddressForSpinner(){
		return  this.getCalle() + " " + this.getNumero() + ", " + this.getLocalidad();
	}
}
