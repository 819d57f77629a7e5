package com.obrerix.report.recibo.vo;

/**
 * com.obrerix.report.recibo.vo
 * <p/>
 * View Object of a cash line of the receipt. Amounts, currency and rate are ready-made text.
 */
public class ReciboEfectivo {
    private String moneda;
    private String cotizacion;
    private String importeOrigen;
    private String importeLocal;
    private boolean written;

    public ReciboEfectivo() {
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(String cotizacion) {
        this.cotizacion = cotizacion;
    }

    public String getImporteOrigen() {
        return importeOrigen;
    }

    public void setImporteOrigen(String importeOrigen) {
        this.importeOrigen = importeOrigen;
    }

    public String getImporteLocal() {
        return importeLocal;
    }

    public void setImporteLocal(String importeLocal) {
        this.importeLocal = importeLocal;
    }

    public boolean isWritten() {
        return written;
    }

    public void setWritten(boolean written) {
        this.written = written;
    }

    /**
     * True when the cash was received in a currency other than the local one.
     */
    public boolean difiereMonedas() {
        return importeOrigen == null ? importeLocal != null : !importeOrigen.equals(importeLocal);
    }
}
