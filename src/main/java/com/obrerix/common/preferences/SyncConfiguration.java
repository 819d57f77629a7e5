/*
 * Holds sync settings per tenant in a SharedPreferences file named "Sync-" plus the active tenant
 * code: the lookup service URL, the tenant sync URL, the last sync start time and a syncing flag.
 * The single instance loads on the first getInstance call. It writes defaults when the file is
 * empty, reads every value back, and then lets handleValidConfig match the lookup URL's scheme to
 * the device API level. clear() drops the instance so the next getInstance reopens the file for
 * the tenant active at that time. Setters commit before updating their fields, except the sync
 * date, which stays in memory until confirmLastStartDateSync stores it.
 */
package com.obrerix.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SyncConfiguration {

    private static final String SHARED_PREF_NAME = "Sync";

    private static final String PARAM_URL_GET_INSTANCE_URL_BY_TENANT_CODE = "URL_GET_INSTANCE_URL_BY_TENANT_CODE";
    private static final String PARAM_TENANT_SYNC_URL = "TENANT_SYNC_URL";
    private static final String LAST_START_DATE_SYNC = "LAST_START_DATE_SYNC";
    private static final String SYNCING = "SYNCING";

    private static final String HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE = "http://sync.vendor.example/Services/MobilIntegrationService.asmx";
    private static final String HTTPS_URL_GET_INSTANCE_URL_BY_TENANT_CODE = "https://sync.vendor.example/Services/MobilIntegrationService.asmx";

    /**
     * Despite the names, each INVALID constant holds the opposite scheme: the HTTP one is the
     * https form and the HTTPS one is the http form, which is what handleValidConfig compares
     * against.
     */
    private static final String HTTP_INVALID_URL_GET_INSTANCE_URL_BY_TENANT_CODE = "https://sync.vendor.example/Services/MobilIntegrationService.asmx";
    private static final String HTTPS_INVALID_URL_GET_INSTANCE_URL_BY_TENANT_CODE = "http://sync.vendor.example/Services/MobilIntegrationService.asmx";

    /**
     * Day, month and four-digit year with no separators, a space, then 24-hour time; parsing and
     * formatting use the default locale and time zone.
     */
    private static final String DATE_FORMAT_PATTERN = "ddMMyyyy HH:mm:ss";

    private static SyncConfiguration _selfInstance;
    private SharedPreferences syncPreferences;

    private String serviceUrlGetInstanceURLByTenantCode;
    private String tenantSyncURL;
    private Date lastStartDateSync;
    private boolean syncing;

    private SyncConfiguration(Context context, String prefName){
        syncPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        loadConfiguration();
    }

    public static SyncConfiguration getInstance(Context context){
        if(_selfInstance == null){
            _selfInstance = new SyncConfiguration(context, getPrefNameForTenant(context));
        }
        return _selfInstance;
    }

    private static String getPrefNameForTenant(Context context){
        GeneralPreferences preferences = GeneralPreferences.getInstance(context);
        return String.format("%s-%s", SHARED_PREF_NAME, preferences.getActiveTenantCode());
    }

    private static String getPrefNameForTenant(GeneralPreferences preferences){
        return String.format("%s-%s", SHARED_PREF_NAME, preferences.getActiveTenantCode());
    }

    public static void clear(){
        _selfInstance = null;
    }

    private void loadConfiguration(){
        Map<String, ?> savedSettings = syncPreferences.getAll();
        // Defaults are written first and then read back through the common path below, so an empty
        // file and a populated one end in the same state.
        if(savedSettings.isEmpty()){
            setDefaultConfiguration();
        }
        this.serviceUrlGetInstanceURLByTenantCode = syncPreferences.getString(PARAM_URL_GET_INSTANCE_URL_BY_TENANT_CODE, null);
        this.tenantSyncURL = syncPreferences.getString(PARAM_TENANT_SYNC_URL, null);
        this.syncing = syncPreferences.getBoolean(SYNCING, false);
        this.handleValidConfig();
        String date = syncPreferences.getString(LAST_START_DATE_SYNC, null);
        // A missing or empty date leaves lastStartDateSync null; a parse failure is only printed
        // and also leaves it null.
        if(date != null && date.length() > 0) {
            try {
                this.lastStartDateSync = new SimpleDateFormat(DATE_FORMAT_PATTERN).parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 21 or lower, a stored https lookup URL is swapped for the http one; above 21, a
     * stored http URL is swapped for https. Any other value, such as a custom URL from the setter,
     * is left alone, and each swap is committed so later loads see it.
     */
    private void handleValidConfig(){
        //Corrige la URL guardada si su protocolo no corresponde a la version de Android.
        if(Build.VERSION.SDK_INT <= 21){
            if(this.serviceUrlGetInstanceURLByTenantCode.equals(HTTP_INVALID_URL_GET_INSTANCE_URL_BY_TENANT_CODE)){
                this.serviceUrlGetInstanceURLByTenantCode = HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE;
                SharedPreferences.Editor editor = syncPreferences.edit();
                editor.putString(PARAM_URL_GET_INSTANCE_URL_BY_TENANT_CODE, HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE);
                editor.commit();
            }
        }
        else{
            if(this.serviceUrlGetInstanceURLByTenantCode.equals(HTTPS_INVALID_URL_GET_INSTANCE_URL_BY_TENANT_CODE)){
                this.serviceUrlGetInstanceURLByTenantCode = HTTPS_URL_GET_INSTANCE_URL_BY_TENANT_CODE;
                SharedPreferences.Editor editor = syncPreferences.edit();
                editor.putString(PARAM_URL_GET_INSTANCE_URL_BY_TENANT_CODE, HTTPS_URL_GET_INSTANCE_URL_BY_TENANT_CODE);
                editor.commit();
            }
        }
    }

    /**
     * TENANT_SYNC_URL and LAST_START_DATE_SYNC get null, which removes those keys; the lookup URL
     * and SYNCING entries keep the file non-empty.
     */
    private void setDefaultConfiguration(){

        SharedPreferences.Editor editor = syncPreferences.edit();

        if(Build.VERSION.SDK_INT <= 21){
            //Si la version del SO de android es menor o igual a "android 5.0 lolipop API 21", utilizamos el protocolo http sin certificados ssl
            editor.putString(PARAM_URL_GET_INSTANCE_URL_BY_TENANT_CODE, HTTP_URL_GET_INSTANCE_URL_BY_TENANT_CODE);
        }
        else{
            editor.putString(PARAM_URL_GET_INSTANCE_URL_BY_TENANT_CODE, HTTPS_URL_GET_INSTANCE_URL_BY_TENANT_CODE);
        }
        editor.putString(PARAM_TENANT_SYNC_URL, null);
        editor.putString(LAST_START_DATE_SYNC, null);
        editor.putBoolean(SYNCING, false);

        editor.commit();
    }

    public Date getLastStartDateSync() {
        return lastStartDateSync;
    }

    /**
     * Updates memory only and ignores null, so a stored date cannot be cleared this way;
     * confirmLastStartDateSync is what writes it.
     */
    public void setLastStartDateSync(Date date) {
        if(date != null){
            this.lastStartDateSync = date;
        }
    }

    /**
     * Formats the in-memory date with the same pattern that loadConfiguration parses; when no date
     * is set, nothing is written.
     */
    public void confirmLastStartDateSync(){
        if(lastStartDateSync != null) {
            DateFormat df = new SimpleDateFormat(DATE_FORMAT_PATTERN);
            String date = df.format(lastStartDateSync);
            SharedPreferences.Editor editor = syncPreferences.edit();
            editor.putString(LAST_START_DATE_SYNC, date);
            editor.commit();
        }
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean isSyncing) {
        SharedPreferences.Editor editor = syncPreferences.edit();
        editor.putBoolean(SYNCING, isSyncing);
        editor.commit();
        this.syncing = isSyncing;
    }

    public String getTenantSyncURL() {
        return tenantSyncURL;
    }

    public void setTenantSyncURL(String tenantSyncURL) {
        SharedPreferences.Editor editor = syncPreferences.edit();
        editor.putString(PARAM_TENANT_SYNC_URL, tenantSyncURL);
        editor.commit();
        this.tenantSyncURL = tenantSyncURL;
    }

    public String getServiceUrlGetInstanceURLByTenantCode() {
        return serviceUrlGetInstanceURLByTenantCode;
    }

    /**
     * A URL set here is still rewritten by handleValidConfig on the next load if it equals one of
     * the two lookup URL forms.
     */
    public void setServiceUrlGetInstanceURLByTenantCode(String url) {
        SharedPreferences.Editor editor = syncPreferences.edit();
        editor.putString(PARAM_URL_GET_INSTANCE_URL_BY_TENANT_CODE, url);
        editor.commit();
        this.serviceUrlGetInstanceURLByTenantCode = url;
    }
}
