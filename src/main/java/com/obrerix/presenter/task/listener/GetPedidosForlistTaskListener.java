/*
 * Declares two callbacks: one receives a collection of PedidoForList views, the other takes no
 * arguments.
 */
package com.obrerix.presenter.task.listener;

import com.obrerix.common.entity.view.PedidoForList;

import java.util.Collection;

public interface GetPedidosForlistTaskListener {


    void onPedidosFound(Collection<PedidoForList> listPedido);

    void onNoPedidosFound();
}
