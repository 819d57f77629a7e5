/*
 * Declares one callback recalculating totals from a FacturaDescuento list, the same type the
 * factura variant uses.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.FacturaDescuento;

import java.util.List;

public interface NotaCreditoDescuentoPopupDialogListener {
    void calculateTotalPrices(List<FacturaDescuento> descuentoList);
}
