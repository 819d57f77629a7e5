/*
 * Mutable bean for one bank account row; getId() hands cuentaBancariaId to the Entity base, and
 * the bank and currency appear only as Integer ids.
 */
package com.obrerix.common.entity;

import com.obrerix.common.Entity;

/**
 * Company bank account a transfer can be credited to.
 */
public class CuentaBancaria extends Entity {

    /**
     * Boxed id, null until set, and returned by getId() unchanged.
     */
    private Integer cuentaBancariaId;
    /**
     * Only the id is held; no related object is loaded or checked here.
     */
    private Integer bancoId;
    private Integer monedaId;
    private String nombre;
    private String numeroCuenta;
    /**
     * Upper-case field name, so its accessors are getCBU and setCBU.
     */
    private String CBU;
    /**
     * Primitive flag: false by default, never null.
     */
    private boolean habilitado;

    @Override
    public Object getId() {
        return cuentaBancariaId;
    }

    public Integer getCuentaBancariaId() {
        return cuentaBancariaId;
    }

    public void setCuentaBancariaId(Integer cuentaBancariaId) {
        this.cuentaBancariaId = cuentaBancariaId;
    }

    public Integer getBancoId() {
        return bancoId;
    }

    public void setBancoId(Integer bancoId) {
        this.bancoId = bancoId;
    }

    public Integer getMonedaId() {
        return monedaId;
    }

    public void setMonedaId(Integer monedaId) {
        this.monedaId = monedaId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNumeroCuenta() {
        return numeroCuenta;
    }

    public void setNumeroCuenta(String numeroCuenta) {
        this.numeroCuenta = numeroCuenta;
    }

    public String getCBU() {
        return CBU;
    }

    public void setCBU(String CBU) {
        this.CBU = CBU;
    }

    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
