/*
 * Declares three callbacks for a Vencimiento: removing it, opening the price-modification popup,
 * and showing a confirmation dialog.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.Vencimiento;

public interface VencimientosOptionsDialogListener {
    void removeVencimiento(Vencimiento vencimiento);

    void launchModifyPrecioPopup(Vencimiento vencimiento);

    void showConfirmationDialog(Vencimiento vencimiento);
}
