/*
 * Holds a numbered range for one numerator: a long number, an expiry date, from and to bounds and
 * an enabled flag, linked through numeradorId and identified by idNumeradorCAI. It is a plain bean
 * extending Entity, and its setters store values as given, with no checks on the range or the
 * date.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.util.Date;

public class NumeroCAI extends Entity {

	private Integer idNumeradorCAI;
	private Integer numeradorId;
	private Long numeroCAI;
	private Date fechaVencimiento;
	private Integer numeroDesde;
	private Integer numeroHasta;
	/**
	 * Primitive, so a new instance reads false; NumeradorComp keeps its matching flag as a
	 * nullable Boolean instead.
	 */
	private boolean habilitado;
	
	public Integer getIdNumeradorCAI() {
		return idNumeradorCAI;
	}

	
	
	/**
	 * Supplies the entity identity from idNumeradorCAI, which stays null until setIdNumeradorCAI
	 * is called.
	 */
	public Object getId() {
		return idNumeradorCAI;
	}
	
	
	public void setIdNumeradorCAI(Integer idNumeradorCAI) {
		this.idNumeradorCAI = idNumeradorCAI;
	}



	public Integer getNumeradorId() {
		return numeradorId;
	}



	public void setNumeradorId(Integer numeradorId) {
		this.numeradorId = numeradorId;
	}



	public Long getNumeroCAI() {
		return numeroCAI;
	}



	public void setNumeroCAI(Long numeroCAI) {
		this.numeroCAI = numeroCAI;
	}



	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}



	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}



	public Integer getNumeroDesde() {
		return numeroDesde;
	}



	public void setNumeroDesde(Integer numeroDesde) {
		this.numeroDesde = numeroDesde;
	}



	public Integer getNumeroHasta() {
		return numeroHasta;
	}



	public void setNumeroHasta(Integer numeroHasta) {
		this.numeroHasta = numeroHasta;
	}



	public boolean getHabilitado() {
		return habilitado;
	}



	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}
	
	
	
	
}
