/*
 * One price entry: the price of an article within the list named by listaPrecioId, identified by
 * detalleListaPrecioId. No currency is stored here; only the ListaPrecio header carries a
 * monedaId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;

public class ListaPrecioDetalle extends Entity {

    private Integer articuloId;

    private Integer detalleListaPrecioId;

    private Integer listaPrecioId;

    /**
     * Stored with whatever scale the caller supplies; no rounding happens here.
     */
    private BigDecimal precio;

    /**
     * Boxed Boolean, unlike the primitive flag in ListaPrecio, so it may be null and needs a null
     * check before use as a condition.
     */
    private Boolean utilizable;

    public Integer getDetalleListaPrecioId() {
        return detalleListaPrecioId;
    }

    @Override
    public Object getId() {
        return this.detalleListaPrecioId;
    }

    public void setDetalleListaPrecioId(Integer detalleListaPrecioId) {
        this.detalleListaPrecioId = detalleListaPrecioId;
    }

    public Integer getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(Integer articuloId) {
        this.articuloId = articuloId;
    }

    public Integer getListaPrecioId() {
        return listaPrecioId;
    }

    public void setListaPrecioId(Integer listaPrecioId) {
        this.listaPrecioId = listaPrecioId;
    }

    public BigDecimal getPrecio() {
        return precio;
    }

    public void setPrecio(BigDecimal precio) {
        this.precio = precio;
    }

    public Boolean getUtilizable() {
        return utilizable;
    }

    public void setUtilizable(Boolean utilizable) {
        this.utilizable = utilizable;
    }

}
