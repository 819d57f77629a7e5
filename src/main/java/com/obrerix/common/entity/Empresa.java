/*
 * Holds a company's identifying, address and tax-registration data as plain mutable properties
 * with no validation or derived values. After the no-argument constructor every field is filled in
 * through its own setter. Only empresaId feeds getId, the identity reported to the Entity base
 * class.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

public class Empresa extends Entity {

    private Integer empresaId;
    private String cUIT;
    private String domicilioLegal;
    private String nombreComercial;
    private Integer paisId;
    private String razonSocial;
    /**
     * The logo is kept as a String rather than bytes; whoever sets it decides how the image is
     * encoded.
     */
    private String logoAsString;
    /**
     * The start-of-activities value is raw text, so no date parsing or checking happens in this
     * class.
     */
    private String inicioActividades;
    private String condicionIVA;
    private String ingresosBrutos;

    public Empresa() {
    }

    public Integer getEmpresaId() {
        return empresaId;
    }

    /**
     * Returns empresaId, which stays null until setEmpresaId is called, because the constructor
     * assigns nothing.
     */
    @Override
    public Object getId() {
        return this.empresaId;
    }

    public void setEmpresaId(Integer empresaId) {
        this.empresaId = empresaId;
    }

    public String getCUIT() {
        return cUIT;
    }

    public void setCUIT(String cUIT) {
        this.cUIT = cUIT;
    }

    public String getDomicilioLegal() {
        return domicilioLegal;
    }

    public void setDomicilioLegal(String domicilioLegal) {
        this.domicilioLegal = domicilioLegal;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }

    public Integer getPaisId() {
        return paisId;
    }

    public void setPaisId(Integer paisId) {
        this.paisId = paisId;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public String getLogoAsString() {
        return logoAsString;
    }

    public void setLogoAsString(String logoAsString) {
        this.logoAsString = logoAsString;
    }

    public String getInicioActividades() {
        return inicioActividades;
    }

    public void setInicioActividades(String inicioActividades) {
        this.inicioActividades = inicioActividades;
    }

    public String getCondicionIVA() {
        return condicionIVA;
    }

    public void setCondicionIVA(String condicionIVA) {
        this.condicionIVA = condicionIVA;
    }

    public String getIngresosBrutos() {
        return ingresosBrutos;
    }

    public void setIngresosBrutos(String ingresosBrutos) {
        this.ingresosBrutos = ingresosBrutos;
    }

}
