/*
 * Declares the transactions hub: five list screens to open with a Bundle, each paired with a
 * method that shows its pending and total counts. The counts are Integer, so under the language
 * either can be null.
 */
package com.obrerix.view;

import android.os.Bundle;

public interface TransactionView extends MenuView{
    public Bundle getExtras();
    public void launchPedidosListActivity(Bundle bundle);
    public void launchFacturasListActivity(Bundle arguments);
    public void launchRecibosListActivity(Bundle arguments);
    public void launchNotaCreditoListActivity(Bundle arguments);
    public void launchActivitiesListActivity(Bundle arguments);
    public void showPendingPedidosQuantity(Integer pendientes, Integer total);
    public void showPendingFacturasQuantity(Integer pendientes, Integer total);
    public void showPendingRecibosQuantity(Integer pendientes, Integer total);
    public void showPendingNotasCreditoQuantity(Integer pendientes, Integer total);
    public void showPendingActividadesQuantity(Integer pendientes, Integer total);
    public void goBack();
    void setShowNavigationDrawer(boolean showNavigationDrawer);
}
