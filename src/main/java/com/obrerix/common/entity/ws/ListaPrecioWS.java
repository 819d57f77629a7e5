/*
 * Pairs one ListaPrecio header with its ListaPrecioDetalle rows as one unit; both start null, and
 * the setter keeps the caller's list itself, so a reader must allow for a missing header or list.
 */
package com.obrerix.common.entity.ws;

import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.ListaPrecioDetalle;

import java.util.List;

/**
 * Price list with its article prices.
 */
public class ListaPrecioWS {

    private ListaPrecio listaPrecio;
    private List<ListaPrecioDetalle> listaPrecioDetalles;

    public ListaPrecio getListaPrecio() {
        return listaPrecio;
    }

    public void setListaPrecio(ListaPrecio listaPrecio) {
        this.listaPrecio = listaPrecio;
    }

    public List<ListaPrecioDetalle> getListaPrecioDetalles() {
        return listaPrecioDetalles;
    }

    public void setListaPrecioDetalles(List<ListaPrecioDetalle> listaPrecioDetalles) {
        this.listaPrecioDetalles = listaPrecioDetalles;
    }
}
