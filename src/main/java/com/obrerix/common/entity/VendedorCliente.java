/*
 * Holds one seller-customer pairing as two foreign ids, clienteId and usuarioId, plus its own key,
 * with plain accessors and no checks on any value.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Customer assigned to a seller. idVendedorCliente is local and stays null until the row is stored.
 */
public class VendedorCliente extends Entity {

    private Integer idVendedorCliente;
    private Integer clienteId;
    private Integer usuarioId;

    /**
     * SingleDataAccess.exists returns false while this key is null, so AbstractManager.save
     * creates the row instead of updating it.
     */
    @Override
    public Object getId() {
        return idVendedorCliente;
    }

    public Integer getIdVendedorCliente() {
        return idVendedorCliente;
    }

    public void setIdVendedorCliente(Integer idVendedorCliente) {
        this.idVendedorCliente = idVendedorCliente;
    }

    public Integer getClienteId() {
        return clienteId;
    }

    public void setClienteId(Integer clienteId) {
        this.clienteId = clienteId;
    }

    public Integer getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(Integer usuarioId) {
        this.usuarioId = usuarioId;
    }
}
