package com.obrerix.presenter;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.android.ui.mvp.presenter.QPresenter;
import com.brimeren.android.ui.mvp.view.QView;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.DatabaseConfigurator;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.preferences.PermissionConfiguration;
import com.obrerix.common.preferences.SyncConfiguration;

public class BasePresenter<V extends QView> extends QPresenter<V> {

    public BasePresenter(Context context, V view) {
        super(context, view);
    }

    /**
     * Wrapper method for getting a string value from the resources
     * @param stringId resource id of the string
     * @return the string value
     */
    public String getString(int stringId) {
        return context.getResources().getString(stringId);
    }

    @Override
    public void logException(Throwable throwable) {
        // Any failure inside Crashlytics is swallowed, so reporting an exception can never throw
        // back into the caller.
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * Method for resetting the user id associated with the Crashlytics log,
     * when there is a logged username we set it as tenant code plus username
     */
    public void resetCrashlyticsParams() {
        // The user id is set only when a username is stored; otherwise any earlier id stays in
        // place. Example: tenant code "T1" and username "u1" give the id "T1_u1".
        if (AppConfiguration.getInstance(context).getUsername() != null) {
            try {
                FirebaseCrashlytics.getInstance().setUserId(AppConfiguration.getInstance(context).getTenantCode() + "_" + AppConfiguration.getInstance(context).getUsername());
            } catch (Exception ex) {
                // Do nothing
            }
        }
    }

    public void resetPreferences() {
        // All five configuration stores are cleared together, so none keeps values from the
        // previous session.
        AppConfiguration.clear();
        DatabaseConfigurator.clear();
        ParameterConfiguration.clear();
        PermissionConfiguration.clear();
        SyncConfiguration.clear();
    }
}
