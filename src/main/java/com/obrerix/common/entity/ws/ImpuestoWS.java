/*
 * Pairs one Impuesto with the list of its CategoriaImpuesto rows. Unlike ClienteWS it is not
 * Serializable, and both fields stay null until set.
 */
package com.obrerix.common.entity.ws;

import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.Impuesto;

import java.util.List;

/**
 * Tax with its categories.
 */
public class ImpuestoWS {

    private Impuesto impuesto;
    private List<CategoriaImpuesto> categoriaImpuestos;

    public Impuesto getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(Impuesto impuesto) {
        this.impuesto = impuesto;
    }

    public List<CategoriaImpuesto> getCategoriaImpuestos() {
        return categoriaImpuestos;
    }

    public void setCategoriaImpuestos(List<CategoriaImpuesto> categoriaImpuestos) {
        this.categoriaImpuestos = categoriaImpuestos;
    }
}
