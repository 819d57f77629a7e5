/*
 * One discount assigned to a customer: which discount it is, the order in which it is applied, its
 * percentage, description and maximum percentage. Identity is idClienteDescuento, returned by
 * getId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;

public class ClienteDescuento extends Entity {
	
	/**
	 * Nullable identity, null until setIdClienteDescuento is called; that setter takes a primitive
	 * int, so it cannot reset it to null.
	 */
	private Integer idClienteDescuento;
	/**
	 * Primitive int fields, so customer, discount and application order read 0 until set.
	 */
	private int clienteId;
	private int descuentoId;
	/**
	 * Application order stored as given; nothing in this class sorts or validates it.
	 */
	private int ordenAplicacion;
	private BigDecimal porcentajeDescuento;
	private String descripcion;
	
	/**
	 * Upper limit for the percentage, stored alongside it; this class does not compare the two.
	 */
	private BigDecimal porcentajeDescuentoMaximo;
	
	public Integer getIdClienteDescuento() {
		return idClienteDescuento;
	}
	
	@Override
	public Object getId() {
		return idClienteDescuento;
	}
	
	public void setIdClienteDescuento(int idClienteDescuento) {
		this.idClienteDescuento = idClienteDescuento;
	}
	
	public int getClienteId() {
		return clienteId;
	}
	
	public void setClienteId(int clienteId) {
		this.clienteId = clienteId;
	}
	
	public int getDescuentoId() {
		return descuentoId;
	}
	
	public void setDescuentoId(int descuentoId) {
		this.descuentoId = descuentoId;
	}
	
	public int getOrdenAplicacion() {
		return ordenAplicacion;
	}
	
	public void setOrdenAplicacion(int ordenAplicacion) {
		this.ordenAplicacion = ordenAplicacion;
	}
	
	public BigDecimal getPorcentajeDescuento() {
		return porcentajeDescuento;
	}
	
	public void setPorcentajeDescuento(BigDecimal porcentajeDescuento) {
		this.porcentajeDescuento = porcentajeDescuento;
	}
	
	public String getDescripcion() {
		return descripcion;
	}
	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public BigDecimal getPorcentajeDescuentoMaximo() {
		return porcentajeDescuentoMaximo;
	}

	public void setPorcentajeDescuentoMaximo(BigDecimal porcentajeDescuentoMaximo) {
		this.porcentajeDescuentoMaximo = porcentajeDescuentoMaximo;
	}
}
