package com.obrerix.common.entity.ws;

import com.obrerix.common.entity.Cotizacion;
import com.obrerix.common.entity.Moneda;

import java.util.List;

/**
 * Currency with its latest exchange rates; cotizaciones stays null when none were sent.
 */
public class MonedaWS {

    private Moneda moneda;
    private List<Cotizacion> cotizaciones;

    public Moneda getMoneda() {
        return moneda;
    }

    public void setMoneda(Moneda moneda) {
        this.moneda = moneda;
    }

    public List<Cotizacion> getCotizaciones() {
        return cotizaciones;
    }

    public void setCotizaciones(List<Cotizacion> cotizaciones) {
        this.cotizaciones = cotizaciones;
    }
}
