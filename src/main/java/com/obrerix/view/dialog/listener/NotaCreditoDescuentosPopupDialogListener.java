/*
 * Declares one callback that recalculates totals from an article id and its
 * FacturaArticuloDescuentoRenglon lines, matching the factura variant.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;

import java.util.List;

public interface NotaCreditoDescuentosPopupDialogListener {
    void calculateTotalPricesWithArticleDiscounts(String articuloId, List<FacturaArticuloDescuentoRenglon> renglones);
}
