/*
 * Extends a receipt payment line with Mercado Pago data, sent under DatosMercadoPago_ keys. The
 * pagoPresencial flag drives the payment medium: true gives "MP" and false gives "ML", and the
 * constructor starts in the true state. Id, equality and hashing are taken unchanged from
 * ReciboValor.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReciboValorMercadoPago extends ReciboValor {

	@JsonProperty("DatosMercadoPago_Usuario")
	private String usuarioMercado;

	@JsonProperty("DatosMercadoPago_TX")
	private String linkPago;
	
	@JsonProperty("DatosMercadoPago_PagoPresencial")
	private Boolean pagoPresencial;

	public ReciboValorMercadoPago(String devicePrefix) {
		super(devicePrefix);
		this.setMedioPago("MP");
		this.setPagoPresencial(true);
	}

	@Override
	public Object getId() {
		return super.getId();
	}

	/**
	 * The source's medium is copied last and wins over the one derived from pagoPresencial, while
	 * pagoPresencial itself is left alone, so flag and medium can disagree until setPagoPresencial
	 * runs again.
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

	public String getUsuarioMercado() {
		return usuarioMercado;
	}

	public void setUsuarioMercado(String usuarioMercado) {
		this.usuarioMercado = usuarioMercado;
	}

	public String getLinkPago() {
		return this.linkPago;
	}

	public void setLinkPago(String linkPago) {
		this.linkPago = linkPago;
	}

	public Boolean getPagoPresencial() {
		return pagoPresencial;
	}

	/**
	 * The field is assigned before the argument is unboxed, so null stores null and then throws
	 * NullPointerException without changing the medium.
	 */
	public void setPagoPresencial(Boolean pagoPresencial) {
		this.pagoPresencial = pagoPresencial;
		if(pagoPresencial){
			this.setMedioPago("MP");
		}else{
			this.setMedioPago("ML");
		}
	}
}
