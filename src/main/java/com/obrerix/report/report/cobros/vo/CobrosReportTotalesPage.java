/*
 * Carries the already-formatted text of one totals page: the receipt count and the amounts as
 * strings, plus a per-category map of amounts. getQuantityOfRenglones sizes the page from that
 * map, so categories must be added before it is called.
 */
package com.obrerix.report.report.cobros.vo;

import java.util.HashMap;
import java.util.Map;

public class CobrosReportTotalesPage {

    public static final int MAX_TOTALES_PER_PAGE = 25;

    private String recibosQuantity;

    private String totalARendir;

    private String totalEfectivo;

    private String totalCheque;

    private String totalOtros;

    private String totalRetencion;

    /**
     * Keyed by category; adding the same category again through either add method replaces the
     * earlier amount instead of summing it.
     */
    private Map<String, String> totalImportsInPage = new HashMap<>();

    public void addTotalImport(String categoria, String amount) {
        totalImportsInPage.put(categoria, amount);
    }

    /**
     * Same effect as addTotalImport; both write into totalImportsInPage.
     */
    public void addTotalImportInPage(String categoria, String amount) {
        totalImportsInPage.put(categoria, amount);
    }

    public Map<String, String> getTotalImportsInPage() {
        return totalImportsInPage;
    }

    public String getRecibosQuantity() {
        return recibosQuantity;
    }

    public void setRecibosQuantity(String recibosQuantity) {
        this.recibosQuantity = recibosQuantity;
    }

    public String getTotalARendir() {
        return totalARendir;
    }

    public void setTotalARendir(String totalARendir) {
        this.totalARendir = totalARendir;
    }

    public String getTotalEfectivo() {
        return totalEfectivo;
    }

    public void setTotalEfectivo(String totalEfectivo) {
        this.totalEfectivo = totalEfectivo;
    }

    public String getTotalCheque() {
        return totalCheque;
    }

    public void setTotalCheque(String totalCheque) {
        this.totalCheque = totalCheque;
    }

    public String getTotalOtros() {
        return totalOtros;
    }

    public void setTotalOtros(String totalOtros) {
        this.totalOtros = totalOtros;
    }

    public String getTotalRetencion() {
        return totalRetencion;
    }

    public void setTotalRetencion(String totalRetencion) {
        this.totalRetencion = totalRetencion;
    }

    /**
     * Five fixed lines plus one per category entry, so three categories give 8.
     */
    public int getQuantityOfRenglones() {
        return 5 + totalImportsInPage.size();
    }
}
