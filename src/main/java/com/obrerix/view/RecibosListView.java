/*
 * Declares a receipt list screen that shows ReciboForList items with the anulados flag, or an
 * empty-result state, and opens a summary screen with a Bundle.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.view.ReciboForList;

import java.util.Collection;

public interface RecibosListView extends BaseView {
    public Bundle getExtras();
    public void showRecibos(Collection<ReciboForList> data, boolean anulados);
    public void showNoRecibosFound();
    public void launchResumenReciboScreen(Bundle extras);
    public void goBack();
}
