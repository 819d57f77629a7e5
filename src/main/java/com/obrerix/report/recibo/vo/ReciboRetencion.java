/*
 * Carries one withholding line of a receipt as strings for origin amount, local amount,
 * nombreRetencion, moneda and cotizacion, plus a written flag, filled through setters after the
 * no-argument constructor. Only difiereMonedas holds logic.
 */
package com.obrerix.report.recibo.vo;

/**
 * com.obrerix.report.recibo.vo
 * <p/>
 * View Object.
 */
public class ReciboRetencion {
    private String importeOrigen;
    private String importeLocal;
    private String nombreRetencion;
    private String moneda;
    private String cotizacion;
    /**
     * Defaults to false; the class itself never reads or sets it apart from its getter and setter.
     */
    private boolean written;

    public ReciboRetencion() {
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

    public String getNombreRetencion() {
        return nombreRetencion;
    }

    public void setNombreRetencion(String nombreRetencion) {
        this.nombreRetencion = nombreRetencion;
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
     * Checks whether the origin and local amount texts differ, without looking at moneda or
     * parsing numbers. Null origin with non-null local gives true, two nulls give false, and equal
     * texts such as "5,00" and "5,00" give false.
     */
    public boolean difiereMonedas() {
        return importeOrigen == null ? importeLocal != null : !importeOrigen.equals(importeLocal);
    }
}
