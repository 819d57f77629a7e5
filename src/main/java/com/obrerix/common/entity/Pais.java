/*
 * Mutable bean for a country row: an Integer key returned by getId(), codigo and nombre text and
 * an enabled flag.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class Pais extends Entity {

    /**
     * Boxed, so null until set.
     */
    private Integer paisId;
    /**
     * Plain text; nothing here checks its format or length.
     */
    private String codigo;
    private String nombre;
    /**
     * Primitive flag, false by default and never null.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return paisId;
    }

    public Integer getPaisId() {
        return paisId;
    }

    public void setPaisId(Integer paisId) {
        this.paisId = paisId;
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

    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
