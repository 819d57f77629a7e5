/*
 * Declares one parameterless callback for confirming a forced sync.
 */
package com.obrerix.view.dialog.listener;

public interface SureToForceSyncDialogListener {
    void onForceSyncSelected();
}
