/*
 * Declares five callbacks, each taking a PedidoArticulo: removing it, showing its image, and
 * opening the delivery date, quantity-price or discounts popups. Only the discounts callback takes
 * an extra argument, the isOriginPedido flag, which the implementer receives alongside the
 * article.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.PedidoArticulo;

public interface ArticleOptionsDialogListener {
    void removeArticle(PedidoArticulo pedidoArticulo);

    void onShowImageSelected(PedidoArticulo pedidoArticulo);

    void launchFechaEntregaPopup(PedidoArticulo pedidoArticulo);

    void launchCantidadPrecioPopup(PedidoArticulo pedidoArticulo);

    void launchDescuentosPopup(PedidoArticulo pedidoArticulo, boolean isOriginPedido);
}
