/*
 * Keeps the app's session and sync settings in a SharedPreferences file and mirrors each value in
 * a field of one cached instance. The constructor loads the file and writes defaults first when it
 * is empty. Each setter commits one key synchronously and then updates its field, so getters read
 * memory without touching disk. Whichever factory runs first after clear() decides the file: the
 * untenanted one, the active tenant's, or a named tenant's. migrateToNewFile copies the in-memory
 * values into the tenant file and switches the instance to that file.
 */
package com.obrerix.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrerix.common.util.DataConversionHelper;

import java.text.ParseException;
import java.util.Date;

/**
 * Administra toda la informacion dinamica de configuracion que la app necesita guardar.
 * Estar informacion es la que se encuentra en los Shared Preferences。
 * 
 */
public class AppConfiguration {

	/**
	 * Base file name; tenant files append a dash and the tenant code, so tenant ABC gives
	 * AppConfig-ABC, while the pre-migration file uses this name alone.
	 */
	private static final String SHARED_PREF_NAME = "AppConfig";
	//Constantes para identificar objetos en SharedPreferences
	private static final String FIRST_TIME_LOGIN = "FIRST_TIME_LOGIN";
	private static final String FIRST_SINCHRONIZATION_MADE = "FIRST_SINCHRONIZATION_MADE";
	private static final String INSTALLATION_ID = "INSTALLATION_ID";
	private static final String LOGGED = "LOGGED";
	private static final String USUARIO_ID = "USUARIO_ID";
	private static final String HOJA_RUTA_ACTIVA_ID = "HOJA_RUTA_ACTIVA_ID";
	private static final String HOJA_RUTA_ACTIVA_NOMBRE = "HOJA_RUTA_ACTIVA_NOMBRE";
	private static final String USER_NAME_FOR_DISPLAY = "USER_NAME_FOR_DISPLAY";
	private static final String USER_NAME_FOR_LOGIN = "USER_NAME_FOR_LOGIN";
	private static final String USER_PASSWORD = "USER_PASSWORD";
	private static final String TENANT_CODE = "TENANT_CODE";
	private static final String TOKEN = "TOKEN";
	private static final String LAST_SYNC_DATE = "LAST_SYNC_DATE";
	private static final String LAST_AUTO_SYNC_DATE = "LAST_AUTO_SYNC_DATE";
	private static final String LAST_LOGIN_DATE = "LAST_LOGIN_DATE";
	private static final String HAS_TO_CHANGE_PASSWORD = "HAS_TO_CHANGE_PASSWORD";
    private static final String EXPIRATION = "EXPIRATION";

	/**
	 * Shared by all three factories; getInstance and getInstancePreviousMigration only create it
	 * when it is null, so the first one to run decides the file until clear() or
	 * getInstanceForTenant replaces it.
	 */
	private static AppConfiguration _selfInstance;

	/**
	 * Backing file; migrateToNewFile swaps it, and after that every setter writes to the tenant
	 * file.
	 */
	private SharedPreferences appPreferences;
	/**
	 * These fields are in-memory copies of the stored keys, filled by loadConfiguration or
	 * setDefaultConfiguration and updated by the setters after each commit.
	 */
	private boolean firstTimeLogin;
	private boolean firstSynchronizationMade;
	private String installationId;
	private boolean logged;
	private String userNameForDisplay;
	private String username;
	private String userPassword;
	/**
	 * -1 is the value used here and for hojaRutaActivaId when the key is missing or when defaults
	 * are written.
	 */
	private int usuarioId;
	private int hojaRutaActivaId;
	private String hojaRutaActivaNombre;
	private String tenantCode;
	private String token;
	private Date lastLoginDate;
	private boolean hasToChangePassword;
	private String lastSyncDate;
    private Date expiration;

	private AppConfiguration(Context context, String prefName) {
		// Mode 0 is Context.MODE_PRIVATE.
		appPreferences = context.getSharedPreferences(prefName, 0);
		loadConfiguration();
	}

