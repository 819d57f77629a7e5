/*
 * Reads and writes NumeroCAI rows through SingleDataAccess, keying each row on idNumeradorCAI. It
 * also offers two overloaded lookups of enabled rows by numeradorId. Both lookups open the
 * database on first use, log any failure and rethrow it as a DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.NumeroCAI;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.NumeroCAIBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class NumeroCAIDataAccess extends SingleDataAccess<NumeroCAI> {

	public static final String TABLE_NAME = "NumeroCAI";

	public NumeroCAIDataAccess(final Context context) {
		super(context, new NumeroCAIBuilder());
	}

	public NumeroCAIDataAccess(final BaseDataAccess baseDataAccess) {
		super(baseDataAccess, new NumeroCAIBuilder());
	}

	@Override
	protected String getIdWhereClause(final NumeroCAI entity) {

		// A null idNumeradorCAI yields a null clause rather than a key condition; otherwise id 12
		// gives idNumeradorCAI = '12'.
		if (entity.getIdNumeradorCAI() != null) {
			return String
					.format("%s = '%s'",
							"idNumeradorCAI",
							Integer.valueOf(entity.getIdNumeradorCAI())
									.toString());
		} else {
			return null;
		}
	}

	@Override
	protected String getIdWhereClauseForId(final Object idValue) {
		// The same null rule applies to a raw id; a non-null idValue must be an Integer.
		if (idValue != null) {
			return String.format("%s = '%s'",
					"idNumeradorCAI", ((Integer) idValue).toString());
		} else {
			return null;
		}
	}

	/**
	 * Returns all enabled rows with the given numeradorId, as an empty list when none match. Note
	 * the filter column is numeradorId, not the idNumeradorCAI key.
	 */
	public Collection<NumeroCAI> findNumeroCAIByNumeradorFacturaId(
			int numeradorId) throws DataException {
		if (database == null) {
			openDB();
		}
		String query = "SELECT * FROM " + TABLE_NAME + 
				" WHERE " + "habilitado" + " = 1" + 
				" AND " + "numeradorId" + " = " + numeradorId;
		Cursor cursor = null;
		Collection<NumeroCAI> result = null;
		try {
			cursor = database.rawQuery(query, null);
			if (cursor != null) {
				result = new ArrayList<NumeroCAI>();
				while (cursor.moveToNext()) {
					result.add(builder.build(cursor));
				}
				cursor.close();
			}
		} catch (Exception exception) {
			ExceptionLogger.get().logException(exception);
			throw new DataException(exception);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return result;
	}
	
	/**
	 * Narrows the lookup to one numeroCAI. The if reads only the first matching row, so further
	 * duplicates are ignored, and no match returns null.
	 */
	public NumeroCAI findNumeroCAIByNumeradorFacturaId(
			int numeradorId, long numeroCAI) throws DataException {
		if (database == null) {
			openDB();
		}
		String query = "SELECT * FROM " + TABLE_NAME + 
				" WHERE " + "habilitado" + " = 1" + 
				" AND " + "numeradorId" + " = " + numeradorId + 
				" AND " +  "numeroCAI" + " = " + numeroCAI;
		Cursor cursor = null;
		NumeroCAI result = null;
		try {
			cursor = database.rawQuery(query, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					result = builder.build(cursor);
				}
				cursor.close();
			}
		} catch (Exception exception) {
			ExceptionLogger.get().logException(exception);
			throw new DataException(exception);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return result;
	}
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

}
