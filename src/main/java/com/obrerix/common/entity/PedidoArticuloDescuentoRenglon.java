/*
 * Holds one discount on an order line, marked by esCabecera as a header-level or a line-level
 * discount, with its base amount, discount amount, percentage and order of application. The GUID
 * fields link it to its own row, its line and its order and stay out of JSON. PedidoArticulo
 * renumbers ordenAplicacion for header discounts when serializing, copies percentages into these
 * objects, and sums montoDescuento. Equality compares with another discount by GUID or with a
 * PedidoDescuento by descuentoId.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;

public class PedidoArticuloDescuentoRenglon extends Entity {
	@JsonIgnore
	private String pedidoArticuloDescuentoRenglonGUID;

	@JsonIgnore
	private String pedidoArticuloGUID;

	@JsonIgnore
	private String pedidoGUID;

	/**
	 * For header discounts this value is overwritten each time PedidoArticulo serializes its
	 * discounts.
	 */
	@JsonProperty("OrdenAplicacion")
	private int ordenAplicacion;

	@JsonProperty("Descripcion")
	private String descripcion;
		
	@JsonProperty("MontoBaseDescuento")
	@JsonSerialize(using=JsonBigDecimalSerializer.class)
	private BigDecimal montoBaseDescuento;

	@JsonProperty("MontoDescuento")
	@JsonSerialize(using=JsonBigDecimalSerializer.class)
	private BigDecimal montoDescuento;
	
	@JsonProperty("PorcentajeDescuento")
	@JsonSerialize(using=JsonBigDecimalSerializer.class)
	private BigDecimal porcentajeDescuento;

	/**
	 * Only stored and returned; nothing in this class compares porcentajeDescuento against it.
	 */
	@JsonIgnore
	private BigDecimal porcentageDescuentoMax;

	@JsonProperty("DescuentoId")
	private int descuentoId;

	/**
	 * Decides how PedidoArticulo treats the entry: header entries are renumbered after the line
	 * ones, skipped by positional percentage edits and left out of the sum when isPedido is true.
	 */
	@JsonProperty("EsCabecera")
	private boolean esCabecera;

	public String getPedidoArticuloDescuentoRenglonGUID() {
		return pedidoArticuloDescuentoRenglonGUID;
	}

	public void setPedidoArticuloDescuentoRenglonGUID(String pedidoArticuloDescuentoRenglonGUID) {
		this.pedidoArticuloDescuentoRenglonGUID = pedidoArticuloDescuentoRenglonGUID;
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

	public int getOrdenAplicacion() {
		return ordenAplicacion;
	}

	public void setOrdenAplicacion(int ordenAplicacion) {
		this.ordenAplicacion = ordenAplicacion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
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
	public BigDecimal getPorcentajeDescuentoMax() {
		return porcentageDescuentoMax;
	}

	public void setPorcentajeDescuentoMax(BigDecimal porcentajeDescuento) {
		this.porcentageDescuentoMax = porcentajeDescuento;
	}

	@Override
	public Object getId() {
		return pedidoArticuloDescuentoRenglonGUID;
	}

	public boolean isEsCabecera() {
		return esCabecera;
	}

	public void setEsCabecera(boolean esCabecera) {
		this.esCabecera = esCabecera;
	}

	@Override
	public boolean equals(Object object){
		if(object instanceof PedidoArticuloDescuentoRenglon){
			return this.getPedidoArticuloDescuentoRenglonGUID().equals(((PedidoArticuloDescuentoRenglon) object).getPedidoArticuloDescuentoRenglonGUID());
		}
		else if(object instanceof PedidoDescuento){
			return this.getDescuentoId() == ((PedidoDescuento) object).getDescuentoId();
		}
		return false;
	}

	public int getDescuentoId() {
		return descuentoId;
	}

	public void setDescuentoId(int descuentoId) {
		this.descuentoId = descuentoId;
	}

}
