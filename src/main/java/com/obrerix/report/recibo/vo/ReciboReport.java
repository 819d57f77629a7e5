/*
 * Turns a stored receipt into display-ready values for a printed report. configureWithRecibo fills
 * the header, then the content, then the footer. It reads the Recibo and looks up related
 * currency, company, invoice, cheque and retention records through managers created from the
 * Context, then stores formatted strings, a logo byte array and one row list per table. The
 * content step splits the receipt's valores by medio de pago code into per-type rows with a
 * local-currency total for each, and turns each cobro into an applied-document row. The boolean
 * written/made flags are only reset here, and a renderer reads and sets them through the
 * accessors.
 */
package com.obrerix.report.recibo.vo;

import android.content.Context;

import com.brimeren.common.encoding.Base64;
import com.obrerix.R;
import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.common.entity.ReciboValorMercadoPago;
import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.common.entity.ReciboValorTarjeta;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.calculate.util.CotizacionConverter;
import com.obrerix.domain.manager.impl.CategoriaRetencionManager;
import com.obrerix.domain.manager.impl.EmpresaManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.impl.ReciboValorChequeManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.report.utils.CurrencyToWordsHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Mutable holder that is filled by configureWithRecibo and read through its getters. If
 * configureWithRecibo is called again on the same instance, the lists and totals are rebuilt.
 * observaciones and byteImageLogo are assigned only when the new receipt has them, so they can
 * keep the previous receipt's values.
 */
public class ReciboReport {

	/**
	 * Company data comes from the first Empresa returned by EmpresaManager.findAll, not from the
	 * receipt.
	 */
	private String razonSocialVendedor;
	private String direccionVendedor;
	private String cuitVendedor;
	private String numeroRecibo;
	/**
	 * Date on which the report was filled, formatted dd/MM/yyyy; it is not read from the receipt.
	 */
	private String fecha;
	private String razonSocialCliente;
	private String cuitCliente;
	/**
	 * Receipt currency rendered as "simbolo, descripcion", with a comma, unlike the "simbolo
	 * descripcion" format used in the row objects.
	 */
	private String monedaOrigen;
	private String importeMonedaOrigen;
	/**
	 * Receipt-level exchange rate formatted with the default custom format, unlike the per-row
	 * rates, which use four decimals and are blank when the rate is 1.
	 */
	private String cotizacion;
	/**
	 * Pago a cuenta amounts: the origin one is formatted with the receipt currency and the local
	 * one with the configured local currency; hasPagoACuenta requires both to be non-empty.
	 */
	private String pagoACuentaImporteOrigen;
	private String pagoACuentaImporteLocal;
	/**
	 * Total amount in words, built from the importe_as_text string resource in fillFooter.
	 */
	private String importeMonedaOrigenText;
	/**
	 * Always assigned by fillComprobantesAplicados, and set to an empty list when the receipt has
	 * no cobros, so it is non-null after configuration.
	 */
	private List<ReciboComprobanteAplicado> comprobanteAplicados;
	/**
	 * The six valor lists below stay null when recibo.getValores() is null, because their fill
	 * methods skip assignment entirely in that case.
	 */
	private List<ReciboChequeRecibido> chequeRecibidos;
	private List<ReciboEfectivo> efectivoRecibidos;
	private List<ReciboTransferencia> transferenciasRecibidas;
	private List<ReciboRetencion> retencionsRecibidas;
	private List<ReciboTarjeta> tarjetasRecibidas;
	private List<ReciboMercadoPago> mpsRecibidas;
	/**
	 * Totals are sums of each row's local-currency amount, formatted as text; the valor totals
	 * stay null when there are no valores, and the applied-documents total stays null when there
	 * are no cobros.
	 */
	private String totalComprobantesAplicadosText;
	private String totalChequesIngresadosText;
	private String totalEfectivoIngresadoText;
	private String totalTransferenciasIngresadoText;
	private String totalRetencionesIngresadoText;
	private String totalTarjetasIngresadoText;
	private String totalMPsIngresadoText;
	/**
	 * Document type name from TipoCompManager followed by a space and the receipt number.
	 */
	private String reciboOSolicitudCodigo;
	/**
	 * Bytes decoded from the company's Base64 logo string; null when the company has no logo.
	 */
	private byte[] byteImageLogo;
	/**
	 * Receipt notes with every "\n" replaced by "; " so they fit one line; left untouched when the
	 * notes are null or blank.
	 */
	private String observaciones;
	
	
	/* Control variables para escritura de headers y footer de tablas */
	private boolean comprobantesAplicadosHeaderMade;
	private boolean chequesHeaderMade;
	private boolean efectivoHeaderMade;
	private boolean retencionesHeaderMade;
	private boolean comprobantesAplicadosTotalsWritten;
	private boolean chequesTotalsWritten;
	private boolean efectivoTotalsWritten;
	private boolean retencionesTotalsWritten;
	private boolean importeMonedaOrigenTextWritten;
	private boolean tablaRecibeConformeWritten;
	private boolean finalFooterWritten;
	/**
	 * Unlike the other flags, this one is not reset in the constructor and starts false only
	 * through the Java default.
	 */
	private boolean observationsWritten;
	private boolean transferenciasHeaderMade;
	private boolean transferenciasTotalsWritten;
	private boolean mpsHeaderMade;
    private boolean mpsTotalsWritten;
    private boolean tarjetasHeaderMade;
	private boolean tarjetasTotalsWritten;
	
