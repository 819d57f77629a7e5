/*
 * Mutable bean for a unit of measure row: an Integer key returned by getId(), codigo, nombre,
 * descripcion and simbolo text, a decimal count and an enabled flag.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Unit of measure; decimales is the number of decimals shown for quantities.
 */
public class UnidadMedida extends Entity {

    /**
     * Null until set.
     */
    private Integer unidadMedidaId;
    private String codigo;
    private String nombre;
    private String descripcion;
    /**
     * Display text only; no formatting rule is enforced here.
     */
    private String simbolo;
    /**
     * Boxed and may be null; unboxing a null value throws NullPointerException.
     */
    private Integer decimales;
    /**
     * False by default.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return unidadMedidaId;
    }

    public Integer getUnidadMedidaId() {
        return unidadMedidaId;
    }

    public void setUnidadMedidaId(Integer unidadMedidaId) {
        this.unidadMedidaId = unidadMedidaId;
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

    public String getSimbolo() {
        return simbolo;
    }

    public void setSimbolo(String simbolo) {
        this.simbolo = simbolo;
    }

    /**
     * Returns the stored Integer as is, including null.
     */
    public Integer getDecimales() {
        return decimales;
    }

    public void setDecimales(Integer decimales) {
        this.decimales = decimales;
    }

    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
