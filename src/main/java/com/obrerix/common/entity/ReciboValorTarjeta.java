/*
 * Carries card payment data for a receipt line (authorization code, coupon, instalments, security
 * code, card id, batch number and reference), each under a DatosTarjeta_ JSON key. The medium
 * starts as "X" and is replaced by the source's medium when configureWithReciboValor copies the
 * shared parent fields. setTipoTarjeta keeps two forms of the card type in step: the full text in
 * tipoTarjeta and its first character in tipoTarjetaChar, the one sent as DatosTarjeta_Tipo.
 * Equality and hashing come from ReciboValor alone.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReciboValorTarjeta extends ReciboValor {

	@JsonProperty("DatosTarjeta_CodAutorizacion")
	private String codAutorizacion;
	/**
	 * Has no setter or getter of its own; it is filled only by setTipoTarjeta and stays null until
	 * that call.
	 */
	@JsonProperty("DatosTarjeta_Tipo")
	private String tipoTarjetaChar;
	@JsonProperty("DatosTarjeta_Cupon")
	private String cupon;
	@JsonProperty("DatosTarjeta_Cuotas")
	private Integer cuotas;
	@JsonProperty("DatosTarjeta_CodSeguridad")
	private String codSeguridad;
	@JsonProperty("DatosTarjeta_TarjetaId")
	private Integer tarjetaId;
	/**
	 * Carries no JsonProperty; the JSON type key is fed from tipoTarjetaChar instead.
	 */
	private String tipoTarjeta;
	
	@JsonProperty("DatosTarjeta_NumeroLote")
	private String numeroLote;
	
	@JsonProperty("DatosTarjeta_Referencia")
	private String referencia;

	public ReciboValorTarjeta(String devicePrefix) {
		super(devicePrefix);
		this.setMedioPago("X");
	}

	@Override
	public Object getId() {
		return super.getId();
	}

	/**
	 * Copies parent-level fields only; every card field is left untouched.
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

	public String getTipoTarjeta() {
		return tipoTarjeta;
	}

	/**
	 * Needs a non-empty string: null throws NullPointerException and "" makes substring throw
	 * StringIndexOutOfBoundsException. For "Credito" the stored char becomes "C".
	 */
	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
		this.tipoTarjetaChar = this.tipoTarjeta.substring(0, 1);
	}

	public String getCupon() {
		return cupon;
	}

	public void setCupon(String cupon) {
		this.cupon = cupon;
	}

	public Integer getCuotas() {
		return cuotas;
	}

	public void setCuotas(Integer cuotas) {
		this.cuotas = cuotas;
	}

	public String getCodSeguridad() {
		return codSeguridad;
	}

	public void setCodSeguridad(String codSeguridad) {
		this.codSeguridad = codSeguridad;
	}

	public String getCodAutorizacion() {
		return codAutorizacion;
	}

	public void setCodAutorizacion(String codAutorizacion) {
		this.codAutorizacion = codAutorizacion;
	}

	public Integer getTarjetaId() {
		return tarjetaId;
	}

	public void setTarjetaId(Integer tarjetaId) {
		this.tarjetaId = tarjetaId;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(String numeroLote) {
		this.numeroLote = numeroLote;
	}
}
