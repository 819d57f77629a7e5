/*
 * Declares one parameterless callback for discarding datos adicionales modifications.
 */
package com.obrerix.view.dialog.listener;

public interface DiscardDatosAdicionalesDialogListener {
    void onDiscardDatosAdicionalesModificationsSelected();
}
