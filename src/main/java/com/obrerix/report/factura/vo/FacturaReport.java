/*
 * Builds the printable data for an invoice: createByFactura reads the seller company, the document
 * type and the client into header strings, splits the articles into pages with carried running
 * totals, and then formats the totals, discounts and taxes for the footer. The three fill steps
 * share only this object's fields and the invoice passed in. The ticket flag is set before them
 * because the footer formatting reads it. Every value is kept in a field with a getter for reading
 * after createByFactura returns; a field the steps do not set stays null.
 */
package com.obrerix.report.factura.vo;

import android.content.Context;

import com.brimeren.common.encoding.Base64;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.EmpresaManager;
import com.obrerix.domain.manager.impl.LetraManager;
import com.obrerix.domain.manager.impl.PaisManager;
import com.obrerix.domain.manager.impl.TipoCompFacturacionManager;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.domain.manager.util.FacturaArticuloComparator;
import com.obrerix.report.utils.CodebarHelper;
import com.obrerix.report.utils.CurrencyToWordsHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FacturaReport {

	/**
	 * Above this many articles the invoice is split over several pages; with exactly 20 it still
	 * prints as a single page.
	 */
	public static final int ARTICLES_NEEDED_FOR_EXCESS = 20;
	/**
	 * Caps the first page, whose sub-list ends one short of this size so it holds at most 25
	 * articles; the paging loop also stops once fewer than this many articles remain.
	 */
	public static final int MAX_ARTICLES_PER_PAGE = 26;
	/**
	 * When true, the footer discount and tax lines put the [R] marker between label and value
	 * instead of a space.
	 */
	private boolean forTicket = false;
	
	private byte[] byteImageLogo;
	private String letra;
	private String numeroComprobante;
	private String fechaEmision;
	private String razonSocial;
	private String domicilioLegalVendedor;
	private String paisVendedor;
	private String CUIT;
	private String CAI;
	private String domicilio;
	private String condicionIVA;
	/**
	 * Stays null until fillPages runs.
	 */
	private List<FacturaReportPage> reportPageList = null;
	private String totalCurrencyAndAmountAsString;
	private String subtotalAmount;
	private String discountsCabeceraAmount;
	private String totalTaxesAmount;
	private String totalAmount;
	private String cuitVendedor;
	private String razonSocialVendedor;
	private List<String> discounts;
	private List<String> taxes;
	private String codigoNumerico; 
	private String codeBar;
	private String documentType;
	private String observaciones;

	/**
	 * Runs header, pages and footer in that order. Any exception from the managers or helpers
	 * reaches the caller, leaving the report partly filled.
	 */
	public void createByFactura(Context context, Factura factura, boolean forTicket) throws Exception {
		this.forTicket = forTicket;
		fillEncabezado(context, factura);
		fillPages(factura);
		fillFooter(factura);
	}
	
	private void fillEncabezado(Context context, Factura factura) throws Exception {
		
		// Takes the first company returned; an empty result throws IndexOutOfBoundsException here.
		Empresa empresa = ((ArrayList<Empresa>) new EmpresaManager(context).findAll()).get(0);
		this.cuitVendedor = empresa.getCUIT();
		this.razonSocialVendedor = empresa.getRazonSocial();
		this.cuitVendedor = empresa.getCUIT();
		this.domicilioLegalVendedor = empresa.getDomicilioLegal();
		
		// The logo is decoded only when present; otherwise byteImageLogo keeps its previous value,
		// which is null on a new report.
		if (empresa.getLogoAsString() != null) {
			this.byteImageLogo = Base64.decode(empresa.getLogoAsString());
		}

		this.paisVendedor = new PaisManager(context).find(empresa.getPaisId()).getNombre();
		// The invoice's tipo comp id is looked up twice: here for the letter, and below for the
		// numeric code and document name.
		TipoCompFacturacion tipoCompFacturacion = (new TipoCompFacturacionManager(context).find(factura.getTipoCompId()));
		this.letra = new LetraManager(context).find(tipoCompFacturacion.getLetraId()).getCodigo();
		
		TipoComp tipoComprobante = (new TipoCompManager(context).find(factura.getTipoCompId()));
		String strTipoComprobanteNumerico = String.valueOf(tipoComprobante.getCodigoNumerico());

		// Le agrego ceros a la izquierda hasta formar un string de 2 chars.
		String strTipoComprobanteNumericoFormateado = String.format("%2s", "").replace(' ', '0') + strTipoComprobanteNumerico;
		// Keeps the last two characters of "00" plus the code. For example, 1 becomes "001" and
		// then "01", 11 stays "11", and 123 becomes "23".
		this.codigoNumerico = strTipoComprobanteNumericoFormateado.substring(strTipoComprobanteNumerico.length());
		
		this.documentType = tipoComprobante.getNombre();
		this.numeroComprobante = factura.getNumero();
		this.razonSocial = factura.getClient().getClientNameWithERPCode();

		Domicilio domicilioPrincipal = factura.getClient().getDomicilioPrincipal();
		// Address and VAT condition may be missing on the client; in that case their fields stay
		// null.
		if (domicilioPrincipal != null) {
			this.domicilio = domicilioPrincipal.addressToString();
		}

		CondicionIVA condicionIVA = factura.getClient().getCondicionIVA();
		if (condicionIVA != null) {
			this.condicionIVA = condicionIVA.getDescripcion();
		}

		this.CUIT = factura.getClient().getClaveTributaria();
		
		// Prints two-digit day and month and a four-digit year, separated by slashes.
		this.fechaEmision = new SimpleDateFormat("dd/MM/yyyy").format(factura.getFechaEmision());
		this.CAI = factura.getCAI();
		if (factura.getObservaciones() != null) {
			// Line breaks become "; " so the notes stay on one line; for example, "a\nb" prints as
			// "a; b".
			this.observaciones = factura.getObservaciones().replace("\n", "; ");
		}
		
		this.codeBar = CodebarHelper.getCodebar(context, factura);
	}


	/**
	 * Sorts the invoice's own article list in place, so the caller's Factura is reordered. The
	 * page lists built afterwards read from this sorted list.
	 */
	private void fillPages(Factura factura) {
		
		// Primero, ordeno los articulos
		Collections.sort(factura.getFacturaArticulos(), FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);
		
		List<FacturaReportPage> reportPages = new ArrayList<FacturaReportPage>();
		// Up to 20 articles give one single-report page with no carried totals on either side.
		if (factura.getFacturaArticulos().size() > ARTICLES_NEEDED_FOR_EXCESS) {
			reportPages = buildReportPagesForComplexDocument(factura);
		} else {
			reportPages.add(buildPedidoReportPage(factura.getFacturaArticulos(), FacturaReportPage.PAGE_TYPE_SINGLE_REPORT, null, null));
		}
		setReportPageList(reportPages);
	}
	
	/**
	 * Fills the footer strings from the invoice: the total in words, one line per positive
	 * discount percentage, one line per separately shown tax, and the subtotal, header discount
	 * and tax totals. Each formatted amount comes from the invoice currency's two-decimal
	 * formatter.
	 */
	private void fillFooter(Factura factura) {
		
		// Totales
		this.totalCurrencyAndAmountAsString = String.format("Son %s: %s",
												factura.getMoneda().getDescripcion().toUpperCase(),
												CurrencyToWordsHelper.enLetras(factura.getMontoTotMonOrigen()));
		
		// Descuentos
		this.discounts = null;
		if (factura.getFacturaDescuentos() != null && factura.getFacturaDescuentos().size() > 0) {
			// Created only when the invoice has discounts, so the field is null when there
			// are none. It can end up empty if no percentage is above zero.
			this.discounts = new ArrayList<String>();
			for (FacturaDescuento facturaDescuento : factura.getFacturaDescuentos()) {
				// compareTo is used so that 0 and 0.00 both count as zero, which BigDecimal.equals
				// would tell apart; the same holds for the other zero checks below.
				if (facturaDescuento.getPorcentajeDescuento().compareTo(new BigDecimal(0)) > 0) {
					String porcentajeDescuento = DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaDescuento.getPorcentajeDescuento());
					String descripcionDescuento = facturaDescuento.getDescripcion();
					// The doubled percent sign prints a literal %, giving lines like "Name: 10%".
					String discount = String.format("%s: %s%%", descripcionDescuento, porcentajeDescuento);
					if(forTicket){
						discount = String.format("%s:[R]%s%%", descripcionDescuento, porcentajeDescuento);
					}
					this.discounts.add(discount);
				}
			}
		}
		
		// Impuestos discriminados
		this.taxes = null;
		if (factura.getFacturaImpuestos() != null && factura.getFacturaImpuestos().size() > 0) {
			// As with discounts, the list is null when the invoice has no taxes, and it can be
			// empty when none pass the filter.
			this.taxes = new ArrayList<String>();
			for (FacturaImpuesto facturaImpuesto : factura.getFacturaImpuestos()) {
				// A tax is listed only when it is not already inside the non-discriminated price
				// and its rate is above zero.
				if (!facturaImpuesto.getIncluyePrecioNoDiscriminado() 
						&& facturaImpuesto.getCategoriaImpuesto().getTasa().compareTo(new BigDecimal(0)) > 0) {
					String nombreImpuesto = facturaImpuesto.getCategoriaImpuesto().getNombre();
					String montoImpuesto = factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(facturaImpuesto.getImpuestoMonOrigen());
					String taxe = String.format("%s: %s", nombreImpuesto, montoImpuesto);
					if(forTicket){
						taxe = String.format("%s:[R]%s", nombreImpuesto, montoImpuesto);
					}
					this.taxes.add(taxe);
				}
			}
		}
		
		// Totales
		BigDecimal subtotal =  calculateTransporte(null, factura.getFacturaArticulos());
		this.subtotalAmount = factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(subtotal);
		this.totalAmount = factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(factura.getMontoTotMonOrigen());
		
		// Descuentos, solo si es distinto de cero cargo total de descuentos en cabecera
		BigDecimal totalDeDescuentoEnCabecera = new BigDecimal(0);
		if (factura.getFacturaDescuentos() != null && factura.getFacturaDescuentos().size() > 0) {
			// Adds the amount of every discount, including those left out of the list above for a
			// zero percentage.
			for(FacturaDescuento descuento : factura.getFacturaDescuentos()) {
				totalDeDescuentoEnCabecera =  totalDeDescuentoEnCabecera.add(descuento.getMontoDescuento());
			}
		}
		// A zero total leaves the header discount amount null instead of a formatted zero.
		if (totalDeDescuentoEnCabecera.compareTo(new BigDecimal(0)) != 0) {
			discountsCabeceraAmount = factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(totalDeDescuentoEnCabecera);
		} else 
			discountsCabeceraAmount = null;
		
		// Impuestos discriminados, solo si es distinto de cero cargo impuestos discriminados
		if (factura.getMontoImpDiscriminados().compareTo(new BigDecimal(0)) != 0) {
			this.totalTaxesAmount = factura.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(factura.getMontoImpDiscriminados());
		} else 
			this.totalTaxesAmount = null;
	}

	/**
	 * Construye una pagina de un reporte por articulos.
	 */
	private FacturaReportPage buildPedidoReportPage(List<FacturaArticulo> pageFacturaArticuloList, String pageType, BigDecimal transporteBefore, BigDecimal transporteAfter) {
		
		// The list is stored as given, so pages from the split path hold sub-list views of the
		// invoice's article list.
		FacturaReportPage reportPage = new FacturaReportPage();			
		
		reportPage.setFacturaArticulos(pageFacturaArticuloList);
		reportPage.setPageType(pageType);
		reportPage.setTransporteBefore(transporteBefore);
		reportPage.setTransporteAfter(transporteAfter);
		
		return reportPage;
	}
	
	/**
	 * Construye paginas de reporte para un documento con mas de ARTICLES_NEEDED_FOR_EXCESS articulos.
	 */
	private List<FacturaReportPage> buildReportPagesForComplexDocument(Factura factura) {
		
		// Splits the sorted articles into a first page, zero or more intermediate pages and a
		// final page. Each page's closing total feeds the next page's opening total.
		List<FacturaReportPage> reportPages = new ArrayList<FacturaReportPage>();
		int pageNumber = 1;
		int iStart = 0;
		int iEnd = 0;
		boolean buildingPages = true;
		
		while (buildingPages) {
			
			if (pageNumber == 1) {
				// me fijo si el pedido es de mas de la cantidad de articulos por page, si lo es, armo el reportPage con esa cantidad de articulos
				int tamanioPagina = factura.getFacturaArticulos().size() > MAX_ARTICLES_PER_PAGE ? MAX_ARTICLES_PER_PAGE : factura.getFacturaArticulos().size();
				// subList's end index is exclusive, so the first page takes tamanioPagina - 1
				// articles. That is 25 when there are 26 or more articles, or n - 1 for 21 to 25.
				iEnd = iEnd + tamanioPagina - 1;
				List<FacturaArticulo> subList = factura.getFacturaArticulos().subList(iStart, iEnd);
				// The first page has no carried-in amount; its closing total is the sum of its own
				// rows.
				reportPages.add(buildPedidoReportPage(subList, FacturaReportPage.PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE, null, calculateTransporte(null, subList)));
				iStart = iStart + tamanioPagina - 1;			
			} else {
				// Each intermediate page takes the next 24 articles and starts from the previous
				// page's closing total.
				iEnd = iEnd + 24;
				List<FacturaArticulo> subList = factura.getFacturaArticulos().subList(iStart, iEnd);
				BigDecimal transporteBefore = reportPages.get(reportPages.size() - 1).getTransporteAfter();
				reportPages.add(buildPedidoReportPage(subList, FacturaReportPage.PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE,
														transporteBefore, calculateTransporte(transporteBefore, subList)));
				iStart = iStart + 24;
			}
			
			pageNumber++;
		
			// Stops once fewer than 26 articles remain, and the final page takes all of them,
			// always at least one. For example, 21 articles give pages of 20 and 1, and 60
			// articles give 25, 24 and 11.
			if ((factura.getFacturaArticulos().size()) - iStart < MAX_ARTICLES_PER_PAGE) { 
				BigDecimal transporteBefore = reportPages.get(reportPages.size() - 1).getTransporteAfter();
				// me fijo si ya quedaron menos articulos, si quedaron menos, armo esta ultima page
				// con lo que falta y no se los agrego a la lista
				reportPages.add(buildPedidoReportPage((factura.getFacturaArticulos()).subList(iStart, factura.getFacturaArticulos().size()),
														FacturaReportPage.PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE, transporteBefore, null));
				buildingPages = false;
			}
		}
		return reportPages;
	}
	
	/**
	 * Returns transporteBefore, or zero when it is null, plus each article's
	 * getPrecioTotalCdRenglonConImpNoDiscriminados. An empty list returns the carried amount
	 * unchanged.
	 */
	private BigDecimal calculateTransporte(BigDecimal transporteBefore, List<FacturaArticulo> facturaArticuloList) {
		BigDecimal transporte = new BigDecimal(0);
		if (transporteBefore != null)
			transporte = transporte.add(transporteBefore);
		for (FacturaArticulo fa : facturaArticuloList) {
			transporte = transporte.add(fa.getPrecioTotalCdRenglonConImpNoDiscriminados());
		}
		return transporte;
	}

	public byte[] getByteImageLogo() {
		return byteImageLogo;
	}

	public void setByteImageLogo(byte[] byteImageLogo) {
		this.byteImageLogo = byteImageLogo;
	}

	public String getLetra() {
		return letra;
	}
	
	public void setLetra(String letra) {
		this.letra = letra;
	}
	
	public String getNumeroComprobante() {
		return numeroComprobante;
	}

	public void setNumeroComprobante(String numeroComprobante) {
		this.numeroComprobante = numeroComprobante;
	}

	public String getFechaEmision() {
		return fechaEmision;
	}
	
	public void setFechaEmision(String fechaEmision) {
		this.fechaEmision = fechaEmision;
	}
	
	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getDomicilio() {
		return domicilio;
	}

	public void setDomicilio(String domicilio) {
		this.domicilio = domicilio;
	}

	public String getCondicionIVA() {
		return condicionIVA;
	}

	public void setCondicionIVA(String condicionIVA) {
		this.condicionIVA = condicionIVA;
	}

	public String getCUIT() {
		return CUIT;
	}

	public void setCUIT(String cUIT) {
		CUIT = cUIT;
	}

	public List<FacturaReportPage> getReportPageList() {
		return reportPageList;
	}

	public void setReportPageList(List<FacturaReportPage> reportPageList) {
		this.reportPageList = reportPageList;
	}

	public String getTotalCurrencyAndAmountAsString() {
		return totalCurrencyAndAmountAsString;
	}

	public void setTotalCurrencyAndAmountAsString(
			String totalCurrencyAndAmountAsString) {
		this.totalCurrencyAndAmountAsString = totalCurrencyAndAmountAsString;
	}

	public String getSubtotalAmount() {
		return subtotalAmount;
	}

	public void setSubtotalAmount(String subtotalAmount) {
		this.subtotalAmount = subtotalAmount;
	}

	public String getDiscountsCabeceraAmount() {
		return discountsCabeceraAmount;
	}

	public void setDiscountsCabeceraAmount(String discountsCabeceraAmount) {
		this.discountsCabeceraAmount = discountsCabeceraAmount;
	}

	public String getTotalTaxesAmount() {
		return totalTaxesAmount;
	}

	public void setTotalTaxesAmount(String totalTaxesAmount) {
		this.totalTaxesAmount = totalTaxesAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getCuitVendedor() {
		return cuitVendedor;
	}

	public void setCuitVendedor(String cuitVendedor) {
		this.cuitVendedor = cuitVendedor;
	}

	public String getRazonSocialVendedor() {
		return razonSocialVendedor;
	}

	public void setRazonSocialVendedor(String razonSocialVendedor) {
		this.razonSocialVendedor = razonSocialVendedor;
	}

	public String getDomicilioLegalVendedor() {
		return domicilioLegalVendedor;
	}

	public void setDomicilioLegalVendedor(String domicilioLegalVendedor) {
		this.domicilioLegalVendedor = domicilioLegalVendedor;
	}

	public String getPaisVendedor() {
		return paisVendedor;
	}

	public void setPaisVendedor(String paisVendedor) {
		this.paisVendedor = paisVendedor;
	}

	public List<String> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(List<String> discounts) {
		this.discounts = discounts;
	}

	public List<String> getTaxes() {
		return taxes;
	}

	public void setTaxes(List<String> taxes) {
		this.taxes = taxes;
	}
	
	public String getCodigoNumerico() {
		return codigoNumerico;
	}

	public void setCodigoNumerico(String codigoNumerico) {
		this.codigoNumerico = codigoNumerico;
	}

	public String getCodeBar() {
		return codeBar;
	}

	public void setCodeBar(String codeBar) {
		this.codeBar = codeBar;
	}

	public String getCAI() {
		return CAI;
	}

	public void setCAI(String cAI) {
		CAI = cAI;
	}
	
	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}
	
	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
}
