/*
 * Holds one article row for a list view: the Articulo plus a measurement unit string, list price,
 * currency symbol and id, two stock values, a decimals count for stock, and a name string. The
 * identity, the article id and the category are all read from the wrapped Articulo. Every other
 * value is stored as given.
 */
package com.obrerix.common.entity.view;

import com.obrerix.common.Entity;
import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.Rubro;

import java.math.BigDecimal;

public class ArticleForList extends Entity {

    private Articulo articulo;
    private String measurementUnit;
    private BigDecimal precioLista;
    private String simboloMoneda;
    private Integer monedaId;
    /**
     * Stock values are plain stored numbers; nothing here computes or rounds them.
     */
    private BigDecimal stockInDatabase;
    /**
     * Kept beside the stock values, but no method in this class applies it to them.
     */
    private Integer decimalForStock;
    private BigDecimal stockDepositoInDatabase;

    /**
     * Stored as given; it is not derived from articulo here.
     */
    private String nameClean;

    /**
     * Identity comes from the wrapped Articulo, so articulo must be set before this holder is used
     * where ids matter.
     */
    @Override
    public Object getId() {
        return articulo.getId();
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    /**
     * Like getRubro below, this reads through articulo and throws if it is null.
     */
    public Integer getArticuloId() {
        return articulo.getArticuloId();
    }

    public Rubro getRubro() {
        return articulo.getRubro();
    }

    public BigDecimal getPrecioLista() {
        return precioLista;
    }

    public void setPrecioLista(BigDecimal precioLista) {
        this.precioLista = precioLista;
    }

    public String getSimboloMoneda() {
        return simboloMoneda;
    }

    public void setSimboloMoneda(String simboloMoneda) {
        this.simboloMoneda = simboloMoneda;
    }

    public Integer getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(Integer monedaId) {
        this.monedaId = monedaId;
    }

    public BigDecimal getStockInDatabase() {
        return stockInDatabase;
    }

    public void setStockInDatabase(BigDecimal stockInDatabase) {
        this.stockInDatabase = stockInDatabase;
    }

    public BigDecimal getStockDepositoInDatabase() {
        return stockDepositoInDatabase;
    }

    public void setStockDepositoInDatabase(BigDecimal stockDepositoInDatabase) {
        this.stockDepositoInDatabase = stockDepositoInDatabase;
    }

    public Integer getDecimalForStock() {
        return decimalForStock;
    }

    public void setDecimalForStock(Integer decimalForStock) {
        this.decimalForStock = decimalForStock;
    }

    public String getNameClean() {
        return nameClean;
    }

    public void setNameClean(String nameClean) {
        this.nameClean = nameClean;
    }
}
