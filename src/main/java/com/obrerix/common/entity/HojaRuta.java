/*
 * Mutable bean for one route sheet row, holding its own id, a usuarioId and a description, with
 * getId() returning hojaRutaId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Route sheet of a seller (usuarioId); its stops are HojaRutaCliente rows.
 */
public class HojaRuta extends Entity {

    /**
     * Null until set.
     */
    private Integer hojaRutaId;
    /**
     * Held as a plain Integer; no user object is loaded here.
     */
    private Integer usuarioId;
    private String descripcion;

    @Override
    public Object getId() {
        return hojaRutaId;
    }

    public Integer getHojaRutaId() {
        return hojaRutaId;
    }

    public void setHojaRutaId(Integer hojaRutaId) {
        this.hojaRutaId = hojaRutaId;
    }

    public Integer getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
