/*
 * Holds one tax line of an order, grouped by tax category, with JSON property names set by
 * annotations and the GUIDs and nested category marked @JsonIgnore. The getters for the two
 * origin-currency amounts round to two decimals on every read. The local-currency amounts and the
 * rate come back exactly as stored. equals treats two tax lines as the same only by their category
 * id.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.obrerix.common.Entity;
import com.obrerix.common.entity.ws.serializer.JsonBigDecimalSerializer;
import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.UUID;

public class PedidoImpuesto extends Entity {
    @Override
    public Object getId() {
        // Identity for Entity is the generated GUID, while equals below uses the category id
        // instead.
        return pedidoImpuestoGUID;
    }

    @JsonProperty("CategoriaImpuestoId")
    @Getter @Setter
    private int categoriaImpuestoId;

    @JsonProperty("EsImpuestoCliente")
    private boolean esImpuestoCliente;

    public boolean getEsImpuestoCliente() {
        return esImpuestoCliente;
    }

    public void setEsImpuestoCliente(boolean esImpuestoCliente) {
        this.esImpuestoCliente = esImpuestoCliente;
    }

    @JsonProperty("FactorMontoImponible")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    @Getter @Setter
    private BigDecimal factorMontoImponible;

    @JsonProperty("ImporteGravadoMonLocal")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    @Getter @Setter
    private BigDecimal importeGravadoMonLocal;

    @JsonProperty("ImporteGravadoMonOrigen")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal importeGravadoMonOrigen;
    public BigDecimal getImporteGravadoMonOrigen() {
        // Only the returned copy is rounded and the stored value keeps full precision; HALF_UP
        // rounds ties away from zero, so 12.345 reads as 12.35, 12.344 as 12.34 and -12.345 as
        // -12.35; null stays null.
        return (importeGravadoMonOrigen != null) ? importeGravadoMonOrigen.setScale(2, BigDecimal.ROUND_HALF_UP) : null;
    }
    public void setImporteGravadoMonOrigen(BigDecimal impGravMonOrigen) {
        importeGravadoMonOrigen = impGravMonOrigen;
    }

    @JsonProperty("ImpuestoMonLocal")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal impuestoMonLocal;
    /**
     * Unlike the origin-currency amounts, this value is returned with no rounding.
     */
    public BigDecimal getImpuestoMonLocal() {
        return impuestoMonLocal;
    }

    public void setImpuestoMonLocal(BigDecimal impuestoMonLocal) {
        this.impuestoMonLocal = impuestoMonLocal;
    }

    @JsonProperty("ImpuestoMonOrigen")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal impuestoMonOrigen;
    public BigDecimal getImpuestoMonOrigen() {
        // Same two-decimal HALF_UP rounding as the taxable origin amount, applied on read only;
        // 0.005 reads as 0.01.
        return (impuestoMonOrigen != null) ? impuestoMonOrigen.setScale(2, BigDecimal.ROUND_HALF_UP) : null;
    }

    public void setImpuestoMonOrigen(BigDecimal impuestoMonOrigen) {
        this.impuestoMonOrigen = impuestoMonOrigen;
    }

    @JsonProperty("Tasa")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    private BigDecimal tasa;
    public BigDecimal getTasa() {
        return tasa;
    }

    public void setTasa(BigDecimal tasa) {
        this.tasa = tasa;
    }

    @JsonIgnore
    @Getter @Setter
    private String pedidoGUID;

    @JsonIgnore
    @Getter @Setter
    private String pedidoImpuestoGUID = UUID.randomUUID().toString();

    /**
     * Set separately from categoriaImpuestoId; this class does not keep the two in step.
     */
    @JsonIgnore
    @Getter @Setter
    private CategoriaImpuesto categoriaImpuesto;

    /**
     * Amounts, rate and GUID play no part, so two lines with the same category id are equal even
     * with different taxes; the exact class check means a subclass instance is never equal to this
     * class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PedidoImpuesto pedidoImpuesto = (PedidoImpuesto) o;
        return this.getCategoriaImpuestoId() == pedidoImpuesto.getCategoriaImpuestoId();
    }
}
