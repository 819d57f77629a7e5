/*
 * Declares two callbacks: one receives a Factura entity, the other signals a retrieval error
 * without detail.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.Factura;

public interface GetFacturaParcialTaskListener {

    void onFacturaParcialRetreived(Factura factura);

    void onFacturaParcialRetreiveError();

}
