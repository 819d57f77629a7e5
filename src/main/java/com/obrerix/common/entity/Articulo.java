/*
 * Holds an article master record: its identity, measurement unit and alternative unit ids, rubro,
 * three classifier ids, an enabled flag, two images as Base64 text, a barcode and the
 * alternative-unit conversion factor. Beside several of the ids it keeps the matching loaded
 * objects (three classifiers, a unit and a rubro), set through separate setters. Nothing here
 * keeps an id and its object in step, so callers must set both when both are needed. getId exposes
 * articuloId as the entity identity.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.math.BigDecimal;

public class Articulo extends Entity {

    /**
     * Identity returned by getId; null until set, for example on a record not yet stored.
     */
    private Integer articuloId;
    private Integer unidadMedidaId;
    /**
     * Alternative unit for this article; related to factorConversionUMAlternativa only by the
     * callers, as this class checks neither.
     */
    private Integer unidadMedidaAlternativaId;
    private String codigo;
    private String nombre;
    private String descripcion;
    private Integer rubroId;
    /**
     * Boxed Boolean, so it can be null; using it directly in a condition unboxes it and throws
     * NullPointerException when it is null.
     */
    private Boolean habilitado;
    /**
     * Image kept as Base64 text; this class never decodes or checks it.
     */
    private String bigArticleImageBase64;
    private String smallArticleImageBase64;
    /**
     * These Long ids are stored apart from clasificador1..3; setting an id does not load or clear
     * the matching object, and setting an object does not change the id.
     */
    private Long articuloClasificadorId1;
    private Long articuloClasificadorId2;
    private Long articuloClasificadorId3;
    /**
     * Classifier objects compare by clasificadorId in ArticuloClasificador.equals, not by their
     * other fields.
     */
    private ArticuloClasificador clasificador1;
    private ArticuloClasificador clasificador2;
    private ArticuloClasificador clasificador3;
    /**
     * Set separately from unidadMedidaId; the two are not cross-checked.
     */
    private UnidadMedida unidadMedida;
    /**
     * Set separately from rubroId; the two are not cross-checked.
     */
    private Rubro rubro;
    /**
     * Kept as a string; the getter turns null into an empty string.
     */
    private String lastUpdateDate;
    private String codigoDeBarra;
    private BigDecimal factorConversionUMAlternativa;

    public Integer getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(Integer articuloId) {
        this.articuloId = articuloId;
    }

    /**
     * Returns the boxed articuloId, so it is null when the id was never set.
     */
    @Override
    public Object getId() {
        return articuloId;
    }

    public Integer getUnidadMedidaId() {
        return unidadMedidaId;
    }

    public void setUnidadMedidaId(Integer unidadMedidaId) {
        this.unidadMedidaId = unidadMedidaId;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Integer getRubroId() {
        return rubroId;
    }

    public void setRubroId(Integer rubroId) {
        this.rubroId = rubroId;
    }

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public String getBigArticleImageBase64() {
        return bigArticleImageBase64;
    }

    public void setBigArticleImageBase64(String bigArticleImageBase64) {
        this.bigArticleImageBase64 = bigArticleImageBase64;
    }

    public String getSmallArticleImageBase64() {
        return smallArticleImageBase64;
    }

    public void setSmallArticleImageBase64(String smallArticleImageBase64) {
        this.smallArticleImageBase64 = smallArticleImageBase64;
    }

    public Long getArticuloClasificadorId1() {
        return articuloClasificadorId1;
    }

    public void setArticuloClasificadorId1(Long articuloClasificadorId1) {
        this.articuloClasificadorId1 = articuloClasificadorId1;
    }

    public Long getArticuloClasificadorId2() {
        return articuloClasificadorId2;
    }

    public void setArticuloClasificadorId2(Long articuloClasificadorId2) {
        this.articuloClasificadorId2 = articuloClasificadorId2;
    }

    public Long getArticuloClasificadorId3() {
        return articuloClasificadorId3;
    }

    public void setArticuloClasificadorId3(Long articuloClasificadorId3) {
        this.articuloClasificadorId3 = articuloClasificadorId3;
    }

    public ArticuloClasificador getClasificador1() {
        return clasificador1;
    }

    public void setClasificador1(ArticuloClasificador clasificador1) {
        this.clasificador1 = clasificador1;
    }

    public ArticuloClasificador getClasificador2() {
        return clasificador2;
    }

    public void setClasificador2(ArticuloClasificador clasificador2) {
        this.clasificador2 = clasificador2;
    }

    public ArticuloClasificador getClasificador3() {
        return clasificador3;
    }

    public void setClasificador3(ArticuloClasificador clasificador3) {
        this.clasificador3 = clasificador3;
    }

    public UnidadMedida getUnidadMedida() {
        return unidadMedida;
    }

    public void setUnidadMedida(UnidadMedida unidadMedida) {
        this.unidadMedida = unidadMedida;
    }

    public Rubro getRubro() {
        return rubro;
    }

    public void setRubro(Rubro rubro) {
        this.rubro = rubro;
    }

    public String getLastUpdateDate() {
        // Never returns null, so callers can use the result without a null check.
        return lastUpdateDate == null ? "" : lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getCodigoDeBarra() {
        return this.codigoDeBarra;
    }

    public void setCodigoDeBarra(String codigoDeBarra) {
        this.codigoDeBarra = codigoDeBarra;
    }

    public Integer getUnidadMedidaAlternativaId() {
        return unidadMedidaAlternativaId;
    }

    public void setUnidadMedidaAlternativaId(Integer unidadMedidaAlternativaId) {
        this.unidadMedidaAlternativaId = unidadMedidaAlternativaId;
    }

    public BigDecimal getFactorConversionUMAlternativa() {
        return factorConversionUMAlternativa;
    }

    public void setFactorConversionUMAlternativa(BigDecimal factorConversionUMAlternativa) {
        this.factorConversionUMAlternativa = factorConversionUMAlternativa;
    }
}
