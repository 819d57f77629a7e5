/*
 * Holds one tax applied to an order line: its category id, rate, taxable-amount factor, and the
 * taxable base and tax amount in both local and origin currency. A random GUID created with each
 * instance serves as getId, while the line and order GUIDs and the category object stay out of
 * JSON. PedidoArticulo keeps these in a list, serializes only those with a nonzero origin-currency
 * tax, and removes them by category id.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;
import java.util.UUID;

public class PedidoArticuloImpuesto extends Entity {
	@JsonProperty("CategoriaImpuestoId")
	private int categoriaImpuestoId;

	@JsonIgnore
	private String pedidoArticuloImpuestoGUID= UUID.randomUUID().toString();

	@JsonIgnore
	private String pedidoArticuloGUID;

	@JsonIgnore
	private String pedidoGUID;

	@JsonProperty("Tasa")
	@JsonSerialize(using=JsonBigDecimalSerializer.class)
	private BigDecimal tasa;
	
	@JsonProperty("FactorMontoimponible")
	@JsonSerialize(using=JsonBigDecimalSerializer.class)
	private BigDecimal factorMontoimponible;

	@JsonProperty("ImporteGravadoMonLocal")
	@JsonSerialize(using=JsonBigDecimalSerializer.class)
	private BigDecimal importeGravadoMonLocal;
	
	@JsonProperty("ImporteGravadoMonOrigen")
	@JsonSerialize(using=JsonBigDecimalSerializer.class)
	private BigDecimal importeGravadoMonOrigen;

	@JsonProperty("ImpuestoMonLocal")
	@JsonSerialize(using=JsonBigDecimalSerializer.class)
	private BigDecimal impuestoMonLocal;

	/**
	 * When null or zero, PedidoArticulo leaves this tax out of its "Impuestos" JSON.
	 */
	@JsonProperty("ImpuestoMonOrigen")
	@JsonSerialize(using=JsonBigDecimalSerializer.class)
	private BigDecimal impuestoMonOrigen;
	
	/**
	 * Set separately from categoriaImpuestoId; this class does not keep the two in agreement.
	 */
	@JsonIgnore
	private CategoriaImpuesto categoriaImpuesto;

	@Override
	public Object getId() {
		return pedidoArticuloImpuestoGUID;
	}

	public int getCategoriaImpuestoId() {
		return categoriaImpuestoId;
	}

	public void setCategoriaImpuestoId(int categoriaImpuestoId) {
		this.categoriaImpuestoId = categoriaImpuestoId;
	}

	public BigDecimal getFactorMontoimponible() {
		return factorMontoimponible;
	}

	public void setFactorMontoimponible(BigDecimal factorMontoimponible) {
		this.factorMontoimponible = factorMontoimponible;
	}

	public BigDecimal getImporteGravadoMonLocal() {
		return importeGravadoMonLocal;
	}

	public void setImporteGravadoMonLocal(BigDecimal importeGravadoMonLocal) {
		this.importeGravadoMonLocal = importeGravadoMonLocal;
	}

	public BigDecimal getImporteGravadoMonOrigen() {
		return importeGravadoMonOrigen;
	}

	public void setImporteGravadoMonOrigen(BigDecimal importeGravadoMonOrigen) {
		this.importeGravadoMonOrigen = importeGravadoMonOrigen;
	}

	public BigDecimal getImpuestoMonLocal() {
		return impuestoMonLocal;
	}

	public void setImpuestoMonLocal(BigDecimal impuestoMonLocal) {
		this.impuestoMonLocal = impuestoMonLocal;
	}

	public BigDecimal getImpuestoMonOrigen() {
		return impuestoMonOrigen;
	}

	public void setImpuestoMonOrigen(BigDecimal impuestoMonOrigen) {
		this.impuestoMonOrigen = impuestoMonOrigen;
	}

	public BigDecimal getTasa() {
		return tasa;
	}

	public void setTasa(BigDecimal tasa) {
		this.tasa = tasa;
	}

	public void setPedidoArticuloImpuestoGUID(String pedidoArticuloImpuestoGUID) {
		this.pedidoArticuloImpuestoGUID = pedidoArticuloImpuestoGUID;
	}
	
	public String getPedidoArticuloImpuestoGUID() {
		return pedidoArticuloImpuestoGUID;
	}
	
	public String getPedidoArticuloGUID() {
		return pedidoArticuloGUID;
	}
	
	public void setPedidoArticuloGUID(String pedidoArticuloGUID) {
		this.pedidoArticuloGUID = pedidoArticuloGUID;
	}
	
	public String getPedidoGUID() {
		return pedidoGUID;
	}
	
	public void setPedidoGUID(String pedidoGUID) {
		this.pedidoGUID = pedidoGUID;
	}

	public CategoriaImpuesto getCategoriaImpuesto() {
		return categoriaImpuesto;
	}

	public void setCategoriaImpuesto(CategoriaImpuesto categoriaImpuesto) {
		this.categoriaImpuesto = categoriaImpuesto;
	}
		
}
