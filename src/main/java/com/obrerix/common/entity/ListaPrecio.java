/*
 * Header of a price list: a description, the currency it uses (monedaId), an enabled flag and a
 * modification date, with listaPrecioId as the entity id. ListaPrecioDetalle has a listaPrecioId
 * field that refers back to this id.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

import java.util.Date;

public class ListaPrecio extends Entity {

    private String descripcion;

    private Date fechaModificion;

    /**
     * Primitive boolean, so a new list is disabled until setHabilitado(true) is called; read it
     * through isHabilitado.
     */
    private boolean habilitado;

    private Integer listaPrecioId;

    private Integer monedaId;

    public Integer getListaPrecioId() {
        return listaPrecioId;
    }

    @Override
    public Object getId() {
        return this.listaPrecioId;
    }

    public void setListaPrecioId(Integer listaPrecioId) {
        this.listaPrecioId = listaPrecioId;
    }

    public Integer getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(Integer monedaId) {
        this.monedaId = monedaId;
    }

    public Date getFechaModificion() {
        return fechaModificion;
    }

    public void setFechaModificion(Date fechaModificion) {
        this.fechaModificion = fechaModificion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
