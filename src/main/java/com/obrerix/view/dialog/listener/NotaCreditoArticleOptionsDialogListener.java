/*
 * Declares four callbacks, each taking a FacturaArticulo named notaCreditoArticulo: removing it,
 * showing its image, and opening quantity-price or discounts popups.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.FacturaArticulo;

public interface NotaCreditoArticleOptionsDialogListener {
    void removeArticle(FacturaArticulo notaCreditoArticulo);

    void onShowImageSelected(FacturaArticulo notaCreditoArticulo);

    void launchCantidadPrecioPopup(FacturaArticulo notaCreditoArticulo);

    void launchDescuentosPopup(FacturaArticulo notaCreditoArticulo);
}
