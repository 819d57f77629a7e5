/*
 * Declares a callback storing a PedidoArticulo's delivery Date, and a getter returning that
 * article's current delivery date.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.PedidoArticulo;

import java.util.Date;

public interface FechaEntregaPopupDialogListener {
    void saveFechaEntregaArticulo(PedidoArticulo pedidoArticulo, Date date);

    Date getFechaEntregaArticulo(PedidoArticulo pedidoArticulo);
}
