/*
 * A base entity for one line of a receipt that records what a payment settles. It holds a clase
 * code and amounts in origin currency, local currency and a third "Moneda" amount. Its own
 * identity is a random UUID sent as "Guid", while the parent receipt guid stays local. Subclasses
 * such as ReciboFactura preset clase in their constructor. On output, clase is sent through
 * getClaseWS rather than from the field.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;
import java.util.UUID;

public class ReciboCobro extends Entity {

    /**
     * The clase codes. getClaseWS maps any clase beginning with 'N' to "C", the same value as
     * CLASE_VENCIMIENTO_NOTA_DE_CREDITO.
     */
    public static final String CLASE_FACTURA = "F";
    public static final String CLASE_VENCIMIENTO_NOTA_DE_CREDITO = "C";
    public static final String CLASE_VENCIMIENTO_FACTURA = "RF";
    public static final String CLASE_VENCIMIENTO_RECIBO = "R";

    @JsonProperty("MonedaId")
    private int monedaId;

    @JsonProperty("MontoCancelado")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoCanceladoMonOrigen;

    @JsonProperty("MontoCancelado_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoCanceladoMonLocal;

    @JsonIgnore
    private String reciboGuid;

    @JsonIgnore
    private String clase;

    /**
     * Sent as "Clase". A clase starting with 'N', such as "NC", goes out as "C", while "RF" or "F"
     * pass through unchanged. clase must be set and non-empty before serialization, since
     * charAt(0) is read.
     */
    @JsonProperty("Clase")
    public String getClaseWS() {
        if (clase.charAt(0) == 'N') {
            return "C";
        } else {
            return clase;
        }
    }

    @JsonProperty("Guid")
    private String reciboCobroGuid = UUID.randomUUID().toString();

    @JsonProperty("MontoCanceladoMoneda")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoCanceladoMoneda;

    @JsonProperty("SaldoMonOrigen")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal saldoMonOrigen;

    public ReciboCobro() {
    }

    @Override
    public Object getId() {
        return reciboCobroGuid;
    }

    public String getReciboCobroGuid() {
        return reciboCobroGuid;
    }

    public void setReciboCobroGuid(String reciboCobroGuid) {
        this.reciboCobroGuid = reciboCobroGuid;
    }

    public String getReciboGuid() {
        return reciboGuid;
    }

    public void setReciboGuid(String reciboGuid) {
        this.reciboGuid = reciboGuid;
    }

    public BigDecimal getMontoCanceladoMonLocal() {
        return montoCanceladoMonLocal;
    }

    public void setMontoCanceladoMonLocal(BigDecimal montoCanceladoMonLocal) {
        this.montoCanceladoMonLocal = montoCanceladoMonLocal;
    }

    public BigDecimal getMontoCanceladoMonOrigen() {
        return montoCanceladoMonOrigen;
    }

    public void setMontoCanceladoMonOrigen(BigDecimal montoCanceladoMonOrigen) {
        this.montoCanceladoMonOrigen = montoCanceladoMonOrigen;
    }

    /**
     * Putting JsonIgnore on this getter stops the raw code from being serialized alongside the
     * mapped "Clase".
     */
    @JsonIgnore
    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public int getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(int monedaId) {
        this.monedaId = monedaId;
    }

    public BigDecimal getMontoCanceladoMoneda() {
        return montoCanceladoMoneda;
    }

    public void setMontoCanceladoMoneda(BigDecimal montoCanceladoMoneda) {
        this.montoCanceladoMoneda = montoCanceladoMoneda;
    }

    public BigDecimal getSaldoMonOrigen() {
        return saldoMonOrigen;
    }

    public void setSaldoMonOrigen(BigDecimal saldoMonOrigen) {
        this.saldoMonOrigen = saldoMonOrigen;
    }

    /**
     * Copies every field declared in ReciboCobro from newReciboCobro, including reciboCobroGuid,
     * so this object takes on the other's identity. Fields declared in subclasses, such as
     * facturaGuid, are not copied.
     */
    public void configureWithReciboCobro(ReciboCobro newReciboCobro) {
        this.setReciboCobroGuid(newReciboCobro.getReciboCobroGuid());
        this.setReciboGuid(newReciboCobro.getReciboGuid());
        this.setClase(newReciboCobro.getClase());
        this.setMonedaId(newReciboCobro.getMonedaId());
        this.setMontoCanceladoMonLocal(newReciboCobro.getMontoCanceladoMonLocal());
        this.setMontoCanceladoMonOrigen(newReciboCobro.getMontoCanceladoMonOrigen());
        this.setMontoCanceladoMoneda(newReciboCobro.getMontoCanceladoMoneda());
        this.setSaldoMonOrigen(newReciboCobro.getSaldoMonOrigen());
    }
}
