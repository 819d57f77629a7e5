/*
 * Carries one TRANSFERENCIAS line of a receipt as strings for origin and local amounts, moneda,
 * cotizacion and datos, plus a written flag, all filled through setters after the no-argument
 * constructor. Only difiereMonedas holds logic.
 */
package com.obrerix.report.recibo.vo;

/**
 * com.obrerix.report.recibo.vo
 * <p/>
 * View Object.
 */
public class ReciboTransferencia {
    private String importeOrigen;
    private String importeLocal;
    private String moneda;
    private String cotizacion;
    private String datos;
    /**
     * Starts false and changes only through setWritten.
     */
    private boolean written;

    public ReciboTransferencia() {
    }

    public String getImporteLocal() {
        return importeLocal;
    }

    public void setImporteLocal(String importeLocal) {
        this.importeLocal = importeLocal;
    }

    public String getImporteOrigen() {
        return importeOrigen;
    }

    public void setImporteOrigen(String importeOrigen) {
        this.importeOrigen = importeOrigen;
    }

    public boolean isWritten() {
        return written;
    }

    public void setWritten(boolean written) {
        this.written = written;
    }

    public String getDatos() {
        return datos;
    }

    public void setDatos(String datos) {
        this.datos = datos;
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

    /**
     * Returns whether the amount strings differ as text, leaving moneda aside. Two nulls give
     * false, a null importeOrigen with a local value gives true, and otherwise String.equals
     * decides, so "7,50" against "7,5" is true.
     */
    public boolean difiereMonedas() {
        return importeOrigen == null ? importeLocal != null : !importeOrigen.equals(importeLocal);
    }
}
