/*
 * Records an exchange rate between an origin currency and a destination currency on a given date
 * as a BigDecimal factor. getId returns idCotizacion. No conversion arithmetic is done here.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class Cotizacion extends Entity {

	private Integer idCotizacion;
	private Integer monedaDestinoId;
	private Integer monedaOrigenId;
	private Date fechaCotizacion;
	/**
	 * The factor is stored as given; this class neither validates it nor uses it.
	 */
	private BigDecimal factorConversion;
	
	
	public Integer getIdCotizacion() {
		return idCotizacion;
	}
	@Override
	public Object getId() {
		return idCotizacion;
	}
	public void setIdCotizacion(Integer idCotizacion) {
		this.idCotizacion = idCotizacion;
	}
	public Integer getMonedaDestinoId() {
		return monedaDestinoId;
	}
	public void setMonedaDestinoId(Integer monedaDestinoId) {
		this.monedaDestinoId = monedaDestinoId;
	}
	public Integer getMonedaOrigenId() {
		return monedaOrigenId;
	}
	public void setMonedaOrigenId(Integer monedaOrigenId) {
		this.monedaOrigenId = monedaOrigenId;
	}
	public Date getFechaCotizacion() {
		return fechaCotizacion;
	}
	public void setFechaCotizacion(Date fechaCotizacion) {
		this.fechaCotizacion = fechaCotizacion;
	}
	public BigDecimal getFactorConversion() {
		return factorConversion;
	}
	public void setFactorConversion(BigDecimal factorConversion) {
		this.factorConversion = factorConversion;
	}
	
}
