/*
 * Mutable bean for a document type row, exposing tipoDocumentoId through getId() and carrying a
 * codigo, a nombre and an enabled flag.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Identity document type of a customer.
 */
public class TipoDocumento extends Entity {

    /**
     * Boxed id, null until set.
     */
    private Integer tipoDocumentoId;
    /**
     * Text code kept apart from the numeric key.
     */
    private String codigo;
    private String nombre;
    /**
     * Primitive, false by default, never null.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return tipoDocumentoId;
    }

    public Integer getTipoDocumentoId() {
        return tipoDocumentoId;
    }

    public void setTipoDocumentoId(Integer tipoDocumentoId) {
        this.tipoDocumentoId = tipoDocumentoId;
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
