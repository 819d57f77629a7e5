/*
 * Declares one parameterless callback for choosing to grant storage permissions.
 */
package com.obrerix.view.dialog.listener;

public interface GetStoragePermissionsDialogListener {
    void onGrantStoragePermissionsSelected();
}
