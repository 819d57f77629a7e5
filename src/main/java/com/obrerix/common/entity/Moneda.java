/*
 * Describes a currency by id, code, description, symbol and enabled flag, and puts its symbol in
 * front of amounts formatted by CurrencyFormatter. Each of the four add methods calls the
 * CurrencyFormatter method that matches its own name and returns the symbol, one space and the
 * formatted text.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;
import com.obrerix.common.util.CurrencyFormatter;

import java.math.BigDecimal;

public class Moneda extends Entity {

    private String codigo;

    private String descripcion;

    /**
     * Boxed Boolean, so it is null until set.
     */
    private Boolean habilitado;

    private Integer monedaId;

    private String simbolo;

    public Integer getMonedaId() {
        return monedaId;
    }

    @Override
    public Object getId() {
        return this.monedaId;
    }

    public void setMonedaId(Integer monedaId) {
        this.monedaId = monedaId;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public String getSimbolo() {
        return simbolo;
    }

    public void setSimbolo(String simbolo) {
        this.simbolo = simbolo;
    }

    /**
     * Builds simbolo + " " + formatted number. With simbolo "$" the result starts with "$ "; with
     * a null simbolo, string concatenation puts the text null before the space.
     */
    public String addCurrencyToNumberWithTwoDecimals(BigDecimal number) {
        return this.getSimbolo() + " " + CurrencyFormatter.toStringWithTwoDecimals(number);
    }

    public String addCurrencyToNumberWithFourDecimals(BigDecimal number) {
        return this.getSimbolo() + " " + CurrencyFormatter.toStringWithFourDecimals(number);
    }

    public String addCurrencyToNumberWithTwoDecimalsCustomFormat(BigDecimal number) {
        return this.getSimbolo() + " " + CurrencyFormatter.toStringWithCustomFormat(number);
    }

    public String addCurrencyToNumberWithFourDecimalsCustomFormat(BigDecimal number) {
        return this.getSimbolo() + " " + CurrencyFormatter.toStringWithCustomFormatFourDecimals(number);
    }

}
