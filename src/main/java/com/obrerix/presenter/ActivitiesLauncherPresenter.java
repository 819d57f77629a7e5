/*
 * Routes between the app's main screens. On creation it can jump straight to the clients screen
 * when the extras carry that key. Afterwards, each result that comes back under the shared request
 * code is mapped to the next screen, to logout or to closing the app. Every screen launch reuses
 * the same request code, so each returning screen feeds back into handleOnActivityResult and the
 * loop continues.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.sync.SynchronizationAlarmHelper;
import com.obrerix.view.ActivitiesLauncherView;

/**
 * Presenter that works like a bridge for managing returns from other activities
 */
public class ActivitiesLauncherPresenter extends BasePresenter<ActivitiesLauncherView> {

    /**
     * Intent key for launching clients
     */
    public static final String LAUNCH_CLIENTS_ACTIVITY = "LAUNCH_CLIENTS_ACTIVITY";
    /**
     * Codes to identify which activity is returning
     */
    public static final int LAUNCH_ACTIVITY_REQUEST_CODE = 1010;
    /**
     * Result codes the launched screens send back to say what to open next; handleOnActivityResult
     * maps each one to a private method, so a new code needs both a constant and a case in that
     * switch.
     */
    public static final int LAUNCH_CLIENTS_ACTIVITY_RESULT_CODE = 1020;
    public static final int LAUNCH_TRANSACTIONS_ACTIVITY_RESULT_CODE = 1030;
    public static final int LAUNCH_ARTICLES_ACTIVITY_RESULT_CODE = 1040;
    public static final int LAUNCH_SYNC_ACTIVITY_RESULT_CODE = 1050;
    public static final int LOGOUT_RESULT_CODE = 1060;
    public static final int CLOSE_APPLICATION_RESULT_CODE = 1070;
    public static final int LAUNCH_REPORTS_ACTIVITY_RESULT_CODE = 1080;
    public static final int CHANGE_TENANT_CODE = 1090;
    public static final int LAUNCH_VENCIMIENTOS_ACTIVITY_RESULT_CODE = 2000;
    public static final int LAUNCH_NOTIFICATIONS_ACTIVITY_RESULT_CODE = 2010;

    /**
     * Constructor
     * @param context Android context
     * @param view Activity view
     */
    public ActivitiesLauncherPresenter(Context context, ActivitiesLauncherView view) {
        super(context, view);
    }

    /**
     * @See {@link BasePresenter#onCreate()}
     */
    @Override
    public void onCreate(){
        // The base setup runs before the extras are inspected, so the view is ready before a
        // launch can happen.
        super.onCreate();

        Bundle extras = view.getExtras();

        // Extras may be absent when the screen starts plainly; the LAUNCH_CLIENTS_ACTIVITY key
        // matters only by its presence, and its value is never read.
        if (extras != null){
            if (extras.containsKey(LAUNCH_CLIENTS_ACTIVITY)){
                launchClientsActivity();
            }
        }
    }

    /**
     * Handle generic results from activities
     * @param requestCode Code for activity launching
     * @param resultCode Code that identifies what to do
     * @param data Incoming data
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored, and unknown result codes fall through
        // the switch with no action.
        if (requestCode == LAUNCH_ACTIVITY_REQUEST_CODE){
            switch (resultCode){
                case LAUNCH_CLIENTS_ACTIVITY_RESULT_CODE:
                    launchClientsActivity();
                    break;
                case LAUNCH_TRANSACTIONS_ACTIVITY_RESULT_CODE:
                    launchTransactionsActivity();
                    break;
                case LAUNCH_ARTICLES_ACTIVITY_RESULT_CODE:
                    launchArticlesActivity();
                    break;
                case LAUNCH_SYNC_ACTIVITY_RESULT_CODE:
                    launchSyncronizationActivity();
                    break;
                case LOGOUT_RESULT_CODE:
                    exitAndLaunchLoginActivity();
                    break;
                case CLOSE_APPLICATION_RESULT_CODE:
                    closeApplication();
                    break;
                case LAUNCH_REPORTS_ACTIVITY_RESULT_CODE:
                    launchReportsActivity();
                    break;
                // A tenant change returns to login without clearing the logged flag or password
                // and without cancelling the sync alarm, unlike the logout case.
                case CHANGE_TENANT_CODE:
                    exitAndLaunchLoginActivityForTenantChange();
                    break;
                case LAUNCH_VENCIMIENTOS_ACTIVITY_RESULT_CODE:
                    launchVencimientosActivity();
                    break;
                case LAUNCH_NOTIFICATIONS_ACTIVITY_RESULT_CODE:
                    launchNotificationsActivity();
                    break;
            }
        }
    }

    /**
     * Closes the application
     */
    private void closeApplication() {
        view.closeApplication();
    }

    /**
     * Launches clients activity
     */
    private void launchClientsActivity(){
       view.launchClientsActivity(LAUNCH_ACTIVITY_REQUEST_CODE);
    }

    private void launchVencimientosActivity(){
        view.launchVencimientosActivity(LAUNCH_ACTIVITY_REQUEST_CODE);
    }

    private void launchNotificationsActivity(){
        view.launchNotificationsActivity(LAUNCH_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Launches transactions activity
     */
    private void launchTransactionsActivity(){
        // The transactions screen is told through this boolean extra to show its navigation
        // drawer.
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_NAV_DRAWER", true);
        view.launchTransactionsActivity(bundle, LAUNCH_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Launches articles activity
     */
    private void launchArticlesActivity(){
        // Same drawer flag as for the transactions screen.
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_NAV_DRAWER", true);
        view.launchArticlesActivity(bundle, LAUNCH_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Launches synchronization menu activity
     */
    private void launchSyncronizationActivity(){
        view.launchSyncronizationActivity(LAUNCH_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Launches reports activity
     */
    private void launchReportsActivity(){
        view.launchReportsActivity(LAUNCH_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Launches login screen activity just for logout
     */
    private void exitAndLaunchLoginActivity(){
        // Logout clears the logged flag and the stored password, and cancels the current
        // synchronization alarm, before the login screen is opened, so the next session starts
        // from a fresh login.
        GeneralPreferences.getInstance(context).setLogged(false);
        AppConfiguration.getInstance(context).setUserPassword(null);
        SynchronizationAlarmHelper.cancelCurrent(context);
        view.exitAndLaunchLoginActivity(LAUNCH_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Launches login activity for tenant change
     */
    private void exitAndLaunchLoginActivityForTenantChange() {
        view.exitAndLaunchLoginActivity(LAUNCH_ACTIVITY_REQUEST_CODE);
    }

}
