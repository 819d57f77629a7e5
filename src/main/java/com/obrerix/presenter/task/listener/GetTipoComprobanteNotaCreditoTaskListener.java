/*
 * Declares two callbacks: the popup callback receives an enabled flag along with the TipoComp
 * collection, and the other callback receives only a String message.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.TipoComp;

import java.util.Collection;

public interface GetTipoComprobanteNotaCreditoTaskListener {

    void showTipoComprobantesNotaCreditoPopup(boolean notaCreditoEnabled, Collection<TipoComp> tiposComp);

    void userDoesNotHaveTipoComprobantesForNotaCredito(String message);
}
