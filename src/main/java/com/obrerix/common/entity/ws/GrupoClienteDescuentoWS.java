/*
 * Bundles one GrupoClienteDescuento with its per-article entries for a web-service payload.
 * GrupoClienteWS nests a list of these under a client group.
 */
package com.obrerix.common.entity.ws;

import com.obrerix.common.entity.GrupoClienteDescuento;
import com.obrerix.common.entity.GrupoClienteDescuentoArticulo;

import java.util.List;

public class GrupoClienteDescuentoWS {
    private GrupoClienteDescuento grupoClienteDescuento;
    /**
     * Holds the article rows for the discount above; it is null until set, and no link between the
     * rows and the parent is checked.
     */
    private List<GrupoClienteDescuentoArticulo> grupoClienteDescuentoArticuloList;

    public List<GrupoClienteDescuentoArticulo> getGrupoClienteDescuentoArticuloList() {
        return grupoClienteDescuentoArticuloList;
    }

    public void setGrupoClienteDescuentoArticuloList(List<GrupoClienteDescuentoArticulo> grupoClienteDescuentoArticuloList) {
        this.grupoClienteDescuentoArticuloList = grupoClienteDescuentoArticuloList;
    }

    public GrupoClienteDescuento getGrupoClienteDescuento() {
        return grupoClienteDescuento;
    }

    public void setGrupoClienteDescuento(GrupoClienteDescuento grupoClienteDescuento) {
        this.grupoClienteDescuento = grupoClienteDescuento;
    }
}
