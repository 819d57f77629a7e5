/*
 * Holds a collection receipt (Recibo) while it is being built, along with the client, the
 * documents picked for payment, the amount being entered, the on-account amount and the client's
 * emails. The constructor fills the receipt header from the currency, receipt type, point of sale,
 * user and client, and it stamps the current date. It also loads the client's emails and an
 * exchange rate through the inherited getCotizaciones, so the object cannot be built when that
 * rate is zero. Most accessors then read from or write to the same Recibo instance, and that
 * receipt is the state shared with callers.
 */
package com.obrerix.domain.manager.calculate;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.entity.calculate.Cotizaciones;
import com.obrerix.domain.manager.impl.EmailManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The class is Serializable through its parent, so its fields travel with it whenever an instance
 * is serialized.
 */
public class CobroForCalculation extends DocumentForCalculation {

	private Recibo recibo;
	
	private Cliente cliente;

	/**
	 * This stays null until setDocumentsForCobroSelected is called, and removeVencimiento and
	 * removeFactura dereference it, so the list has to be set before either of them is used.
	 */
	private List<IEntity> documentsForCobroSelected;

	private ClienteEventualNoRegistrado eventual;

	/**
	 * Unlike cobroACuenta, this starts as null rather than zero until a caller sets it.
	 */
	private BigDecimal valorAIngresar;

	private BigDecimal cobroACuenta;
	
	private List<Email> emails;

	/**
	 * moneda, tipoRecibo, puntoDeVenta and cliente are all dereferenced here, so none of them may
	 * be null. A DataException from the email lookup or the rate lookup aborts construction.
	 */
	public CobroForCalculation(Context context, Moneda moneda,
			TipoCompRecibo tipoRecibo, PuntosDeVenta puntoDeVenta,
			int usuarioId, int monedaIdCotizacionId, Cliente cliente) throws DataException {
		recibo = new Recibo();
		recibo.setMoneda(moneda);
		recibo.setMonedaId(moneda.getMonedaId());
		
		this.cliente = cliente;
		if (emails == null) {
			emails = findEmails(context, this.cliente);
		}
		
		// Passes the receipt currency as the document currency and monedaIdCotizacionId as the
		// operator currency. A zero rate throws CotizacionIsZeroException.
		Cotizaciones cotizaciones = getCotizaciones(context,
				recibo.getMonedaId(), monedaIdCotizacionId);
		recibo.setCotizacion(cotizaciones.getCotizacion());
		recibo.setTipoReciboId(tipoRecibo.getTipoCompId());
		recibo.setPuntoVentaId(puntoDeVenta.getPuntoDeVentaId());
		recibo.setCliente(this.cliente);
		recibo.setClienteId(this.cliente.getClienteId());
		recibo.setUsuarioId(usuarioId);
		recibo.setFechaCobro(new Date());
		recibo.setEsSolicitudCobro(tipoRecibo.getEsSolicitudCobro());
		this.cobroACuenta = new BigDecimal(0);
	}
	
	private List<Email> findEmails(Context context, Cliente cliente) throws DataException {
		EmailManager manager = new EmailManager(context);
		return manager.findEmailByClientId(cliente.getClienteId());
	}

	public Recibo getRecibo() {
		return recibo;
	}

	public void setRecibo(Recibo recibo) {
		this.recibo = recibo;
	}

	public List<IEntity> getDocumentsForCobroSelected() {
		return documentsForCobroSelected;
	}

	public void setDocumentsForCobroSelected(
			List<IEntity> documentsForCobroSelected) {
		this.documentsForCobroSelected = documentsForCobroSelected;
	}

	public BigDecimal getCobroACuenta() {
		return cobroACuenta;
	}

	public void setCobroACuenta(BigDecimal cobroACuenta) {
		this.cobroACuenta = cobroACuenta;
	}

	public Moneda getMoneda() {
		return recibo.getMoneda();
	}

	public BigDecimal getValorAIngresar() {
		return valorAIngresar;
	}

	public void setValorAIngresar(BigDecimal valorAIngresar) {
		this.valorAIngresar = valorAIngresar;
	}

	public void addReciboValor(ReciboValor recibo) {
		getRecibo().addReciboValor(recibo);
	}

	public Collection<ReciboValor> getRecibosValor() {
		return getRecibo().getValores();
	}

	public Integer getMonedaId() {
		return getMoneda().getMonedaId();
	}

	/**
	 * Removes the due date from the selection list and from the receipt, so the two stay in step.
	 */
	public void removeVencimiento(Vencimiento vto) {
		documentsForCobroSelected.remove(vto);
		recibo.removeVencimiento(vto);
	}

	public void removeReciboValor(ReciboValor rv) {
		getRecibosValor().remove(rv);
	}

	/**
	 * Works the same way as removeVencimiento, but for an invoice.
	 */
	public void removeFactura(Factura factura) {
		documentsForCobroSelected.remove(factura);
		recibo.removeFactura(factura);
	}

	public int getTipoCompId() {
		return recibo.getTipoReciboId();
	}

	public List<ClasificadorDocumento> getClasificadores() {
		return recibo.getClasificadores();
	}

	public void setClasificadores(ArrayList<ClasificadorDocumento> selected) {
		recibo.setClasificadores(selected);
	}

	public String getCobroGuid() {
		return recibo.getReciboGuid();
	}

	public BigDecimal getCotizacion() {
		return recibo.getCotizacion();
	}
	
	public Cliente getCliente() {
		return cliente;
	}
	
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
	
	public List<Email> getEmails() {
		return emails;
	}

	public void setEmails(List<Email> emails) {
		this.emails = emails;
	}

	public ClienteEventualNoRegistrado getEventual() {
		return eventual;
	}

	public void setEventual(ClienteEventualNoRegistrado eventual) {
		this.eventual = eventual;
	}

}
