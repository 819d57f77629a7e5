/*
 * Links a user, by usuarioId, to a service code, with its own String key idVendedorServicio that
 * getId returns instead of usuarioId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class VendedorServicio extends Entity {

    /**
     * A String key, unlike the Integer usuarioId, so code comparing keys across entities must not
     * assume an Integer.
     */
    private String idVendedorServicio;
    private Integer usuarioId;
    private String servicioCodigo;

    public String getIdVendedorServicio() {
        return idVendedorServicio;
    }

    @Override
    public Object getId() {
        return idVendedorServicio;
    }

    public void setIdVendedorServicio(String idVendedorServicio) {
        this.idVendedorServicio = idVendedorServicio;
    }

    public String getServicioCodigo() {
        return servicioCodigo;
    }

    public void setServicioCodigo(String servicioCodigo) {
        this.servicioCodigo = servicioCodigo;
    }

    public Integer getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
    }

}
