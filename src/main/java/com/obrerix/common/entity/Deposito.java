/*
 * Mutable bean for a warehouse row whose key, depositoId, is what getId() returns to the Entity
 * base.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Stock warehouse.
 */
public class Deposito extends Entity {

    /**
     * Boxed, so null until an id is set.
     */
    private Integer depositoId;
    private String descripcion;
    /**
     * Defaults to false, so a new instance is disabled until set.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return depositoId;
    }

    public Integer getDepositoId() {
        return depositoId;
    }

    public void setDepositoId(Integer depositoId) {
        this.depositoId = depositoId;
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
