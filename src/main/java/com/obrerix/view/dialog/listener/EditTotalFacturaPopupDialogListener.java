/*
 * Declares a callback saving a BigDecimal value for a Factura, and a parameterless
 * information-dialog callback.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.Factura;

import java.math.BigDecimal;

public interface EditTotalFacturaPopupDialogListener {
    void saveValue(Factura factura, BigDecimal valor);
    void showInformationDialog();
}
