/*
 * Describes a tax by numeric id, name, usable flag and CategoriaImpuesto object, and serves as the
 * base class that ImpuestoArticulo extends.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class Impuesto extends Entity {

    /**
     * Primitive int, so an unset id is 0, and getId boxes it to an Integer rather than returning
     * null.
     */
    private int impuestoId;

    private String nombre;

    private boolean utilizable;

    protected CategoriaImpuesto categoriaImpuesto;

    public int getImpuestoId() {
        return impuestoId;
    }

    @Override
    public Object getId() {
        return this.impuestoId;
    }

    public void setImpuestoId(int impuestoId) {
        this.impuestoId = impuestoId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean getUtilizable() {
        return utilizable;
    }

    public void setUtilizable(boolean utilizable) {
        this.utilizable = utilizable;
    }

    public CategoriaImpuesto getCategoriaImpuesto() {
        return categoriaImpuesto;
    }

    public void setCategoriaImpuesto(CategoriaImpuesto categoriaImpuesto) {
        this.categoriaImpuesto = categoriaImpuesto;
    }

    @Override
    public boolean equals(Object object) {
        // Equality rests on impuestoId alone: any Impuesto, subclasses included, with the same id
        // is equal, while null or another type gives false because instanceof fails.
        return  object instanceof Impuesto && ((Impuesto) object).getImpuestoId() == this.impuestoId;
    }

}
