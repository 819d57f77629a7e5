/*
 * Holds the same stock data as ArticuloStock (row id, article, deposit, current stock) with no
 * Jackson annotations, so its JSON uses the default camelCase bean names. getId returns the stock
 * row id.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;

public class ArticuloStockParaPedidos extends Entity {

    /**
     * Identity exposed through getId; null until set.
     */
    private Integer idArticuloStock;
   
    private Integer articuloId;
   
    private Integer depositoId;
   
    /**
     * Stored as given; no bounds or scale are applied.
     */
    private BigDecimal stockActual;

    public Integer getIdArticuloStock() {
        return idArticuloStock;
    }

    public void setIdArticuloStock(Integer idArticuloStock) {
        this.idArticuloStock = idArticuloStock;
    }

    public Integer getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(Integer articuloId) {
        this.articuloId = articuloId;
    }

    public Integer getDepositoId() {
        return depositoId;
    }

    public void setDepositoId(Integer depositoId) {
        this.depositoId = depositoId;
    }

    public BigDecimal getStockActual() {
        return stockActual;
    }

    public void setStockActual(BigDecimal stockActual) {
        this.stockActual = stockActual;
    }

    /**
     * Returns the row id, not the article id, so rows for one article in several deposits stay
     * distinct.
     */
    @Override
    public Object getId() {
        return this.idArticuloStock;
    }

}
