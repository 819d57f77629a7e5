/*
 * Mutable bean for an invoice letter row whose key is a String, so getId() returns the codigo text
 * rather than a number.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Invoice letter (A, B, C...), keyed by its codigo.
 */
public class Letra extends Entity {

    /**
     * Null until set; as the key, it is what the Entity base sees through getId().
     */
    private String codigo;
    private String descripcion;
    private boolean habilitado;

    @Override
    public Object getId() {
        return codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
