/*
 * Holds the current stock of one article in one deposit. Three fields are bound by Jackson to
 * capitalised JSON names, and the record's own id is exposed through getId.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obrerix.common.Entity;

import java.math.BigDecimal;

public class ArticuloStock extends Entity {

    /**
     * Jackson reads and writes this under "ArticuloId" rather than the Java field name; the other
     * two annotated fields follow the same pattern.
     */
    @JsonProperty("ArticuloId")
    private Integer articuloId;

    @JsonProperty("DepositoId")
    private Integer depositoId;

    @JsonProperty("StockActual")
    private BigDecimal stockActual;

    /**
     * Not annotated, so Jackson maps it through its getter and setter under the bean name
     * idArticuloStock.
     */
    private Integer idArticuloStock;

    public Integer getIdArticuloStock() {
        return idArticuloStock;
    }

    /**
     * Identity is the stock row id, not articuloId; two rows for the same article in different
     * deposits keep distinct ids.
     */
    @Override
    public Object getId() {
        return this.idArticuloStock;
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
}
