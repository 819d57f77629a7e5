/*
 * Declares one parameterless callback for dismissal of the login error dialog.
 */
package com.obrerix.view.dialog.listener;

public interface ErrorInLoginDialogListener {
    void onErrorInLoginDialogDismissed();
}
