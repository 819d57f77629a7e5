/*
 * Declares one parameterless callback for confirming deletion of the client.
 */
package com.obrerix.view.dialog.listener;

public interface SureToDeleteClienteDialogListener {
    void onDeleteClientSelected();
}
