/*
 * Mutable bean for a customer group row: an Integer key returned by getId(), a name, a description
 * and an enabled flag.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Customer group; its discounts live in GrupoClienteDescuento.
 */
public class GrupoCliente extends Entity {

    /**
     * Null until set; getId() passes it through unchanged.
     */
    private Integer grupoClienteId;
    private String nombre;
    private String descripcion;
    /**
     * Primitive, so false by default.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return grupoClienteId;
    }

    public Integer getGrupoClienteId() {
        return grupoClienteId;
    }

    public void setGrupoClienteId(Integer grupoClienteId) {
        this.grupoClienteId = grupoClienteId;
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

    /**
     * Uses the is prefix, where the other entities in this package use getHabilitado; callers must
     * use this name.
     */
    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
