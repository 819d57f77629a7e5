/*
 * Mutable bean for an article category row with an Integer key returned by getId(), a codigo, a
 * nombre, a descripcion and an enabled flag.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Article category.
 */
public class Rubro extends Entity {

    /**
     * Null until set.
     */
    private Integer rubroId;
    /**
     * Separate from rubroId: getId() returns the numeric id, not this text.
     */
    private String codigo;
    private String nombre;
    private String descripcion;
    /**
     * Primitive, so a new instance starts disabled.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return rubroId;
    }

    public Integer getRubroId() {
        return rubroId;
    }

    public void setRubroId(Integer rubroId) {
        this.rubroId = rubroId;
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

    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
