/*
 * Holds one page of an order report: the articles on it, its layout type, and the running totals
 * carried into and out of it, as filled by PedidoReport.
 */
package com.obrerix.report.pedido.vo;

import com.obrerix.common.entity.PedidoArticulo;

import java.math.BigDecimal;
import java.util.List;

public class PedidoReportPage
{
	/**
	 * Page types are compared as strings. Single is used for orders of up to 17 articles; the
	 * other three make up the multi-page layout.
	 */
	public static final String PAGE_TYPE_SINGLE_REPORT = "PAGE_TYPE_SINGLE_REPORT";
	public static final String PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE = "PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE";
	public static final String PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE = "PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE";
	public static final String PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE = "PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE";
	
	private String pageType;
	
	/**
	 * Running total of earlier pages; null on single and first pages.
	 */
	private BigDecimal transporteBefore;
	/**
	 * Running total including this page's articles; null on single and final pages.
	 */
	private BigDecimal transporteAfter;
	
	/**
	 * In multi-page reports this is a subList view of the order's article list, not a copy.
	 */
	private List<PedidoArticulo> pedidoArticulos;

	public List<PedidoArticulo> getPedidoArticulos()
	{
		return pedidoArticulos;
	}

	public void setPedidoArticulos(List<PedidoArticulo> pedidoArticulos)
	{
		this.pedidoArticulos = pedidoArticulos;
	}

	public String getPageType()
	{
		return pageType;
	}

	public void setPageType(String pageType)
	{
		this.pageType = pageType;
	}

	public BigDecimal getTransporteBefore()
	{
		return transporteBefore;
	}

	public void setTransporteBefore(BigDecimal transporteBefore)
	{
		this.transporteBefore = transporteBefore;
	}

	public BigDecimal getTransporteAfter()
	{
		return transporteAfter;
	}

	public void setTransporteAfter(BigDecimal transporteAfter)
	{
		this.transporteAfter = transporteAfter;
	}
}
