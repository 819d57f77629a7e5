/*
 * Declares callbacks that open the price-modification popup or a confirmation dialog for a
 * Factura.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.Factura;

public interface FacturaOptionsDialogListener {
    void launchModifyPrecioPopup(Factura factura);
    void showConfirmationDialog(Factura factura);
}
