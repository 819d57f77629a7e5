/*
 * Holds one printed page of invoice articles, its page type, and the running totals carried into
 * and out of it, as FacturaReport fills them.
 */
package com.obrerix.report.factura.vo;

import com.obrerix.common.entity.FacturaArticulo;

import java.math.BigDecimal;
import java.util.List;

public class FacturaReportPage {

	/**
	 * The single type marks an invoice printed on one page; the three complex types mark the
	 * first, intermediate and final pages of a split invoice.
	 */
	public static final String PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE = "PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE";
	public static final String PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE = "PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE";
	public static final String PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE = "PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE";
	public static final String PAGE_TYPE_SINGLE_REPORT = "PAGE_TYPE_SINGLE_REPORT";
	
	private List<FacturaArticulo> facturaArticulos;
	private String pageType;
	/**
	 * Total carried in from earlier pages; null on single and first pages.
	 */
	private BigDecimal transporteBefore;
	/**
	 * Running total at the end of this page, used as the next page's opening total; null on single
	 * and final pages.
	 */
	private BigDecimal transporteAfter;
	
	public List<FacturaArticulo> getFacturaArticulos() {
		return facturaArticulos;
	}
	
	public void setFacturaArticulos(List<FacturaArticulo> facturaArticulos) {
		this.facturaArticulos = facturaArticulos;
	}
	
	public String getPageType() {
		return pageType;
	}
	
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public BigDecimal getTransporteBefore() {
		return transporteBefore;
	}

	public void setTransporteBefore(BigDecimal transporteBefore) {
		this.transporteBefore = transporteBefore;
	}

	public BigDecimal getTransporteAfter() {
		return transporteAfter;
	}


	public void setTransporteAfter(BigDecimal transporteAfter) {
		this.transporteAfter = transporteAfter;
	}

}
