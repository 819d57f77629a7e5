/*
 * Groups everything needed to price one article for one client: the price list entry, the
 * client-article discount, the article and client tax collections, header discount flags, the
 * client discount list, the unit of measure and a currency code. The fields are filled through
 * plain setters, with no checks and no derived state. A few convenience methods reach into the
 * held objects to return the article id, the target price and the unit symbol, or to forward a
 * discount change. Those methods only work after the matching field has been set.
 */
package com.obrerix.common.entity.calculate;

import com.obrerix.common.Entity;
import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.common.entity.UnidadMedida;

import java.math.BigDecimal;
import java.util.Collection;

public class ArticleForClient extends Entity {

    private ListaPrecioDetalle listaPrecioDetalle;
    private ClienteArticuloDescuento clienteArticuloDescuento;
    private Collection<ImpuestoArticulo> impuestosArticulo;
    private Collection<ClienteImpuesto> impuestosCliente;
    private Articulo articulo;
    private boolean calculaImpuestosPorArticulo;
    private boolean aplicaDescuentosCabecera;
    private Collection<ClienteDescuento> clienteDescuentos;
    private UnidadMedida unidadMedida;
    private String currencyCode;

    /**
     * Always returns null, so this holder has no identifier of its own.
     */
    @Override
    public Object getId() {
        return null;
    }

    public ListaPrecioDetalle getListaPrecioDetalle() {
        return listaPrecioDetalle;
    }

    public void setListaPrecioDetalle(ListaPrecioDetalle listaPrecioDetalle) {
        this.listaPrecioDetalle = listaPrecioDetalle;
    }

    public ClienteArticuloDescuento getClienteArticuloDescuento() {
        return clienteArticuloDescuento;
    }

    public void setClienteArticuloDescuento(ClienteArticuloDescuento clienteArticuloDescuento) {
        this.clienteArticuloDescuento = clienteArticuloDescuento;
    }

    public Collection<ImpuestoArticulo> getImpuestosArticulo() {
        return impuestosArticulo;
    }

    public void setImpuestosArticulo(Collection<ImpuestoArticulo> impuestosArticulo) {
        this.impuestosArticulo = impuestosArticulo;
    }

    public Collection<ClienteImpuesto> getImpuestosCliente() {
        return impuestosCliente;
    }

    public void setImpuestosCliente(Collection<ClienteImpuesto> impuestosCliente) {
        this.impuestosCliente = impuestosCliente;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public boolean isCalculaImpuestosPorArticulo() {
        return calculaImpuestosPorArticulo;
    }

    public void setCalculaImpuestosPorArticulo(boolean calculaImpuestosPorArticulo) {
        this.calculaImpuestosPorArticulo = calculaImpuestosPorArticulo;
    }

    public boolean isAplicaDescuentosCabecera() {
        return aplicaDescuentosCabecera;
    }

    public void setAplicaDescuentosCabecera(boolean aplicaDescuentosCabecera) {
        this.aplicaDescuentosCabecera = aplicaDescuentosCabecera;
    }

    public Collection<ClienteDescuento> getClienteDescuentos() {
        return clienteDescuentos;
    }

    public void setClienteDescuentos(Collection<ClienteDescuento> clienteDescuentos) {
        this.clienteDescuentos = clienteDescuentos;
    }

    public UnidadMedida getUnidadMedida() {
        return unidadMedida;
    }

    public void setUnidadMedida(UnidadMedida unidadMedida) {
        this.unidadMedida = unidadMedida;
    }

    /**
     * Reads through articulo, so it throws a NullPointerException if setArticulo was never called
     * with a non-null value.
     */
    public Integer getArticuloId() {
        return articulo.getArticuloId();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Forwards all three arguments unchanged to the held discount object, so the change lands on
     * the shared ClienteArticuloDescuento instance; clienteArticuloDescuento must be non-null.
     */
    public void changeClienteArticuloDiscount(String tipo, BigDecimal valor, BigDecimal valorAnterior) {
        clienteArticuloDescuento.changeClienteArticuloDiscount(tipo, valor, valorAnterior);
    }

    /**
     * The target price is simply the price on the held price list entry; no discount or tax from
     * the other fields is applied here, and listaPrecioDetalle must be set.
     */
    public BigDecimal getTargetPrice(){
        return getListaPrecioDetalle().getPrecio();
    }

    /**
     * Returns the unit's symbol rather than the UnidadMedida itself; unidadMedida must be
     * non-null.
     */
    public String getMeasurementUnit(){
        return unidadMedida.getSimbolo();
    }
}
