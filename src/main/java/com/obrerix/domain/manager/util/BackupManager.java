package com.obrerix.domain.manager.util;

import android.content.Context;

import com.obrerix.data.connection.DatabaseInteractor;

import java.io.File;

/**
 * Keeps the Context that each call uses to build a new DatabaseInteractor.
 */
public class BackupManager {

    private Context context;

    public BackupManager(Context context){
        this.context = context;
    }

    /**
     * Generates a backup of the given database and returns its file.
     */
    public File getDatabaseFile(String databaseName){
        DatabaseInteractor databaseInteractor = new DatabaseInteractor(context);
        return databaseInteractor.generateDBBackup(databaseName);
    }
}
