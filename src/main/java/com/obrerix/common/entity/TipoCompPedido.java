/*
 * Holds the order-entry settings for one comprobante type as a mutable bean: a price list id and a
 * set of Boolean flags. It has no key of its own; getId returns tipoCompId, so the settings row
 * shares its key with the comprobante type it configures.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class TipoCompPedido extends Entity {
    /**
     * Doubles as the entity key through getId; it starts null, so set it before the instance is
     * used anywhere a key is expected.
     */
    private Integer tipoCompId;
    private Integer listaPrecioId; // maneja la lista de precios de este comprobante
    /**
     * All flags are Boolean wrappers that start null, so an unset flag is distinct from false and
     * unboxing it in a condition throws NullPointerException; callers must handle null explicitly.
     */
    private Boolean advertirStockNegativo;
    private Boolean aplicaDescuentos; // si utiliza las tablas de descuentos
    private Boolean conImpuestos; // si emitimos con impuestos
    private Boolean esPresupuesto;
    private Boolean ingresoAutomaticoDescuento;
    private Boolean modificaPrecios; // si podemos modificar los precios en estos comprobantes
    private Boolean mostrarStock;
    private Boolean muestraPrecios;
    private Boolean permitirRepetirArticulos; // si al agregar un articulo se permite volver a agregar uno igual
    private Boolean permitirSinStock;

    public Integer getTipoCompId() {
        return tipoCompId;
    }

    public void setTipoCompId(Integer tipoCompId) {
        this.tipoCompId = tipoCompId;
    }

    public Integer getListaPrecioId() {
        return listaPrecioId;
    }

    public void setListaPrecioId(Integer listaPrecioId) {
        this.listaPrecioId = listaPrecioId;
    }

    /**
     * Returns the same value as getTipoCompId, so changing tipoCompId changes this entity's key;
     * listaPrecioId plays no part in identity.
     */
    @Override
    public Object getId() {
        return tipoCompId;
    }

    public Boolean getAplicaDescuentos() {
        return aplicaDescuentos;
    }

    public void setAplicaDescuentos(Boolean aplicaDescuentos) {
        this.aplicaDescuentos = aplicaDescuentos;
    }

    public Boolean getEsPresupuesto() {
        return esPresupuesto;
    }

    public void setEsPresupuesto(Boolean esPresupuesto) {
        this.esPresupuesto = esPresupuesto;
    }

    public Boolean getModificaPrecios() {
        return modificaPrecios;
    }

    public void setModificaPrecios(Boolean modificaPrecios) {
        this.modificaPrecios = modificaPrecios;
    }

    public Boolean getMuestraPrecios() {
        return muestraPrecios;
    }

    public void setMuestraPrecios(Boolean muestraPrecios) {
        this.muestraPrecios = muestraPrecios;
    }

    public Boolean getPermitirRepetirArticulos() {
        return permitirRepetirArticulos;
    }

    public void setPermitirRepetirArticulos(Boolean permitirRepetirArticulos) {
        this.permitirRepetirArticulos = permitirRepetirArticulos;
    }

    public Boolean getConImpuestos() {
        return conImpuestos;
    }

    public void setConImpuestos(Boolean conImpuestos) {
        this.conImpuestos = conImpuestos;
    }

    public Boolean getMostrarStock() {
        return mostrarStock;
    }

    public void setMostrarStock(Boolean mostrarStock) {
        this.mostrarStock = mostrarStock;
    }

    /**
     * permitirSinStock and advertirStockNegativo are independent fields; nothing in this class
     * ties one to the other, so any combination, including both null, can be stored.
     */
    public Boolean getPermitirSinStock() {
        return permitirSinStock;
    }

    public void setPermitirSinStock(Boolean permitirSinStock) {
        this.permitirSinStock = permitirSinStock;
    }

    public Boolean getAdvertirStockNegativo() {
        return advertirStockNegativo;
    }

    public void setAdvertirStockNegativo(Boolean advertirStockNegativo) {
        this.advertirStockNegativo = advertirStockNegativo;
    }

    /**
     * The flag is stored exactly as given, with no check against aplicaDescuentos.
     */
    public Boolean getIngresoAutomaticoDescuento() {
        return ingresoAutomaticoDescuento;
    }

    public void setIngresoAutomaticoDescuento(Boolean ingresoAutomaticoDescuento) {
        this.ingresoAutomaticoDescuento = ingresoAutomaticoDescuento;
    }

}
