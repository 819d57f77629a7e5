/*
 * Holds a tax category: its id, tax id, validity dates, taxable-base factor, minimum amounts,
 * rate, a class character, a name, a usable flag and a character for zero-rate behaviour. The
 * class only stores these values; no tax is computed here. Equality and identity both rest on
 * categoriaImpuestoId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class CategoriaImpuesto extends Entity {

    /**
     * Compare with getClase() to pick out this class of tax.
     */
    public static final char CLASE_IMPUESTO_IVA = '1';

    /**
     * Primitive int, so it reads 0 when never set; getId returns it boxed as an Integer.
     */
    private int categoriaImpuestoId;
    private int impuestoId;
    /**
     * Validity dates are stored as given; this class never checks them against the current date.
     */
    private Date fechaVigenciaFin;
    private Date fechaVigenciaInicio;
    /**
     * The amounts and the rate are kept as given, without scale or range checks.
     */
    private BigDecimal factorMontoImponible;
    private BigDecimal importeMinCalculo;
    private BigDecimal importeMinImpuesto;
    private BigDecimal tasa;
    private char clase;
    private String nombre;
    private boolean utilizable;
    private char comportamientoTazaCero;

    @Override
    public Object getId() {
        return this.categoriaImpuestoId;
    }

    public int getCategoriaImpuestoId() {
        return categoriaImpuestoId;
    }

    public void setCategoriaImpuestoId(int categoriaImpuestoId) {
        this.categoriaImpuestoId = categoriaImpuestoId;
    }

    public int getImpuestoId() {
        return impuestoId;
    }

    public void setImpuestoId(int impuestoId) {
        this.impuestoId = impuestoId;
    }

    public Date getFechaVigenciaFin() {
        return fechaVigenciaFin;
    }

    public void setFechaVigenciaFin(Date fechaVigenciaFin) {
        this.fechaVigenciaFin = fechaVigenciaFin;
    }

    public Date getFechaVigenciaInicio() {
        return fechaVigenciaInicio;
    }

    public void setFechaVigenciaInicio(Date fechaVigenciaInicio) {
        this.fechaVigenciaInicio = fechaVigenciaInicio;
    }

    public BigDecimal getFactorMontoImponible() {
        return factorMontoImponible;
    }

    public void setFactorMontoImponible(BigDecimal factorMontoImponible) {
        this.factorMontoImponible = factorMontoImponible;
    }

    public BigDecimal getImporteMinCalculo() {
        return importeMinCalculo;
    }

    public void setImporteMinCalculo(BigDecimal importeMinCalculo) {
        this.importeMinCalculo = importeMinCalculo;
    }

    public BigDecimal getImporteMinImpuesto() {
        return importeMinImpuesto;
    }

    public void setImporteMinImpuesto(BigDecimal importeMinImpuesto) {
        this.importeMinImpuesto = importeMinImpuesto;
    }

    public BigDecimal getTasa() {
        return tasa;
    }

    public void setTasa(BigDecimal tasa) {
        this.tasa = tasa;
    }

    public char getClase() {
        return clase;
    }

    public void setClase(char clase) {
        this.clase = clase;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean getUtilizable() {
        return utilizable;
    }

    public void setUtilizable(boolean utilizable) {
        this.utilizable = utilizable;
    }

    public char getComportamientoTazaCero() {
        return comportamientoTazaCero;
    }

    public void setComportamientoTazaCero(char comportamientoTazaCero) {
        this.comportamientoTazaCero = comportamientoTazaCero;
    }
    
    /**
     * Compares only the ids with ==, which is fine for primitive ints. Example: two categories
     * with id 5 but different rates are equal, and two unset ones both at 0 are equal too. A null
     * argument fails instanceof and returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CategoriaImpuesto)) {
            return false;
        }
        final CategoriaImpuesto otraCategoriaImpuesto = (CategoriaImpuesto) other;
        return this.getCategoriaImpuestoId() == otraCategoriaImpuesto.getCategoriaImpuestoId();
    }
}
