/*
 * Declares one parameterless callback for the error dialog's OK press.
 */
package com.obrerix.view.dialog.listener;

public interface ErrorDialogListener {
    void errorDialogOkPressed();
}
