/*
 * Holds the interactor and structure providers for the database layer through plain getters and
 * setters, and passes reader maps for structure updates on to the structure provider.
 */
package com.brimeren.common.entity.util;

import com.brimeren.common.provider.DBInteractorProvider;
import com.brimeren.common.provider.DBStructureProvider;

import java.io.Reader;
import java.util.Map;

public class DBUtil {

    private DBInteractorProvider dbInteractorProvider;
    private DBStructureProvider dbStructureProvider;


    public DBStructureProvider getDbStructureProvider() {
        return dbStructureProvider;
    }


    public void setDbStructureProvider(DBStructureProvider dbStructureProvider) {
        this.dbStructureProvider = dbStructureProvider;
    }


    public DBInteractorProvider getDbInteractorProvider() {
        return dbInteractorProvider;
    }


    public void setDbInteractorProvider(DBInteractorProvider dbInteractorProvider) {
        this.dbInteractorProvider = dbInteractorProvider;
    }


    /**
     * Requires setDbStructureProvider to have run first; with no structure provider set, this call
     * throws NullPointerException.
     */
    public void setUpdatesForStructure(Map<Integer, Reader> updatesForStructure) {
        dbStructureProvider.setUpdates(updatesForStructure);
    }

}
