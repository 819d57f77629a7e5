/*
 * Declares a callback saving a BigDecimal value for a Vencimiento, plus two overloads of
 * showInformationDialog, one taking a message and one without.
 */
package com.obrerix.view.dialog.listener;

import com.obrerix.common.entity.Vencimiento;

import java.math.BigDecimal;

public interface EditTotalVencimientoPopupDialogListener {
    void saveValue(Vencimiento vencimiento, BigDecimal valor);
    void showInformationDialog(String message);
    void showInformationDialog();
}
