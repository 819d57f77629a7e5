/*
 * Keeps app-wide settings (login flags, installation id, notification token, printer details and
 * tenant codes) in one private SharedPreferences file, and mirrors each value in a field. The
 * single instance is built on the first getInstance call. If the file is empty and the older
 * AppConfiguration store has an installation id, values are moved over from the older stores;
 * otherwise values are loaded, or defaults are written when the file is empty. Setters commit to
 * disk before updating the field, so getters read memory only. The active tenant code stored here
 * names the tenant-specific files that PermissionConfiguration and SyncConfiguration open.
 */
package com.obrerix.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GeneralPreferences {

    /**
     * Separator between tenant codes in the stored list; it is also passed to String.split as a
     * regular expression, where '#' matches literally.
     */
    private String TENANT_SEPARATOR = "#";

    private static final String SHARED_PREF_NAME = "GeneralPreferences";

    private static final String FIRST_TIME_LOGIN = "FIRST_TIME_LOGIN";
    private static final String LOGGED = "LOGGED";
    private static final String INSTALLATION_ID = "INSTALLATION_ID";
    private static final String NOTIFICATION_TOKEN = "NOTIFICATION_TOKEN";
    private static final String PRINTER_NAME = "PRINTER_NAME";
    private static final String PRINTER_ADDRESS = "PRINTER_ADDRESS";
    private static final String LAN_PRINTER_HOST = "LAN_PRINTER_HOST";

    private String AVAILABLE_TENANT_CODES = "AVAILABLE_TENANT_CODES";
    private String ACTIVE_TENANT_CODE = "ACTIVE_TENANT_CODE";

    /**
     * Single shared instance, built once with the first Context passed to getInstance; nothing in
     * this class resets it.
     */
    private static GeneralPreferences _selfInstance;
    private SharedPreferences preferences;

    /**
     * In-memory copies of the stored values, filled by loadValues or by the migration setters and
     * then kept in step by each setter.
     */
    private String activeTenantCode;
    private List<String> availableTenantCodes;
    private boolean firstTimeLogin;
    private boolean logged;
    private String installationId;
    private String notificationToken;
    private String printerName;
    private String printerAddress;
    private String lanPrinterHost;

    private GeneralPreferences(final Context context){
        preferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Starts empty so that addTenantCode can run during migration before anything has been
        // loaded.
        availableTenantCodes = new ArrayList<String>();
        handleInitialization(context);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static GeneralPreferences getInstance(final Context context){
        if(_selfInstance == null){
            _selfInstance = new GeneralPreferences(context);
        }
        return _selfInstance;
    }

    /**
     * Migration skips loadValues, so fields that migrateAppConfiguration does not set, such as
     * printer name, address and LAN host, stay null until something sets them.
     */
    private void handleInitialization(Context context) {
        if(hasToMigrate(context)){
            migrateFromPreviousConfigurationFiles(context);
        }
        else{
            loadValues();
        }
    }

    private void loadValues() {
        Map<String, ?> savedSettings = preferences.getAll();
        // An empty file here means hasToMigrate found nothing to import, so defaults are written
        // instead of values read.
        if(savedSettings.isEmpty()){
            setDefaultConfiguration();
        }
        else{
            firstTimeLogin  = preferences.getBoolean(FIRST_TIME_LOGIN, false);
            logged = preferences.getBoolean(LOGGED, false);
            printerName = preferences.getString(PRINTER_NAME, null);
            printerAddress = preferences.getString(PRINTER_ADDRESS, null);
            lanPrinterHost = preferences.getString(LAN_PRINTER_HOST, null);
            activeTenantCode = preferences.getString(ACTIVE_TENANT_CODE, null);
            // Rebuilds the list from the '#'-joined string written by refreshTenants.
            availableTenantCodes = createTenantListFromPreferences();
            installationId = preferences.getString(INSTALLATION_ID, null);
            notificationToken = preferences.getString(NOTIFICATION_TOKEN, null);

        }
    }

    /**
     * Passing null to putString removes the key, so only the two boolean entries end up in the
     * file. That keeps the file non-empty, so the next start takes the reading branch of
     * loadValues with firstTimeLogin true and logged false.
     */
    private void setDefaultConfiguration() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_TIME_LOGIN, true);
        editor.putBoolean(LOGGED, false);
        editor.putString(PRINTER_NAME, null);
        editor.putString(PRINTER_ADDRESS, null);
        editor.putString(INSTALLATION_ID, null);
        editor.putString(NOTIFICATION_TOKEN, null);
        editor.commit();

        availableTenantCodes = new ArrayList<>();
        firstTimeLogin = true;
        installationId = null;
        logged = false;
    }

    /**
     * App configuration runs first because it sets the active tenant code, which later
     * migrateToNewFile calls can use to name tenant-specific files, as PermissionConfiguration
     * does.
     */
    private void migrateFromPreviousConfigurationFiles(Context context) {
        this.migrateAppConfiguration(context);
        this.migrateParameterConfiguration(context);
        this.migratePermissionConfiguration(context);
        this.migrateDatabaseConfigurator(context);
    }

    private void migrateDatabaseConfigurator(Context context) {
        DatabaseConfigurator.getInstancePreviousMigration(context).migrateToNewFile(this, context);
    }

    private void migratePermissionConfiguration(Context context) {
        PermissionConfiguration.getInstancePreviousMigration(context).migrateToNewFile(this, context);
    }

    private void migrateParameterConfiguration(Context context) {
        ParameterConfiguration.getInstancePreviousMigration(context).migrateToNewFile(this, context);
    }

    private void migrateAppConfiguration(Context context) {
        // Old values go through the public setters, so each one is committed to this file and
        // mirrored in memory before the old store is handed this instance.
        AppConfiguration config = AppConfiguration.getInstancePreviousMigration(context);
        setActiveTenantCode(config.getTenantCode());
        addTenantCode(config.getTenantCode());
        setFirstTimeLogin(config.isFirstTimeLogin());
        setLogged(config.isLogged());
        setInstallationId(config.getInstallationId());
        config.migrateToNewFile(this, context);
    }

    /**
     * Migration happens only when this file is still empty and the older app configuration has a
     * non-null installation id. Because migration writes entries, later starts read this file
     * instead.
     */
    private boolean hasToMigrate(Context context) {
        boolean hasToMigrate = false;
        Map<String, ?> savedSettings = preferences.getAll();
        if(savedSettings.isEmpty()){
            AppConfiguration previousConfiguration = AppConfiguration.getInstancePreviousMigration(context);
            String installationId = previousConfiguration.getInstallationId();
            hasToMigrate = (installationId != null);
        }
        return hasToMigrate;
    }

    public String getActiveTenantCode() {
        return activeTenantCode;
    }

    /**
     * Commits before updating the field, so the stored and in-memory values match once the call
     * returns; a null code removes the stored key.
     */
    public void setActiveTenantCode(String tenantCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ACTIVE_TENANT_CODE, tenantCode);
        editor.commit();
        this.activeTenantCode = tenantCode;
    }

    /**
     * Returns the internal list itself, not a copy; only addTenantCode writes list changes to
     * storage.
     */
    public List<String> getAvailableTenantCodes() {
        return availableTenantCodes;
    }

    /**
     * A duplicate code is not added again, but the whole list is rewritten either way.
     */
    public void addTenantCode(String tenantCode){
        if(!this.availableTenantCodes.contains(tenantCode)){
            this.availableTenantCodes.add(tenantCode);
        }
        this.refreshTenants();
    }

    /**
     * Joins the codes with a trailing separator: [A, B] becomes "A#B#", and an empty list is
     * stored as an empty string.
     */
    private void refreshTenants() {
        StringBuilder sb = new StringBuilder();
        for(String tenant: availableTenantCodes){
            sb.append(tenant);
            sb.append(TENANT_SEPARATOR);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(this.AVAILABLE_TENANT_CODES, sb.toString());
        editor.commit();
    }

    private List<String> createTenantListFromPreferences() {
        List<String> tenants = new ArrayList<>();
        String allTenants = preferences.getString(this.AVAILABLE_TENANT_CODES, null);
        if(allTenants != null){
            // split drops trailing empty strings, so "A#B#" gives back [A, B]; copying into a new
            // ArrayList keeps the result open to add().
            tenants.addAll(Arrays.asList(allTenants.split(TENANT_SEPARATOR)));
        }
       return tenants;
    }

    public boolean isLogged() {
        return logged;
    }

    public void setLogged(boolean logged) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(LOGGED, logged);
        editor.commit();
        this.logged = logged;
    }

    public boolean isFirstTimeLogin() {
        return firstTimeLogin;
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_TIME_LOGIN, firstTimeLogin);
        editor.commit();
        this.firstTimeLogin = firstTimeLogin;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(NOTIFICATION_TOKEN, token);
        editor.commit();
        this.notificationToken = token;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(INSTALLATION_ID, installationId);
        editor.commit();
        this.installationId = installationId;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PRINTER_NAME, printerName);
        editor.commit();
        this.printerName = printerName;
    }

    public String getPrinterAddress() {
        return printerAddress;
    }

    public void setPrinterAddress(String printerAddress) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PRINTER_ADDRESS, printerAddress);
        editor.commit();
        this.printerAddress = printerAddress;
    }

    /**
     * Host of the pre-printed form printer (port 9100); when set, ScanPrinter uses it instead of
     * scanning the LAN.
     */
    public String getLanPrinterHost() {
        return lanPrinterHost;
    }
}
