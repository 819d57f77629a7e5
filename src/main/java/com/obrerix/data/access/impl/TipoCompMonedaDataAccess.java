/*
 * Reads the TipoCompMoneda table through SingleDataAccess, overriding the table name and id
 * clauses keyed on idTipoCompMoneda, and lists the enabled rows for one tipoCompId. The listing
 * opens the database only when it is null, concatenates the integer id into the SQL, maps each row
 * to a TipoCompMoneda, and logs any failure and rethrows it as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.TipoCompMoneda;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TipoCompMonedaBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class TipoCompMonedaDataAccess extends
		SingleDataAccess<TipoCompMoneda> {

	public static final String TABLE_NAME = "TipoCompMoneda";

	public TipoCompMonedaDataAccess(Context context) {
		super(context, new TipoCompMonedaBuilder());
	}

	public TipoCompMonedaDataAccess(BaseDataAccess dao) {
		super(dao, new TipoCompMonedaBuilder());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(TipoCompMoneda entity) {
		// Returns null rather than throwing when the entity or its id is null; id 5 gives
		// idTipoCompMoneda = '5'.
		if (entity != null && entity.getIdTipoCompMoneda() != null)
			return String.format("%s = '%s'",
					"idTipoCompMoneda",
					Integer.valueOf(entity.getIdTipoCompMoneda().intValue()).toString());
		else
			return null;
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// A null id gives a null clause; a non-Integer id throws ClassCastException.
		if (id != null)
			return String.format("%s = '%s'",
					"idTipoCompMoneda",
					((Integer) id).toString());
		else
			return null;
	}

	/**
	 * Obtiene las tipoCompMoneda que se corresponden a un tipo de comprobante
	 *
	 * @param tipoCompId
	 *            Id del tipo de comprobante
	 * @return Lista de tipoCompMoneda habilitadas del tipo de comprobante
	 * @throws com.brimeren.common.exception.DataException
	 */
	public Collection<TipoCompMoneda> findTipoCompMonedaByTipoCompId(int tipoCompId) throws DataException {
		if (database == null) {
			openDB();
		}

		// tipoCompId 2 gives WHERE TipoCompMoneda.tipoCompId = 2 AND TipoCompMoneda.habilitado =
		// 1.
		String query = "SELECT * FROM TipoCompMoneda WHERE "
				+ "TipoCompMoneda.tipoCompId = "
				+ tipoCompId + " AND " + "TipoCompMoneda.habilitado" + " = 1" ;

		// Stays null only when rawQuery returns a null cursor; no matching rows gives an empty
		// list.
		Collection<TipoCompMoneda> col = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, null);

			if (cursor != null) {
				col = new ArrayList<TipoCompMoneda>();
				while (cursor.moveToNext()) {
					// Each row is built with a new TipoCompMonedaBuilder, not the builder given to
					// the base constructor.
					TipoCompMoneda tc = new TipoCompMonedaBuilder().build(cursor);
					col.add(tc);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return col;
	}

}
