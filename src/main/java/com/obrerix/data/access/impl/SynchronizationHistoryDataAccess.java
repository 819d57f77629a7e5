/*
 * Keeps the history of synchronization runs and finds the latest run, either of any outcome or
 * with downloadStatus = 1, by sorting on syncDate descending and taking one row. Both lookups open
 * the database lazily and close their cursor, but only findLastSync logs failures and wraps them
 * in DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.SynchronizationHistoryBuilder;

public class SynchronizationHistoryDataAccess extends SingleDataAccess<SynchronizationHistory> {

	public static final String TABLE_NAME = "SynchronizationHistory";

	public SynchronizationHistoryDataAccess(Context context) {
		super(context, new SynchronizationHistoryBuilder());
	}
	
	public SynchronizationHistoryDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new SynchronizationHistoryBuilder());
	}

	@Override
	protected String getIdWhereClause(SynchronizationHistory entity) {
		// Quotes the id, so syncId 5 gives "syncId = '5'", while the id-only clause below writes
		// syncId = 5 unquoted; a null getSyncId() throws NullPointerException.
		return String.format("%s = '%s'", "syncId",
				entity.getSyncId().toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// Requires an Integer id; any other type throws ClassCastException.
		return String.format("%s = %s", "syncId",
				((java.lang.Integer) id).toString());
	}
	
	/**
	 * Returns null when the table is empty; with LIMIT 1 the loop runs at most once.
	 */
	public SynchronizationHistory findLastSync() throws DataException {
		if (this.database == null)
			this.openDB();
		
		SynchronizationHistory syncHistory = null;
		final String SQL = "SELECT * FROM " + TABLE_NAME + 
				" ORDER BY syncDate DESC LIMIT 1";

		Cursor cursor = null;
		try {
			cursor = this.database.rawQuery(SQL, null);
			if (cursor != null) {
				
				while (cursor.moveToNext()) {
					syncHistory = builder.build(cursor);
				}
				
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);

		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return syncHistory;
	}
	
	/**
	 * Has no catch block, so any failure reaches the caller unlogged and unwrapped, and the method
	 * declares Exception.
	 */
	public SynchronizationHistory findLastSyncDownloadOk() throws Exception {
		
		SynchronizationHistory syncHistory = null;
		if (this.database == null) {
			this.openDB();
		}

		// Considers only runs whose downloadStatus is 1, and returns null when there is none.
		final String SQL = "SELECT * FROM " + TABLE_NAME + " WHERE downloadStatus" +
				" = 1 ORDER BY syncDate DESC LIMIT 1";

		Cursor cursor = null;
		try {
			cursor = this.database.rawQuery(SQL, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					syncHistory = builder.build(cursor);
				}
				cursor.close();
			}
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return syncHistory;
	}
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
}
