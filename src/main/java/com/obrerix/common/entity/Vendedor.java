/*
 * Holds one seller's settings as a mutable bean keyed by usuarioId, which getId returns, so a
 * seller's key is the id of its user. Alongside it are a depot id, a punto de venta id, three
 * Boolean flags, a display name and an Integer field administrarNuevosClientes.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class Vendedor extends Entity {
    /**
     * Stored as an Integer, not a Boolean like the other per-seller switches, so it may hold any
     * integer or null; this class gives its values no meaning.
     */
    private Integer administrarNuevosClientes;
    private Integer depositoId;
    /**
     * Boolean wrappers start null; unboxing an unset flag in a condition throws
     * NullPointerException.
     */
    private Boolean modificaDescuentos;
    private Boolean modificaPrecios;
    private Boolean puedeAnularRecibo;
    private Integer puntoVentaId;
    private Integer usuarioId;
    private String userNameForDisplay;

    public Integer getUsuarioId() {
        return usuarioId;
    }

    /**
     * The key is null until setUsuarioId is called.
     */
    @Override
    public Object getId() {
        return usuarioId;
    }

    public void setUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
    }

    public Integer getDepositoId() {
        return depositoId;
    }

    public void setDepositoId(Integer depositoId) {
        this.depositoId = depositoId;
    }

    public Integer getPuntoVentaId() {
        return puntoVentaId;
    }

    public void setPuntoVentaId(Integer puntoVentaId) {
        this.puntoVentaId = puntoVentaId;
    }

    public Boolean getModificaPrecios() {
        return modificaPrecios;
    }

    public void setModificaPrecios(Boolean modificaPrecios) {
        this.modificaPrecios = modificaPrecios;
    }

    public Boolean getPuedeAnularRecibo() {
        return puedeAnularRecibo;
    }

    public void setPuedeAnularRecibo(Boolean puedeAnularRecibo) {
        this.puedeAnularRecibo = puedeAnularRecibo;
    }

    public Boolean getModificaDescuentos() {
        return modificaDescuentos;
    }

    public void setModificaDescuentos(Boolean modificaDescuentos) {
        this.modificaDescuentos = modificaDescuentos;
    }

    public String getUserNameForDisplay() {
        return userNameForDisplay;
    }

    public void setUserNameForDisplay(String userNameForDisplay) {
        this.userNameForDisplay = userNameForDisplay;
    }

    public Integer getAdministrarNuevosClientes() {
        return administrarNuevosClientes;
    }

    public void setAdministrarNuevosClientes(Integer administrarNuevosClientes) {
        this.administrarNuevosClientes = administrarNuevosClientes;
    }

}