	/**
	 * Opens the untenanted AppConfig file used before migration; if an instance is already cached,
	 * it is returned as is, whatever file it uses.
	 */
	public static AppConfiguration getInstancePreviousMigration(Context context) {
		if (_selfInstance == null) {
			_selfInstance = new AppConfiguration(context, SHARED_PREF_NAME);
		}

		return _selfInstance;
	}

	/**
	 * Resolves the file from the active tenant code in GeneralPreferences on first use only; a
	 * later tenant change has no effect until clear() is called.
	 */
	public static AppConfiguration getInstance(Context context) {
		if (_selfInstance == null) {
			_selfInstance = new AppConfiguration(context, getPrefNameForTenant(context));
		}

		return _selfInstance;
	}

	/**
	 * Always builds a new instance for the given tenant and replaces the cached one, so references
	 * taken earlier keep pointing to the old file.
	 */
	public static AppConfiguration getInstanceForTenant(Context context, String tenantCode) {
		_selfInstance = new AppConfiguration(context, getPrefNameForTenant(tenantCode));

		return _selfInstance;
	}

	/**
	 * The three overloads build the same name from a context, a preferences object or a code; a
	 * null code yields AppConfig-null through String.format.
	 */
	private static String getPrefNameForTenant(Context context) {
		return String.format("%s-%s", SHARED_PREF_NAME, GeneralPreferences.getInstance(context).getActiveTenantCode());
	}

	private static String getPrefNameForTenant(GeneralPreferences prefs) {
		return String.format("%s-%s", SHARED_PREF_NAME, prefs.getActiveTenantCode());
	}

	private static String getPrefNameForTenant(String tenantCode) {
		return String.format("%s-%s", SHARED_PREF_NAME, tenantCode);
	}

	/**
	 * Drops the cached instance so that the next getInstance call reloads from the file of the
	 * tenant active at that moment.
	 */
	public static void clear() {
		_selfInstance = null;
	}

