/*
 * A ReciboCobro that settles a factura. Its constructor presets clase to
 * CLASE_VENCIMIENTO_FACTURA. The factura is sent only by guid, as "FacturaId", while the linked
 * Factura object stays local for Recibo's sync check.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ReciboFactura extends ReciboCobro {

    @JsonProperty("FacturaId")
    private String facturaGuid;

    @JsonIgnore
    private Factura factura;

    public ReciboFactura() {
        setClase(ReciboCobro.CLASE_VENCIMIENTO_FACTURA);
    }

    public String getFacturaGuid() {
        return facturaGuid;
    }

    public void setFacturaGuid(String facturaGuid) {
        this.facturaGuid = facturaGuid;
    }

    public Factura getFactura() {
        return factura;
    }

    public void setFactura(Factura factura) {
        this.factura = factura;
    }
}
