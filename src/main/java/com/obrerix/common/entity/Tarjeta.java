/*
 * Mutable bean for a card row: an Integer key returned by getId(), a name, an instalment limit and
 * an enabled flag.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Credit or debit card accepted as payment; tipo holds its kind as text.
 */
public class Tarjeta extends Entity {

    /**
     * Null until set.
     */
    private Integer tarjetaId;
    private String nombre;
    /**
     * Boxed, so null when no limit is set; the accessors keep the field's spelling,
     * getCantdadMaximaCuotas.
     */
    private Integer cantdadMaximaCuotas;
    /**
     * Any string is accepted; nothing here restricts it to known kinds.
     */
    private String tipo;
    /**
     * False by default.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return tarjetaId;
    }

    public Integer getTarjetaId() {
        return tarjetaId;
    }

    public void setTarjetaId(Integer tarjetaId) {
        this.tarjetaId = tarjetaId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Integer getCantdadMaximaCuotas() {
        return cantdadMaximaCuotas;
    }

    public void setCantdadMaximaCuotas(Integer cantdadMaximaCuotas) {
        this.cantdadMaximaCuotas = cantdadMaximaCuotas;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
