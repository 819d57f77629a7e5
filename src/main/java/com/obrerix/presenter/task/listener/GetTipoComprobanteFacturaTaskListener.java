/*
 * Declares two callbacks: one receives the TipoComp collection to show, and the other receives a
 * String message for the case where none exist for factura.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.TipoComp;

import java.util.Collection;

public interface GetTipoComprobanteFacturaTaskListener {

    void showTipoComprobantesFacturaPopup(Collection<TipoComp> tiposComp);

    void userDoesNotHaveTipoComprobantesForFactura(String message);
}
