/*
 * Declares three callbacks, and only onCatchedErrorWhileSavingPedido carries detail, as a String
 * error message.
 */
package com.obrerix.presenter.task.listener;

public interface SavePedidoTaskListener {

    void onErrorSavingPedido();

    void onPedidoSaved();

    void onCatchedErrorWhileSavingPedido(String errorMessage);

}
