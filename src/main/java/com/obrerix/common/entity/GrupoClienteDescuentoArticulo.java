/*
 * Links one article to a customer-group discount, storing the article id, the discount id and the
 * group id alongside its own row id. All four are nullable Integers set independently, so nothing
 * here checks that the group id matches the discount's group.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class GrupoClienteDescuentoArticulo extends Entity {

    private Integer articuloId;

    private Integer grupoClienteDescuentoArticuloId;

    private Integer grupoClienteDescuentoId;

    private Integer grupoClienteId;

    public Integer getGrupoClienteId() {
        return grupoClienteId;
    }

    public void setGrupoClienteId(Integer grupoClienteId) {
        this.grupoClienteId = grupoClienteId;
    }

    public Integer getGrupoClienteDescuentoId() {
        return grupoClienteDescuentoId;
    }

    public void setGrupoClienteDescuentoId(Integer grupoClienteDescuentoId) {
        this.grupoClienteDescuentoId = grupoClienteDescuentoId;
    }

    public Integer getArticuloId() {
        return articuloId;
    }

    public void setArticuloId(Integer articuloId) {
        this.articuloId = articuloId;
    }

    public Integer getGrupoClienteDescuentoArticuloId() {
        return grupoClienteDescuentoArticuloId;
    }

    public void setGrupoClienteDescuentoArticuloId(Integer grupoClienteDescuentoArticuloId) {
        this.grupoClienteDescuentoArticuloId = grupoClienteDescuentoArticuloId;
    }

    /**
     * Identity is the link's own row id, not the article or discount id.
     */
    @Override
    public Object getId() {
        return this.grupoClienteDescuentoArticuloId;
    }
}
