/*
 * Keeps sync settings in a private SharedPreferences file and exposes them through a single lazily
 * created instance. The constructor seeds defaults when the file is empty, then reads the values.
 * It switches the integration service URL between its HTTP and HTTPS forms depending on the
 * Android version and parses the last sync start time. The public methods do not use these fields,
 * except for the migration method. They read and write SyncConfiguration, which the migration
 * method fills from the values loaded here.
 */
package com.obrerix.domain.manager.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obrerix.common.preferences.SyncConfiguration;
import com.obrerix.service.SaaSWebServiceInteractor;
import com.obrerix.service.TenantWebServiceInteractor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SynchronizationUtil {

    /**
     * Name of the preferences file; the next four constants are the keys stored inside it.
     */
    private static final String SHARED_PREF_NAME = "Sync";
    private static final String URL_BY_TENANT_CODE = "URL_GET_INSTANCE_URL_BY_TENANT_CODE";
    private static final String TENANT_SYNC_URL = "TENANT_SYNC_URL";
    private static final String LAST_START_DATE_SYNC = "LAST_START_DATE_SYNC";
    private static final String SYNCING = "SYNCING";

    private static final String HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE = "http://sync.example/Services/MobilIntegrationService.asmx";
    private static final String HTTP_INVALID_URL_GET_INSTANCE_URL_BY_TENANT_CODE = "https://sync.example/Services/MobilIntegrationService.asmx";
    private static final String HTTPS_URL_GET_INSTANCE_URL_BY_TENANT_CODE = "https://sync.example/Services/MobilIntegrationService.asmx";
    private static final String HTTPS_INVALID_URL_GET_INSTANCE_URL_BY_TENANT_CODE = HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE;

    /**
     * Format used to parse the stored last-sync start time, for example "05032020 14:30:00" with
     * day, month and year run together.
     */
    private static final String DATE_FORMAT_PATTERN = "ddMMyyyy HH:mm:ss";
    private static final long MAX_DURATION_FOR_SYNC = 480000; // 8 minutos


    /**
     * Created on the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    private static SynchronizationUtil _selfInstance;
    private SharedPreferences syncPreferences;
    private String serviceUrlGetInstanceURLByTenantCode;
    private String tenantSyncURL;
    private Date lastStartDateSync;
    private boolean syncing;


    private SynchronizationUtil(Context context) {
        syncPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        loadConfiguration();
    }

    public static SynchronizationUtil getInstance(Context context) {
        if (_selfInstance == null) {
            _selfInstance = new SynchronizationUtil(context);
        }

        return _selfInstance;
    }

    /**
     * Defaults must be written before the URL is read, because handleValidConfig calls equals on
     * that value. If the stored date fails to parse, the trace is printed and lastStartDateSync
     * stays null.
     */
    private void loadConfiguration() {
        if (syncPreferences.getAll().isEmpty()) {
            setDefaultConfiguration();
        }

        serviceUrlGetInstanceURLByTenantCode = syncPreferences.getString(URL_BY_TENANT_CODE, null);
        tenantSyncURL = syncPreferences.getString(TENANT_SYNC_URL, null);
        syncing = syncPreferences.getBoolean(SYNCING, false);

        handleValidConfig();

        String fechaInicioSync = syncPreferences.getString(LAST_START_DATE_SYNC, null);
        if (fechaInicioSync != null && fechaInicioSync.length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN);
            try {
                lastStartDateSync = sdf.parse(fechaInicioSync);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API level 21 (LOLLIPOP) or lower, the HTTPS service URL is rewritten to HTTP; on later
     * levels, the HTTP one is rewritten to HTTPS. Any other URL is left alone. Each rewrite
     * updates the field and persists synchronously with commit.
     */
    private void handleValidConfig() {
        // Repare las URL si estan mal configuradas
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) { // Hasta android 5.0
            if (serviceUrlGetInstanceURLByTenantCode.equals(HTTPS_URL_GET_INSTANCE_URL_BY_TENANT_CODE)) {
                serviceUrlGetInstanceURLByTenantCode = HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE;
                SharedPreferences.Editor editor = syncPreferences.edit();
                editor.putString(URL_BY_TENANT_CODE, HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE);
                editor.commit();
            }
        } else { // A partir de android 5.1
            if (serviceUrlGetInstanceURLByTenantCode.equals(HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE)) {
                serviceUrlGetInstanceURLByTenantCode = HTTPS_URL_GET_INSTANCE_URL_BY_TENANT_CODE;
                SharedPreferences.Editor editor = syncPreferences.edit();
                editor.putString(URL_BY_TENANT_CODE, HTTPS_URL_GET_INSTANCE_URL_BY_TENANT_CODE);
                editor.commit();
            }
        }
    }

    /**
     * Putting a null string is the same as removing the key. After this runs, the file holds only
     * the URL and the SYNCING flag, so it is no longer empty on the next load.
     */
    private void setDefaultConfiguration() {
        SharedPreferences.Editor editor = syncPreferences.edit();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) { // Hasta android 5.0
            editor.putString(URL_BY_TENANT_CODE, HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE);
        } else { // A partir de android 5.1
            editor.putString(URL_BY_TENANT_CODE, HTTPS_URL_GET_INSTANCE_URL_BY_TENANT_CODE);
        }
        editor.putString(TENANT_SYNC_URL, null);
        editor.putString(LAST_START_DATE_SYNC, null);
        editor.putBoolean(SYNCING, false);

        editor.commit();
    }


    /**
     * The URL comes from SyncConfiguration, not from this object's tenantSyncURL field.
     */
    public TenantWebServiceInteractor getTenantWebServiceInteractor(Context context) {
        return new TenantWebServiceInteractor(SyncConfiguration.getInstance(context).getTenantSyncURL());
    }

    public SaaSWebServiceInteractor getCustomWebServiceInteractor(Context context) {
        return new SaaSWebServiceInteractor(SyncConfiguration.getInstance(context).getServiceUrlGetInstanceURLByTenantCode());
    }

    /**
     * A stale flag is cleared once 480000 ms have passed since the recorded start. For example, a
     * start 9 minutes ago gives 540000 ms, which is at least 480000, so the flag is set to false
     * and false is returned. Math.abs makes a start time in the future count as elapsed time too.
     */
    public boolean isSyncing(Context context) {
        SyncConfiguration syncConfiguration = SyncConfiguration.getInstance(context);

        if (syncConfiguration.getLastStartDateSync() != null && syncConfiguration.isSyncing()) {
            Date currentDate = new Date();
            long differentOfMills = Math.abs(currentDate.getTime() - syncConfiguration.getLastStartDateSync().getTime());

            if (differentOfMills >= MAX_DURATION_FOR_SYNC) {
                // Han pasado mas de 8 minutos. Limpiar flag
                syncConfiguration.setSyncing(false);
            }
        }

        return syncConfiguration.isSyncing();
    }


    /**
     * Overwrites all four SyncConfiguration values with the ones loaded from the legacy
     * preferences, including null ones.
     */
    public void migrateToSyncConfiguration(Context context) {
        // Toda la configuración de la sincronizacion se migra a SyncConfiguration
        SyncConfiguration syncConfiguration = SyncConfiguration.getInstance(context);
        syncConfiguration.setServiceUrlGetInstanceURLByTenantCode(this.serviceUrlGetInstanceURLByTenantCode);
        syncConfiguration.setLastStartDateSync(this.lastStartDateSync);
        syncConfiguration.setSyncing(this.syncing);
        syncConfiguration.setTenantSyncURL(this.tenantSyncURL);
    }

}
