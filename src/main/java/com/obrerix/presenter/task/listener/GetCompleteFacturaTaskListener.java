/*
 * Declares two callbacks: one receives the Factura entity, the other signals a retrieval error
 * without detail.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.Factura;

public interface GetCompleteFacturaTaskListener {

    void onCompleteFacturaRetreived(Factura factura);

    void onCompleteFacturaRetreiveError();

}
