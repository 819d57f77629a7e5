/*
 * Extends Impuesto with a link between one client and one tax category, plus the start and end
 * dates of its validity. Its identity is the nullable idClienteImpuesto.
 */
package com.obrerix.common.entity;

import java.util.Date;

public class ClienteImpuesto extends Impuesto {

    private Integer idClienteImpuesto;
    /**
     * Primitive ids read as 0 until they are set.
     */
    private int clienteId;
    private int categoriaImpuestoId;
    private Date fechaInicioVigencia;
    private Date fechaFinVigencia;

    public Integer getIdClienteImpuesto() {
        return idClienteImpuesto;
    }

    /**
     * Returns the boxed record id, which is null before one is assigned.
     */
    @Override
    public Object getId() {
        return idClienteImpuesto;
    }

    public void setIdClienteImpuesto(Integer idClienteImpuesto) {
        this.idClienteImpuesto = idClienteImpuesto;
    }

    public int getClienteId() {
        return clienteId;
    }

    public void setClienteId(int clienteId) {
        this.clienteId = clienteId;
    }

    public int getCategoriaImpuestoId() {
        return categoriaImpuestoId;
    }

    public void setCategoriaImpuestoId(int categoriaImpuestoId) {
        this.categoriaImpuestoId = categoriaImpuestoId;
    }

    public Date getFechaInicioVigencia() {
        return fechaInicioVigencia;
    }

    public void setFechaInicioVigencia(Date fechaInicioVigencia) {
        this.fechaInicioVigencia = fechaInicioVigencia;
    }

    public Date getFechaFinVigencia() {
        return fechaFinVigencia;
    }

    public void setFechaFinVigencia(Date fechaFinVigencia) {
        this.fechaFinVigencia = fechaFinVigencia;
    }

    /**
     * Defers entirely to Impuesto's equality, so the client, category and dates declared here take
     * no part in the comparison.
     */
    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }
}
