/*
 * Holds one point-of-sale record as plain fields with matching get/set pairs, and Entity identity
 * comes from puntoDeVentaId. Every field is a wrapper type and starts as null, so unboxing an
 * unset Boolean or Integer throws NullPointerException. Two flags are exposed under accessor names
 * that differ from their fields.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class PuntosDeVenta extends Entity {

    private Integer puntoDeVentaId;

    public Integer getPuntoDeVentaId() {
        return puntoDeVentaId;
    }

    @Override
    public Object getId() {
        // Returns null until setPuntoDeVentaId has been called; numeroPuntoDeVenta is a separate
        // field and plays no part in identity.
        return puntoDeVentaId;
    }

    public void setPuntoDeVentaId(Integer puntoDeVentaId) {
        this.puntoDeVentaId = puntoDeVentaId;
    }

    private String descripcion;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    private Boolean habilitado;

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    private Integer numeroPuntoDeVenta;

    public Integer getNumeroPuntoDeVenta() {
        return numeroPuntoDeVenta;
    }

    public void setNumeroPuntoDeVenta(Integer numeroPuntoDeVenta) {
        this.numeroPuntoDeVenta = numeroPuntoDeVenta;
    }

    private Boolean puntoVentaWeb;

    public Boolean getPuntoVentaWeb() {
        return puntoVentaWeb;
    }

    public void setPuntoVentaWeb(Boolean puntoVentaWeb) {
        this.puntoVentaWeb = puntoVentaWeb;
    }

    private Integer renglones;

    public Integer getRenglones() {
        return renglones;
    }

    public void setRenglones(Integer renglones) {
        this.renglones = renglones;
    }

    private Boolean imprimirPDF;

    /**
     * Reads and writes the imprimirPDF field, so code looking for the field name must use these
     * accessors.
     */
    public Boolean getPermitirImpresionRemitos() {
        return imprimirPDF;
    }

    public void setPermitirImpresionRemitos(Boolean imprimirPDF) {
        this.imprimirPDF = imprimirPDF;
    }

    private Boolean preimpreso;

    /**
     * Reads and writes the preimpreso field under the MatrizPunto accessor name.
     */
    public Boolean getPermitirImpresionMatrizPunto() {
        return preimpreso;
    }

    public void setPermitirImpresionMatrizPunto(Boolean preimpreso) {
        this.preimpreso = preimpreso;
    }

}
