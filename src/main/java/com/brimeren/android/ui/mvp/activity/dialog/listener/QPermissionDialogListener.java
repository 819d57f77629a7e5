package com.brimeren.android.ui.mvp.activity.dialog.listener;

/**
 * The QPermissionDialogListener.
 *
 */
public interface QPermissionDialogListener {

    /**
     * Deny all permissions and close app.
     */
    void denyPermissionsSelected();

    /**
     * Go to settings screen to enable the app permissions.
     */
    void goToSettingsSelected();
}
