/*
 * Declares what the main menu screen must offer, on BaseView: binding and configuring the
 * navigation drawer, permission checks, launching screens, notification count, and app-level
 * actions such as logout, close and restart. NotificationsView extends it.
 */
package com.obrerix.view;

import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;

import java.io.File;

public interface MenuView extends BaseView {

    void bindNavigationDrawerViews();

    /**
     * Like hasStoragePermissions, returns a boolean for a given request code. requestBTEnable is
     * the follow-up call.
     */
    boolean hasBTPermissions(int requestCode);

    void requestBTEnable();

    void launchSyncronizationActivity();

    void closeNavigationDrawer();

    void logoutFromApplication();

    void setPrinterName();

    void configureNavigationDrawer();

    void launchReportsActivity();

    void launchNotificationsActivity();

    void launchArticlesActivity();

    void launchVencimientosActivity();

    void showHideAccountsLayout();

    void bindNavigationDrawerListeners();

    /**
     * Receives the target email and the database File together.
     */
    void sendEmailWithDatabase(String email, File currentDatabase);

    void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener dialog);

    boolean hasStoragePermissions(int requestCode);

    void launchPermissionsActivity();

    void launchTransactionsActivity();

    void launchClientsActivity();

    void closeApplication();

    /**
     * Takes an int count. NotificationsView adds an overload taking a List.
     */
    void showNotifications(int numero);

    boolean isNavigationDrawerOpen();

    void goToFileBrowser();

    void goToLoginForChangeTenant();

    void restartApp();
}
