/*
 * Links a comprobante type to a currency through tipoCompId and monedaId, with its own separate
 * key idTipoCompMoneda returned by getId.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class TipoCompMoneda extends Entity {

    private Integer idTipoCompMoneda;
    private Integer tipoCompId;
    private Integer monedaId;
    /**
     * Primitive, so a new instance starts disabled (false) and the flag can never be null, unlike
     * the Boolean flags in sibling entities.
     */
    private boolean habilitado;

    public Integer getIdTipoCompMoneda() {
        return idTipoCompMoneda;
    }

    @Override
    public Object getId() {
        return idTipoCompMoneda;
    }

    public void setIdTipoCompMoneda(Integer idTipoCompMoneda) {
        this.idTipoCompMoneda = idTipoCompMoneda;
    }

    public Integer getTipoCompId() {
        return tipoCompId;
    }

    public void setTipoCompId(Integer tipoCompId) {
        this.tipoCompId = tipoCompId;
    }

    public Integer getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(Integer monedaId) {
        this.monedaId = monedaId;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

}
