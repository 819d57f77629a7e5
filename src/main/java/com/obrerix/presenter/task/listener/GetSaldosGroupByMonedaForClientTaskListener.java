/*
 * Declares two alternative callbacks, and both pass along the TipoComp they concern. One receives
 * SaldoMonedaCliente balances, and the other receives a plain collection of Moneda entities that
 * carry no balances.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.view.SaldoMonedaCliente;

import java.util.Collection;

public interface GetSaldosGroupByMonedaForClientTaskListener {

    void launchMonedasWithSaldoPopup(Collection<SaldoMonedaCliente> composicionDeSaldos, TipoComp tipoComp);

    void launchMonedasWithoutSaldoPopup(Collection<Moneda> monedas, TipoComp tipoComp);

}