	/**
	 * Clears the rendering flags; a renderer is expected to set them as it writes each table
	 * header, totals row or footer section.
	 */
	public ReciboReport(){
		setComprobantesAplicadosHeaderMade(false);
		setComprobantesAplicadosTotalsWritten(false);
		setEfectivoHeaderMade(false);
		setEfectivoTotalsWritten(false);
		setChequesHeaderMade(false);
		setChequesTotalsWritten(false);
		setTransferenciasHeaderMade(false);
		setTransferenciasTotalsWritten(false);
		setMpsHeaderMade(false);
		setMpsTotalsWritten(false);
		setTarjetasHeaderMade(false);
		setTarjetasTotalsWritten(false);
		setRetencionesHeaderMade(false);
		setRetencionesTotalsWritten(false);
		setImporteMonedaOrigenTextWritten(false);
		setTablaRecibeConformeWritten(false);
		setFinalFooterWritten(false);
	}
	
	/**
	 * Header, content and footer are filled in that order. Any exception from a manager or a cast
	 * stops the sequence and leaves this object partly filled.
	 */
	public void configureWithRecibo(Context context, Recibo recibo) throws Exception {
		
		fillEncabezado(context,recibo);
		fillContenido(context,recibo);
		fillFooter(context,recibo);
	}

	/**
	 * Each fill method scans the full valor list on its own and writes only its own list and
	 * total, so reordering these calls does not change the results.
	 */
	private void fillContenido(Context context, Recibo recibo) throws Exception {
		
		fillComprobantesAplicados(context, recibo);
		
		fillChequesRecibidos(context, recibo);
		fillEfectivoRecibido(context, recibo);
		fillRetenciones(context, recibo);
		fillTransferencias(context, recibo);
		fillTarjetas(context, recibo);  
		fillMPs(context, recibo);
		
	}
	
	/**
	 * Collects valores whose medio de pago is "R". Example: two retentions with local amounts
	 * 100.50 and 20 give two rows and a total of 120.50, formatted by DataConversionHelper.
	 */
	private void fillRetenciones(Context context, Recibo recibo) throws Exception {

		if (recibo.getValores() != null) {
			BigDecimal totalRetencionesAcumulado = new BigDecimal(0);
			List<ReciboRetencion> listaRetenciones = new ArrayList<ReciboRetencion>();

			for (ReciboValor reciboValor : recibo.getValores()) {
				// The literal comes first in equals only on the code side here, so each valor must
				// carry a non-null medio de pago for this comparison.
				if (reciboValor.getMedioPago().equals("R")) {
					ReciboRetencion retencion = new ReciboRetencion();
					createReciboRetencion(context, reciboValor, retencion);
					listaRetenciones.add(retencion);
					totalRetencionesAcumulado = totalRetencionesAcumulado.add(reciboValor.getMontoMonLocal());
				}
			}

			setTotalRetencionesIngresadoText(DataConversionHelper.convertBigDecimalToStringCustomFormat(totalRetencionesAcumulado));
			this.retencionsRecibidas = listaRetenciones;
		}
	}

	/**
	 * Same accumulation pattern as fillRetenciones, for valores with medio de pago "T".
	 */
	private void fillTransferencias(Context context, Recibo recibo) throws Exception {
		if (recibo.getValores() != null) {
			BigDecimal totalTransferenciasAcumulado = new BigDecimal(0);
			List<ReciboTransferencia> listaTransferencias = new ArrayList<ReciboTransferencia>();

			for (ReciboValor reciboValor : recibo.getValores()) {
				if (reciboValor.getMedioPago().equals("T")) {
					ReciboTransferencia transferencia = new ReciboTransferencia();
					createReciboTransferencia(context, reciboValor, transferencia);
					listaTransferencias.add(transferencia);
					totalTransferenciasAcumulado = totalTransferenciasAcumulado.add(reciboValor.getMontoMonLocal());
				}
			}

			setTotalTransferenciasIngresadoText(DataConversionHelper.convertBigDecimalToStringCustomFormat(totalTransferenciasAcumulado));
			this.transferenciasRecibidas = listaTransferencias;
		}
	}
	
	/**
	 * Card payments use the code "X"; the total sums local amounts only, whatever the card
	 * currency.
	 */
	private void fillTarjetas(Context context, Recibo recibo) throws Exception {
	    
		if(recibo.getValores() != null ){
			BigDecimal totalTarjetasAcumulado = new BigDecimal(0);
			List<ReciboTarjeta> listaTarjetas = new ArrayList<ReciboTarjeta>();
			
			for(ReciboValor reciboValor: recibo.getValores()){
				if (reciboValor.getMedioPago().equals("X")){
					ReciboTarjeta reciboTarjeta = new ReciboTarjeta();
					createReciboTarjeta(context, reciboValor, reciboTarjeta);
					listaTarjetas.add(reciboTarjeta);
					totalTarjetasAcumulado = totalTarjetasAcumulado.add(reciboValor.getMontoMonLocal());
				}
			}
			
		    setTotalTarjetasIngresadoText(DataConversionHelper.convertBigDecimalToStringCustomFormat(totalTarjetasAcumulado));
			this.tarjetasRecibidas = listaTarjetas;
		}
	}

