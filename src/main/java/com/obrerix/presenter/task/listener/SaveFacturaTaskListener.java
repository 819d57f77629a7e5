/*
 * Declares three callbacks, and only onCatchedErrorWhileSavingFactura carries detail, as a String
 * error message.
 */
package com.obrerix.presenter.task.listener;

public interface SaveFacturaTaskListener {

    void onErrorSavingFactura();

    void onFacturaSaved();

    void onCatchedErrorWhileSavingFactura(String errorMessage);

}
