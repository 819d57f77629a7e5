/*
 * Mutable bean for a province row; getId() returns provinciaId, and paisId is kept as a plain
 * Integer, with no Pais object held.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class Provincia extends Entity {

    /**
     * Null until set; this is the id getId() passes to the Entity base.
     */
    private Integer provinciaId;
    /**
     * Not checked here against any existing country row.
     */
    private Integer paisId;
    private String codigo;
    private String nombre;
    /**
     * False by default, never null.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return provinciaId;
    }

    public Integer getProvinciaId() {
        return provinciaId;
    }

    public void setProvinciaId(Integer provinciaId) {
        this.provinciaId = provinciaId;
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