	/**
	 * An empty file is treated as a fresh install and seeded with defaults; otherwise each field
	 * is read with its own fallback, so a missing USUARIO_ID gives -1 and a missing route name
	 * gives an empty string.
	 */
	private void loadConfiguration() {

		//Si no hay preferencias guardadas, usa la configuracion basica.
		if (appPreferences.getAll().isEmpty())
			setDefaultConfiguration();
		else {
			firstTimeLogin = appPreferences.getBoolean(FIRST_TIME_LOGIN, false);
			firstSynchronizationMade = appPreferences.getBoolean(FIRST_SINCHRONIZATION_MADE, false);
			installationId = appPreferences.getString(INSTALLATION_ID, null);
			logged = appPreferences.getBoolean(LOGGED, false);
			usuarioId = appPreferences.getInt(USUARIO_ID, -1);
			userNameForDisplay = appPreferences.getString(USER_NAME_FOR_DISPLAY, null);
			username = appPreferences.getString(USER_NAME_FOR_LOGIN, null);
			userPassword = appPreferences.getString(USER_PASSWORD, null);
			tenantCode = appPreferences.getString(TENANT_CODE, null);
			token = appPreferences.getString(TOKEN, null);
			lastSyncDate = appPreferences.getString(LAST_SYNC_DATE, null);
			hasToChangePassword = appPreferences.getBoolean(HAS_TO_CHANGE_PASSWORD, false);
			hojaRutaActivaId = appPreferences.getInt(HOJA_RUTA_ACTIVA_ID, -1);
			hojaRutaActivaNombre = appPreferences.getString(HOJA_RUTA_ACTIVA_NOMBRE, "");
			try {
				// On a ParseException the stack trace is printed and expiration keeps its previous
				// value, which is null on a newly built instance; the same holds for lastLoginDate
				// below.
				expiration = DataConversionHelper.convertStringToDateDatabase(appPreferences.getString(EXPIRATION, null));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				lastLoginDate = DataConversionHelper.convertStringToDateDatabase(appPreferences.getString(LAST_LOGIN_DATE, null));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the default keys and mirrors them in the fields; the boolean and integer entries make
	 * the file non-empty, so later loads take the reading branch instead of resetting.
	 */
	private void setDefaultConfiguration() {
		//Configuracion Basica.
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putBoolean(FIRST_TIME_LOGIN, true);
		editor.putBoolean(FIRST_SINCHRONIZATION_MADE, false);
		editor.putString(INSTALLATION_ID, null);
		editor.putBoolean(LOGGED, false);
		editor.putInt(USUARIO_ID, -1);
		editor.putInt(HOJA_RUTA_ACTIVA_ID, -1);
		editor.putString(USER_NAME_FOR_DISPLAY, null);
		editor.putString(USER_NAME_FOR_LOGIN, null);
		editor.putString(USER_PASSWORD, null);
		editor.putString(TENANT_CODE, null);
		editor.putString(TOKEN, null);
		editor.putString(EXPIRATION, null);
		editor.putString(LAST_LOGIN_DATE, null);
		editor.putBoolean(HAS_TO_CHANGE_PASSWORD, false);
		editor.putString(LAST_SYNC_DATE, null);
		editor.putString(LAST_AUTO_SYNC_DATE, null);
		// commit writes synchronously, so the file holds the defaults before the fields are reset
		// below.
		editor.commit();

		//Siempre actualiza la instancia actual.
		firstTimeLogin = true;
		firstSynchronizationMade = false;
		installationId = null;
		logged = false;
		usuarioId = -1;
		hojaRutaActivaId = -1;
		hojaRutaActivaNombre = null;
		userNameForDisplay = null;
		username = null;
		userPassword = null;
		tenantCode = null;
		token = null;
		lastSyncDate = null;
		lastLoginDate = null;
        expiration = null;
		lastSyncDate = null;
	}

	public String getInstallationId() {
		return installationId;
	}
	
	public boolean isLogged () {
		return logged;
	}



	public String getUsername() {
		return username;
	}

    public Date getExpiration() {
        return expiration;
    }

	/**
	 * Like every setter in this class, it commits its key synchronously before updating the field,
	 * so a value seen in memory has already been written.
	 */
	public void setUsername(String username) {

		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(USER_NAME_FOR_LOGIN, username);
		editor.commit();

		this.username = username;

	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {

		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(USER_PASSWORD, userPassword);
		editor.commit();

		this.userPassword = userPassword;

	}
	
	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {

		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(TENANT_CODE, tenantCode);
		editor.commit();

		this.tenantCode = tenantCode;

	}
	
	public int getHojaRutaActivaId() {
		return hojaRutaActivaId;
	}

	public void setHojaRutaActivaId(int hojaRutaActivaId) {

		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putInt(HOJA_RUTA_ACTIVA_ID, hojaRutaActivaId);
		editor.commit();

		this.hojaRutaActivaId = hojaRutaActivaId;

	}
	
	public String getHojaRutaActivaNombre() {
		return hojaRutaActivaNombre;
	}

	public void setHojaRutaActivaNombre(String hojaRutaActivaNombre) {

		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(HOJA_RUTA_ACTIVA_NOMBRE, hojaRutaActivaNombre);
		editor.commit();

		this.hojaRutaActivaNombre = hojaRutaActivaNombre;

	}
	
	public int getUsuarioId() {
		return usuarioId;
	}

	public void setUsuarioId(int usuarioId) {

		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putInt(USUARIO_ID, usuarioId);
		editor.commit();

		this.usuarioId = usuarioId;

	}
	
	public String getUserNameForDisplay() {
		return userNameForDisplay;
	}

	public void setUserNameForDisplay(String userNameForDisplay) {

		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(USER_NAME_FOR_DISPLAY, userNameForDisplay);
		editor.commit();

		this.userNameForDisplay = userNameForDisplay;

	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {

		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(TOKEN, token);
		editor.commit();

		this.token = token;

	}

    public void setTokenExpiration(Date expiration) {
        SharedPreferences.Editor editor = appPreferences.edit();
        // A null expiration removes the key instead of storing text, so the file then has no
        // expiration entry.
        if (expiration == null)
            editor.remove(EXPIRATION);
        else
            editor.putString(EXPIRATION,
                DataConversionHelper.convertDateDbToString(expiration));
        editor.commit();

        this.expiration = expiration;
    }

	public boolean isFirstTimeLogin() {
		return firstTimeLogin;
	}

	public boolean isFirstSynchronizationMade() {
		return firstSynchronizationMade;
	}

	public void setFirstSynchronizationMade(boolean firstSynchronizationMade) {
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putBoolean(FIRST_SINCHRONIZATION_MADE, firstSynchronizationMade);
		editor.commit();

		this.firstSynchronizationMade = firstSynchronizationMade;
	}

	public Date getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(LAST_LOGIN_DATE, DataConversionHelper.convertDateDbToString(lastLoginDate));
		editor.commit();
		
		this.lastLoginDate = lastLoginDate;
	}

	public boolean isHasToChangePassword() {
		return hasToChangePassword;
	}

	public void setHasToChangePassword(boolean hasToChangePassword) {
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putBoolean(HAS_TO_CHANGE_PASSWORD, hasToChangePassword);
		editor.commit();
		
		this.hasToChangePassword = hasToChangePassword;
		
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	/**
	 * The sync date is stored as the raw string given, without parsing.
	 */
	public void setLastSyncDate(String lastSyncDate) {
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString(LAST_SYNC_DATE, lastSyncDate);
		editor.commit();
		
		this.lastSyncDate = lastSyncDate;
	}
	
	/**
	 * Copies the current field values, not the contents of any file, into the file of the tenant
	 * active in prefs, so keys already present there are overwritten. It then clears the
	 * installation id in both files and points this instance at the new file.
	 */
	public void migrateToNewFile(GeneralPreferences prefs, Context context) {
		SharedPreferences newPref = context.getSharedPreferences(getPrefNameForTenant(prefs), 0);
		SharedPreferences.Editor editor = newPref.edit();
		editor.putBoolean(FIRST_TIME_LOGIN, firstTimeLogin);
		editor.putBoolean(FIRST_SINCHRONIZATION_MADE, firstSynchronizationMade);
		editor.putString(INSTALLATION_ID, null);
		editor.putBoolean(LOGGED, logged);
		editor.putInt(USUARIO_ID, usuarioId);
		editor.putInt(HOJA_RUTA_ACTIVA_ID, hojaRutaActivaId);
		editor.putString(HOJA_RUTA_ACTIVA_NOMBRE, hojaRutaActivaNombre);
		editor.putString(USER_NAME_FOR_DISPLAY, userNameForDisplay);
		editor.putString(USER_NAME_FOR_LOGIN, username);
		editor.putString(USER_PASSWORD, userPassword);
		editor.putString(TENANT_CODE, tenantCode);
		editor.putString(TOKEN, token);
		editor.putString(LAST_LOGIN_DATE, DataConversionHelper.convertDateDbToString(lastLoginDate));
		editor.putBoolean(HAS_TO_CHANGE_PASSWORD, hasToChangePassword);
		editor.putString(LAST_SYNC_DATE, lastSyncDate);
		editor.commit();

		// The old file keeps its other values; only its installation id is cleared here.
		editor = appPreferences.edit();
		editor.putString(INSTALLATION_ID, null);
		editor.commit();
		installationId = null;

		// From here on the setters write to the tenant file, and the instance stays cached, so
		// getInstance keeps returning it.
		appPreferences = newPref;
	}
}
