/*
 * Declares one callback that receives the entered aIngresar value as a String.
 */
package com.obrerix.view.dialog.listener;

public interface AIngresarPopupDialogListener {
    void saveAIngresarValue(String aIngresar);
}
