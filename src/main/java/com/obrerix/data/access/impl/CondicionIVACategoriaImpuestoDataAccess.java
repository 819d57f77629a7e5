/*
 * Looks up rows of CondicionIVACategoriaImpuesto, whose key is the pair condicionId and
 * categoriaImpuestoId held in a ComposeId. Both where-clause methods build the same two-column
 * match, one from an entity's id and one from a bare id. The finder returns one enabled row for a
 * given pair, or null. It opens the database when needed and rethrows logged failures as
 * DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.CondicionIVACategoriaImpuesto;
import com.obrerix.common.entity.util.ComposeId;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.CondicionIVACategoriaImpuestoBuilder;

public class CondicionIVACategoriaImpuestoDataAccess extends SingleDataAccess<CondicionIVACategoriaImpuesto> {

	public static final String TABLE_NAME = "CondicionIVACategoriaImpuesto";
	
	public CondicionIVACategoriaImpuestoDataAccess(Context context) {
		super(context, new CondicionIVACategoriaImpuestoBuilder());
	}
	
	public CondicionIVACategoriaImpuestoDataAccess(BaseDataAccess baseProvider) {
		super(baseProvider, new CondicionIVACategoriaImpuestoBuilder());
	}

	@Override
	protected String getIdWhereClause(CondicionIVACategoriaImpuesto entity) {
		// Casts the entity id to ComposeId, so any other id type throws ClassCastException. For
		// ids 3 and 7 the clause is condicionId = '3' AND categoriaImpuestoId = 7, with only the
		// first value quoted.
		ComposeId id = (ComposeId) entity.getId();		
		return String.format("%s = '%s' AND %s = %s",
				"condicionId", id.getId1().toString(),
				"categoriaImpuestoId", id.getId2().toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// Produces the same clause as getIdWhereClause, so an entity and its ComposeId select the
		// same row.
		ComposeId idFinal = (ComposeId) id;
		return String.format("%s = '%s' AND %s = %s",
				"condicionId", idFinal.getId1().toString(),
				"categoriaImpuestoId", idFinal.getId2().toString());
	}
	
	public CondicionIVACategoriaImpuesto findForCategoriaImpuestoId(Integer categoriaImpuestoId, Integer condicionId) throws DataException {

		if (database == null)
			openDB();
		
		// Each column is aliased to its bare name, so the cursor exposes exactly these four
		// columns under these names.
		String statement = "SELECT CondicionIVACategoriaImpuesto.condicionId as condicionId, "
				+ "CondicionIVACategoriaImpuesto.categoriaImpuestoId as categoriaImpuestoId, "
				+ "CondicionIVACategoriaImpuesto.incluirNoDiscriminado as incluirNoDiscriminado, "
				+ "CondicionIVACategoriaImpuesto.habilitado as habilitado "
				+ "FROM CondicionIVACategoriaImpuesto WHERE habilitado = 1 AND " + "categoriaImpuestoId = " + categoriaImpuestoId + " AND " + "condicionId = " + condicionId;

		CondicionIVACategoriaImpuesto result = null;

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, null);
			if (cursor != null) {
				// Every row overwrites result, so if several rows match, the last one read is
				// returned; no match gives null.
				while (cursor.moveToNext()) {
					CondicionIVACategoriaImpuesto entity = this.builder.build(cursor);
					result = entity;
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
