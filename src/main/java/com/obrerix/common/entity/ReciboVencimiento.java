/*
 * Links a receipt collection to a due item, sending its id and ERP reference while keeping the
 * Vencimiento object itself out of JSON.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReciboVencimiento extends ReciboCobro {
	@JsonProperty("VencimientoId")
	private int vencimientoId;
	@JsonProperty("ReferenciaERP")
	private String referenciaERP;
	@JsonIgnore
	private Vencimiento vencimiento;

	public int getVencimientoId() {
		return vencimientoId;
	}
	public void setVencimientoId(int vencimientoId) {
		this.vencimientoId = vencimientoId;
	}
	public Vencimiento getVencimiento() {
		return vencimiento;
	}
	/**
	 * referenciaERP has no setter and is filled only here; passing null keeps the previous
	 * reference, and vencimientoId is not taken from the object, so it must be set separately.
	 */
	public void setVencimiento(Vencimiento vencimiento) {
		this.vencimiento = vencimiento;
		if(this.vencimiento != null)
			this.referenciaERP = this.vencimiento.getReferenciaERP();
	}

}
