/*
 * Holds one comprobante type record as a mutable bean whose generic key, returned by getId, is
 * tipoCompId. The pedido, recibo and facturacion configuration entities in this package use the
 * same tipoCompId as their own key.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class TipoComp extends Entity {
    private String claseComprobante;
    private String codigo;
    private Boolean esComprobanteElectronico;
    private Boolean habilitado;
    private String nombre;
    private Integer tipoCompId;
    private Integer codigoNumerico;

    public Integer getTipoCompId() {
        return tipoCompId;
    }

    @Override
    public Object getId() {
        return tipoCompId;
    }

    public void setTipoCompId(Integer tipoCompId) {
        this.tipoCompId = tipoCompId;
    }

    /**
     * The Boolean field starts null and is unboxed here, so setEsComprobanteElectronico must run
     * before this is read or a NullPointerException is thrown; the setter takes a primitive, so
     * once set the field cannot hold null again.
     */
    public boolean getEsComprobanteElectronico() {
        return esComprobanteElectronico;
    }

    public void setEsComprobanteElectronico(boolean esComprobanteElectronico) {
        this.esComprobanteElectronico = esComprobanteElectronico;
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

    public String getClaseComprobante() {
        return claseComprobante;
    }

    public void setClaseComprobante(String claseComprobante) {
        this.claseComprobante = claseComprobante;
    }

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public Integer getCodigoNumerico() {
        return codigoNumerico;
    }

    public void setCodigoNumerico(Integer codigoNumerico) {
        this.codigoNumerico = codigoNumerico;
    }

}
