/*
 * Declares one callback that recalculates totals from a list of FacturaDescuento entries.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.FacturaDescuento;

import java.util.List;

public interface FacturaDescuentoPopupDialogListener {
    void calculateTotalPrices(List<FacturaDescuento> descuentoList);
}
