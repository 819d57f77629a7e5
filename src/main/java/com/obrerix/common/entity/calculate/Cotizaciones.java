/*
 * Holds two BigDecimal values, cotizacion and cotizacionListaPrecio, with plain accessors and no
 * validation, so either stays null until it is set.
 */
package com.obrerix.common.entity.calculate;

import java.math.BigDecimal;

public class Cotizaciones {

    private BigDecimal cotizacion;
    private BigDecimal cotizacionListaPrecio;

    public BigDecimal getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(BigDecimal cotizacion) {
        this.cotizacion = cotizacion;
    }

    public BigDecimal getCotizacionListaPrecio() {
        return cotizacionListaPrecio;
    }

    public void setCotizacionListaPrecio(BigDecimal cotizacionListaPrecio) {
        this.cotizacionListaPrecio = cotizacionListaPrecio;
    }
}
