/*
 * Declares one callback that recalculates totals from an article id and its
 * FacturaArticuloDescuentoRenglon discount lines.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;

import java.util.List;

public interface FacturaDescuentosPopupDialogListener {
    void calculateTotalPricesWithArticleDiscounts(String articuloId, List<FacturaArticuloDescuentoRenglon> renglones);
}
