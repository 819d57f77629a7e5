/*
 * Holds one numbering record keyed by a numerator id, a point of sale id and a document type id,
 * together with the last number used and a print count, as a plain bean that extends Entity.
 * Jackson reads and writes the five Integer fields under the capitalised names in their
 * annotations. The enabled and modified flags stay in memory only and never appear in JSON.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obrerix.common.Entity;

public class NumeradorComp extends Entity {

    @JsonProperty("NumeradorId")
    private Integer numeradorId;

    @JsonProperty("PuntoVentaId")
    private Integer puntoVentaId;

    @JsonProperty("TipoCompId")
    private Integer tipoCompId;

    @JsonProperty("UltimoNumero")
    private Integer ultimoNumero;

    @JsonProperty("CantidadImpresiones")
    private Integer cantidadImpresiones;

    /**
     * Boxed Boolean, so it is null until set, unlike the primitive modified flag below.
     */
    @JsonIgnore
    private Boolean habilitado;

    @JsonIgnore
    private boolean modificado;

    public Integer getNumeradorId() {
        return numeradorId;
    }

    public void setNumeradorId(Integer numeradorId) {
        this.numeradorId = numeradorId;
    }

    /**
     * Uses the numerator id as the entity identity, so the id is null until setNumeradorId is
     * called.
     */
    @Override
    public Object getId() {
        return numeradorId;
    }

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public Integer getPuntoVentaId() {
        return puntoVentaId;
    }

    public void setPuntoVentaId(Integer puntoVentaId) {
        this.puntoVentaId = puntoVentaId;
    }

    public Integer getTipoCompId() {
        return tipoCompId;
    }

    public void setTipoCompId(Integer tipoCompId) {
        this.tipoCompId = tipoCompId;
    }

    public Integer getUltimoNumero() {
        return ultimoNumero;
    }

    public void setUltimoNumero(Integer ultimoNumero) {
        this.ultimoNumero = ultimoNumero;
    }

    public boolean isModificado() {
        return modificado;
    }

    public void setModificado(boolean modificado) {
        this.modificado = modificado;
    }

    public Integer getCantidadImpresiones() {
        return cantidadImpresiones;
    }

    public void setCantidadImpresiones(Integer cantidadImpresiones) {
        this.cantidadImpresiones = cantidadImpresiones;
    }
}
