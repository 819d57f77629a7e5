/*
 * Declares what a list screen of nota de crédito entries must offer. Unlike FacturasListView it
 * extends DocumentView, though its rows are also FacturaForList.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.view.FacturaForList;

import java.util.Collection;

public interface NotaCreditoListView extends DocumentView {

    /**
     * The second flag is named isSwipeRefresh here, where FacturasListView names the matching flag
     * appendToPrevious.
     */
    void showNotasCredito(Collection<FacturaForList> notasCreditoForList, boolean isSwipeRefresh);

    void showNoNotasCreditoFound();

    void launchFacturaScreen(Bundle extras);

    /**
     * Takes a Bundle and the Factura together, matching launchDetailFacturaScreen in
     * FacturasListView.
     */
    void launchDetailNotaCreditoScreen(Bundle extras, Factura factura);

    Bundle getExtras();

    void goBack();

}
