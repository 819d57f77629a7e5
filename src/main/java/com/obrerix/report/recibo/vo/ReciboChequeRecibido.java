package com.obrerix.report.recibo.vo;

/**
 * com.obrerix.report.recibo.vo
 * <p/>
 * View Object of a cheque line of the receipt. Amounts, rate and date are ready-made text.
 */
public class ReciboChequeRecibido {
    private String banco;
    private String numero;
    private String fecha;
    private String cotizacion;
    private String importeOrigen;
    private String importeLocal;
    private boolean written;

    public ReciboChequeRecibido() {
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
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
     * The origin amount carries the currency symbol, so the currencies differ when a rate other
     * than 1 was written (ReciboReport leaves the rate empty for 1).
     */
    public boolean difiereMonedas() {
        return cotizacion != null && cotizacion.length() > 0;
    }
}
