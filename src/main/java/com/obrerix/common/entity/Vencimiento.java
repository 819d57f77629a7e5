/*
 * Holds one due-date installment of a customer document: which document and installment it belongs
 * to, its dates, and its totals and remaining balances in both local and origin currency, plus a
 * sign. Identity is the int vencimientoId, used by both getId and equals, so two instances with
 * the same id compare equal whatever their amounts. Most numeric ids are primitives that default
 * to 0, while money values are BigDecimal and start null.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class Vencimiento extends Entity {
    /**
     * One-letter class codes for claseVencimiento; the field is a String, so compare with equals,
     * and nothing in this class checks that a stored value is one of these five.
     */
    public static final String CLASE_VENCIMIENTO_FACTURA = "F";
    public static final String CLASE_VENCIMIENTO_NOTA_CREDITO = "C";
    public static final String CLASE_VENCIMIENTO_NOTA_DEBITO = "D";
    public static final String CLASE_VENCIMIENTO_RECIBO = "R";
    public static final String CLASE_VENCIMIENTO_ORDEN_PAGO_CLIENTE = "O";

    private String claseVencimiento;
    /**
     * BigDecimal amounts start null and must be set before arithmetic; compare them with
     * compareTo, since BigDecimal.equals also compares scale, so 2.0 and 2.00 are not equal.
     */
    private BigDecimal cotizacion;
    private Date fechaEmision;
    private Date fechaVencimiento;
    /**
     * Primitive ints default to 0, so an unset clienteId, monedaId, numeroComprobante, numeroCuota
     * or puntoVentaId reads as 0, not null, and cannot be told apart from an explicit zero.
     */
    private int clienteId;
    private int monedaId;
    private BigDecimal montoTotMonLocal;
    private BigDecimal montoTotMonOrigen;
    private int numeroComprobante;
    private int numeroCuota;
    private int puntoVentaId;
    private String referenciaERP;
    private BigDecimal saldoMonLocal;
    private BigDecimal saldoMonOrigen;
    private String signo;
    private int vencimientoId;
    /**
     * A balance held separately from saldoMonLocal and saldoMonOrigen; no method here derives it
     * from them or writes it back to them.
     */
    private BigDecimal saldoVencimientoEdited;
    /**
     * Integer wrapper, unlike the int ids above, so it can be null.
     */
    private Integer divisionId;

    private boolean esProforma;
    private boolean esHistorico;

    public int getVencimientoId() {
        return vencimientoId;
    }

    public void setVencimientoId(int vencimientoId) {
        this.vencimientoId = vencimientoId;
    }

    /**
     * The int is autoboxed to Integer, so getId never returns null; an unset instance reports 0.
     */
    @Override
    public Object getId() {
        return vencimientoId;
    }

    public int getClienteId() {
        return clienteId;
    }

    public void setClienteId(int clienteId) {
        this.clienteId = clienteId;
    }

    public int getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(int monedaId) {
        this.monedaId = monedaId;
    }

    public int getPuntoVentaId() {
        return puntoVentaId;
    }

    public void setPuntoVentaId(int puntoVentaId) {
        this.puntoVentaId = puntoVentaId;
    }

    public boolean getEsProforma() {
        return esProforma;
    }

    public void setEsProforma(boolean esProforma) {
        this.esProforma = esProforma;
    }

    public Date getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(Date fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public Date getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(Date fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getClaseVencimiento() {
        return claseVencimiento;
    }

    public void setClaseVencimiento(String claseVencimiento) {
        this.claseVencimiento = claseVencimiento;
    }

    public int getNumeroComprobante() {
        return numeroComprobante;
    }

    public void setNumeroComprobante(int numeroComprobante) {
        this.numeroComprobante = numeroComprobante;
    }

    public int getNumeroCuota() {
        return numeroCuota;
    }

    public void setNumeroCuota(int numeroCuota) {
        this.numeroCuota = numeroCuota;
    }

    public BigDecimal getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(BigDecimal cotizacion) {
        this.cotizacion = cotizacion;
    }

    public BigDecimal getSaldoMonLocal() {
        return saldoMonLocal;
    }

    public void setSaldoMonLocal(BigDecimal saldoMonLocal) {
        this.saldoMonLocal = saldoMonLocal;
    }

    public BigDecimal getSaldoMonOrigen() {
        return saldoMonOrigen;
    }

    public void setSaldoMonOrigen(BigDecimal saldoMonOrigen) {
        this.saldoMonOrigen = saldoMonOrigen;
    }

    public BigDecimal getMontoTotMonOrigen() {
        return montoTotMonOrigen;
    }

    public void setMontoTotMonOrigen(BigDecimal montoTotMonOrigen) {
        this.montoTotMonOrigen = montoTotMonOrigen;
    }

    public BigDecimal getMontoTotMonLocal() {
        return montoTotMonLocal;
    }

    public void setMontoTotMonLocal(BigDecimal montoTotMonLocal) {
        this.montoTotMonLocal = montoTotMonLocal;
    }

    public String getSigno() {
        return signo;
    }

    public void setSigno(String signo) {
        this.signo = signo;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only vencimientoId, so null or any non-Vencimiento gives false, and an instance
        // with id 12 equals another with id 12 even if their saldoMonLocal differs; two unset
        // instances both have id 0 and are therefore equal.
        return o instanceof Vencimiento ? (this.vencimientoId == ((Vencimiento) o).getVencimientoId()) : false;
    }

    public boolean isEsHistorico() {
        return esHistorico;
    }

    public void setEsHistorico(boolean esHistorico) {
        this.esHistorico = esHistorico;
    }

    public String getReferenciaERP() {
        return referenciaERP;
    }

    public void setReferenciaERP(String referenciaERP) {
        this.referenciaERP = referenciaERP;
    }

    public BigDecimal getSaldoVencimientoEdited() {
        return saldoVencimientoEdited;
    }

    public void setSaldoVencimientoEdited(BigDecimal saldoVencimientoEdited) {
        this.saldoVencimientoEdited = saldoVencimientoEdited;
    }

    public Integer getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(Integer divisionId) {
        this.divisionId = divisionId;
    }

}
