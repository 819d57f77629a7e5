/*
 * Maps the Rubro table through RubroBuilder, keyed by the integer rubroId. Through the overridden
 * hooks it supplies the key clauses and table name that the superclass asks for, and it adds one
 * query for the enabled rubros.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Rubro;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.RubroBuilder;

import java.util.ArrayList;
import java.util.List;

public class RubroDataAccess extends SingleDataAccess<Rubro> {

	public static final String TABLE_NAME = "Rubro";

	public RubroDataAccess(Context context) {
		super(context, new RubroBuilder());
	}
	
	public RubroDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new RubroBuilder());
	}

	@Override
	protected String getIdWhereClause(Rubro entity) {
		// Writes the id as quoted text, so rubroId 7 gives "rubroId = '7'"; a null getRubroId()
		// throws NullPointerException.
		return String.format("%s = '%s'", "rubroId",
				(java.lang.Integer.valueOf(entity.getRubroId().intValue())).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// Requires an Integer id; any other type throws ClassCastException.
		return String.format("%s = '%s'", "rubroId",
				((java.lang.Integer) id).toString());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
	
	/**
	 * Returns only rows with habilitado = 1, sorted by nombre; when none match, the list is empty
	 * rather than null.
	 */
	public List<Rubro> findRubrosForFiltering() throws DataException {
		if (this.database == null)
			this.openDB();
		
		String sql = "SELECT * FROM " + TABLE_NAME + 
				" WHERE habilitado = 1" +
				" ORDER BY nombre";
		
		Cursor cursor = null;
		List<Rubro> list = null;
		try {
			cursor = this.database.rawQuery(sql, null);
			if (cursor != null) {
				list = new ArrayList<Rubro>();
				
				while (cursor.moveToNext()) {
					list.add(this.builder.build(cursor));
				}
				
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);

		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return list;
	}
}
