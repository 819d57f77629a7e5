package com.obrerix.report.recibo.vo;

/**
 * com.obrerix.report.recibo.vo
 * <p/>
 * View Object of an invoice or vencimiento the receipt pays. Amounts and date are ready-made text.
 */
public class ReciboComprobanteAplicado {
    private String comprobante;
    private String fecha;
    private String saldoOrigen;
    private String importeOrigen;
    private String importeLocal;
    private boolean written;

    public ReciboComprobanteAplicado() {
    }

    public String getComprobante() {
        return comprobante;
    }

    public void setComprobante(String comprobante) {
        this.comprobante = comprobante;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getSaldoOrigen() {
        return saldoOrigen;
    }

    public void setSaldoOrigen(String saldoOrigen) {
        this.saldoOrigen = saldoOrigen;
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
     * True when the document is in a currency other than the local one.
     */
    public boolean difiereMonedas() {
        return importeOrigen == null ? importeLocal != null : !importeOrigen.equals(importeLocal);
    }
}
