/*
 * Holds the header fields of one server invoice (its id, type, issue date, currency symbol, number
 * and total) behind plain accessors with no checks.
 */
package com.obrerix.common.entity.ws;

import java.io.Serializable;
import java.util.Date;

/**
 * Header of a server invoice, offered as the document a credit note refers to.
 */
public class FacturaCabeceraDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String facturaId;
    private String tipo;
    /**
     * A mutable Date held by reference, so changes made to the object returned by the getter also
     * change this header.
     */
    private Date fechaEmision;
    private String monedaSimbolo;
    private String numero;
    /**
     * A primitive double, so it reads 0 when never set and cannot show a missing total; it is also
     * subject to binary rounding, unlike the BigDecimal amounts used in SaldoMonedaCliente.
     */
    private double total;

    public String getFacturaId() {
        return facturaId;
    }

    public void setFacturaId(String facturaId) {
        this.facturaId = facturaId;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Date getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(Date fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public String getMonedaSimbolo() {
        return monedaSimbolo;
    }

    public void setMonedaSimbolo(String monedaSimbolo) {
        this.monedaSimbolo = monedaSimbolo;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
