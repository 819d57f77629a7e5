/*
 * Builds a printable order report from a Pedido. createByPedido first fills the header fields from
 * the company, country, order-type and client data. It then splits the order's articles into pages
 * and fills the footer with formatted totals, discount lines and tax lines. Pages carry a running
 * total ("transporte"), so each page of a long order shows the amount brought over from earlier
 * pages. Fields are written only by those steps or by the setters, so createByPedido must run
 * before the getters return any order data.
 */
package com.obrerix.report.pedido.vo;

import android.content.Context;

import com.brimeren.common.encoding.Base64;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.EmpresaManager;
import com.obrerix.domain.manager.impl.PaisManager;
import com.obrerix.domain.manager.impl.TipoCompPedidoManager;
import com.obrerix.domain.manager.util.PedidoArticuloComparator;
import com.obrerix.report.utils.CurrencyToWordsHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PedidoReport
{
	/**
	 * An order with more than this many articles (18 or more) is split into a first page, optional
	 * intermediate pages and a final page. An order with 17 or fewer puts all its articles on a
	 * single page.
	 */
	public static final int ARTICLES_NEEDED_FOR_EXCESS = 17;

	/**
	 * Caps page sizes in the multi-page layout: the first page holds at most 22 articles, each
	 * intermediate page exactly 21, and the final page fewer than 23.
	 */
	public static final int MAX_ARTICLES_PER_PAGE = 23;
	
	/**
	 * True when the order's TipoCompPedido is flagged as a presupuesto, as read in fillEncabezado;
	 * false on a fresh report.
	 */
	private boolean esPresupuesto;

	private String razonSocialVendedor;
	private String cuitVendedor;
	private String domicilioLegalVendedor;
	private String paisVendedor;
	private String numeroPedido;
	private String razonSocialCliente;
	private String cuitCliente;
	private String domicilioPrincipalCliente;
	private String condicionIVACliente;
	private String domicilioEntrega;
	private String nombreVendedor;
	private String observaciones;
	private String currentDate;
	private String fechaEntrega;
	
		
	/**
	 * The currency description in upper case followed by the total spelled out in words, prefixed
	 * with "Son".
	 */
	private String totalCurrencyAndAmountAsString;
	/**
	 * One formatted line per discount with a positive percentage. On a fresh report it is null
	 * when the order has no discounts, and empty when none of them is positive.
	 */
	private List<String> discounts;
	/**
	 * One formatted line per tax with a positive rate and a positive amount, with the same null
	 * and empty cases as discounts.
	 */
	private List<String> taxes;
	private String subtotalAmount;
	/**
	 * Sum of all discount amounts, formatted with the currency, or null when the order has no
	 * discounts.
	 */
	private String discountsCabeceraAmount;
	/**
	 * Formatted total tax, or null when that total is zero.
	 */
	private String totalTaxesAmount;
	private String totalAmount;
	
	/**
	 * Pages produced by fillPages; in the multi-page layout each holds a subList view of the
	 * order's article list.
	 */
	private List<PedidoReportPage> reportPageList;
	
	private byte[] byteImageLogo;
	
		
	/**
	 * Runs header, pages and footer in that order. If a header lookup throws, no pages or footer
	 * are built and the fields already set keep their values. printLineSeparator only changes how
	 * the discount and tax lines are formatted.
	 */
	public void createByPedido(Context context, Pedido pedido, boolean printLineSeparator) throws Exception
	{	
		fillEncabezado(context, pedido);
		
		// More than ARTICLES_NEEDED_FOR_EXCESS articles are spread over several pages
		fillPages(pedido);
		
		fillFooter(pedido, printLineSeparator);
	}
	
	private void fillFooter(Pedido pedido, boolean printLineSeparator)
	{
		totalCurrencyAndAmountAsString = String.format("Son %s: %s", 
														pedido.getMoneda().getDescripcion().toUpperCase(), 
														CurrencyToWordsHelper.enLetras(pedido.getMontoTotMonOrigen()));
		
		// Only discounts with a percentage above zero get a line. A 0% discount is skipped here,
		// but its amount is still added to discountsCabeceraAmount below.
		if(pedido.getPedidoDescuentos() != null && pedido.getPedidoDescuentos().size() > 0)
		{
			discounts = new ArrayList<String>();
			
			for(PedidoDescuento discount : pedido.getPedidoDescuentos())
			{
				if(discount.getPorcentajeDescuento().compareTo(new BigDecimal(0)) > 0)
				{
					String linea = String.format("%s: %s%%", 
													discount.getDescripcion(), DataConversionHelper.convertBigDecimalToStringCustomFormat(discount.getPorcentajeDescuento()));
					
					// With printLineSeparator, the line is rebuilt with [L] before the description
					// and [R] before the value instead of using the plain form.
					if(printLineSeparator)
					{
						linea = String.format("[L]%s: [R]%s%%", 
											  discount.getDescripcion(), 
											  DataConversionHelper.convertBigDecimalToStringCustomFormat(discount.getPorcentajeDescuento()));
					}
					
					discounts.add(linea);
				}
			}
		}
		
		if(pedido.getPedidoImpuestos() != null && pedido.getPedidoImpuestos().size() > 0)
		{
			taxes = new ArrayList<String>();
			
			for(PedidoImpuesto tax : pedido.getPedidoImpuestos())
			{
				// A tax line needs a positive category rate and a non-null, positive amount. The
				// amount is null-checked before compareTo, so a missing amount is simply skipped.
				if(tax.getCategoriaImpuesto().getTasa().compareTo(new BigDecimal(0)) > 0 && 
				   tax.getImpuestoMonOrigen() != null && 
				   tax.getImpuestoMonOrigen().compareTo(new BigDecimal(0)) > 0)
				{
					String linea = String.format("%s: %s", 
													tax.getCategoriaImpuesto().getNombre(), 
													pedido.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(tax.getImpuestoMonOrigen()));
					
					if(printLineSeparator)
					{
						linea = String.format("[L]%s: [R]%s", 
											  tax.getCategoriaImpuesto().getNombre(), 
											  pedido.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(tax.getImpuestoMonOrigen()));
					}
					taxes.add(linea);
				}
			}
		}
		
		// The subtotal is the plain sum of every article's getPrecioTotalCdRenglonSi, regardless
		// of pagination; with no articles it is zero.
		BigDecimal calculatedSubtotalAmount = calculateTransporte(null, pedido.getPedidoArticulos());
		subtotalAmount = pedido.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(calculatedSubtotalAmount);		
		totalAmount = pedido.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(pedido.getMontoTotMonOrigen());		
		
		// These can be displayed or not in the document
		if(pedido.getPedidoDescuentos() != null && pedido.getPedidoDescuentos().size() > 0)
		{
			// Adds montoDescuento of every discount, including those left out of the lines above
			// for a zero percentage.
			BigDecimal totalDiscounts = new BigDecimal(0);
			
			for(PedidoDescuento discount : pedido.getPedidoDescuentos())
			{
				totalDiscounts = totalDiscounts.add(discount.getMontoDescuento());
			}
			
			discountsCabeceraAmount = pedido.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(totalDiscounts);
		}
		else
		{
			discountsCabeceraAmount = null;
		}
		
		// compareTo ignores scale, so a stored 0.00 counts as zero and leaves totalTaxesAmount
		// null.
		if(pedido.getMontoTotImpMonOrigen().compareTo(new BigDecimal(0)) != 0)
		{
			totalTaxesAmount = pedido.getMoneda().addCurrencyToNumberWithTwoDecimalsCustomFormat(pedido.getMontoTotImpMonOrigen());
		}
		else
		{
			totalTaxesAmount = null;
		}
	}
	
	/**
	 * Sorts the order's own article list in place with the entry-order comparator, so the caller's
	 * Pedido is reordered too. It then picks the single-page or the multi-page layout.
	 */
	private void fillPages(Pedido pedido)
	{
		Collections.sort(pedido.getPedidoArticulos(), PedidoArticuloComparator.pedidoArticuloOrdenDeIngresoAscComparator);
		
		List<PedidoReportPage> pages = new ArrayList<PedidoReportPage>();
		
		// Example: 17 articles give one PAGE_TYPE_SINGLE_REPORT page with both transporte values
		// null, while 18 switch to the multi-page layout.
		if(pedido.getPedidoArticulos().size() > ARTICLES_NEEDED_FOR_EXCESS)
		{
			pages = buildReportPagesForComplexDocument(pedido);
		}
		else
		{
			// They can fit and can be displayed just in one page
			pages.add(buildPedidoReportPage(pedido.getPedidoArticulos(), PedidoReportPage.PAGE_TYPE_SINGLE_REPORT, null, null));
		}
		
		setReportPageList(pages);
	}
	
	/**
	 * Walks the sorted articles, with partialSolutionEndIndex as the start of the next page. It
	 * builds one first page, then intermediate pages while 23 or more articles remain, then one
	 * final page with the rest, which always has at least one article. Each page's transporteAfter
	 * is the running total through that page and becomes the next page's transporteBefore.
	 */
	private List<PedidoReportPage> buildReportPagesForComplexDocument(Pedido pedido)
	{
		List<PedidoReportPage> pages = new ArrayList<PedidoReportPage>();
		
		boolean keepGoing = true;
		int partialSolutionEndIndex = 0;
		
		// i only tells the first pass apart from the later ones.
		int i = 1;
		
		while(keepGoing)
		{
			if(i == 1)
			{
				// First page takes up to MAX_ARTICLES_PER_PAGE - 1 articles
				int articlesPerPageThresholdExclusive = pedido.getPedidoArticulos().size() >= MAX_ARTICLES_PER_PAGE ? MAX_ARTICLES_PER_PAGE : pedido.getPedidoArticulos().size();
				
				// Example: 20 articles give a threshold of 20 and a first page of indices 0-18 (19
				// articles), leaving 1 for the final page. 30 articles give a first page of 22 and
				// a final page of 8.
				List<PedidoArticulo> articulosPaginaComplejoPrimera = pedido.getPedidoArticulos().subList(partialSolutionEndIndex, articlesPerPageThresholdExclusive - 1);				
				pages.add(buildPedidoReportPage(articulosPaginaComplejoPrimera,
												PedidoReportPage.PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE,
												null,
												calculateTransporte(null, articulosPaginaComplejoPrimera)));
				
				partialSolutionEndIndex += (articlesPerPageThresholdExclusive - 1);
			}
			else  // 2,3,etc pages, NOT FIRST PAGE NOR LAST PAGE
			{
				// Intermediate pages take MAX_ARTICLES_PER_PAGE - 2 articles and carry the previous page's transporte
				int articlesPerPageThresholdExclusive = partialSolutionEndIndex + ((MAX_ARTICLES_PER_PAGE) - 2);
				
				// Example: with 50 articles the first page is 0-21, this page is 22-42 (21
				// articles), and 7 remain for the final page. This branch runs only when at least
				// 23 articles remain, so the end index never passes the list size.
				List<PedidoArticulo> articulosPaginaComplejaIntermedia = pedido.getPedidoArticulos().subList(partialSolutionEndIndex, articlesPerPageThresholdExclusive);
				// The transporte carried in is the previous page's transporteAfter, so the totals
				// chain from page to page.
				BigDecimal transporteAnterior = pages.get(pages.size() - 1).getTransporteAfter();
				
				pages.add(buildPedidoReportPage(articulosPaginaComplejaIntermedia,
												PedidoReportPage.PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE,
												transporteAnterior,
												calculateTransporte(transporteAnterior, articulosPaginaComplejaIntermedia)));
				
				partialSolutionEndIndex = articlesPerPageThresholdExclusive;
			}
			
			i++;
			
			// Check, if the last page is being processing
			if((pedido.getPedidoArticulos().size() - partialSolutionEndIndex) < MAX_ARTICLES_PER_PAGE)
			{
				// Then the page is the final one
				pages.add(buildPedidoReportPage(pedido.getPedidoArticulos().subList(partialSolutionEndIndex, pedido.getPedidoArticulos().size()),
												PedidoReportPage.PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE,
												pages.get(pages.size() - 1).getTransporteAfter(),
												null));
				
				keepGoing = false;
			}			
		}
		
		return pages;
	}
	
	/**
	 * Returns prevTransaction (treated as zero when null) plus getPrecioTotalCdRenglonSi of each
	 * article. Example: 100 carried in plus lines of 20 and 30 gives 150; an empty list returns
	 * just the carried value.
	 */
	private BigDecimal calculateTransporte(BigDecimal prevTransaction, List<PedidoArticulo> articulos)
	{
		BigDecimal sumPrice = new BigDecimal(0);
		
		if(prevTransaction != null)
		{
			sumPrice = sumPrice.add(prevTransaction);
		}
		
		for(PedidoArticulo articulo : articulos)
		{
			sumPrice = sumPrice.add(articulo.getPrecioTotalCdRenglonSi());
		}
		
		return sumPrice;
	}
	
	/**
	 * Stores the given list without copying it. transporteBefore is null on single and first
	 * pages, and transporteAfter is null on single and final pages.
	 */
	private PedidoReportPage buildPedidoReportPage(List<PedidoArticulo> articulos, String pageType, BigDecimal transporteBefore, BigDecimal transporteAfter)
	{
		PedidoReportPage page = new PedidoReportPage();
		
		page.setPedidoArticulos(articulos);
		
		page.setPageType(pageType);
		
		page.setTransporteBefore(transporteBefore);
		page.setTransporteAfter(transporteAfter);
		
		return page;
	}
	
	/**
	 * Takes seller data from the first Empresa returned by EmpresaManager.findAll and the country
	 * name via PaisManager. The presupuesto flag comes from the order's TipoCompPedido, client
	 * data from the order, and the display user name from AppConfiguration.
	 */
	private void fillEncabezado(Context context, Pedido pedido) throws Exception
	{
		Empresa empresa = (Empresa) ((ArrayList<?>) new EmpresaManager(context).findAll()).get(0);
		razonSocialVendedor = empresa.getRazonSocial();
		cuitVendedor = empresa.getCUIT();
		domicilioLegalVendedor = empresa.getDomicilioLegal();
		
		if(empresa.getLogoAsString() != null)
		{
			// A logo stored as a base64 string is decoded here; without one, byteImageLogo stays
			// null.
			byteImageLogo = Base64.decode(empresa.getLogoAsString());
		}
		
		paisVendedor = new PaisManager(context).find(empresa.getPaisId()).getNombre();
		
		numeroPedido = pedido.getNumeroPedido();
		razonSocialCliente = pedido.getClient().getClientNameWithERPCode();
		
		esPresupuesto = new TipoCompPedidoManager(context).find(pedido.getTipoPedidoId()).getEsPresupuesto();
		
		Domicilio domicilioPrincipalCliente = pedido.getClient().getDomicilioPrincipal();
		
		// The client address and IVA condition are optional: when they are absent, these fields
		// are left unset.
		if(domicilioPrincipalCliente != null)
		{
			this.domicilioPrincipalCliente = domicilioPrincipalCliente.addressToString();
		}

		CondicionIVA condicionIvaCliente = pedido.getClient().getCondicionIVA();
		
		if(condicionIvaCliente != null)
		{
			this.condicionIVACliente = condicionIvaCliente.getDescripcion();
		}
		
		cuitCliente = pedido.getClient().getClaveTributaria();
		
		nombreVendedor = AppConfiguration.getInstance(context).getUserNameForDisplay();

		// getDomicilioEntrega and getFechaEntrega are used without null checks, so the order must
		// have both.
		domicilioEntrega = pedido.getDomicilioEntrega().addressToString();
		
		if(pedido.getObservaciones() != null && pedido.getObservaciones().length() > 0)
		{
			// Line breaks become "; " so multi-line notes print on one line; null or empty notes
			// leave observaciones unset.
			this.observaciones = pedido.getObservaciones().replace("\n", "; ");
		}
		
		// Both dates use day/month/year, with two-digit day and month and a four-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		this.currentDate = sdf.format(new Date()); // Current Date
		
		fechaEntrega = sdf.format(pedido.getFechaEntrega());
	}

	/**
	 * Null until fillPages has run.
	 */
	public List<PedidoReportPage> getReportPageList()
	{
		return reportPageList;
	}

	public void setReportPageList(List<PedidoReportPage> reportPageList)
	{
		this.reportPageList = reportPageList;
	}

	public String getRazonSocialVendedor()
	{
		return razonSocialVendedor;
	}

	public void setRazonSocialVendedor(String razonSocialVendedor)
	{
		this.razonSocialVendedor = razonSocialVendedor;
	}

	public String getCuitVendedor()
	{
		return cuitVendedor;
	}

	public void setCuitVendedor(String cuitVendedor)
	{
		this.cuitVendedor = cuitVendedor;
	}

	public String getDomicilioLegalVendedor()
	{
		return domicilioLegalVendedor;
	}

	public void setDomicilioLegalVendedor(String domicilioLegalVendedor)
	{
		this.domicilioLegalVendedor = domicilioLegalVendedor;
	}

	public String getPaisVendedor()
	{
		return paisVendedor;
	}

	public void setPaisVendedor(String paisVendedor)
	{
		this.paisVendedor = paisVendedor;
	}

	public String getNumeroPedido()
	{
		return numeroPedido;
	}

	public void setNumeroPedido(String numeroPedido)
	{
		this.numeroPedido = numeroPedido;
	}

	public String getRazonSocialCliente()
	{
		return razonSocialCliente;
	}

	public void setRazonSocialCliente(String razonSocialCliente)
	{
		this.razonSocialCliente = razonSocialCliente;
	}


	public String getDomicilioPrincipalCliente()
	{
		return domicilioPrincipalCliente;
	}

	public void setDomicilioPrincipalCliente(String domicilioPrincipalCliente)
	{
		this.domicilioPrincipalCliente = domicilioPrincipalCliente;
	}

	public String getCondicionIVACliente()
	{
		return condicionIVACliente;
	}

	public void setCondicionIVACliente(String condicionIVACliente)
	{
		this.condicionIVACliente = condicionIVACliente;
	}

	public String getCuitCliente()
	{
		return cuitCliente;
	}

	public void setCuitCliente(String cuitCliente)
	{
		this.cuitCliente = cuitCliente;
	}

	public String getNombreVendedor()
	{
		return nombreVendedor;
	}

	public void setNombreVendedor(String nombreVendedor)
	{
		this.nombreVendedor = nombreVendedor;
	}

	public String getDomicilioEntrega()
	{
		return domicilioEntrega;
	}

	public void setDomicilioEntrega(String domicilioEntrega)
	{
		this.domicilioEntrega = domicilioEntrega;
	}

	public String getObservaciones()
	{
		return observaciones;
	}

	public void setObservaciones(String observaciones)
	{
		this.observaciones = observaciones;
	}

	public String getCurrentDate()
	{
		return currentDate;
	}

	public void setCurrentDate(String currentDate)
	{
		this.currentDate = currentDate;
	}

	public String getFechaEntrega()
	{
		return fechaEntrega;
	}

	public void setFechaEntrega(String fechaEntrega)
	{
		this.fechaEntrega = fechaEntrega;
	}

	public String getTotalCurrencyAndAmountAsString()
	{
		return totalCurrencyAndAmountAsString;
	}

	public void setTotalCurrencyAndAmountAsString(String totalCurrencyAndAmountAsString)
	{
		this.totalCurrencyAndAmountAsString = totalCurrencyAndAmountAsString;
	}

	/**
	 * Returns the internal list itself, so changes made by callers alter the report.
	 */
	public List<String> getDiscounts()
	{
		return discounts;
	}

	public void setDiscounts(List<String> discounts)
	{
		this.discounts = discounts;
	}

	public List<String> getTaxes()
	{
		return taxes;
	}

	public void setTaxes(List<String> taxes)
	{
		this.taxes = taxes;
	}

	public String getSubtotalAmount()
	{
		return subtotalAmount;
	}

	public void setSubtotalAmount(String subtotalAmount)
	{
		this.subtotalAmount = subtotalAmount;
	}

	public String getDiscountsCabeceraAmount()
	{
		return discountsCabeceraAmount;
	}

	public void setDiscountsCabeceraAmount(String discountsCabeceraAmount)
	{
		this.discountsCabeceraAmount = discountsCabeceraAmount;
	}

	public String getTotalTaxesAmount()
	{
		return totalTaxesAmount;
	}

	public void setTotalTaxesAmount(String totalTaxesAmount)
	{
		this.totalTaxesAmount = totalTaxesAmount;
	}

	public String getTotalAmount()
	{
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount)
	{
		this.totalAmount = totalAmount;
	}

	public byte[] getByteImageLogo()
	{
		return byteImageLogo;
	}

	public void setByteImageLogo(byte[] byteImageLogo)
	{
		this.byteImageLogo = byteImageLogo;
	}

	public boolean isEsPresupuesto()
	{
		return esPresupuesto;
	}

	public void setEsPresupuesto(boolean esPresupuesto)
	{
		this.esPresupuesto = esPresupuesto;
	}

}
