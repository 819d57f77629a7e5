/*
 * Declares a single callback that takes four independent boolean flags, one each for remito,
 * pedido, factura and recibo.
 */
package com.obrerix.presenter.task.listener;

public interface GetTipoComprobanteExistenciaTaskListener {

    void showTipoComprobantes(boolean remitoEnabled, boolean pedidoEnabled, boolean facturaEnabled, boolean reciboEnabled);

}
