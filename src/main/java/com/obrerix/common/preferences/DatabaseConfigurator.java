/*
 * Stores the database version in a SharedPreferences file, defaulting to 1, and mirrors it in a
 * field of one cached instance. Files and factories follow the same pattern as AppConfiguration:
 * an untenanted DbConfig file before migration, and afterwards a file named DbConfig, a dash and
 * the tenant code. getInstance keeps whichever instance was created first until clear() runs, and
 * getInstanceForTenant always replaces it.
 */
package com.obrerix.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Administra toda la informacion dinamica de configuracion que la app necesita guardar.
 * Estar informacion es la que se encuentra en los Shared Preferences。
 * 
 */
public class DatabaseConfigurator {

	// Constantes
    private static final String DB_CONFIG_PREF_NAME = "DbConfig";
    private static final String DB_VERSION = "DB_VERSION";
    
    /**
     * Created only when null, except that getInstanceForTenant always overwrites it and clear()
     * resets it.
     */
    private static DatabaseConfigurator _selfInstance;
    
    private SharedPreferences dbPreferences;
    private int version;
    
    private DatabaseConfigurator(Context context, String prefName)
    {
    	dbPreferences = context.getSharedPreferences(prefName, 0);
    	
    	loadValuesFromPreferences();
    }

    /**
     * Package-private, so only code in this package can open the untenanted DbConfig file.
     */
    static DatabaseConfigurator getInstancePreviousMigration(Context context) {

        if (_selfInstance== null)
        	_selfInstance= new DatabaseConfigurator(context, DB_CONFIG_PREF_NAME);

		return _selfInstance;
	}

    /**
     * Always replaces the cached instance with one that reads the named tenant's file.
     */
    public static DatabaseConfigurator getInstanceForTenant(Context context, String tenantCode) {

        _selfInstance = new DatabaseConfigurator(context, getPrefNameForTenant(tenantCode));

        return _selfInstance;
    }

    public static DatabaseConfigurator getInstance(Context context) {
        if (_selfInstance == null) {
            _selfInstance = new DatabaseConfigurator(context, getPrefNameForTenant(context));
        }

        return _selfInstance;
    }
    
    private static String getPrefNameForTenant(Context context) {
    	return String.format("%s-%s", DB_CONFIG_PREF_NAME, GeneralPreferences.getInstance(context).getActiveTenantCode());
    }

	private static String getPrefNameForTenant(GeneralPreferences prefs) {
		return String.format("%s-%s", DB_CONFIG_PREF_NAME, prefs.getActiveTenantCode());
	}

	private static String getPrefNameForTenant(String tenantCode) {
		return String.format("%s-%s", DB_CONFIG_PREF_NAME, tenantCode);
	}
    
    public static void clear() {
		_selfInstance = null;
	}
    
    private void loadValuesFromPreferences()
    {
    	// An empty file gets version 1 written; otherwise a missing DB_VERSION key also reads as
    	// 1.
    	if (dbPreferences.getAll().isEmpty())
    		setDefaultConfiguration();
		else
    		version = dbPreferences.getInt(DB_VERSION, 1);            
    }
    
    private void setDefaultConfiguration() {
        //Configuracion Basica.
    	SharedPreferences.Editor editor = dbPreferences.edit();
    	editor.putInt(DB_VERSION, 1);
        editor.commit();

        //Siempre actualiza la instancia actual.
        version = 1;
    }
    
    public int getVersion() {
		return version;
	}

	/**
	 * Commits before updating the field, so the in-memory version is never ahead of the file.
	 */
	public void setVersion(int dbVersion) {

    	SharedPreferences.Editor editor = dbPreferences.edit();
    	editor.putInt(DB_VERSION, dbVersion);
        editor.commit();

        this.version = dbVersion;
	}
	
	/**
	 * Writes the in-memory version into the active tenant's DbConfig file and switches this
	 * instance to it; the old file is left unchanged.
	 */
	public void migrateToNewFile(GeneralPreferences prefs, Context context) {
		SharedPreferences newPref = context.getSharedPreferences(getPrefNameForTenant(prefs), 0);
		SharedPreferences.Editor editor = newPref.edit();
		editor.putInt(DB_VERSION, version);
		editor.commit();

		dbPreferences = newPref;
	}
}