	/**
	 * Two codes, "ML" and "MP", go into the same list and total, so the report shows them as one
	 * table.
	 */
	private void fillMPs(Context context, Recibo recibo) throws Exception {
		
		if(recibo.getValores() != null ){
			BigDecimal totalMPsAcumulado = new BigDecimal(0);
			List<ReciboMercadoPago> listaMercadoPagos = new ArrayList<ReciboMercadoPago>();
			
			for(ReciboValor reciboValor: recibo.getValores()){
				if (reciboValor.getMedioPago().equals("ML") || reciboValor.getMedioPago().equals("MP")){
					ReciboMercadoPago reciboMercadoPago = new ReciboMercadoPago();
					createReciboMercadoPago(context, reciboValor, reciboMercadoPago);
					listaMercadoPagos.add(reciboMercadoPago);
					totalMPsAcumulado = totalMPsAcumulado.add(reciboValor.getMontoMonLocal());
				}
			}
			
		    setTotalMPsIngresadoText(DataConversionHelper.convertBigDecimalToStringCustomFormat(totalMPsAcumulado));
			this.mpsRecibidas = listaMercadoPagos;
		}
	}
	
	/**
	 * Cash rows for medio de pago "E"; the total is in local currency even when individual rows
	 * are in another currency.
	 */
	private void fillEfectivoRecibido(Context context, Recibo recibo) throws Exception {
		
		if(recibo.getValores() != null ){
			BigDecimal totalEfectivoAcumulado = new BigDecimal(0);
			List<ReciboEfectivo> listaEfectivo = new ArrayList<ReciboEfectivo>();
			
			for(ReciboValor reciboValor: recibo.getValores()){
				if (reciboValor.getMedioPago().equals("E")){
					ReciboEfectivo reciboEfectivo = new ReciboEfectivo();
					createReciboEfectivo(context, reciboValor, reciboEfectivo);
					listaEfectivo.add(reciboEfectivo);
					totalEfectivoAcumulado = totalEfectivoAcumulado.add(reciboValor.getMontoMonLocal());
				}
			}
			
		    setTotalEfectivoIngresadoText(DataConversionHelper.convertBigDecimalToStringCustomFormat(totalEfectivoAcumulado));
			this.efectivoRecibidos = listaEfectivo;
		}
	}
	
	/**
	 * Cheque rows for medio de pago "C"; the total adds getMontoMonLocal, while each row's origin
	 * amount comes from getMontoMonValor.
	 */
	private void fillChequesRecibidos(Context context, Recibo recibo) throws Exception {
	
		if(recibo.getValores() != null ){
			BigDecimal totalChequesAcumulado = new BigDecimal(0);
			List<ReciboChequeRecibido> listaCheques = new ArrayList<ReciboChequeRecibido>();
			
			for(ReciboValor reciboValor: recibo.getValores()){
				if (reciboValor.getMedioPago().equals("C")){
					ReciboChequeRecibido reciboCheque = new ReciboChequeRecibido();
					createReciboCheque(context, reciboValor, reciboCheque);
					listaCheques.add(reciboCheque);
					totalChequesAcumulado = totalChequesAcumulado.add(reciboValor.getMontoMonLocal());
				}
			}
			
		    setTotalChequesIngresadosText(DataConversionHelper.convertBigDecimalToStringCustomFormat(totalChequesAcumulado));
			this.chequeRecibidos = listaCheques;
		}
	}

	/**
	 * Unlike the valor fills, the list is assigned even when cobros is null, but the total text is
	 * only set when cobros exist. A cobro that is neither a ReciboVencimiento nor a ReciboFactura
	 * still adds an empty row and contributes zero to the total.
	 */
	private void fillComprobantesAplicados(Context context, Recibo recibo) {
		
		List<ReciboComprobanteAplicado> listaComprobantesAplicados = new ArrayList<ReciboComprobanteAplicado>();
		if (recibo.getCobros() != null ){
			BigDecimal totalComprobantesAplicadosAcumulado = new BigDecimal(0);
			BigDecimal totalComprobanteActual;
			for(ReciboCobro reciboCobro : recibo.getCobros()){
				
				totalComprobanteActual = new BigDecimal(0);
				ReciboComprobanteAplicado reciboComprobanteAplicado = new ReciboComprobanteAplicado();
				if (reciboCobro instanceof ReciboVencimiento) {
					// Vencimiento rows return a signed local amount, so credit-type entries lower
					// the running total.
					totalComprobanteActual = createComprobanteAplicadoVencimiento(context, reciboCobro, reciboComprobanteAplicado);
				
				}else if (reciboCobro instanceof ReciboFactura) {
					totalComprobanteActual = createComprobanteAplicadoFactura(context, reciboCobro, reciboComprobanteAplicado);
				}
				
				listaComprobantesAplicados.add(reciboComprobanteAplicado);
				totalComprobantesAplicadosAcumulado = totalComprobantesAplicadosAcumulado.add(totalComprobanteActual);
			}
		    setTotalComprobantesAplicadosText(DataConversionHelper.convertBigDecimalToStringCustomFormat(totalComprobantesAplicadosAcumulado));
		}
	this.comprobanteAplicados = listaComprobantesAplicados;
	}
	
