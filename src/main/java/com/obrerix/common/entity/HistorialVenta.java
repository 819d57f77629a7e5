/*
 * Records one past sale of an article to a customer: date, quantity, unit of measure, currency,
 * and unit and total prices with and without tax. It only holds values; beyond the accessors, its
 * one method is getId, which returns the same value as getHistorialVentaId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class HistorialVenta extends Entity {

    private Integer articuloId;

    private Integer cantidad;

    private Integer clienteId;

    private Date fecha;

    private Integer historialVentaId;

    private Integer monedaId;

    /**
     * The three prices are stored as given. Nothing derives a total from precioUnitarioSImp and
     * cantidad, or checks the with-tax total against the one without, so callers must keep them
     * consistent.
     */
    private BigDecimal precioTotalCImp;

    private BigDecimal precioTotalSImp;

    private BigDecimal precioUnitarioSImp;

    private Integer unidadMedidaId;

    public Integer getHistorialVentaId() {
        return historialVentaId;
    }

    @Override
    public Object getId() {
        return historialVentaId;
    }

    public void setHistorialVentaId(Integer historialVentaId) {
        this.historialVentaId = historialVentaId;
    }

    public Integer getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(Integer articuloId) {
        this.articuloId = articuloId;
    }

    public Integer getClienteId() {
        return clienteId;
    }

    public void setClienteId(Integer clienteId) {
        this.clienteId = clienteId;
    }

    public Date getFecha() {
        return fecha;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so later changes to that Date object
     * also change this record's fecha.
     */
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public Integer getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(Integer monedaId) {
        this.monedaId = monedaId;
    }

    public BigDecimal getPrecioTotalCImp() {
        return precioTotalCImp;
    }

    public void setPrecioTotalCImp(BigDecimal precioTotalCImp) {
        this.precioTotalCImp = precioTotalCImp;
    }

    public BigDecimal getPrecioTotalSImp() {
        return precioTotalSImp;
    }

    public void setPrecioTotalSImp(BigDecimal precioTotalSImp) {
        this.precioTotalSImp = precioTotalSImp;
    }

    public BigDecimal getPrecioUnitarioSImp() {
        return precioUnitarioSImp;
    }

    public void setPrecioUnitarioSImp(BigDecimal precioUnitarioSImp) {
        this.precioUnitarioSImp = precioUnitarioSImp;
    }

    public Integer getUnidadMedidaId() {
        return unidadMedidaId;
    }

    public void setUnidadMedidaId(Integer unidadMedidaId) {
        this.unidadMedidaId = unidadMedidaId;
    }

}
