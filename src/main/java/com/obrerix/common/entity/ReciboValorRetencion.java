/*
 * Adds withholding data (category id, number and date) to a receipt payment line, with the medium
 * set to "R" at construction and the date written by JsonDateSerializer. getId is not overridden
 * here, so the inherited one applies, and equality and hashing delegate to ReciboValor.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.entity.ws.serializer.JsonDateSerializer;

import java.util.Date;

public class ReciboValorRetencion extends ReciboValor {

	@JsonProperty("DatosRetencion_CategoriaRetencionId")
	private Integer categoriaRetencionId;

	@JsonProperty("DatosRetencion_Numero")
	private String numero;

	@JsonProperty("DatosRetencion_Fecha")
	@JsonSerialize(using = JsonDateSerializer.class)
	private Date fecha;

	public ReciboValorRetencion(String devicePrefix) {
		super(devicePrefix);
		this.setMedioPago("R");
	}

	public Integer getCategoriaRetencionId() {
		return categoriaRetencionId;
	}

	public void setCategoriaRetencionId(Integer categoriaRetencionId) {
		this.categoriaRetencionId = categoriaRetencionId;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	/**
	 * Copies parent-level fields only, with the source's medium replacing "R" and the source's
	 * receipt GUID stored as the retention GUID; category, number and date stay as they were.
	 */
	public void configureWithReciboValor(ReciboValor reciboValor) {
		this.setReciboValorGuid(reciboValor.getReciboValorGuid());
		this.setReciboValorRetencionGuid(reciboValor.getReciboGuid());
		this.setCotizacion(reciboValor.getCotizacion());
		this.setMonedaId(reciboValor.getMonedaId());
		this.setMedioPago(reciboValor.getMedioPago());
		this.setMontoMonRecibo(reciboValor.getMontoMonRecibo());
		this.setMontoMonValor(reciboValor.getMontoMonValor());
		this.setMontoMonLocal(reciboValor.getMontoMonLocal());
	}

	/**
	 * Equality ignores categoriaRetencionId, numero and fecha; only ReciboValor's rules decide.
	 */
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

}
