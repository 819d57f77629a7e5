/*
 * Declares a parameterless continue callback plus two recalculation callbacks that each take an
 * article id and its PedidoArticuloDescuentoRenglon discount lines. The massive variant has
 * exactly the same parameters.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;

import java.util.List;

public interface DescuentosPopupDialogListener {
    void continueAdding();

    void calculateTotalPricesWithArticleDiscounts(String articuloId, List<PedidoArticuloDescuentoRenglon> renglones);

    void calculateTotalPricesWithArticleDiscountsMassive(String articuloId, List<PedidoArticuloDescuentoRenglon> renglones);
}
