/*
 * A payment value inside a receipt: an amount received through one payment method. The amount is
 * held in receipt currency, local currency and the value's own currency, together with a rate.
 * setMedioPago keeps two codes for the method in step: medioPagoCod, read by the is* checks, and
 * medioPagoChar, which is sent as "MedioPago". Identity, equality and hash all rest on
 * reciboValorGuid, which Recibo uses to replace edited entries.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;

import java.math.BigDecimal;

public class ReciboValor extends Entity {

    public static final String MEDIO_DE_PAGO_RETENCIONES = "R";
    public static final String MEDIO_DE_PAGO_TARJETA = "X";
    public static final String MEDIO_DE_PAGO_EFECTIVO = "E";
    public static final String MEDIO_DE_PAGO_CHEQUES = "C";
    public static final String MEDIO_DE_PAGO_TRANSFERENCIA = "T";
    public static final String MEDIO_DE_PAGO_MERCADOPAGO_PRESENCIAL = "MP";
    public static final String MEDIO_DE_PAGO_MERCADOPAGO_LINKPAGO = "ML";

    @JsonProperty("Guid")
    private String reciboValorGuid;

    @JsonProperty("Cotizacion")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal cotizacion;

    @JsonProperty("MonedaId")
    private int monedaId;

    //monto en moneda recibo
    @JsonProperty("Monto")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoMonRecibo;

    //monto en moneda local
    @JsonProperty("Monto_ML")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoMonLocal;

    //Monto en moneda del valor
    @JsonProperty("MontoEnMonedaValor")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal montoMonValor;

    //medio de pago enviado al servicio ("M" para ambos MercadoPago)
    @JsonProperty("MedioPago")
    private String medioPagoChar;

    //codigo para el medio de pago
    @JsonIgnore
    private String medioPagoCod;

    @JsonIgnore
    private String reciboGuid;

    /**
     * New values start as cash, "E" in both codes, until setMedioPago changes them. The guid
     * passed here must be non-null for equals and hashCode to work.
     */
    public ReciboValor(String reciboValorGuid) {
        this.reciboValorGuid = reciboValorGuid;
        medioPagoCod = "E";
        medioPagoChar = "E";
    }

    @Override
    public Object getId() {
        return reciboValorGuid;
    }

    public BigDecimal getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(BigDecimal cotizacion) {
        this.cotizacion = cotizacion;
    }

    /**
     * Returns the local code, not the one that is sent.
     */
    public String getMedioPago() {
        return medioPagoCod;
    }

    /**
     * Stores the code as given and derives the code that is sent. "ML" or "MP" become "M", and
     * anything else is sent unchanged, so "T" stays "T". medioPago must be non-null, since equals
     * is called on it.
     */
    public void setMedioPago(String medioPago) {
        this.medioPagoCod = medioPago;
        if (medioPago.equals(MEDIO_DE_PAGO_MERCADOPAGO_LINKPAGO) || medioPago.equals(MEDIO_DE_PAGO_MERCADOPAGO_PRESENCIAL)) {
            this.medioPagoChar = "M";
        } else {
            this.medioPagoChar = medioPago;
        }
    }

    public BigDecimal getMontoMonRecibo() {
        return montoMonRecibo;
    }

    public void setMontoMonRecibo(BigDecimal montoMonRecibo) {
        this.montoMonRecibo = montoMonRecibo;
    }

    public BigDecimal getMontoMonValor() {
        return montoMonValor;
    }

    public void setMontoMonValor(BigDecimal montoMonValor) {
        this.montoMonValor = montoMonValor;
    }

    public BigDecimal getMontoMonLocal() {
        return montoMonLocal;
    }

    public void setMontoMonLocal(BigDecimal montoMonLocal) {
        this.montoMonLocal = montoMonLocal;
    }


    public String getReciboValorGuid() {
        return reciboValorGuid;
    }

    public void setReciboValorGuid(String reciboValorGuid) {
        this.reciboValorGuid = reciboValorGuid;
    }

    public String getReciboGuid() {
        return reciboGuid;
    }

    public void setReciboGuid(String reciboGuid) {
        this.reciboGuid = reciboGuid;
    }

    /**
     * Writes the same reciboGuid field as setReciboGuid.
     */
    public void setReciboValorRetencionGuid(String reciboGuid) {
        this.reciboGuid = reciboGuid;
    }


    public int getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(int monedaId) {
        this.monedaId = monedaId;
    }

    /**
     * Each is* check reads medioPagoCod, not the sent code. So isMercadoPago is true for both "MP"
     * and "ML", while isMercadoPagoLink is true only for "ML".
     */
    public boolean isCheque() {
        return medioPagoCod.equals(MEDIO_DE_PAGO_CHEQUES);
    }

    public boolean isEfectivo() {
        return medioPagoCod.equals(MEDIO_DE_PAGO_EFECTIVO);
    }

    public boolean isRetencion() {
        return medioPagoCod.equals(MEDIO_DE_PAGO_RETENCIONES);
    }

    public boolean isMercadoPago() {
        return medioPagoCod.equals(MEDIO_DE_PAGO_MERCADOPAGO_PRESENCIAL) || medioPagoCod.equals(MEDIO_DE_PAGO_MERCADOPAGO_LINKPAGO);
    }

    public boolean isMercadoPagoLink() {
        return medioPagoCod.equals(MEDIO_DE_PAGO_MERCADOPAGO_LINKPAGO);
    }

    public boolean isTransferencia() {
        return medioPagoCod.equals(MEDIO_DE_PAGO_TRANSFERENCIA);
    }

    public boolean isTarjeta() {
        return medioPagoCod.equals(MEDIO_DE_PAGO_TARJETA);
    }

    @Override
    public boolean equals(Object obj) {
        // Two values with the same guid are equal even if their amounts or methods differ.
        // hashCode uses the same guid, so hashed collections agree with equals.
        return obj instanceof ReciboValor && reciboValorGuid.equals(((ReciboValor) obj).getReciboValorGuid());
    }

    @Override
    public int hashCode() {
        return reciboValorGuid.hashCode();
    }
}
