/*
 * Holds the tax figures for one line item as a bean that Jackson maps to JSON: the category id,
 * the taxable and tax amounts in their MonLocal and MonOrigen forms, the factor and the rate. The
 * category object, the three GUIDs and the incluyePrecioNoDiscriminado flag are marked @JsonIgnore
 * and live only in memory. Each instance draws a random UUID as its own GUID at construction, and
 * getId returns it.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;
import java.util.UUID;

public class FacturaArticuloImpuesto extends Entity {

    /**
     * Only categoriaImpuestoId goes to JSON. This object and that id have separate setters, so
     * setting one never updates the other.
     */
    @JsonIgnore
    private CategoriaImpuesto categoriaImpuesto;

    @JsonProperty("CategoriaImpuestoId")
    private int categoriaImpuestoId;

    @JsonProperty("ImporteGravadoMonLocal")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal importeGravadoMonLocal;

    @JsonProperty("ImporteGravadoMonOrigen")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal importeGravadoMonOrigen;

    @JsonProperty("ImpuestoMonLocal")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal impuestoMonLocal;

    @JsonProperty("ImpuestoMonOrigen")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal impuestoMonOrigen;

    /**
     * The JSON key is FactorMontoimponible, with a lowercase i, while the Java accessors use
     * factorMontoImponible. Changing the annotation changes the key that JSON readers must expect.
     */
    @JsonProperty("FactorMontoimponible")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal factorMontoImponible;

    @JsonProperty("Tasa")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal tasa;

    /**
     * A fresh random UUID string is assigned on each construction, so a new instance has a
     * non-null id at once. setFacturaImpuestoArticuloGuid replaces it.
     */
    @JsonIgnore
    private String facturaImpuestoArticuloGuid = UUID.randomUUID().toString();

    /**
     * Plain references set by callers and never serialized; they stay null until set.
     */
    @JsonIgnore
    private String facturaArticuloGuid;

    @JsonIgnore
    private String facturaGuid;

    /**
     * Boxed Boolean, so it is null until set; a caller unboxing it to boolean needs a value first.
     */
    @JsonIgnore
    private Boolean incluyePrecioNoDiscriminado;

    public int getCategoriaImpuestoId() {
        return categoriaImpuestoId;
    }

    public void setCategoriaImpuestoId(int categoriaImpuestoId) {
        this.categoriaImpuestoId = categoriaImpuestoId;
    }

    public BigDecimal getImporteGravadoMonLocal() {
        return importeGravadoMonLocal;
    }

    public void setImporteGravadoMonLocal(BigDecimal importeGravadoMonLocal) {
        this.importeGravadoMonLocal = importeGravadoMonLocal;
    }

    public BigDecimal getImporteGravadoMonOrigen() {
        return importeGravadoMonOrigen;
    }

    public void setImporteGravadoMonOrigen(BigDecimal importeGravadoMonOrigen) {
        this.importeGravadoMonOrigen = importeGravadoMonOrigen;
    }

    public BigDecimal getImpuestoMonLocal() {
        return impuestoMonLocal;
    }

    public void setImpuestoMonLocal(BigDecimal impuestoMonLocal) {
        this.impuestoMonLocal = impuestoMonLocal;
    }

    public BigDecimal getImpuestoMonOrigen() {
        return impuestoMonOrigen;
    }

    public void setImpuestoMonOrigen(BigDecimal impuestoMonOrigen) {
        this.impuestoMonOrigen = impuestoMonOrigen;
    }

    public BigDecimal getFactorMontoImponible() {
        return factorMontoImponible;
    }

    public void setFactorMontoImponible(BigDecimal factorMontoImponible) {
        this.factorMontoImponible = factorMontoImponible;
    }

    public BigDecimal getTasa() {
        return tasa;
    }

    public void setTasa(BigDecimal tasa) {
        this.tasa = tasa;
    }

    public String getFacturaImpuestoArticuloGuid() {
        return facturaImpuestoArticuloGuid;
    }

    public void setFacturaImpuestoArticuloGuid(String facturaImpuestoArticuloGuid) {
        this.facturaImpuestoArticuloGuid = facturaImpuestoArticuloGuid;
    }

    public String getFacturaArticuloGuid() {
        return facturaArticuloGuid;
    }

    public void setFacturaArticuloGuid(String facturaArticuloGuid) {
        this.facturaArticuloGuid = facturaArticuloGuid;
    }

    public String getFacturaGuid() {
        return facturaGuid;
    }

    public void setFacturaGuid(String facturaGuid) {
        this.facturaGuid = facturaGuid;
    }

    /**
     * Returns facturaImpuestoArticuloGuid, so the id changes if that setter is called after the
     * object has been stored anywhere keyed by id.
     */
    @Override
    public Object getId() {
        return facturaImpuestoArticuloGuid;
    }

    public CategoriaImpuesto getCategoriaImpuesto() {
        return categoriaImpuesto;
    }

    public void setCategoriaImpuesto(CategoriaImpuesto categoriaImpuesto) {
        this.categoriaImpuesto = categoriaImpuesto;
    }

    public Boolean getIncluyePrecioNoDiscriminado() {
        return incluyePrecioNoDiscriminado;
    }

    public void setIncluyePrecioNoDiscriminado(Boolean incluyePrecioNoDiscriminado) {
        this.incluyePrecioNoDiscriminado = incluyePrecioNoDiscriminado;
    }
}
