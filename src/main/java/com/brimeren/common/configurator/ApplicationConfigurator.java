package com.brimeren.common.configurator;

import android.content.Context;

import com.brimeren.common.entity.util.DBUtil;
import com.brimeren.common.provider.ContextProvider;
import com.brimeren.common.provider.DBInteractorProvider;
import com.brimeren.common.provider.DBStructureProvider;

import java.io.Reader;
import java.util.Collection;
import java.util.Map;

/**
 * The framework settings class for configurations.
 *
 */
public class ApplicationConfigurator {

    /**
     * Self instance.
     */
    private static ApplicationConfigurator selfInstance;

    /**
     * Representation of the class that will contain the database structure tables.
     */
    private Class databaseCustomStructureClass;

    /**
     * The name of the database.
     */
    private String databaseName;

    /**
     * The DBUtil is a class to wrap the DBInteractorProvider and DBStructureProvider.
     */
    private DBUtil dbUtil;

    /**
     * The packageName of the application.
     */
    private String packageName;

    /**
     * ContextProvider is a class to get the context of the application.
     */
    private ContextProvider contextProvider;

    /**
     * Singleton mode for the ApplicationConfigurator.
     * @return the singleton instance of the ApplicationConfigurator
     */
    public static ApplicationConfigurator getInstance() {

        // Created lazily on the first call; every later call returns the same instance.
        if (selfInstance == null) {
            selfInstance = new ApplicationConfigurator();
        }

        return selfInstance;
    }

    /**
     * Gets database name.
     *
     * @return the database name
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * Sets database name.
     *
     * @param databaseName the database name
     */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * Gets database custom structure class.
     *
     * @return the database custom structure class
     */
    public Class getDatabaseCustomStructureClass() {
        return databaseCustomStructureClass;
    }

    /**
     * Sets database custom structure class.
     *
     * @param databaseStructureFile the database structure file
     */
    public void setDatabaseCustomStructureClass(Class databaseStructureFile) {
        this.databaseCustomStructureClass = databaseStructureFile;
    }

    /**
     * Gets package name.
     *
     * @return the package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Sets package name.
     *
     * @param packageName the package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Gets context provider.
     *
     * @return the context provider
     */
    public ContextProvider getContextProvider() {
        return contextProvider;
    }

    /**
     * Sets context provider.
     *
     * @param contextProvider the context provider
     */
    public void setContextProvider(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Configure database.
     *
     * @param dbInteractorProvider the db interactor provider
     * @param dbStructureProvider the db structure provider
     */
    public void configureDatabase(DBInteractorProvider dbInteractorProvider,
                                  DBStructureProvider dbStructureProvider) {

        // The providers are stored before validation, so they stay on dbUtil even when the
        // exception below is thrown.
        configureDBAccessors(dbInteractorProvider, dbStructureProvider);

        // Both providers must be non-null. setContextProvider must also have run first, because
        // DatabaseConfigurator reads the context from it on first use.
        if (dbUtil != null && dbUtil.getDbStructureProvider() != null && dbUtil.getDbInteractorProvider() != null) {

            // Configure database with new info gathered.
            DatabaseConfigurator.getInstance(contextProvider).configureDatabase(contextProvider, dbUtil);
        } else {

            // Unchecked, so callers are not forced to handle it.
            throw new RuntimeException("DBInteractorProvider or DBStructureProvider not configured");
        }
    }

    /**
     * Check if DB accessors are configured.
     *
     * @return a boolean indicating if DB accessors are configured or not
     */
    public boolean dbAccessorsConfigured() {

        // True when dbUtil exists and a structure class was set; the providers inside dbUtil are
        // not checked.
        return !(dbUtil == null || databaseCustomStructureClass == null);

    }

    /**
     * Gets db util.
     *
     * @return the db util
     */
    public DBUtil getDbUtil() {
        return dbUtil;
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public Context getContext() {
        // Requires setContextProvider to have been called; otherwise this throws
        // NullPointerException.
        return contextProvider.getContext();
    }

    /**
     * Gets tables from db structure provider.
     *
     * @return the tables from db structure provider
     */
    public Collection<String> getTablesFromDBStructureProvider() {
        // This and the delegates below require dbUtil, which only configureDatabase creates;
        // before that call they throw NullPointerException.
        return dbUtil.getDbStructureProvider().getTables();
    }

    /**
     * Gets updates from db structure provider.
     *
     * @return the updates from db structure provider
     */
    public Map<Integer, Reader> getUpdatesFromDBStructureProvider() {
        return dbUtil.getDbStructureProvider().getUpdates();
    }

    /**
     * Backup database.
     */
    public void backupDatabase() {
        dbUtil.getDbInteractorProvider().backupDatabase();
    }

    /**
     * Store db backup in storage.
     */
    public void storeDBBackupInStorage() {
        dbUtil.getDbInteractorProvider().storeDBBackupInStorage();
    }

    /**
     * Restore database.
     */
    public void restoreDatabase() {
        dbUtil.getDbInteractorProvider().restoreDatabase();
    }

    /**
     * Remove database backup.
     */
    public void removeDatabaseBackup() {
        dbUtil.getDbInteractorProvider().removeDatabaseBackup();
    }

    /**
     * DBAccessors configuration method. It sets the {@link DBInteractorProvider} and
     * {@link DBStructureProvider} on the {@link DBUtil}.
     * @param dbInteractorProvider
     *            the {@link DBInteractorProvider}
     * @param dbStructureProvider
     *            the {@link DBStructureProvider}
     */
    private void configureDBAccessors(DBInteractorProvider dbInteractorProvider,
                                      DBStructureProvider dbStructureProvider) {

        // One DBUtil is reused, so each call replaces both providers on the same object.
        if (dbUtil == null) {
            dbUtil = new DBUtil();
        }
        dbUtil.setDbInteractorProvider(dbInteractorProvider);
        dbUtil.setDbStructureProvider(dbStructureProvider);
    }

    /**
     * Set applications version, to define DB updates.
     * @param appVersion - applications version code.
     */
    public void setAppVersion(int appVersion) {
        // The value is persisted right away, but configureDatabase overwrites it with the app
        // version code. contextProvider must be set if this is the first use of
        // DatabaseConfigurator.
        DatabaseConfigurator.getInstance(contextProvider).setVersion(appVersion);
    }
}
