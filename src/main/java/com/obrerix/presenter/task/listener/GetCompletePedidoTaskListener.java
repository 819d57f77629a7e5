/*
 * Declares two callbacks: one receives the Pedido entity, the other signals a retrieval error
 * without detail.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.Pedido;

public interface GetCompletePedidoTaskListener {

    void onCompletePedidoRetreived(Pedido pedido);

    void onCompletePedidoRetreiveError();

}
