package com.obrerix.domain.manager.ws.synchronization.utils;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.domain.manager.util.ManagerProxy;

/**
 * Utility class for check if must download an entity from server
 */
public class EntitiesCounter {

    /**
     * Private constructor, utility class
     */
    private EntitiesCounter() {

    }

    /**
     * Check if must download entities
     *
     * @param entitiesToDownload Entities to check
     * @param context            Application contex
     * @return true if must download entities
     */
    @SuppressWarnings("rawtypes")
    public static boolean hasToDownloadEntities(final Class[] entitiesToDownload, final Context context)
            throws DataException {
        // Stays false for an empty array, so passing no classes never asks for a download.
        boolean hasEntities = false;
        if (entitiesToDownload.length > 0) {
            for (final Class aClass : entitiesToDownload) {
                hasEntities = EntitiesCounter.checkIfHasToDownloadEntities(aClass, context);
                // Stops at the first class whose table is empty; the remaining classes are not
                // counted.
                if (hasEntities) {
                    break;
                }
            }
        }
        return hasEntities;
    }

    /**
     * Check if must download entity for a class
     *
     * @param entityClass Entity class to check
     * @param context     Application context
     * @return true if must download entity
     */
    @SuppressWarnings("rawtypes")
    private static boolean checkIfHasToDownloadEntities(final Class entityClass, final Context context)
            throws DataException {
        // A class needs downloading only when its local table has no rows; any existing row,
        // however few, means no download.
        return ManagerProxy.getManagerForClass(entityClass, context).countAll() == 0;
    }
}
