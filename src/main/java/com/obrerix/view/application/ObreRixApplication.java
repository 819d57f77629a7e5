/*
 * Runs process-wide startup. On creation it first moves a single-tenant install's preferences,
 * database and article image files to the per-tenant layout when needed. It then clears the cached
 * configuration classes, starts Firebase, requests the messaging token, and configures the
 * database. Migration runs before the clears and before database configuration. The token arrives
 * later through onComplete, which stores it in GeneralPreferences.
 */
package com.obrerix.view.application;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.DatabaseConfigurator;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.preferences.PermissionConfiguration;
import com.obrerix.common.preferences.SyncConfiguration;
import com.obrerix.data.connection.DatabaseInteractor;
import com.obrerix.domain.manager.configuration.SynchronizationUtil;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.util.DBConfigHelper;

public class ObreRixApplication extends Application implements OnCompleteListener<String> {

    public static final String TENANT_CODE = "TENANT_CODE";
    public static final String USERNAME = "USERNAME";

    @Override
    public void onCreate() {
        super.onCreate();
        migrateToMultipleTenantsIfNecessary();
        clearAllPreferences();
        initCrashlytics();
        configureDatabase();
    }

    /**
     * A failed task is ignored, and any exception from reading the result or storing it is
     * swallowed, so startup never stops over the token.
     */
    @Override
    public void onComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        try {
            String token = task.getResult();
            GeneralPreferences generalPreferences = GeneralPreferences.getInstance(this);
            generalPreferences.setNotificationToken(token);
        } catch (Exception ex) {
        }
    }

    private void initCrashlytics() {
        FirebaseApp.initializeApp(this);
        // The token request is asynchronous; its result comes back to this Application's
        // onComplete.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this);
        // The Crashlytics user id is set only when a username is configured, as tenant code,
        // underscore, username; for example tenant "T1" and user "user1" give "T1_user1".
        if (AppConfiguration.getInstance(this).getUsername() != null)
            FirebaseCrashlytics.getInstance().setUserId(AppConfiguration.getInstance(this).getTenantCode() + "_" + AppConfiguration.getInstance(this).getUsername());
    }

    /**
     * The steps run in this order: preferences first, then the database rename, then the image
     * directory rename.
     */
    private void migrateToMultipleTenantsIfNecessary() {
        if (isNecessaryToMigrate()) {
            migratePreferences();
            migrateDatabase();
            migrateFiles();
        }
    }

    private void clearAllPreferences() {
        AppConfiguration.clear();
        DatabaseConfigurator.clear();
        ParameterConfiguration.clear();
        PermissionConfiguration.clear();
        SyncConfiguration.clear();
    }

    /**
     * A non-null installation id in the pre-migration configuration is what marks an install as
     * needing migration.
     */
    private boolean isNecessaryToMigrate() {
        return AppConfiguration.getInstancePreviousMigration(this).getInstallationId() != null;
    }

    private void migratePreferences() {
        GeneralPreferences.getInstance(this);
        SynchronizationUtil.getInstance(this).migrateToSyncConfiguration(this);
    }

    private void migrateDatabase() {
        DatabaseInteractor.getInteractorToMigrate(this).renameDatabaseForCurrentTenant();
    }

    private void migrateFiles() {
        new ArticleImageFileManager(this).renameCurrentImageDirectoryForCurrentTenant();
    }

    private void configureDatabase() {
        DBConfigHelper.configureDatabase(this);
    }

}
