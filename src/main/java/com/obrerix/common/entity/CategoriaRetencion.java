/*
 * Holds a retention category: its id, name, enabled flag and retention type, kept both as an id
 * and as an optional loaded TipoRetencion object. getId returns the category id. Equality is
 * inherited, not based on the id.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class CategoriaRetencion extends Entity {

    /**
     * Boxed, so it is null until set, and getId then returns null.
     */
    private Integer categoriaRetencionId;
    private String nombre;
    private boolean habilitado;
    /**
     * Kept separately from the tipoRetencion object; setting one does not update the other.
     */
    private Integer tipoRetencionId;
    private TipoRetencion tipoRetencion;

    @Override
    public Object getId() {
        return categoriaRetencionId;
    }

    public Integer getCategoriaRetencionId() {
        return categoriaRetencionId;
    }

    public void setCategoriaRetencionId(Integer categoriaRetencionId) {
        this.categoriaRetencionId = categoriaRetencionId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Integer getTipoRetencionId() {
        return tipoRetencionId;
    }

    public void setTipoRetencionId(Integer tipoRetencionId) {
        this.tipoRetencionId = tipoRetencionId;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public TipoRetencion getTipoRetencion() {
        return tipoRetencion;
    }

    public void setTipoRetencion(TipoRetencion tipoRetencion) {
        this.tipoRetencion = tipoRetencion;
    }
}
