/*
 * Declares what a list screen of Factura entries must offer, on BaseView. The caller pushes
 * FacturaForList rows or the empty state, and opens a detail screen or a new Factura screen with a
 * Bundle.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.view.FacturaForList;

import java.util.Collection;

public interface FacturasListView extends BaseView {

    void launchDetailFacturaScreen(Bundle extras, Factura factura);

    /**
     * appendToPrevious lets the caller either add to the rows already shown or pass false with a
     * fresh Collection.
     */
    void showFacturas(Collection<FacturaForList> facturasForList, boolean appendToPrevious);

    void launchFacturaScreen(Bundle extras);

    void showNoFacturasFound();

    void goBack();

    Bundle getExtras();

}
