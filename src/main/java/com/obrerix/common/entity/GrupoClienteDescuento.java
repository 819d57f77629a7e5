/*
 * Describes a named discount for a customer group, with three discount slots, each holding a
 * description, a percentage and a maximum percentage, plus an enabled flag and an optional
 * validity window. The class mostly stores values; isVigente is its one piece of logic and checks
 * the window against the current clock. Nothing here enforces that a percentage stays at or below
 * its maximum, or that the window's start comes before its end.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class GrupoClienteDescuento extends Entity {

    /**
     * Slots 1 to 3 are separate fields, not a list, so code that handles every discount must read
     * all three groups by name, and any slot may be null.
     */
    private String descuento1Descripcion;

    private BigDecimal descuento1Porcentaje;

    private BigDecimal descuento1PorcentajeMaximo;

    private String descuento2Descripcion;

    private BigDecimal descuento2Porcentaje;

    private BigDecimal descuento2PorcentajeMaximo;

    private String descuento3Descripcion;

    private BigDecimal descuento3Porcentaje;

    private BigDecimal descuento3PorcentajeMaximo;

    /**
     * Either bound may be null, which isVigente treats as an open end of the window.
     */
    private Date fechaVigenciaDesde;

    private Date fechaVigenciaHasta;

    private Integer grupoClienteDescuentoId;

    private Integer grupoClienteId;

    /**
     * Primitive, so a new instance starts disabled (false) until setHabilitado is called.
     */
    private boolean habilitado;

    private String nombre;

    public Integer getGrupoClienteId() {
        return grupoClienteId;
    }

    public void setGrupoClienteId(Integer grupoClienteId) {
        this.grupoClienteId = grupoClienteId;
    }

    public Integer getGrupoClienteDescuentoId() {
        return grupoClienteDescuentoId;
    }

    public void setGrupoClienteDescuentoId(Integer grupoClienteDescuentoId) {
        this.grupoClienteDescuentoId = grupoClienteDescuentoId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescuento1Descripcion() {
        return descuento1Descripcion;
    }

    public void setDescuento1Descripcion(String descuento1Descripcion) {
        this.descuento1Descripcion = descuento1Descripcion;
    }

    public BigDecimal getDescuento1Porcentaje() {
        return descuento1Porcentaje;
    }

    public void setDescuento1Porcentaje(BigDecimal descuento1Porcentaje) {
        this.descuento1Porcentaje = descuento1Porcentaje;
    }

    public BigDecimal getDescuento1PorcentajeMaximo() {
        return descuento1PorcentajeMaximo;
    }

    public void setDescuento1PorcentajeMaximo(BigDecimal descuento1PorcentajeMaximo) {
        this.descuento1PorcentajeMaximo = descuento1PorcentajeMaximo;
    }

    public String getDescuento2Descripcion() {
        return descuento2Descripcion;
    }

    public void setDescuento2Descripcion(String descuento2Descripcion) {
        this.descuento2Descripcion = descuento2Descripcion;
    }

    public BigDecimal getDescuento2Porcentaje() {
        return descuento2Porcentaje;
    }

    public void setDescuento2Porcentaje(BigDecimal descuento2Porcentaje) {
        this.descuento2Porcentaje = descuento2Porcentaje;
    }

    public BigDecimal getDescuento2PorcentajeMaximo() {
        return descuento2PorcentajeMaximo;
    }

    public void setDescuento2PorcentajeMaximo(BigDecimal descuento2PorcentajeMaximo) {
        this.descuento2PorcentajeMaximo = descuento2PorcentajeMaximo;
    }

    public String getDescuento3Descripcion() {
        return descuento3Descripcion;
    }

    public void setDescuento3Descripcion(String descuento3Descripcion) {
        this.descuento3Descripcion = descuento3Descripcion;
    }

    public BigDecimal getDescuento3Porcentaje() {
        return descuento3Porcentaje;
    }

    public void setDescuento3Porcentaje(BigDecimal descuento3Porcentaje) {
        this.descuento3Porcentaje = descuento3Porcentaje;
    }

    public BigDecimal getDescuento3PorcentajeMaximo() {
        return descuento3PorcentajeMaximo;
    }

    public void setDescuento3PorcentajeMaximo(BigDecimal descuento3PorcentajeMaximo) {
        this.descuento3PorcentajeMaximo = descuento3PorcentajeMaximo;
    }

    public Date getFechaVigenciaDesde() {
        return fechaVigenciaDesde;
    }

    public void setFechaVigenciaDesde(Date fechaVigenciaDesde) {
        this.fechaVigenciaDesde = fechaVigenciaDesde;
    }

    public Date getFechaVigenciaHasta() {
        return fechaVigenciaHasta;
    }

    public void setFechaVigenciaHasta(Date fechaVigenciaHasta) {
        this.fechaVigenciaHasta = fechaVigenciaHasta;
    }

    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
    /**
     * Returns the discount's own id, which is null until setGrupoClienteDescuentoId runs;
     * grupoClienteId only names the owning group.
     */
    @Override
    public Object getId() {
        return this.grupoClienteDescuentoId;
    }

    /**
     * Reads the clock once per call and checks only the window; habilitado is not consulted, so a
     * disabled discount inside its window still returns true.
     */
    public boolean isVigente() {
        Date ahora = new Date();
        // Both comparisons are strict, so a start or an end equal to the current instant makes the
        // result false. With desde set to yesterday and hasta null the result is true; with hasta
        // an hour ago it is false.
        return (this.fechaVigenciaDesde == null || this.fechaVigenciaDesde.before(ahora))
                && (this.fechaVigenciaHasta == null || this.fechaVigenciaHasta.after(ahora));
    }

}
