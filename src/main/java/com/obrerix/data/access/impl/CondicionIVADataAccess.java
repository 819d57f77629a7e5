/*
 * Reads the CondicionIVA table keyed by condicionId, mapping rows through CondicionIVABuilder. The
 * two finders differ only in their filter. One returns rows with habilitado = 1; the other also
 * requires permitirClientesEventuales = 1, so each row it returns is also in the first finder's
 * result for the same data. Both open the database when the handle is null and wrap failures in
 * DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.CondicionIVABuilder;

import java.util.ArrayList;
import java.util.Collection;

public class CondicionIVADataAccess extends SingleDataAccess<CondicionIVA> {

	public static final String TABLE_NAME = "CondicionIVA";
	
	public CondicionIVADataAccess(Context c) {
		super(c, new CondicionIVABuilder());
	}
	
	public CondicionIVADataAccess(BaseDataAccess baseProvider) {
		super(baseProvider, new CondicionIVABuilder());
	}

	@Override
	protected String getIdWhereClause(CondicionIVA usuario) {
		// For condicionId 5 the clause is condicionId = '5'.
		return String.format("%s = '%s'", "condicionId", Integer.valueOf(usuario.getCondicionId()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// The id must be an Integer; any other type throws ClassCastException.
		return String.format("%s = '%s'", "condicionId", ((Integer)id).toString());
	}
	
	public Collection<CondicionIVA> findCondicionIVAsHabilitadasEventuales() throws DataException {
		// Stays null only if rawQuery returns a null cursor; otherwise the list is created before
		// iteration, so no match yields an empty list.
		Collection<CondicionIVA> result = null;
		if (database == null)
			openDB();
		
		String statement = "SELECT * FROM CondicionIVA WHERE habilitado = 1 and permitirClientesEventuales = 1";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, null);
			if (cursor != null) {
				result = new ArrayList<CondicionIVA>();
				while (cursor.moveToNext()) {
					CondicionIVA condicionIVA = builder.build(cursor);
					result.add(condicionIVA);
				}
				cursor.close();
			}
			
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		
		return result;
	}
	
	public Collection<CondicionIVA> findCondicionIVAsHabilitadas() throws DataException {
		// Same null and empty-result rules as the finder above, without the
		// permitirClientesEventuales filter.
		Collection<CondicionIVA> result = null;
		if (database == null)
			openDB();
		
		String statement = "SELECT * FROM CondicionIVA WHERE habilitado = 1";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, null);
			if (cursor != null) {
				result = new ArrayList<CondicionIVA>();
				while (cursor.moveToNext()) {
					CondicionIVA condicionIVA = builder.build(cursor);
					result.add(condicionIVA);
				}
				cursor.close();
			}
			
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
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
