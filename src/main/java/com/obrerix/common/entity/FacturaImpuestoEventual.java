/*
 * Holds one tax line of an invoice, tied to the invoice by facturaGuid and identified by its own
 * random GUID. It stores the taxable amount and the tax in both a local and an origin currency,
 * plus the rate. Jackson maps the annotated fields to capitalized JSON names and leaves both GUIDs
 * out of JSON. The static calcular helper turns a base and a percentage into a tax rounded to
 * cents.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;
import java.util.UUID;

public class FacturaImpuestoEventual extends Entity {

    @JsonProperty("Clase")
    private String clase;

    @JsonProperty("Descripcion")
    private String descripcion;

    @JsonIgnore
    private String facturaGuid;

    @JsonProperty("ImporteGravadoMonedaLocal")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal importeGravadoMonedaLocal;

    @JsonProperty("ImporteGravadoMonedaOrigen")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal importeGravadoMonedaOrigen;

    @JsonProperty("ImpuestoMonedaLocal")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal impuestoMonedaLocal;

    @JsonProperty("ImpuestoMonedaOrigen")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal impuestoMonedaOrigen;

    @JsonProperty("Tasa")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal tasa;

    /**
     * Filled with a fresh random UUID at construction, so every new instance has a distinct id
     * before any setter runs; getId returns this value, and setFacturaImpuestoGuid replaces it,
     * for example when an existing line is loaded.
     */
    @JsonIgnore
    private String facturaImpuestoGuid = UUID.randomUUID().toString();

    /**
     * Computes base × porcentaje / 100, rounded half-up to two places: 1234.56 and 21 give
     * 25925.76, then 259.2576, then 259.26. Dividing by 100 always yields a terminating decimal,
     * so the unrounded divide cannot fail, and rounding happens only once, at the end. A null base
     * throws NullPointerException.
     */
    public static BigDecimal calcular(BigDecimal base, BigDecimal porcentaje) {
        return base.multiply(porcentaje).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getImporteGravadoMonedaLocal() {
        return importeGravadoMonedaLocal;
    }

    public void setImporteGravadoMonedaLocal(BigDecimal importeGravadoMonedaLocal) {
        this.importeGravadoMonedaLocal = importeGravadoMonedaLocal;
    }

    public BigDecimal getImporteGravadoMonedaOrigen() {
        // Rounds half-up to two places on each read without changing the stored value, so 10.005
        // reads as 10.01, and null stays null. The local-currency getters return the stored value
        // unrounded.
        return importeGravadoMonedaOrigen != null ? importeGravadoMonedaOrigen.setScale(2, BigDecimal.ROUND_HALF_UP): null;
    }

    public void setImporteGravadoMonedaOrigen(BigDecimal importeGravadoMonedaOrigen) {
        this.importeGravadoMonedaOrigen = importeGravadoMonedaOrigen;
    }

    public BigDecimal getImpuestoMonedaLocal() {
        return impuestoMonedaLocal;
    }

    public void setImpuestoMonedaLocal(BigDecimal impuestoMonedaLocal) {
        this.impuestoMonedaLocal = impuestoMonedaLocal;
    }

    public BigDecimal getImpuestoMonedaOrigen() {
        // Same read-time rounding as the origin taxable amount; the stored tax keeps its full
        // scale.
        return impuestoMonedaOrigen != null ? impuestoMonedaOrigen.setScale(2, BigDecimal.ROUND_HALF_UP) : null;
    }

    public void setImpuestoMonedaOrigen(BigDecimal impuestoMonedaOrigen) {
        this.impuestoMonedaOrigen = impuestoMonedaOrigen;
    }

    public BigDecimal getTasa() {
        return tasa;
    }

    public void setTasa(BigDecimal tasa) {
        this.tasa = tasa;
    }

    public String getFacturaImpuestoGuid() {
        return facturaImpuestoGuid;
    }

    public void setFacturaImpuestoGuid(String facturaImpuestoGuid) {
        this.facturaImpuestoGuid = facturaImpuestoGuid;
    }

    public String getFacturaGuid() {
        return facturaGuid;
    }

    public void setFacturaGuid(String facturaGuid) {
        this.facturaGuid = facturaGuid;
    }

    @Override
    public Object getId() {
        return this.facturaImpuestoGuid;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
