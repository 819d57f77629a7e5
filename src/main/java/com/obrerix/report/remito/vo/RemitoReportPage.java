/*
 * Holds the data for one page of a remito report: the FacturaArticulo rows placed on that page, a
 * page-type string, and two BigDecimal amounts, transporteBefore and transporteAfter. It has no
 * logic of its own; every member is a plain getter or setter over one field.
 */
package com.obrerix.report.remito.vo;

import com.obrerix.common.entity.FacturaArticulo;

import java.math.BigDecimal;
import java.util.List;

public class RemitoReportPage {

    /**
     * These are the intended values for pageType, but setPageType does not check against them, so
     * any string, or null, can be stored.
     */
    public static final String PAGE_TYPE_SINGLE_REPORT = "PAGE_TYPE_SINGLE_REPORT";
    public static final String PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE = "PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE";
    public static final String PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE = "PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE";
    public static final String PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE = "PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE";

    /**
     * The setter keeps the list reference it is given, so later changes to the caller's list also
     * show through getFacturaArticulos.
     */
    private List<FacturaArticulo> facturaArticulos;
    private String pageType;
    private BigDecimal transporteBefore;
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
