/*
 * Carries the article data a document line needs: code, name, barcode, price-list price, unit
 * price, taxes, a base and an alternative measurement unit, a quantity and one customer discount.
 * Most members are plain accessors, but two setters filter what they store. setArticleTaxes keeps
 * only the taxes whose validity window DateHelper.isActive accepts. setClienteArticuloDescuento
 * takes two candidate discounts and keeps the first one that is enabled and in force. getId
 * returns null, so an instance carries no identity of its own.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;
import com.obrerix.common.util.DateHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class ArticleForDocument extends Entity {

    private String articleCode;
    private String articleName;
    private String articleCodigoBarra;
    private Integer articleId;
    /**
     * Set independently of precioUnitario; nothing in this class derives one price from the other.
     */
    private BigDecimal priceListPrice;

    /**
     * After setArticleTaxes this is a new ArrayList holding only the active taxes, not the
     * caller's collection; it stays null until that setter runs.
     */
    private Collection<ImpuestoArticulo> articleTaxes;

    private String measurementUnitSymbol;
    private Integer measurementUnitId;
    private Integer measurementUnitDecimals;
    private String measurementUnitDescription;

    /**
     * Primitive int, so it reads 0 when never set, unlike the base unit id, which reads null.
     */
    private int measurementUnitIdAlt;
    private String measurementUnitSymbolAlt;
    private Integer measurementUnitDecimalsAlt;
    private String measurementUnitDescriptionAlt;
    /**
     * Stored as given; this class never converts quantities between the base and the alternative
     * unit.
     */
    private BigDecimal factorConversionUMAlternativa;

    private BigDecimal quantityForArticle;
    /**
     * Kept as a string; the getter turns null into an empty string.
     */
    private String lastUpdateDate;

    private BigDecimal precioUnitario;
    /**
     * Only setClienteArticuloDescuento writes this field, after choosing between its two
     * candidates.
     */
    private ClienteArticuloDescuento clienteArticuloDescuento;

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public BigDecimal getPriceListPrice() {
        return priceListPrice;
    }

    public void setPriceListPrice(BigDecimal priceListPrice) {
        this.priceListPrice = priceListPrice;
    }

    public Collection<ImpuestoArticulo> getArticleTaxes() {
        return articleTaxes;
    }

    /**
     * Copies into a fresh list, so later changes to the caller's collection do not show up here. A
     * null argument throws NullPointerException in the loop, and an empty one stores an empty
     * list. Example: with three taxes where isActive is false for one, the stored list holds the
     * other two in their original order.
     */
    public void setArticleTaxes(Collection<ImpuestoArticulo> articleTaxes) {
        Collection<ImpuestoArticulo> _articleTaxes = new ArrayList<>();
        for (ImpuestoArticulo impuestoArticulo : articleTaxes) {
            // A tax is kept only if DateHelper.isActive returns true for its start and end dates.
            if (DateHelper.isActive(impuestoArticulo.getFechaVigenciaInicio(), impuestoArticulo.getFechaVigenciaFin())) {
                _articleTaxes.add(impuestoArticulo);
            }
        }
        this.articleTaxes = _articleTaxes;
    }

    public Integer getArticleId() {
        return articleId;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public ClienteArticuloDescuento getClienteArticuloDescuento() {
        return clienteArticuloDescuento;
    }

    /**
     * Takes two arguments, so it is not a one-argument bean setter. Each candidate is dropped if
     * it is null, not enabled, or outside its date window; the first one that survives wins.
     * Example: priority 1 is enabled but expired and priority 2 is enabled and active, so priority
     * 2 is stored. If both are dropped, the field is set to null and any earlier discount is
     * overwritten.
     */
    public void setClienteArticuloDescuento(ClienteArticuloDescuento clienteArticuloDescuentoPrioridad1, ClienteArticuloDescuento clienteArticuloDescuentoPrioridad2) {
        try {
            if (clienteArticuloDescuentoPrioridad1 != null
                    && (!clienteArticuloDescuentoPrioridad1.isHabilitado()
                    || !DateHelper.isActive(clienteArticuloDescuentoPrioridad1.getFechaVigenciaDesde(), clienteArticuloDescuentoPrioridad1.getFechaVigenciaHasta()))) {
                clienteArticuloDescuentoPrioridad1 = null;
            }
            if (clienteArticuloDescuentoPrioridad2 != null && (!clienteArticuloDescuentoPrioridad2.isHabilitado()
                    || !DateHelper.isActive(clienteArticuloDescuentoPrioridad2.getFechaVigenciaDesde(), clienteArticuloDescuentoPrioridad2.getFechaVigenciaHasta()))) {
                clienteArticuloDescuentoPrioridad2 = null;
            }
            // Priority 1 takes precedence whenever it survived the checks above; priority 2 is
            // only a fallback.
            clienteArticuloDescuento = (clienteArticuloDescuentoPrioridad1 != null) ? clienteArticuloDescuentoPrioridad1 : clienteArticuloDescuentoPrioridad2;

        } catch (Exception ex) {
            throw ex;
        }

    }

    public String getMeasurementUnitDescription() {
        return measurementUnitDescription;
    }

    public void setMeasurementUnitDescription(String measurementUnitDescription) {
        this.measurementUnitDescription = measurementUnitDescription;
    }

    public Integer getMeasurementUnitDecimals() {
        return measurementUnitDecimals;
    }

    public void setMeasurementUnitDecimals(Integer measurementUnitDecimals) {
        this.measurementUnitDecimals = measurementUnitDecimals;
    }

    public Integer getMeasurementUnitId() {
        return measurementUnitId;
    }

    public void setMeasurementUnitId(Integer measurementUnitId) {
        this.measurementUnitId = measurementUnitId;
    }

    public String getMeasurementUnitSymbol() {
        return measurementUnitSymbol;
    }

    public void setMeasurementUnitSymbol(String measurementUnitSymbol) {
        this.measurementUnitSymbol = measurementUnitSymbol;
    }

    public String getMeasurementUnitDescriptionAlt() {
        return measurementUnitDescriptionAlt;
    }

    public void setMeasurementUnitDescriptionAlt(String measurementUnitDescriptionAlt) {
        this.measurementUnitDescriptionAlt = measurementUnitDescriptionAlt;
    }

    public Integer getMeasurementUnitDecimalsAlt() {
        return measurementUnitDecimalsAlt;
    }

    public void setMeasurementUnitDecimalsAlt(Integer measurementUnitDecimalsAlt) {
        this.measurementUnitDecimalsAlt = measurementUnitDecimalsAlt;
    }

    public int getMeasurementUnitIdAlt() {
        return measurementUnitIdAlt;
    }

    public void setMeasurementUnitIdAlt(int measurementUnitIdAlt) {
        this.measurementUnitIdAlt = measurementUnitIdAlt;
    }

    public String getMeasurementUnitSymbolAlt() {
        return measurementUnitSymbolAlt;
    }

    public void setMeasurementUnitSymbolAlt(String measurementUnitSymbolAlt) {
        this.measurementUnitSymbolAlt = measurementUnitSymbolAlt;
    }

    public BigDecimal getFactorConversionUMAlternativa() {
        return factorConversionUMAlternativa;
    }

    public void setFactorConversionUMAlternativa(BigDecimal factorConversionUMAlternativa) {
        this.factorConversionUMAlternativa = factorConversionUMAlternativa;
    }

    /**
     * This type has no id, so callers keying entities by getId get null for every instance.
     */
    @Override
    public Object getId() {
        return null;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    /**
     * Joins code and name with " - ". Example: code "A12" and name "Bolt" give "A12 - Bolt"; a
     * null field prints as "null".
     */
    public String getArticleCompleteName() {
        return String.format("%s - %s", articleCode, articleName);
    }

    public String getLastUpdateDate() {
        // Never returns null, so callers can concatenate or compare the result without a null
        // check.
        return lastUpdateDate == null ? "" : lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public BigDecimal getQuantityForArticle() {
        return quantityForArticle;
    }

    public void setQuantityForArticle(BigDecimal quantityForArticle) {
        this.quantityForArticle = quantityForArticle;
    }

    public BigDecimal getPrecioUnitario() {
        return precioUnitario;
    }

    public void setPrecioUnitario(BigDecimal precioUnitario) {
        this.precioUnitario = precioUnitario;
    }

    public String getArticleCodigoBarra() {
        return articleCodigoBarra;
    }

    public void setArticleCodigoBarra(String articleCodigoBarra) {
        this.articleCodigoBarra = articleCodigoBarra;
    }
}
