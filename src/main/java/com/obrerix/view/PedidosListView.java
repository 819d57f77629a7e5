/*
 * Declares what a list screen of Pedido entries must offer, on BaseView. The caller pushes
 * PedidoForList rows or the empty state and opens detail or new-Pedido screens with a Bundle.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.view.PedidoForList;

import java.util.Collection;

public interface PedidosListView extends BaseView {

    /**
     * Takes only a Bundle, whereas FacturasListView's detail launch also takes the Factura.
     */
    void launchDetailPedidoScreen(Bundle extras);

    /**
     * appendToPrevious chooses between adding to the shown rows and replacing them.
     */
    void showPedidos(Collection<PedidoForList> pedidosForList, boolean appendToPrevious);

    void launchPedidoScreen(Bundle extras);

    void showNoPedidosFound();

    Bundle getExtras();

    void goBack();
}
