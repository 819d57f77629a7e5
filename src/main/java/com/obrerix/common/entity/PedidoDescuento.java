/*
 * Holds one discount line of an order and maps it to JSON under capitalised property names, while
 * the two GUIDs and the maximum percentage field are marked @JsonIgnore. Each instance gets a
 * random UUID string when it is built, and getId returns that string. changePedidoDiscount swaps
 * in a new percentage only when the line matches a given old description and old percentage.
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

public class PedidoDescuento extends Entity {
    @Override
    public Object getId() {
        return pedidoDescuentoGUID;
    }

    @JsonProperty("OrdenAplicacion")
    @Getter @Setter
    private int ordenAplicacion;

    @JsonProperty("MontoBaseDescuento")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    @Getter @Setter
    private BigDecimal montoBaseDescuento;

    @JsonProperty("MontoDescuento")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    @Getter @Setter
    private BigDecimal montoDescuento;

    @JsonProperty("PorcentajeDescuento")
    @JsonSerialize(using = JsonBigDecimalSerializer.class)
    @Getter @Setter
    private BigDecimal porcentajeDescuento;

    @JsonIgnore
    private BigDecimal porcentajeDescuentoMax;

    public BigDecimal getPorcentajeDescuentoMaximo() {
        return porcentajeDescuentoMax;
    }

    public void setPorcentajeDescuentoMaximo(BigDecimal porcentajeDescuentoMax) {
        this.porcentajeDescuentoMax = porcentajeDescuentoMax;
    }

    @Getter @Setter
    @JsonIgnore
    private String pedidoDescuentoGUID = UUID.randomUUID().toString();

    @Getter @Setter
    @JsonIgnore
    private String pedidoGUID;

    @Getter @Setter
    @JsonProperty("Descripcion")
    private String descripcion;

    @Getter @Setter
    @JsonProperty("CabeceraDescuentoId")
    private int descuentoId;


    /**
     * Both conditions must hold, and nulls on this line never match; BigDecimal.equals also
     * compares scale, so a stored 10.00 does not match an old value of 10.0 and nothing changes; a
     * null new percentage is stored as null.
     */
    public void changePedidoDiscount(String descripcionAnterior, BigDecimal porcentajeAnterior, BigDecimal nuevoPorcentajeDescuento) {
        //solo hay que aplicar el ajuste, si la linea del descuento, coincide con la a actualizar
        if ((this.descripcion != null) && (this.descripcion.equals(descripcionAnterior)) && (this.porcentajeDescuento != null) && (this.porcentajeDescuento.equals(porcentajeAnterior))) {
            this.porcentajeDescuento = nuevoPorcentajeDescuento;
        }
    }

}
