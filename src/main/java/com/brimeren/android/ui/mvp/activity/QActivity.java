package com.brimeren.android.ui.mvp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.brimeren.android.ui.mvp.activity.dialog.listener.QPermissionDialogListener;
import com.brimeren.android.ui.mvp.exception.PresenterNotImplementedException;
import com.brimeren.android.ui.mvp.exception.ViewNotImplementedException;
import com.brimeren.android.ui.mvp.presenter.QPresenter;
import com.brimeren.android.ui.mvp.view.QNavigationDrawerView;
import com.brimeren.android.ui.mvp.view.QView;
import com.brimeren.common.exception.logger.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The QActivity.
 *
 */
public abstract class QActivity<T extends QPresenter> extends AppCompatActivity
        implements QPermissionDialogListener {

    /**
     * Permissions request Code.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 999;
    /**
     * Presenter for manage user interaction.
     */
    protected T presenter;
    /**
     * Execute presenter onResume method.
     */
    protected boolean executeOnResume = true;
    /**
     * Show dialog can't use app dialog.
     */
    protected boolean showDialogCantUseAppWithoutPermissions = false;

    /**
     * The subclass must implement QView, and its configurePresenter must assign presenter, because
     * presenter.onCreate runs right after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QActivity self = this;

        if (self instanceof QView) {
            ((QView) self).configurePresenter();
        } else {
            throw new ViewNotImplementedException("View not implemented");
        }

        presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // These casts need no check, since onCreate already threw for any activity that is not a
        // QView.
        QActivity self = this;

        ((QView) self).configureActionBar();

        ((QView) self).bindViews();
        ((QView) self).bindListeners();

        // Drawer binding runs only for activities that also implement QNavigationDrawerView, and
        // only after the common views and listeners are bound.
        if (self instanceof QNavigationDrawerView) {
            ((QNavigationDrawerView) self).bindNavigationDrawerViews();
            ((QNavigationDrawerView) self).bindNavigationDrawerListeners();
            ((QNavigationDrawerView) self).configureNavigationDrawer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked before the presenter is registered as the exception logger, so a null presenter
        // is never registered.
        if (presenter == null) {
            throw new PresenterNotImplementedException("Presenter not implemented");
        }

        ExceptionLogger.get().setExceptionLogger(presenter);

        // This flag is set by a permission result that was denied without a rationale. For this
        // resume the dialog replaces presenter.onResume, and clearing the flag makes it show only
        // once.
        if (showDialogCantUseAppWithoutPermissions) {

            executeOnResume = false;

            QActivity self = this;

            ((QView) self).showDialogCantUseAppWithoutPermission(this);

            showDialogCantUseAppWithoutPermissions = false;

        } else {
            hasToHandlePermissions();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        presenter.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for this activity's own request code are handled here; all other results go
        // to the superclass.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            handleResultOfRequestPermission(permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A callback method for when user clicks on "deny and close" button in a dialog, informing that
     * the app can't be used without necessary permissions.
     */
    public void denyPermissionsSelected() {
        presenter.permissionsDenied();
    }

    /**
     * A callback method for when user clicks on "go to settings" button in a dialog, informing that
     * the app can't be used without necessary permissions.
     * Used to go to the app's permissions settings screen.
     */
    public void goToSettingsSelected() {

        // Opens this app's details screen in system settings, where the user can grant the
        // permissions by hand.
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", getPackageName(), null);

        settingsIntent.setData(uri);

        startActivity(settingsIntent);
    }

    /**
     * Handles if presenter has to handle permissions or not.
     */
    protected void hasToHandlePermissions() {
        // Runtime permissions exist only from API 23. Below it this block is skipped, and
        // executeOnResume alone decides whether presenter.onResume runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android is 6.0 M, Nougat or newer, so request permission for activity

            if (presenter.hasToHandlePermissions()) {

                executeOnResume = false;

                // handlePermissions returns true when it started a request. presenter.onResume is
                // then held back until a later resume finds every permission granted.
                boolean hasAlreadyRequiredPermissions = !handlePermissions();

                this.executeOnResume = hasAlreadyRequiredPermissions;
            }
        }

        if (executeOnResume) {
            presenter.onResume();
        }
    }

    /**
     * Handles result of request permission, setting a flag that needs to show a dialog
     * to deny permission and close the app or go to settings permission screen.
     *
     * @param permissions the array of all permissions asked to the user
     * @param grantResults the array of result of the asked permissions
     */
    private void handleResultOfRequestPermission(String[] permissions, int[] grantResults) {

        // Empty arrays leave the flag unchanged.
        if (permissions.length > 0 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {

                // A denied permission without a request permission rationale means the user
                // already denied it before and checked "never ask again", so we need to handle
                // this and show a dialog that can't use the app without permissions and only
                // denies or goTo settings screen
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !shouldShowRequestPermissionRationale(permissions[i])) {
                    // The flag is never reset here, so one such entry is enough; the next onResume
                    // acts on it.
                    showDialogCantUseAppWithoutPermissions = true;
                }
            }
        }
    }

    /**
     * Handles request permission or not.
     *
     * @return if it had to request permissions or not
     */
    private boolean handlePermissions() {
        // Only permissions not yet granted are requested. A null or empty list from the presenter
        // requests nothing and returns false.
        boolean requestedPermission = false;

        List<String> listPermissionsNeeded = new ArrayList<>();

        List<String> permissionsToRequest = presenter.permissionsToRequest();

        if (permissionsToRequest != null && permissionsToRequest.size() > 0) {

            for (String permission : permissionsToRequest) {

                if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permission);
                    requestedPermission = true;
                }
            }
        }

        if (listPermissionsNeeded.size() > 0) {
            // This request code lets onRequestPermissionsResult route the answer to
            // handleResultOfRequestPermission.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    PERMISSIONS_REQUEST_CODE);
        }

        return requestedPermission;
    }
}
