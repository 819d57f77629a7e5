/*
 * Declares four callbacks, each taking a FacturaArticulo: removing it, showing its image, and
 * opening the quantity-price or discounts popups.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.FacturaArticulo;

public interface FacturaArticleOptionsDialogListener {
    void removeArticle(FacturaArticulo facturaArticulo);

    void onShowImageSelected(FacturaArticulo facturaArticulo);

    void launchCantidadPrecioPopup(FacturaArticulo facturaArticulo);

    void launchDescuentosPopup(FacturaArticulo facturaArticulo);
}
