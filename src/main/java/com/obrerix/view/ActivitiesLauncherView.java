/*
 * Navigation contract built directly on QView rather than BaseView, so BaseView's error and
 * confirmation dialogs are not part of it. Every launch method takes a request code, and only the
 * transactions and articles launches also take a Bundle of extras.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.brimeren.android.ui.mvp.view.QView;

public interface ActivitiesLauncherView extends QView {
    public Bundle getExtras();
    public void launchTransactionsActivity(Bundle extras, int requestCode);
    public void launchReportsActivity(int requestCode);
    public void launchSyncronizationActivity(int requestCode);
    public void launchNotificationsActivity(int requestCode);

    public void launchArticlesActivity(Bundle extras, int requestCode);
    public void launchClientsActivity(int requestCode);
    public void launchVencimientosActivity(int requestCode);
    public void exitAndLaunchLoginActivity(int requestCode);
    public void closeApplication();
}
