/*
 * Links a clienteId and a domicilioId to a hojaRutaId, with an orden value; getId exposes
 * idHojaRutaCliente as the entity id.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class HojaRutaCliente extends Entity {

    private Integer idHojaRutaCliente;

    private Integer hojaRutaId;

    private Integer clienteId;

    private Integer domicilioId;

    /**
     * Nullable Integer with no sorting or uniqueness logic here; two rows with the same hojaRutaId
     * may share a value, and any ordering is up to the caller.
     */
    private Integer orden;

    public Integer getIdHojaRutaCliente() {
        return idHojaRutaCliente;
    }

    @Override
    public Object getId() {
        return this.idHojaRutaCliente;
    }

    public void setIdHojaRutaCliente(Integer idHojaRutaCliente) {
        this.idHojaRutaCliente = idHojaRutaCliente;
    }

    public Integer getHojaRutaId() {
        return hojaRutaId;
    }

    public void setHojaRutaId(Integer hojaRutaId) {
        this.hojaRutaId = hojaRutaId;
    }

    public Integer getClienteId() {
        return clienteId;
    }

    public void setClienteId(Integer clienteId) {
        this.clienteId = clienteId;
    }

    public Integer getDomicilioId() {
        return domicilioId;
    }

    public void setDomicilioId(Integer domicilioId) {
        this.domicilioId = domicilioId;
    }

    public Integer getOrden() {
        return orden;
    }

    public void setOrden(Integer orden) {
        this.orden = orden;
    }

}
