package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Billing settings for one voucher type. getId returns tipoCompId rather than an id of its own, so
 * this record shares the key of its TipoComp.
 */
public class TipoCompFacturacion extends Entity {
    /**
     * Every flag here is a Boolean and stays null until set. Unboxing one into a boolean in that
     * state throws NullPointerException.
     */
    private Boolean actualizaStock;
    /**
     * Kept separate from permitirStockNegativo. Nothing in this class checks one flag against the
     * other.
     */
    private Boolean advertirStockNegativo;
    private Boolean aplicaArticulosNegativos; // si artículos con precios negativos son considerados en el total
    private Boolean aplicaDescuentos; // si utiliza las tablas de descuentos
    private String claseGenerica; // clase de comprobante a utilizar cuando se emitan comprobantes de este tipo
    private Boolean conImpuestos; // si emitimos con impuestos
    private Boolean esProforma; // si el comprobante es una proforma
    private Boolean exigeCobroSimultaneo; // si se debe aplicar un recibo junto con el comprobante
    private Boolean incluyeImpuestosNoDiscriminablesEnPrecio; // despues de aplicar los descuentos se extraen los impuestos del precio
    private String letraId; // letra a utilizar por defecto en estas emisiones
    /**
     * Integer and may be null when no price list has been assigned.
     */
    private Integer listaPrecioId; // maneja la lista de precios de este comprobante
    private Boolean modificaPrecios; // si podemos modificar los precios en estos comprobantes
    private Boolean permitirRepetirArticulos; // si al agregar un articulo se permite volver a agregar uno igual
    private Boolean permitirStockNegativo; // si podemos dejar un stock negativo o no
    private String signo; // afecta el calculo del saldo de socio
    private Integer tipoCompId; // es el id del comprobante que corresponde a esta configuración

    public Integer getListaPrecioId() {
        return listaPrecioId;
    }

    public void setListaPrecioId(Integer listaPrecioId) {
        this.listaPrecioId = listaPrecioId;
    }

    public Integer getTipoCompId() {
        return tipoCompId;
    }

    /**
     * Same value as getTipoCompId, so the two must stay in step.
     */
    @Override
    public Object getId() {
        return tipoCompId;
    }

    public void setTipoCompId(Integer tipoCompId) {
        this.tipoCompId = tipoCompId;
    }

    public Boolean getActualizaStock() {
        return actualizaStock;
    }

    public void setActualizaStock(Boolean actualizaStock) {
        this.actualizaStock = actualizaStock;
    }

    public Boolean getAplicaDescuentos() {
        return aplicaDescuentos;
    }

    public void setAplicaDescuentos(Boolean aplicaDescuentos) {
        this.aplicaDescuentos = aplicaDescuentos;
    }

    public String getClaseGenerica() {
        return claseGenerica;
    }

    public void setClaseGenerica(String claseGenerica) {
        this.claseGenerica = claseGenerica;
    }

    public Boolean getEsProforma() {
        return esProforma;
    }

    public void setEsProforma(Boolean esProforma) {
        this.esProforma = esProforma;
    }

    public Boolean getConImpuestos() {
        return conImpuestos;
    }

    public void setConImpuestos(Boolean conImpuestos) {
        this.conImpuestos = conImpuestos;
    }

    public String getLetraId() {
        return letraId;
    }

    public void setLetraId(String letraId) {
        this.letraId = letraId;
    }

    public Boolean getModificaPrecios() {
        return modificaPrecios;
    }

    public void setModificaPrecios(Boolean modificaPrecios) {
        this.modificaPrecios = modificaPrecios;
    }

    public String getSigno() {
        return signo;
    }

    public void setSigno(String signo) {
        this.signo = signo;
    }

    public Boolean getIncluyeImpuestosNoDiscriminablesEnPrecio() {
        return incluyeImpuestosNoDiscriminablesEnPrecio;
    }

    public void setIncluyeImpuestosNoDiscriminablesEnPrecio(Boolean incluyeImpuestosNoDiscriminablesEnPrecio) {
        this.incluyeImpuestosNoDiscriminablesEnPrecio = incluyeImpuestosNoDiscriminablesEnPrecio;
    }

    public Boolean getPermitirRepetirArticulos() {
        return permitirRepetirArticulos;
    }

    public void setPermitirRepetirArticulos(Boolean permitirRepetirArticulos) {
        this.permitirRepetirArticulos = permitirRepetirArticulos;
    }

    public Boolean getPermitirStockNegativo() {
        return permitirStockNegativo;
    }

    public void setPermitirStockNegativo(Boolean permitirStockNegativo) {
        this.permitirStockNegativo = permitirStockNegativo;
    }

    public Boolean getAdvertirStockNegativo() {
        return advertirStockNegativo;
    }

    public void setAdvertirStockNegativo(Boolean advertirStockNegativo) {
        this.advertirStockNegativo = advertirStockNegativo;
    }

    public Boolean getAplicaArticulosNegativos() {
        return aplicaArticulosNegativos;
    }

    public void setAplicaArticulosNegativos(Boolean aplicaArticulosNegativos) {
        this.aplicaArticulosNegativos = aplicaArticulosNegativos;
    }

    public Boolean getExigeCobroSimultaneo() {
        return exigeCobroSimultaneo;
    }

    public void setExigeCobroSimultaneo(Boolean exigeCobroSimultaneo) {
        this.exigeCobroSimultaneo = exigeCobroSimultaneo;
    }

}
