/*
 * Adds bank-transfer data to a receipt payment line: a note, a crediting date written by
 * JsonDateSerializer, and a bank account given both as an id and as a text value. The medium
 * starts as "T"; configureWithReciboValor then overwrites it, with the ids, rate, currency and
 * amounts, from another ReciboValor. Id, equality and hashing are delegated to ReciboValor.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.entity.ws.serializer.JsonDateSerializer;

import java.util.Date;

public class ReciboValorTransferencia extends ReciboValor {

	@JsonProperty("DatosTransferencia_Observacion")
	private String observacion;

	@JsonProperty("DatosTransferencia_FechaAcreditacion")
	@JsonSerialize(using = JsonDateSerializer.class)
	private Date fechaAcreditacion;

	/**
	 * Has no JsonProperty, unlike cuentaBancariaId; the two are set independently and nothing here
	 * keeps them matching.
	 */
	private String cuentaBancaria;
	
	@JsonProperty("DatosTransferencia_CuentaBancariaId")
	private Integer cuentaBancariaId;

	public ReciboValorTransferencia(String devicePrefix) {
		super(devicePrefix);
		this.setMedioPago("T");
	}

	@Override
	public Object getId() {
		return super.getId();
	}

	/**
	 * Leaves observacion, fechaAcreditacion and both account fields as they were.
	 */
	public void configureWithReciboValor(ReciboValor reciboValor) {
		this.setReciboValorGuid(reciboValor.getReciboValorGuid());
		this.setReciboValorRetencionGuid(reciboValor.getReciboGuid());
		this.setCotizacion(reciboValor.getCotizacion());
		this.setMedioPago(reciboValor.getMedioPago());
		this.setMonedaId(reciboValor.getMonedaId());
		this.setMontoMonRecibo(reciboValor.getMontoMonRecibo());
		this.setMontoMonValor(reciboValor.getMontoMonValor());
		this.setMontoMonLocal(reciboValor.getMontoMonLocal());

	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public Date getFechaAcreditacion() {
		return fechaAcreditacion;
	}

	public void setFechaAcreditacion(Date fechaAcreditacion) {
		this.fechaAcreditacion = fechaAcreditacion;
	}

	public Integer getCuentaBancariaId() {
		return cuentaBancariaId;
	}

	public String getCuentaBancaria() {
		return cuentaBancaria;
	}

	public void setCuentaBancariaId(Integer cuentaBancariaId) {
		this.cuentaBancariaId = cuentaBancariaId;
	}

	public void setCuentaBancaria(String cuentaBancaria) {
		this.cuentaBancaria = cuentaBancaria;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
}
