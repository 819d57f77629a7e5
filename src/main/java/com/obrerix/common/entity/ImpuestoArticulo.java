/*
 * Narrows Impuesto to one article, adding the article id, a category id, a validity window and its
 * own row id, while inheriting impuestoId, nombre, utilizable and the CategoriaImpuesto object.
 * Identity and equality both switch to idImpuestoArticulo, so two rows for the same tax on
 * different articles stay distinct.
 */
package com.obrerix.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

public class ImpuestoArticulo extends Impuesto {

    private Integer articuloId;

    /**
     * Plain Integer kept beside the inherited categoriaImpuesto object; setting one does not
     * update the other.
     */
    private Integer categoriaImpuestoId;

    private Date fechaVigenciaFin;

    private Date fechaVigenciaInicio;

    private Integer idImpuestoArticulo;

    /**
     * Nullable Boolean kept out of JSON; it stays null until set and must be null-checked before
     * unboxing.
     */
    @JsonIgnore
    private Boolean incluyePrecioNoDiscriminado;

    public Integer getIdImpuestoArticulo() {
        return idImpuestoArticulo;
    }

    @Override
    public Object getId() {
        return this.idImpuestoArticulo;
    }

    public void setIdImpuestoArticulo(Integer idImpuestoArticulo) {
        this.idImpuestoArticulo = idImpuestoArticulo;
    }

    public Integer getCategoriaImpuestoId() {
        return categoriaImpuestoId;
    }

    public void setCategoriaImpuestoId(Integer categoriaImpuestoId) {
        this.categoriaImpuestoId = categoriaImpuestoId;
    }

    public Integer getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(Integer articuloId) {
        this.articuloId = articuloId;
    }

    public Date getFechaVigenciaFin() {
        return fechaVigenciaFin;
    }

    public void setFechaVigenciaFin(Date fechaVigenciaFin) {
        this.fechaVigenciaFin = fechaVigenciaFin;
    }

    public Date getFechaVigenciaInicio() {
        return fechaVigenciaInicio;
    }

    public void setFechaVigenciaInicio(Date fechaVigenciaInicio) {
        this.fechaVigenciaInicio = fechaVigenciaInicio;
    }

    @Override
    public boolean equals(Object object) {
        // The identity check comes first, so an instance with a null id still equals itself.
        if (this == object) {
            return true;
        }
        // With a null own id, every other object is unequal, even another ImpuestoArticulo whose
        // id is also null. Otherwise the Integer ids are compared, so 7 and 7 match whatever their
        // impuestoId.
        if (!(object instanceof ImpuestoArticulo) || this.idImpuestoArticulo == null) {
            return false;
        }
        return this.idImpuestoArticulo.equals(((ImpuestoArticulo) object).getIdImpuestoArticulo());
    }

    public Boolean getIncluyePrecioNoDiscriminado() {
        return incluyePrecioNoDiscriminado;
    }

    public void setIncluyePrecioNoDiscriminado(Boolean incluyePrecioNoDiscriminado) {
        this.incluyePrecioNoDiscriminado = incluyePrecioNoDiscriminado;
    }
}
