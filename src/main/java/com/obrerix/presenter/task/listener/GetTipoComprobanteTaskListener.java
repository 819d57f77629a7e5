/*
 * Declares two callbacks: one receives the TipoComp collection to show in a popup, the other a
 * String message.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.TipoComp;

import java.util.Collection;

public interface GetTipoComprobanteTaskListener {

    void showTipoComprobantesPopup(Collection<TipoComp> tipoComps);

    void userDoesNotHaveTipoComprobantes(String message);
}
