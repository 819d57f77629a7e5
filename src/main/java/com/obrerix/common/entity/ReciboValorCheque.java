/*
 * Holds the cheque details of a receipt payment line on top of the shared ReciboValor state,
 * mapping each field to a DatosCheque_ JSON key, with the date written through JsonDateSerializer.
 * The constructor sets the payment medium to "C", and configureWithReciboValor later copies the
 * common identifiers, rate, currency and amounts from another ReciboValor. Id, equality and
 * hashing all come from ReciboValor, so two cheques that differ only in bank, number or date still
 * compare equal when the parent fields match.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.entity.ws.serializer.JsonDateSerializer;

import java.util.Date;

public class ReciboValorCheque extends ReciboValor {

	@JsonProperty("DatosCheque_Banco")
	private String banco;

	@JsonProperty("DatosCheque_Numero")
	private String numero;
	
	@JsonProperty("DatosCheque_Fecha")
	@JsonSerialize(using = JsonDateSerializer.class)
	private Date fecha;

	/**
	 * Primitive, so it defaults to false and is written to JSON as false even when never set.
	 */
	@JsonProperty("DatosCheque_EsChequeTerceros")
	private boolean esChequeTerceros;
	
	@JsonProperty("DatosCheque_BancoId")
	private Integer bancoId;

	@JsonProperty("DatosCheque_NumeroSucursal")
	private Integer numeroSucursal;

	@JsonProperty("DatosCheque_CUIT")
	private String cuit;

	/**
	 * The "C" set here does not last through configureWithReciboValor, which replaces it with the
	 * source's medium.
	 */
	public ReciboValorCheque(String devicePrefix) {
		super(devicePrefix);
		this.setMedioPago("C");
	}

	@Override
	public Object getId() {
		return super.getId();
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public boolean getEsChequeTerceros() {
		return esChequeTerceros;
	}

	public void setEsChequeTerceros(boolean esChequeTerceros) {
		this.esChequeTerceros = esChequeTerceros;
	}

	public Integer getBancoId() {
		return bancoId;
	}

	public void setBancoId(Integer bancoId) {
		this.bancoId = bancoId;
	}

	public Integer getNumeroSucursal() {
		return numeroSucursal;
	}

	public void setNumeroSucursal(Integer sucursalNumero) {
		this.numeroSucursal = sucursalNumero;
	}

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	/**
	 * Copies only parent-level fields and leaves every cheque field as it was. The source's
	 * receipt GUID goes into the retention GUID slot, and the source's medium replaces "C".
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

	/**
	 * Equality ignores all cheque fields; only ReciboValor's rules decide.
	 */
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
