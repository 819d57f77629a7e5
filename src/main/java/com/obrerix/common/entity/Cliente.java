/*
 * Customer record serialized to JSON under capitalized property names. The local id, ERP code,
 * GUID, enabled flag, related lists (discounts, taxes, addresses, phones, emails), tax condition
 * object and sync flags are excluded from JSON. The JSON ClienteId is computed instead of read
 * from a field. Helper methods derive the principal address and its id, a display label with the
 * ERP code, and whether the state is approved.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obrerix.common.Entity;
import com.obrerix.common.exception.BusinessException;

import java.util.Date;
import java.util.List;

public class Cliente extends Entity {

	/**
	 * Computed JSON ClienteId: any customer carrying a GUID is sent with 0, otherwise the numeric
	 * id or 0 when unset; e.g. GUID "g1" with id 15 gives 0, no GUID with id 15 gives 15.
	 */
	@JsonProperty("ClienteId")
	public Integer getClientIdForJSON() {
		if (this.clienteGUID != null) {
			return 0;
		}

		return this.clienteId != null ? this.clienteId.intValue() : 0;
	}

	@JsonIgnore
	private Integer clienteId;

	@JsonIgnore
	private String codigoCliente;

	@JsonProperty("GrupoId")
	private Integer grupoId;

	@JsonProperty("RazonSocial")
	private String razonSocial;

	@JsonProperty("TipoDocumentoId")
	private Integer tipoDocumentoId;

	@JsonProperty("ClaveTributaria")
	private String claveTributaria;

	@JsonProperty("NombreComercial")
	private String nombreComercial;

	/**
	 * Primitive int, so it reads 0 until set, unlike the nullable Integer ids.
	 */
	@JsonProperty("CondicionIVAId")
	private int condicionIVAId;

	@JsonProperty("ListaPreciosDefectoId")
	private int listaPreciosDefectoId;

	@JsonProperty("CalculaImpuestosPorArticulo")
	private boolean calculaImpuestosPorArticulo;

	@JsonProperty("AplicaDescuentosCabecera")
	private boolean aplicaDescuentosCabecera;

	@JsonIgnore
	private boolean habilitado;

	@JsonProperty("ErrorSaldos")
	private boolean errorSaldos;

	/**
	 * Not serialized itself, but its presence forces the JSON ClienteId to 0.
	 */
	@JsonIgnore
	private String clienteGUID;

	@JsonProperty("Estado")
	private String estado;

	@JsonIgnore
	private Date fechaBaja;

	@JsonIgnore
	private List<ClienteDescuento> descuentos;

	@JsonIgnore
	private List<ClienteImpuesto> impuestos;

	@JsonIgnore
	private List<Domicilio> domicilios;

	@JsonIgnore
	private List<Telefono> telefonos;

	@JsonIgnore
	private List<Email> emails;

	@JsonIgnore
	private CondicionIVA condicionIVA;

	@JsonIgnore
	private boolean alreadySynchronized;

	@JsonIgnore
	private boolean modificable;

	public Integer getClienteId() {
		return clienteId;
	}

	/**
	 * Takes a primitive int that is boxed, so this setter cannot put the id back to null.
	 */
	public void setClienteId(int clienteId) {
		this.clienteId = clienteId;
	}

	@Override
	public Object getId() {
		return clienteId;
	}

	public int getCondicionIVAId() {
		return condicionIVAId;
	}

	public void setCondicionIVAId(int condicionIVAId) {
		this.condicionIVAId = condicionIVAId;
	}

	public int getListaPreciosDefectoId() {
		return listaPreciosDefectoId;
	}

	public void setListaPreciosDefectoId(int listaPreciosDefectoId) {
		this.listaPreciosDefectoId = listaPreciosDefectoId;
	}

	public String getNombreComercial() {
		return nombreComercial;
	}

	public void setNombreComercial(String nombreComercial) {
		this.nombreComercial = nombreComercial;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getClaveTributaria() {
		return claveTributaria;
	}

	public void setClaveTributaria(String claveTributaria) {
		this.claveTributaria = claveTributaria;
	}

	public boolean getCalculaImpuestosPorArticulo() {
		return calculaImpuestosPorArticulo;
	}

	public void setCalculaImpuestosPorArticulo(boolean calculaImpuestosPorArticulo) {
		this.calculaImpuestosPorArticulo = calculaImpuestosPorArticulo;
	}

	public boolean getAplicaDescuentosCabecera() {
		return aplicaDescuentosCabecera;
	}

	public void setAplicaDescuentosCabecera(boolean aplicaDescuentosCabecera) {
		this.aplicaDescuentosCabecera = aplicaDescuentosCabecera;
	}

	public boolean getHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	public boolean getAlreadySynchronized() {
		return alreadySynchronized;
	}

	public void setAlreadySynchronized(boolean alreadySynchronized) {
		this.alreadySynchronized = alreadySynchronized;
	}

	public List<ClienteDescuento> getDescuentos() {
		return descuentos;
	}

	public void setDescuentos(List<ClienteDescuento> descuentos) {
		this.descuentos = descuentos;
	}

	public List<ClienteImpuesto> getImpuestos() {
		return impuestos;
	}

	public void setImpuestos(List<ClienteImpuesto> impuestos) {
		this.impuestos = impuestos;
	}

	public List<Domicilio> getDomicilios() {
		return domicilios;
	}

	public void setDomicilios(List<Domicilio> domicilios) {
		this.domicilios = domicilios;
	}

	public List<Telefono> getTelefonos() {
		return telefonos;
	}

	public void setTelefonos(List<Telefono> telefonos) {
		this.telefonos = telefonos;
	}

	public List<Email> getEmails() {
		return emails;
	}

	public void setEmails(List<Email> emails) {
		this.emails = emails;
	}

	public String getClienteGUID() {
		return clienteGUID;
	}

	public void setClienteGUID(String clienteGUID) {
		this.clienteGUID = clienteGUID;
	}

	public CondicionIVA getCondicionIVA() {
		return condicionIVA;
	}

	public void setCondicionIVA(CondicionIVA condicionIVA) {
		this.condicionIVA = condicionIVA;
	}

	public boolean getErrorSaldos() {
		return this.errorSaldos;
	}

	public void setErrorSaldos(boolean errorSaldos) {
		this.errorSaldos = errorSaldos;
	}

	public Domicilio getDomicilioPrincipal() {
		// A null address list yields null instead of an exception.
		if (this.domicilios != null) {
			for (Domicilio domicilio : this.domicilios) {
				// The first address flagged principal wins; later principal addresses are ignored.
				if (domicilio.getPrincipal()) {
					return domicilio;
				}
			}
		}

		return null;
	}

	public String getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	@JsonIgnore
	public String getClientNameWithERPCode() {
		// Prefers the ERP code, then the id, then the trade name alone; e.g. code "C01" and name
		// "Acme" give "C01 - Acme", an empty code with id 7 gives "7 - Acme", and a null name
		// prints as "null".
		if (this.getCodigoCliente() != null && !this.getCodigoCliente().equals("")) {
			return String.format("%s - %s", this.getCodigoCliente(), this.getNombreComercial());
		}

		if (this.getId() != null) {
			return String.format("%s - %s", this.getId().toString(), this.getNombreComercial());
		}

		return String.format("%s", this.getNombreComercial());
	}

	public Integer getGrupoId() {
		return grupoId;
	}

	public void setGrupoId(Integer grupoId) {
		this.grupoId = grupoId;
	}


	@JsonIgnore
	public int getDomicilioPrincipalId() {
		Domicilio domicilioPrincipal = getDomicilioPrincipal();
		// With no principal address this throws BusinessException naming the customer id instead
		// of returning a sentinel id.
		if (domicilioPrincipal == null) {
			throw new BusinessException("No existe domicilio principal " + this.getClienteId());
		}
		return domicilioPrincipal.getDomicilioId();
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public boolean approved() {
		// Approved only when the state equals ClienteEstado.APROBADO; a null state is not
		// approved.
		return this.estado != null && this.estado.equals(ClienteEstado.APROBADO);
	}

	public Date getFechaBaja() {
		return fechaBaja;
	}

	public void setFechaBaja(Date fechaBaja) {
		this.fechaBaja = fechaBaja;
	}

	public Integer getTipoDocumentoId() {
		return tipoDocumentoId;
	}

	public void setTipoDocumentoId(Integer tipoDocumentoId) {
		this.tipoDocumentoId = tipoDocumentoId;
	}

	public boolean isModificable() {
		return modificable;
	}

	public void setModificable(boolean modificable) {
		this.modificable = modificable;
	}

}
