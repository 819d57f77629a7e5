/*
 * Wraps SQLite access: it opens a writable database and creates, stores, restores or removes
 * backups.
 */
package com.brimeren.common.provider;

import android.database.sqlite.SQLiteDatabase;

public interface DBInteractorProvider {

    void storeDBBackupInStorage();
    SQLiteDatabase getWritableDatabase();
    void backupDatabase();
    void restoreDatabase();
    void removeDatabaseBackup();
}
