/*
 * Reads the synchronization history through a SynchronizationHistoryDataAccess: the inherited
 * ordered listing is narrowed to a short newest-first window, and two lookups return single
 * history entries straight from the data access.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.SynchronizationHistoryDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class SynchronizationHistoryManager extends AbstractManager<SynchronizationHistory> {
    /**
     * Constructor
     *
     * @param ctx
     */
    public SynchronizationHistoryManager(Context ctx) {
        super(new SynchronizationHistoryDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public SynchronizationHistoryManager(BaseDataAccess conn, Context ctx) {
        super(new SynchronizationHistoryDataAccess(conn), ctx);
    }

    /**
     * Appends a descending sort and a row limit to the caller's ordering, so "fecha" becomes
     * "fecha DESC LIMIT 5"; callers should pass a bare column expression with no direction or
     * limit of their own.
     */
    @Override
    public Collection<SynchronizationHistory> findAllOrdered(String orderBy) throws DataException {
        // nos interesa sólo las ultimas 5
        String newOrderBy = String.format("%s DESC LIMIT 5", orderBy);
        return super.findAllOrdered(newOrderBy);
    }

    public SynchronizationHistory findLastSync() throws  DataException {
        return ((SynchronizationHistoryDataAccess) this.dataAccess).findLastSync();
    }


    /**
     * Declared to throw any Exception rather than DataException, so callers must catch the wider
     * type.
     */
    public SynchronizationHistory findLastSyncDownloadOk() throws Exception {
        return ((SynchronizationHistoryDataAccess) this.dataAccess).findLastSyncDownloadOk();
    }
}
