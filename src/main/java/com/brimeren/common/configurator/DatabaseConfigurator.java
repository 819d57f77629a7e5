package com.brimeren.common.configurator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.brimeren.common.entity.util.DBUtil;
import com.brimeren.common.provider.ContextProvider;
import com.obrerix.presenter.util.ApplicationHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework settings class for configurations.
 *
 */
public class DatabaseConfigurator {

    /**
     * Preferences to store data between sessions. Related to database configuration.
     */
    private SharedPreferences dbPreferences;

    /**
     * file storing db settings.
     */
    private static final String DB_CONFIG_PREF_NAME = "DbConfig";

    /**
     * DB version parameter name for db settings file.
     */
    private static final String DB_VERSION = "DB_VERSION";

    /**
     * Databases version.
     */
    private int version;

    /**
     * Self instance.
     */
    private static DatabaseConfigurator instance;

    /**
     * The scripts folder constant name.
     */
    private static final String SCRIPTS_FOLDER = "scripts";

    /**
     * The Constant UPDATE_SCRIPTS_FILE_EXTENSION.
     */
    private static final String UPDATE_SCRIPTS_FILE_EXTENSION = ".sql";

    /**
     * Constructor private. The DatabaseConfigurator is a singleton, need to get his instance using getInstance().
     */
    private DatabaseConfigurator(ContextProvider contextProvider) {

        Context context = contextProvider.getContext();
        // The stored DB settings live in a private preferences file named DbConfig.
        dbPreferences = context.getSharedPreferences(DB_CONFIG_PREF_NAME, Context.MODE_PRIVATE);

        loadValuesFromPreferences();
    }

    /**
     * Singleton mode for the DatabaseConfigurator.
     * @return the singleton instance of the DatabaseConfigurator
     */
    public static DatabaseConfigurator getInstance(ContextProvider contextProvider) {

        // contextProvider is used only when the instance is first created; later calls ignore it.
        if (instance == null) {
            instance = new DatabaseConfigurator(contextProvider);
        }

        return instance;
    }

    /**
     * Loads stored values in database settings file.
     */
    private void loadValuesFromPreferences() {

        Map<String, ?> keys = dbPreferences.getAll();

        // An empty file means nothing was stored yet, so version 1 is written and used. Otherwise
        // a missing DB_VERSION key also reads as 1.
        if (keys.isEmpty()) {
            setDefaultConfiguration();
        } else {
            version = dbPreferences.getInt(DB_VERSION, 1);

        }
    }

    /**
     * set default configuration.
     */
    private void setDefaultConfiguration() {
        SharedPreferences.Editor editor = dbPreferences.edit();
        editor.putInt(DB_VERSION, 1);

        // commit writes synchronously, so the default is stored before the version field is set.
        editor.commit();

        version = 1;
    }

    /**
     * This method configure the database with the current application version code. Generating new DB if
     * necessary.
     *
     * @param contextProvider the context provider
     * @param dbUtil the db util
     */
    public void configureDatabase(ContextProvider contextProvider, DBUtil dbUtil) {
        Map<Integer, Reader> updatesForStructure = prepareStructuralUpdatesForVersion(contextProvider);

        // The stored version always becomes the app's version code, replacing any value set
        // earlier through setVersion.
        configure(dbUtil, ApplicationHelper.getApplicationVersionCode(), updatesForStructure);
    }

    /**
     * configures the database. Generating new DB if necessary.
     *
     * @param dbUtil - {@link DBUtil}.
     * @param applicationVersion - current application version code
     * @param updatesForStructure - structural updates from version to version
     * @return boolean (true) if database configured, false otherwise.
     */
    private boolean configure(DBUtil dbUtil, int applicationVersion, Map<Integer, Reader> updatesForStructure) {
        // The version and scripts are set before getWritableDatabase, so both are in place when
        // the database is opened.
        setVersion(applicationVersion);
        dbUtil.setUpdatesForStructure(updatesForStructure);

        SQLiteDatabase database = dbUtil.getDbInteractorProvider().getWritableDatabase();

        // True when the opened database already reports the app version code.
        boolean result = (database.getVersion() == applicationVersion);

        // The database is closed right after the check; this method does not keep it open.
        database.close();
        return result;
    }

    /**
     * prepares all updates files for current version of application, to upgrade tables DB from previous to
     * current version.
     *
     * @param contextProvider the context provider
     * @return map of db updates by version code.
     */
    private Map<Integer, Reader> prepareStructuralUpdatesForVersion(ContextProvider contextProvider) {

        Context context = contextProvider.getContext();
        AssetManager assetManager = context.getAssets();

        // Stays null when the scripts folder is empty or missing, or when an IOException occurs;
        // callers receive null then.
        Map<Integer, Reader> updatesMap = null;
        try {
            // Each asset must be an integer followed by .sql, e.g. 12.sql gives key 12. Other
            // names make parseInt throw NumberFormatException, which is not caught.
            String[] updatesFiles = assetManager.list(SCRIPTS_FOLDER);
            if (updatesFiles != null && updatesFiles.length > 0) {
                updatesMap = new HashMap<Integer, Reader>();

                for (String updateFileName : updatesFiles) {

                    // remove file extension
                    String versionName = updateFileName.replaceAll(UPDATE_SCRIPTS_FILE_EXTENSION, "");
                    // parse string with version number to Integer
                    Integer version = Integer.parseInt(versionName);
                    // open and create reader
                    InputStream inputStream = assetManager.open(String.format("%s/%s", SCRIPTS_FOLDER, updateFileName));
                    // The readers are left open and handed to dbUtil, which then owns them.
                    Reader reader = new InputStreamReader(inputStream);
                    // put inside map with update version as key
                    updatesMap.put(version, reader);
                }

                // sort by version
                List<Integer> updateCodes = new ArrayList<Integer>(updatesMap.keySet());
                Collections.sort(updateCodes);

                Map<Integer, Reader> sortedUpdatesMap = new HashMap<Integer, Reader>();

                for (Integer updateCode : updateCodes) {
                    sortedUpdatesMap.put(updateCode, updatesMap.get(updateCode));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return updatesMap;
    }

    /**
     * Gets version code of db.
     *
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * Sets version code of db.
     *
     * @param version the version
     */
    public void setVersion(int version) {
        // save in prefs
        SharedPreferences.Editor editor = dbPreferences.edit();
        // Preferences are written first, then the field, so both agree once this returns.
        editor.putInt(DB_VERSION, version);

        editor.commit();

        // update object
        this.version = version;
    }
}
