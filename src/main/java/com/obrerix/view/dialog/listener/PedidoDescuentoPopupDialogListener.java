/*
 * Declares one callback that recalculates totals from a list of PedidoDescuento entries.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.PedidoDescuento;

import java.util.List;

public interface PedidoDescuentoPopupDialogListener {
    void calculateTotalPrices(List<PedidoDescuento> descuentoList);
}
