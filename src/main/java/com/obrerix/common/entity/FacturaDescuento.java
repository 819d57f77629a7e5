/*
 * Holds one discount as a bean that Jackson maps to JSON, with the GUIDs and
 * porcentajeDescuentoMax kept out through @JsonIgnore. getId exposes facturaDescuentoGuid as the
 * Entity id. descuentoId is the value that FacturaArticuloDescuentoRenglon.equals compares against
 * its own descuentoId.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;

public class FacturaDescuento extends Entity {

	/**
	 * Has no default value, so getId returns null until setFacturaDescuentoGuid runs.
	 */
	@JsonIgnore
	private String facturaDescuentoGuid;

	@JsonIgnore
	private String facturaGuid;

	/**
	 * Serialized under CabeceraDescuentoId, not DescuentoId, while the Java accessors stay
	 * getDescuentoId and setDescuentoId.
	 */
	@JsonProperty("CabeceraDescuentoId")
	private int descuentoId;

	/**
	 * Primitive int, so it is 0 when never set.
	 */
	@JsonProperty("OrdenAplicacion")
	private int ordenAplicacion;

	@JsonProperty("Descripcion")
	private String descripcion;

	/**
	 * The three amounts are BigDecimal and stay null until set. They are written through
	 * JsonBigDecimalSerializer, and this class does no rounding of its own.
	 */
	@JsonProperty("MontoBaseDescuento")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal montoBaseDescuento;

	@JsonProperty("MontoDescuento")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal montoDescuento;

	@JsonProperty("PorcentajeDescuento")
	@JsonSerialize(using = JsonBigDecimalSerializer.class)
	private BigDecimal porcentajeDescuento;

	/**
	 * Excluded from the JSON, so it is read and written only in memory.
	 */
	@JsonIgnore
	private BigDecimal porcentajeDescuentoMax;

	public int getOrdenAplicacion() {
		return ordenAplicacion;
	}

	public void setOrdenAplicacion(int ordenAplicacion) {
		this.ordenAplicacion = ordenAplicacion;
	}

	public BigDecimal getMontoBaseDescuento() {
		return montoBaseDescuento;
	}

	public void setMontoBaseDescuento(BigDecimal montoBaseDescuento) {
		this.montoBaseDescuento = montoBaseDescuento;
	}

	public BigDecimal getMontoDescuento() {
		return montoDescuento;
	}

	public void setMontoDescuento(BigDecimal montoDescuento) {
		this.montoDescuento = montoDescuento;
	}

	public BigDecimal getPorcentajeDescuento() {
		return porcentajeDescuento;
	}

	public void setPorcentajeDescuento(BigDecimal porcentajeDescuento) {
		this.porcentajeDescuento = porcentajeDescuento;
	}

	public String getFacturaDescuentoGuid() {
		return facturaDescuentoGuid;
	}

	public void setFacturaDescuentoGuid(String facturaDescuentoGuid) {
		this.facturaDescuentoGuid = facturaDescuentoGuid;
	}

	public String getFacturaGuid() {
		return facturaGuid;
	}

	public void setFacturaGuid(String facturaGuid) {
		this.facturaGuid = facturaGuid;
	}

	@Override
	public Object getId() {
		return facturaDescuentoGuid;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public BigDecimal getPorcentajeDescuentoMax() {
		return porcentajeDescuentoMax;
	}

	public void setPorcentajeDescuentoMax(BigDecimal porcentajeDescuentoMax) {
		this.porcentajeDescuentoMax = porcentajeDescuentoMax;
	}

	public int getDescuentoId() {
		return descuentoId;
	}

	public void setDescuentoId(int descuentoId) {
		this.descuentoId = descuentoId;
	}
}
