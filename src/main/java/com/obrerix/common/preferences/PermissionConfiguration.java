/*
 * Stores the current user's enabled actions as one string in a per-tenant SharedPreferences file
 * named "Permissions-" plus the active tenant code. Both factories fill the same static instance,
 * so whichever runs first decides whether the older shared "Permissions" file or the tenant file
 * is open. clear() drops the instance so the next getInstance reopens the file for the tenant
 * active at that time. During migration, GeneralPreferences gets the old-file instance and calls
 * migrateToNewFile, which copies the value into the tenant file and points this instance at it.
 */
package com.obrerix.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

public class PermissionConfiguration {

    private static final String SHARED_PREF_NAME = "Permissions";

    private static final String USER_ENABLED_ACTIONS = "USER_ENABLED_ACTIONS";

    private static PermissionConfiguration _selfInstance;
    private SharedPreferences appPreferences;
    private String userEnabledActionsAsString;

    private PermissionConfiguration(final Context context, String prefName){
        appPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        loadConfiguration();
    }

    /**
     * Opens the older file without a tenant suffix; it is package-private so GeneralPreferences
     * can use it while migrating.
     */
    static PermissionConfiguration getInstancePreviousMigration(final Context context) {
        if(_selfInstance == null){
            _selfInstance = new PermissionConfiguration(context, SHARED_PREF_NAME);
        }
        return _selfInstance;
    }

    public static PermissionConfiguration getInstance(final Context context) {
        if(_selfInstance == null){
            _selfInstance = new PermissionConfiguration(context, PermissionConfiguration
                    .getPrefNameForTenant(context));
        }
        return _selfInstance;
    }

    /**
     * For active tenant "T1" this yields "Permissions-T1"; a null tenant code is formatted as
     * "Permissions-null".
     */
    private static String getPrefNameForTenant(final Context context){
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
        Map<String, ?> savedSettings = appPreferences.getAll();
        if(savedSettings.isEmpty()){
            setDefaultConfiguration();
        }
        else{
            this.userEnabledActionsAsString = appPreferences.getString(USER_ENABLED_ACTIONS, null);
        }
    }

    /**
     * putString with null removes the key, so the file stays empty and this branch runs on every
     * load until actions are saved; the field stays null meanwhile.
     */
    private void setDefaultConfiguration(){

        SharedPreferences.Editor editor = appPreferences.edit();

        editor.putString(this.USER_ENABLED_ACTIONS, null);

        editor.commit();
    }

    /**
     * Each action gets a " - " prefix, so [VIEW, EDIT] becomes " - VIEW - EDIT"; an empty list
     * stores an empty string.
     */
    public void saveUserEnabledActions(List<String> actions){
        StringBuilder sb = new StringBuilder();
        for(String action: actions){
            sb.append(String.format(" - %s", action));
        }
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putString(this.USER_ENABLED_ACTIONS, sb.toString());
        editor.commit();
        this.userEnabledActionsAsString = sb.toString();
    }

    public void saveUserEnabledActions(String actionsAsString){
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putString(this.USER_ENABLED_ACTIONS, actionsAsString);
        editor.commit();
        this.userEnabledActionsAsString = actionsAsString;
    }

    public String userPermissions() {
        return userEnabledActionsAsString;
    }

    public void deleteAllUserEnabledActions() {
        this.userEnabledActionsAsString = null;
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putString(this.USER_ENABLED_ACTIONS, null);
        editor.commit();
    }

    /**
     * Reads the tenant code from the passed instance, so it must run after GeneralPreferences has
     * set the active tenant.
     */
    public void migrateToNewFile(GeneralPreferences generalPreferences, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PermissionConfiguration
                .getPrefNameForTenant(generalPreferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(this.USER_ENABLED_ACTIONS, this.userEnabledActionsAsString);
        editor.commit();
        this.appPreferences = preferences;
    }
}
