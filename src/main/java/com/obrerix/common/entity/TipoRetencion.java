/*
 * Mutable bean for a withholding type row with an Integer key returned by getId(), a nombre and an
 * enabled flag.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Withholding type; CategoriaRetencion rows point to it.
 */
public class TipoRetencion extends Entity {

    /**
     * Null until set; getId() returns it unchanged.
     */
    private Integer tipoRetencionId;
    private String nombre;
    /**
     * Primitive flag; defaults to false.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return tipoRetencionId;
    }

    public Integer getTipoRetencionId() {
        return tipoRetencionId;
    }

    public void setTipoRetencionId(Integer tipoRetencionId) {
        this.tipoRetencionId = tipoRetencionId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
