/*
 * Plain holder pairing a Moneda with a BigDecimal saldo; both start null and nothing checks them,
 * so a reader must allow for a missing currency or amount.
 */
package com.obrerix.common.entity.view;

import com.obrerix.common.entity.Moneda;
import java.math.BigDecimal;

/**
 * Customer balance in one currency.
 */
public class SaldoMonedaCliente {

    private Moneda moneda;
    private BigDecimal saldo;

    public Moneda getMoneda() {
        return moneda;
    }

    public void setMoneda(Moneda moneda) {
        this.moneda = moneda;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }
}
