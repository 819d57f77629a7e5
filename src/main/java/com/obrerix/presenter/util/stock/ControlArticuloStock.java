/*
 * Plain holder pairing an article's available stock with a quantity, both BigDecimal and null
 * until their setters are called.
 */
package com.obrerix.presenter.util.stock;

import java.math.BigDecimal;

public class ControlArticuloStock {

    private BigDecimal articuloStockDisponible;
    private BigDecimal cantidad;

    public BigDecimal getArticuloStockDisponible() {
        return articuloStockDisponible;
    }

    public void setArticuloStockDisponible(BigDecimal articuloStockDisponible) {
        this.articuloStockDisponible = articuloStockDisponible;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }
}
