/*
 * Declares one parameterless callback that saves the cobro a cuenta.
 */
package com.obrerix.view.dialog.listener;

public interface SaveCobroACuentaDialogWithAcceptAndCancelButtonListener {
    void saveCobroACuenta();
}
