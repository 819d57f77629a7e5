/*
 * Accumulates a client balance for one currency symbol, together with the ComposicionSaldo items
 * behind it. recalculateSaldo adds or subtracts each amount depending on its description code.
 * Equality and hashing use only the currency symbol.
 */
package com.obrerix.common.entity.view;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Estructura para saldos del cliente
 */
public class MonedaSaldo {

    private String monedaSimbolo;
    private BigDecimal saldo;

    private List<ComposicionSaldo> composicionSaldos;

    public String getMonedaSimbolo() {
        return monedaSimbolo;
    }

    public void setMonedaSimbolo(String monedaSimbolo) {
        this.monedaSimbolo = monedaSimbolo;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    /**
     * Two instances are equal when their symbols match, including both null; saldo and the item
     * list are ignored, and hashCode below matches this.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MonedaSaldo)) {
            return false;
        }
        return Objects.equals(this.monedaSimbolo, ((MonedaSaldo) o).getMonedaSimbolo());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(monedaSimbolo);
    }

    /**
     * A null saldo starts at zero. A null description or the codes "R", "C" or "N" subtract the
     * amount, and anything else adds it; e.g. saldo 100 with "F" and 30 gives 130, and with "R"
     * gives 70. monto must be non-null.
     */
    public void recalculateSaldo(String descripcionComposicion, BigDecimal monto) {
        if (saldo == null) {
            saldo = new BigDecimal(0);
        }
        saldo = descripcionComposicion == null ||
                (descripcionComposicion.equals("R") ||
                        descripcionComposicion.equals("C") ||
                        descripcionComposicion.equals(String.valueOf('N'))) ?
                saldo.subtract(monto) :
                saldo.add(monto);
    }

    public List<ComposicionSaldo> getComposicionSaldos() {
        return composicionSaldos;
    }

    public void setComposicionSaldos(List<ComposicionSaldo> composicionSaldos) {
        this.composicionSaldos = composicionSaldos;
    }

    /**
     * The list is created on first add, so getComposicionSaldos returns null until something is
     * added or set.
     */
    public void addComposicionSaldo(ComposicionSaldo saldo) {
        if (composicionSaldos == null) {
            composicionSaldos = new ArrayList<>();
        }

        composicionSaldos.add(saldo);
    }

}
