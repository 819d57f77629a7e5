/*
 * Declares one parameterless callback for dismissal of the configuration error dialog.
 */
package com.obrerix.view.dialog.listener;

public interface ErrorInConfigurationDialogListener {
    void onErrorInConfigurationDialogDismiss();
}