	/**
	 * The valor must be a ReciboValorRetencion, because the cast reads the retention category id
	 * and number from it. The display name fills the retencion_name resource with the category
	 * name and the retention number.
	 */
	private void createReciboRetencion(Context context, ReciboValor reciboValor,ReciboRetencion reciboRetencion) throws Exception {
		MonedaManager monedaManager = new MonedaManager(context);
		Moneda moneda = monedaManager.find(reciboValor.getMonedaId());
		ReciboValorRetencion reciboRetencionManaged = (ReciboValorRetencion) reciboValor; 
		
		CategoriaRetencionManager categoriaRetencionManager = new CategoriaRetencionManager(context);
		CategoriaRetencion categoriaRetencion = categoriaRetencionManager.find(reciboRetencionManaged.getCategoriaRetencionId());
		
		// Currency label is "simbolo descripcion", separated by a space.
		reciboRetencion.setMoneda(String.format("%s %s", moneda.getSimbolo(),moneda.getDescripcion()));
		reciboRetencion.setNombreRetencion(String.format(context.getResources().getString(R.string.retencion_name), categoriaRetencion.getNombre(),reciboRetencionManaged.getNumero()));
		String cotizacionAsString = getCotizacionForMonedaAsString(context, reciboValor.getMonedaId());

		reciboRetencion.setCotizacion(cotizacionAsString);
		// The origin amount is the amount in receipt currency, getMontoMonRecibo, and not the
		// valor-currency amount used for cash and cheques.
		reciboRetencion.setImporteOrigen(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValor.getMontoMonRecibo()));
		reciboRetencion.setImporteLocal(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboRetencionManaged.getMontoMonLocal()));
		
	}
	
	/**
	 * Transfers carry no detail data of their own, so the datos column gets the fixed label
	 * "TRANSFERENCIA".
	 */
	private void createReciboTransferencia(Context context, ReciboValor reciboValor, ReciboTransferencia reciboTransferencia) throws Exception {
		MonedaManager monedaManager = new MonedaManager(context);
		Moneda moneda = monedaManager.find(reciboValor.getMonedaId());
	
		reciboTransferencia.setDatos("TRANSFERENCIA");
		reciboTransferencia.setMoneda(String.format("%s %s", moneda.getSimbolo(),moneda.getDescripcion()));
		String cotizacionAsString = getCotizacionForMonedaAsString(context, reciboValor.getMonedaId());
		
		reciboTransferencia.setCotizacion(cotizacionAsString);
		reciboTransferencia.setImporteOrigen(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValor.getMontoMonRecibo()));
		reciboTransferencia.setImporteLocal(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValor.getMontoMonLocal()));
	}
	
	/**
	 * The valor must be a ReciboValorTarjeta. datos joins the card type, upper-cased, with the
	 * coupon, for example a type "visa" and coupon 123 give "VISA 123".
	 */
	private void createReciboTarjeta(Context context, ReciboValor reciboValor, ReciboTarjeta reciboTarjeta) throws Exception {
		ReciboValorTarjeta reciboValorTarjeta = (ReciboValorTarjeta) reciboValor;
		MonedaManager monedaManager = new MonedaManager(context);

		Moneda moneda = monedaManager.find(reciboValor.getMonedaId());
	
		reciboTarjeta.setDatos(reciboValorTarjeta.getTipoTarjeta().toUpperCase()+ " " + reciboValorTarjeta.getCupon());
		reciboTarjeta.setMoneda(String.format("%s %s", moneda.getSimbolo(),moneda.getDescripcion()));
		String cotizacionAsString = getCotizacionForMonedaAsString(context, reciboValor.getMonedaId());
		
		reciboTarjeta.setCotizacion(cotizacionAsString);
		reciboTarjeta.setImporteOrigen(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValor.getMontoMonRecibo()));
		reciboTarjeta.setImporteLocal(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValor.getMontoMonLocal()));
		
	}
	
	/**
	 * The cast to ReciboValorMercadoPago is only used to read the amounts, and datos is the fixed
	 * label "MERCADOPAGO".
	 */
	private void createReciboMercadoPago(Context context, ReciboValor reciboValor, ReciboMercadoPago reciboMercadoPago) throws Exception {
		MonedaManager monedaManager = new MonedaManager(context);

		Moneda moneda = monedaManager.find(reciboValor.getMonedaId());
	    ReciboValorMercadoPago reciboValorMercadoPago = (ReciboValorMercadoPago) reciboValor; 
	    
		reciboMercadoPago.setDatos("MERCADOPAGO");
		reciboMercadoPago.setMoneda(String.format("%s %s", moneda.getSimbolo(),moneda.getDescripcion()));
		String cotizacionAsString = getCotizacionForMonedaAsString(context, reciboValor.getMonedaId());
		
		reciboMercadoPago.setCotizacion(cotizacionAsString);
		reciboMercadoPago.setImporteOrigen(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValorMercadoPago.getMontoMonRecibo()));
		reciboMercadoPago.setImporteLocal(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValorMercadoPago.getMontoMonLocal()));
		
	}
	
	/**
	 * Cash uses getMontoMonValor for the origin amount, the amount in the valor's own currency,
	 * where transfers, cards, Mercado Pago and retentions use getMontoMonRecibo.
	 */
	private void createReciboEfectivo(Context context, ReciboValor reciboValor,ReciboEfectivo reciboEfectivo) throws Exception {
		MonedaManager monedaManager = new MonedaManager(context);
		Moneda moneda = monedaManager.find(reciboValor.getMonedaId());

		reciboEfectivo.setMoneda(String.format("%s %s", moneda.getSimbolo(),moneda.getDescripcion()));
		String cotizacionAsString = getCotizacionForMonedaAsString(context, reciboValor.getMonedaId());
		
		reciboEfectivo.setCotizacion(cotizacionAsString);
		reciboEfectivo.setImporteOrigen(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValor.getMontoMonValor()));
		reciboEfectivo.setImporteLocal(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValor.getMontoMonLocal()));
		
	}
	
	/**
	 * Bank, number and date are not on the ReciboValor, so the full cheque record is loaded by the
	 * valor's guid before the row is built.
	 */
	private void createReciboCheque(Context context, ReciboValor reciboValor,ReciboChequeRecibido reciboCheque) throws Exception {
		ReciboValorChequeManager reciboValorChequeManager = new ReciboValorChequeManager(context);
		ReciboValorCheque cheque = reciboValorChequeManager.find(reciboValor.getReciboValorGuid());
		MonedaManager monedaManager = new MonedaManager(context);
		Moneda moneda = monedaManager.find(reciboValor.getMonedaId());

		reciboCheque.setBanco(cheque.getBanco());
		// Number shown as branch and cheque number joined by a hyphen, for example branch 45 and
		// number 1001 give "45-1001".
		reciboCheque.setNumero(cheque.getNumeroSucursal() + "-" +cheque.getNumero());
		String cotizacionAsString = getCotizacionForMonedaAsString(context, reciboValor.getMonedaId());

		reciboCheque.setCotizacion(cotizacionAsString);
		// Unlike the other rows, the origin amount here carries the currency symbol prefix instead
		// of a separate currency column.
		reciboCheque.setImporteOrigen(String.format("%s %s", moneda.getSimbolo(),DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValor.getMontoMonValor())));
		reciboCheque.setImporteLocal(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboValor.getMontoMonLocal()));
		// A new SimpleDateFormat is built per call; the cheque date prints as dd-MM-yyyy.
		SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");
		reciboCheque.setFecha(date_format.format(cheque.getFecha()));
	}
	

	/**
	 * Loads the invoice by guid to get its number and CAI expiry date. The row shows the amount
	 * cancelled in three forms: moneda, origin and local. The unsigned local amount is returned
	 * for the running total.
	 */
	private BigDecimal createComprobanteAplicadoFactura(Context context, ReciboCobro reciboCobro,ReciboComprobanteAplicado reciboComprobanteAplicado) {
		ReciboFactura reciboFactura = (ReciboFactura) reciboCobro;
		FacturaManager facturaManager = new FacturaManager(context);
		Factura factura = facturaManager.find(reciboFactura.getFacturaGuid());
	    reciboComprobanteAplicado.setComprobante(factura.getNumero());
	    reciboComprobanteAplicado.setSaldoOrigen(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboCobro.getMontoCanceladoMoneda()));
	    reciboComprobanteAplicado.setImporteOrigen(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboCobro.getMontoCanceladoMonOrigen()));
	    reciboComprobanteAplicado.setImporteLocal(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboCobro.getMontoCanceladoMonLocal()));
	    SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
	    reciboComprobanteAplicado.setFecha(dt.format(factura.getCAIFechaVencimiento()));
	    return reciboCobro.getMontoCanceladoMonLocal();
	}
	
	/**
	 * Vencimientos of class "C" or "R" are shown and totalled negative. Example: a cancelled local
	 * amount of 500 on a class "C" entry gives -500 in the row and lowers the total by 500, while
	 * any other class gives +500. The saldo column is never signed.
	 */
	private BigDecimal createComprobanteAplicadoVencimiento(Context context, ReciboCobro reciboCobro,ReciboComprobanteAplicado reciboComprobanteAplicado) {
		ReciboVencimiento reciboVencimiento = (ReciboVencimiento) reciboCobro;
	    BigDecimal signo;
		if (reciboVencimiento.getVencimiento().getClaseVencimiento().equals("C") || reciboVencimiento.getVencimiento().getClaseVencimiento().equals("R")) {
	    	signo = new BigDecimal(-1);
	    }else{
	    	signo = new BigDecimal(1);
	    }
	    
	    // The saldo is taken from the vencimiento itself, while the imports come from the cobro.
	    reciboComprobanteAplicado.setSaldoOrigen(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboVencimiento.getVencimiento().getSaldoMonOrigen()));
	    reciboComprobanteAplicado.setImporteOrigen(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboCobro.getMontoCanceladoMonOrigen().multiply(signo)));
	    reciboComprobanteAplicado.setImporteLocal(DataConversionHelper.convertBigDecimalToStringCustomFormat(reciboCobro.getMontoCanceladoMonLocal().multiply(signo))); 
	    reciboComprobanteAplicado.setComprobante(reciboVencimiento.getVencimiento().getReferenciaERP());
	    SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
	    reciboComprobanteAplicado.setFecha(dt.format(reciboVencimiento.getVencimiento().getFechaVencimiento()));
		// Returns the same signed value written to importeLocal, so the table total matches the
		// sum of the rows.
		return reciboCobro.getMontoCanceladoMonLocal().multiply(signo);
	}
	
	/**
	 * Fills the importe_as_text resource with the receipt currency description and the total
	 * origin amount spelled out by CurrencyToWordsHelper.
	 */
	private void fillFooter(Context context, Recibo recibo) {
		String importeEnLetras = String.format(context.getResources().getString(R.string.importe_as_text), recibo.getMoneda().getDescripcion(), CurrencyToWordsHelper.enLetras(recibo.getMontoTotMonOrigen()));
		setImporteMonedaOrigenText(importeEnLetras);
	}

	/**
	 * The header needs the document type, the company record, the receipt's client and currency,
	 * and the configured local currency. All lookups happen before fecha is set, so a failed
	 * lookup leaves fecha unset.
	 */
	private void fillEncabezado(Context context, Recibo recibo) throws Exception {
		
		TipoCompManager tipoCompManager = new TipoCompManager(context);
		
		setReciboOSolicitudCodigo(tipoCompManager.find(recibo.getTipoReciboId()).getNombre() + " " + recibo.getNumero());
		
		EmpresaManager empresaManager = new EmpresaManager(context);
		// Uses the first company from findAll, which is cast to ArrayList, so at least one Empresa
		// must exist.
		Empresa empresa = (Empresa) ((ArrayList) empresaManager.findAll()).get(0);
		
		this.setRazonSocialVendedor(empresa.getRazonSocial());
		this.setCuitVendedor(empresa.getCUIT());
		this.setDireccionVendedor(empresa.getDomicilioLegal());
		// The logo is decoded only when present, so a previously stored logo is kept when the new
		// company has none.
		if (empresa.getLogoAsString() != null)
			this.setByteImageLogo(Base64.decode(empresa.getLogoAsString()));
		this.setNumeroRecibo(recibo.getNumero());
		this.setRazonSocialCliente(recibo.getCliente().getClientNameWithERPCode());
		this.setCuitCliente(recibo.getCliente().getClaveTributaria());
		this.setMonedaOrigen(String.format("%s, %s",recibo.getMoneda().getSimbolo(), recibo.getMoneda().getDescripcion()));
		
		// The total and the pago a cuenta origin amount are formatted by the receipt currency, so
		// they carry its symbol with two decimals.
		this.setImporteMonedaOrigen(recibo.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(recibo.getMontoTotMonOrigen()));
		this.setCotizacion(DataConversionHelper.convertBigDecimalToStringCustomFormat(recibo.getCotizacion()));
		this.setPagoACuentaImporteOrigen(recibo.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(recibo.getCobroCuentaMonOrigen()));
		
		MonedaManager monedaManager = new MonedaManager(context);
		// The local amount of pago a cuenta must be formatted with the local currency, which is
		// looked up by the id stored in ParameterConfiguration.
		Moneda moneda = monedaManager.find(ParameterConfiguration.getInstance(context).getMonedaLocalId());
		
		this.setPagoACuentaImporteLocal(moneda.addCurrencyToNumberWithTwoDecimalsCustomFormat(recibo.getCobroCuentaMonLocal()));
		
		// Blank or whitespace-only notes are skipped so the report does not print an empty notes
		// section.
		if (recibo.getObservaciones() != null && recibo.getObservaciones().trim().length() > 0)
			this.setObservaciones(recibo.getObservaciones().replace("\n", "; "));	
		// The current device date is used, so reprinting an old receipt shows the reprint date.
		SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
		String fecha = dt.format(new Date());
		
		this.setFecha(fecha);
	}

	/**
	 * Looks up the rate that converts monedaId into the configured local currency. The result is
	 * an empty string when the rate is 1, so local-currency rows show no rate; otherwise it is
	 * formatted with four decimals, for example 350.5 prints with four decimal places.
	 */
	private String getCotizacionForMonedaAsString(Context context, int monedaId) throws Exception {
		CotizacionConverter cotizacionConverter = new CotizacionConverter(context, ParameterConfiguration.getInstance(context).getMonedaLocalId());
			
		BigDecimal valorCotizacion = cotizacionConverter.obtenerCotizacion(monedaId,
				ParameterConfiguration.getInstance(context).getMonedaLocalId());
				
		String cotizacionAsString = "";
		
		// compareTo ignores scale, so 1, 1.00 and 1.0000 are all treated as a rate of one, where
		// equals would not match them.
		if (valorCotizacion.compareTo(new BigDecimal(1)) != 0)
			cotizacionAsString = DataConversionHelper.convertBigDecimalToStringCustomFormat(4, valorCotizacion);
		return cotizacionAsString;
	}
	
	/* GETTERS AND SETTERS */
	
	public String getRazonSocialVendedor() {
		return razonSocialVendedor;
	}

	public void setRazonSocialVendedor(String razonSocialVendedor) {
		this.razonSocialVendedor = razonSocialVendedor;
	}

	public String getDireccionVendedor() {
		return direccionVendedor;
	}

	public void setDireccionVendedor(String direccionVendedor) {
		this.direccionVendedor = direccionVendedor;
	}

	public String getCuitVendedor() {
		return cuitVendedor;
	}

	public void setCuitVendedor(String cuitVendedor) {
		this.cuitVendedor = cuitVendedor;
	}

	public String getNumeroRecibo() {
		return numeroRecibo;
	}

	public void setNumeroRecibo(String numeroRecibo) {
		this.numeroRecibo = numeroRecibo;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getRazonSocialCliente() {
		return razonSocialCliente;
	}

	public void setRazonSocialCliente(String razonSocialCliente) {
		this.razonSocialCliente = razonSocialCliente;
	}

	public String getCuitCliente() {
		return cuitCliente;
	}

	public void setCuitCliente(String cuitCliente) {
		this.cuitCliente = cuitCliente;
	}

	public String getMonedaOrigen() {
		return monedaOrigen;
	}

	public void setMonedaOrigen(String monedaOrigen) {
		this.monedaOrigen = monedaOrigen;
	}

	public String getImporteMonedaOrigen() {
		return importeMonedaOrigen;
	}

	public void setImporteMonedaOrigen(String importeMonedaOrigen) {
		this.importeMonedaOrigen = importeMonedaOrigen;
	}

	public String getCotizacion() {
		return cotizacion;
	}

	public void setCotizacion(String cotizacion) {
		this.cotizacion = cotizacion;
	}

	public String getPagoACuentaImporteOrigen() {
		return pagoACuentaImporteOrigen;
	}

	public void setPagoACuentaImporteOrigen(String pagoACuentaImporteOrigen) {
		this.pagoACuentaImporteOrigen = pagoACuentaImporteOrigen;
	}
	
	public String getPagoACuentaImporteLocal() {
		return pagoACuentaImporteLocal;
	}

	public void setPagoACuentaImporteLocal(String pagoACuentaImporteLocal) {
		this.pagoACuentaImporteLocal = pagoACuentaImporteLocal;
	}

	public String getImporteMonedaOrigenText() {
		return importeMonedaOrigenText;
	}

	public void setImporteMonedaOrigenText(String importeMonedaOrigenText) {
		this.importeMonedaOrigenText = importeMonedaOrigenText;
	}

	/**
	 * Non-null after configureWithRecibo, but null before it runs.
	 */
	public List<ReciboComprobanteAplicado> getComprobanteAplicados() {
		return comprobanteAplicados;
	}

	public void setComprobanteAplicados(List<ReciboComprobanteAplicado> comprobanteAplicados) {
		this.comprobanteAplicados = comprobanteAplicados;
	}

	/**
	 * Null before configuration, and also after it when the receipt had no valores; the same holds
	 * for the other valor list getters below.
	 */
	public List<ReciboChequeRecibido> getChequeRecibidos() {
		return chequeRecibidos;
	}

	public void setChequeRecibidos(List<ReciboChequeRecibido> chequeRecibidos) {
		this.chequeRecibidos = chequeRecibidos;
	}

	public String getTotalChequesIngresadosText() {
		return totalChequesIngresadosText;
	}

	public void setTotalChequesIngresadosText(String totalChequesIngresadosText) {
		this.totalChequesIngresadosText = totalChequesIngresadosText;
	}
	
	public String getTotalEfectivoIngresadoText() {
		return totalEfectivoIngresadoText;
	}

	public void setTotalEfectivoIngresadoText(String totalEfectivoIngresadoText) {
		this.totalEfectivoIngresadoText = totalEfectivoIngresadoText;
	}

	public List<ReciboEfectivo> getEfectivoRecibidos() {
		return efectivoRecibidos;
	}

	public void setEfectivoRecibidos(List<ReciboEfectivo> efectivoRecibidos) {
		this.efectivoRecibidos = efectivoRecibidos;
	}

	/**
	 * Rows for medio de pago "R", in the order the valores appear on the receipt.
	 */
	public List<ReciboRetencion> getRetencionsRecibidas() {
		return retencionsRecibidas;
	}
	
	public List<ReciboTransferencia> getTransferenciasRecibidas() {
		return transferenciasRecibidas;
	}

	public void setTransferenciasRecibidas(List<ReciboTransferencia> transferenciasRecibidas) {
		this.transferenciasRecibidas = transferenciasRecibidas;
	}

	public List<ReciboTarjeta> getTarjetasRecibidas() {
		return tarjetasRecibidas;
	}

	public void setTarjetasRecibidas(List<ReciboTarjeta> tarjetasRecibidas) {
		this.tarjetasRecibidas = tarjetasRecibidas;
	}
	
	/**
	 * Holds rows for both "ML" and "MP" valores.
	 */
	public List<ReciboMercadoPago> getMPsRecibidas() {
		return mpsRecibidas;
	}

	public void setMPsRecibidas(List<ReciboMercadoPago> mpsRecibidas) {
		this.mpsRecibidas = mpsRecibidas;
	}
	
	public void setRetencionsRecibidas(List<ReciboRetencion> retencionsRecibidas) {
		this.retencionsRecibidas = retencionsRecibidas;
	}

	public String getTotalComprobantesAplicadosText() {
		return totalComprobantesAplicadosText;
	}

	public void setTotalComprobantesAplicadosText(String totalComprobantesAplicadosText) {
		this.totalComprobantesAplicadosText = totalComprobantesAplicadosText;
	}

	public String getTotalRetencionesIngresadoText() {
		return totalRetencionesIngresadoText;
	}

	public void setTotalRetencionesIngresadoText(String totalRetencionesIngresadoText) {
		this.totalRetencionesIngresadoText = totalRetencionesIngresadoText;
	}

	/**
	 * Header and totals flags are not read anywhere in this class; they only record what a caller
	 * has already drawn.
	 */
	public boolean isComprobantesAplicadosHeaderMade() {
		return comprobantesAplicadosHeaderMade;
	}

	public void setComprobantesAplicadosHeaderMade(boolean comprobantesAplicadosHeaderMade) {
		this.comprobantesAplicadosHeaderMade = comprobantesAplicadosHeaderMade;
	}

	public boolean isChequesHeaderMade() {
		return chequesHeaderMade;
	}

	public void setChequesHeaderMade(boolean chequesHeaderMade) {
		this.chequesHeaderMade = chequesHeaderMade;
	}
	
	public boolean isEfectivoHeaderMade() {
		return efectivoHeaderMade;
	}

	public void setEfectivoHeaderMade(boolean efectivoHeaderMade) {
		this.efectivoHeaderMade = efectivoHeaderMade;
	}


	public boolean isRetencionesHeaderMade() {
		return retencionesHeaderMade;
	}

	public void setRetencionesHeaderMade(boolean retencionesHeaderMade) {
		this.retencionesHeaderMade = retencionesHeaderMade;
	}

	public String getReciboOSolicitudCodigo() {
		return reciboOSolicitudCodigo;
	}

	public void setReciboOSolicitudCodigo(String reciboOSolicitudCodigo) {
		this.reciboOSolicitudCodigo = reciboOSolicitudCodigo;
	}

	/**
	 * True only when both pago a cuenta strings are non-null and non-empty; their content is
	 * whatever the currency formatter produced, so a zero amount still counts as present if it was
	 * formatted.
	 */
	public boolean hasPagoACuenta() {
		return pagoACuentaImporteLocal != null && pagoACuentaImporteOrigen !=null && pagoACuentaImporteLocal.length() > 0 && pagoACuentaImporteOrigen.length() > 0;
	}

	public boolean isImporteMonedaOrigenTextWritten() {
		return importeMonedaOrigenTextWritten;
	}

	public void setImporteMonedaOrigenTextWritten(boolean importeMonedaOrigenTextWritten) {
		this.importeMonedaOrigenTextWritten = importeMonedaOrigenTextWritten;
	}

	public boolean isTablaRecibeConformeWritten() {
		return tablaRecibeConformeWritten;
	}

	public void setTablaRecibeConformeWritten(boolean tablaRecibeConformeWritten) {
		this.tablaRecibeConformeWritten = tablaRecibeConformeWritten;
	}

	public boolean isFinalFooterWritten() {
		return finalFooterWritten;
	}


	public void setFinalFooterWritten(boolean finalFooterWritten) {
		this.finalFooterWritten = finalFooterWritten;
	}

	public boolean isComprobantesAplicadosTotalsWritten() {
		return comprobantesAplicadosTotalsWritten;
	}

	public void setComprobantesAplicadosTotalsWritten(boolean comprobantesAplicadosTotalsWritten) {
		this.comprobantesAplicadosTotalsWritten = comprobantesAplicadosTotalsWritten;
	}

	public boolean isChequesTotalsWritten() {
		return chequesTotalsWritten;
	}

	public void setChequesTotalsWritten(boolean chequesTotalsWritten) {
		this.chequesTotalsWritten = chequesTotalsWritten;
	}

	public boolean isEfectivoTotalsWritten() {
		return efectivoTotalsWritten;
	}

	public void setEfectivoTotalsWritten(boolean efectivoTotalsWritten) {
		this.efectivoTotalsWritten = efectivoTotalsWritten;
	}

	public boolean isRetencionesTotalsWritten() {
		return retencionesTotalsWritten;
	}

	public void setRetencionesTotalsWritten(boolean retencionesTotalsWritten) {
		this.retencionesTotalsWritten = retencionesTotalsWritten;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by a caller affect this object.
	 */
	public byte[] getByteImageLogo() {
		return byteImageLogo;
	}

	public void setByteImageLogo(byte[] byteImageLogo) {
		this.byteImageLogo = byteImageLogo;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
	

	/**
	 * Starts false through the default value, because the constructor does not reset it.
	 */
	public boolean areObservationsWritten() {
		return observationsWritten;
	}

	public void setObservationsWritten(boolean observationsWritten) {
		this.observationsWritten = observationsWritten;
	}

	public boolean isTransferenciasTotalsWritten() {
		return transferenciasTotalsWritten;
	}

	public void setTransferenciasTotalsWritten(boolean transferenciasTotalsWritten) {
		this.transferenciasTotalsWritten = transferenciasTotalsWritten;
	}

	public boolean isTransferenciasHeaderMade() {
		return transferenciasHeaderMade;
	}

	public void setTransferenciasHeaderMade(boolean transferenciasHeaderMade) {
		this.transferenciasHeaderMade = transferenciasHeaderMade;
	}

	public String getTotalTransferenciasIngresadoText() {
		return totalTransferenciasIngresadoText;
	}

	public void setTotalTransferenciasIngresadoText(String totalTransferenciasIngresadoText) {
		this.totalTransferenciasIngresadoText = totalTransferenciasIngresadoText;
	}

	/**
	 * Total of both "ML" and "MP" local amounts; null when the receipt had no valores.
	 */
	public String getTotalMPsIngresadoText() {
		return totalMPsIngresadoText;
	}

	public void setTotalMPsIngresadoText(String totalMPsIngresadoText) {
		this.totalMPsIngresadoText = totalMPsIngresadoText;
	}

	public boolean isMpsTotalsWritten() {
		return mpsTotalsWritten;
	}

	public void setMpsTotalsWritten(boolean mpsTotalsWritten) {
		this.mpsTotalsWritten = mpsTotalsWritten;
	}

	public boolean isMpsHeaderMade() {
		return mpsHeaderMade;
	}

	public void setMpsHeaderMade(boolean mpsHeaderMade) {
		this.mpsHeaderMade = mpsHeaderMade;
	}

	public boolean isTarjetasHeaderMade() {
		return tarjetasHeaderMade;
	}

	public void setTarjetasHeaderMade(boolean tarjetasHeaderMade) {
		this.tarjetasHeaderMade = tarjetasHeaderMade;
	}

	public boolean isTarjetasTotalsWritten() {
		return tarjetasTotalsWritten;
	}

	public void setTarjetasTotalsWritten(boolean tarjetasTotalsWritten) {
		this.tarjetasTotalsWritten = tarjetasTotalsWritten;
	}

	/**
	 * Sum of local amounts for "X" valores; null when the receipt had no valores.
	 */
	public String getTotalTarjetasIngresadoText() {
		return totalTarjetasIngresadoText;
	}

	public void setTotalTarjetasIngresadoText(String totalTarjetasIngresadoText) {
		this.totalTarjetasIngresadoText = totalTarjetasIngresadoText;
	}
}
