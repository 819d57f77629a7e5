/*
 * Declares two parameterless callbacks that open the date picker and delivery-place popups.
 */
package com.obrerix.view.dialog.listener;

public interface FechaYLugarPopupDialogListener {
    void launchDatePickerPopup();

    void launchLugarEntregaPopup();
}
