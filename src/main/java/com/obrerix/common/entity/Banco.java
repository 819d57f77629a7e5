/*
 * Mutable bean for one bank row, exposing its Integer id to the Entity base through getId().
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Bank for received cheques, keyed by bancoId.
 */
public class Banco extends Entity {

    /**
     * Boxed, so null until set, and getId() returns that null as is.
     */
    private Integer bancoId;
    private String codigoBCRA;
    private String descripcion;
    /**
     * Primitive, so it defaults to false and can never be null.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return bancoId;
    }

    public Integer getBancoId() {
        return bancoId;
    }

    public void setBancoId(Integer bancoId) {
        this.bancoId = bancoId;
    }

    public String getCodigoBCRA() {
        return codigoBCRA;
    }

    public void setCodigoBCRA(String codigoBCRA) {
        this.codigoBCRA = codigoBCRA;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Named with get rather than is; callers must use this name.
     */
    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
