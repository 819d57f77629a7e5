/*
 * Describes a VAT condition and the settings that depend on it. These cover the receipt-type ids
 * used for invoices, proforma invoices and credit notes, the billing limits, whether it applies to
 * a final consumer, a model client, whether occasional clients are allowed, and a document type.
 * It is a plain holder with no JSON annotations. getId exposes condicionId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.entity.ws.ClienteWS;

import java.math.BigDecimal;

public class CondicionIVA extends Entity {

	private Integer condicionId;
	private String descripcion;
	private Boolean habilitado;
	private Integer tipoCompFacturaId;
	private Integer tipoCompFacturaProformaId;
	private Integer tipoCompNotaCreditoId;
	private Integer tipoCompNotaCreditoProformaId;
	/**
	 * The limit and the minimum amount are BigDecimal values that may be null, and nothing here
	 * validates or compares them.
	 */
	private BigDecimal limiteTopeFacturacion;
	private Boolean incluyeImpuestosNoDiscriminablesEnPrecio;
	private BigDecimal importeMinimoParaCtrlDeDocConsFinal;
	/**
	 * Unlike the boxed flags around it, which may be null, this primitive defaults to false.
	 */
	private boolean esConsumidorFinal;
	/**
	 * The model client is kept both as an id and as a ClienteWS object. Their setters are
	 * independent, so nothing here keeps the two consistent.
	 */
	private Integer clienteModeloId;
	private ClienteWS clienteModelo;
	private Boolean permitirClientesEventuales;
	private ClientForList clienteForList;
	private Integer tipoDocumentoId;

	public Integer getCondicionId() {
		return condicionId;
	}

	@Override
	public Object getId() { return condicionId; }	

	public void setCondicionId(Integer condicionId) {
		this.condicionId = condicionId;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Boolean getHabilitado() {
		return habilitado;
	}

	public void setHabilitado(Boolean habilitado) {
		this.habilitado = habilitado;
	}

	public Integer getTipoCompFacturaId() {
		return tipoCompFacturaId;
	}

	public void setTipoCompFacturaId(Integer tipoCompFacturaId) {
		this.tipoCompFacturaId = tipoCompFacturaId;
	}

	public Integer getTipoCompFacturaProformaId() {
		return tipoCompFacturaProformaId;
	}

	public void setTipoCompFacturaProformaId(Integer tipoCompFacturaProformaId) {
		this.tipoCompFacturaProformaId = tipoCompFacturaProformaId;
	}

	public Integer getTipoCompNotaCreditoId() {
		return tipoCompNotaCreditoId;
	}

	public void setTipoCompNotaCreditoId(Integer tipoCompNotaCreditoId) {
		this.tipoCompNotaCreditoId = tipoCompNotaCreditoId;
	}

	public Integer getTipoCompNotaCreditoProformaId() {
		return tipoCompNotaCreditoProformaId;
	}

	public void setTipoCompNotaCreditoProformaId(
			Integer tipoCompNotaCreditoProformaId) {
		this.tipoCompNotaCreditoProformaId = tipoCompNotaCreditoProformaId;
	}

	public BigDecimal getLimiteTopeFacturacion() {
		return limiteTopeFacturacion;
	}

	public void setLimiteTopeFacturacion(BigDecimal limiteTopeFacturacion) {
		this.limiteTopeFacturacion = limiteTopeFacturacion;
	}

	public Boolean getIncluyeImpuestosNoDiscriminablesEnPrecio() {
		return incluyeImpuestosNoDiscriminablesEnPrecio;
	}

	public void setIncluyeImpuestosNoDiscriminablesEnPrecio(Boolean incluyeImpuestosNoDiscriminablesEnPrecio) {
		this.incluyeImpuestosNoDiscriminablesEnPrecio = incluyeImpuestosNoDiscriminablesEnPrecio;
	}

	public BigDecimal getImporteMinimoParaCtrlDeDocConsFinal() {
		return importeMinimoParaCtrlDeDocConsFinal;
	}

	public void setImporteMinimoParaCtrlDeDocConsFinal(BigDecimal importeMinimoParaCtrlDeDocConsFinal) {
		this.importeMinimoParaCtrlDeDocConsFinal = importeMinimoParaCtrlDeDocConsFinal;
	}

	public boolean getEsConsumidorFinal() {
		return esConsumidorFinal;
	}

	public void setEsConsumidorFinal(boolean esConsumidorFinal) {
		this.esConsumidorFinal = esConsumidorFinal;
	}

	public Integer getClienteModeloId() {
		return clienteModeloId;
	}

	public void setClienteModeloId(Integer clienteModeloId) {
		this.clienteModeloId = clienteModeloId;
	}

	public ClienteWS getClienteModelo() {
		return clienteModelo;
	}

	/**
	 * The setter's name, ClienteModeloWS, does not match the getter's property name,
	 * clienteModelo. Name-based bean introspection therefore does not pair them, and callers must
	 * invoke this method directly.
	 */
	public void setClienteModeloWS(ClienteWS clienteModelo) {
		this.clienteModelo = clienteModelo;
	}

	public Boolean getPermitirClientesEventuales() {
		return permitirClientesEventuales;
	}

	public void setPermitirClientesEventuales(Boolean permitirClientesEventuales) {
		this.permitirClientesEventuales = permitirClientesEventuales;
	}

	/**
	 * This setter is named ClientForList while the getter is named ClienteForList, so they do not
	 * form one bean property by name either.
	 */
	public void setClientForList(ClientForList cliente) {
		this.clienteForList = cliente;
	}
	public ClientForList getClienteForList() {
		return clienteForList;
	}
	public Integer getTipoDocumentoId() {
		return tipoDocumentoId;
	}
	public void setTipoDocumentoId(Integer tipoDocumentoId) {
		this.tipoDocumentoId = tipoDocumentoId;
	}
}
