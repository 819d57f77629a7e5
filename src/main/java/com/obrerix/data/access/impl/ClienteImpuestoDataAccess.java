/*
 * Reads and identifies rows of the ClienteImpuesto table keyed by idClienteImpuesto, mapping
 * cursor rows through ClienteImpuestoBuilder. Each query method opens the database when the handle
 * is null and rethrows logged failures as DataException. Each also passes its cursor to
 * releaseResourcesOnFinally.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ClienteImpuestoBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class ClienteImpuestoDataAccess extends SingleDataAccess<ClienteImpuesto> {

	public static final String TABLE_NAME = "ClienteImpuesto";
	
	public ClienteImpuestoDataAccess(Context context) {
		super(context, new ClienteImpuestoBuilder());
	}
	
	public ClienteImpuestoDataAccess(BaseDataAccess baseProvider) {
		super(baseProvider, new ClienteImpuestoBuilder());
	}

	@Override
	protected String getIdWhereClause(ClienteImpuesto clienteImpuesto) {
		// For idClienteImpuesto 12 the clause is idClienteImpuesto = '12'.
		return String.format("%s = '%s'", "idClienteImpuesto", Integer.valueOf(clienteImpuesto.getIdClienteImpuesto()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// The id must be an Integer; any other type throws ClassCastException.
		return String.format("%s = '%s'", "idClienteImpuesto", ((Integer)id).toString());
	}

	/**
	 * Reads the smallest idClienteImpuesto and returns it only when it is zero or negative,
	 * otherwise 0. For ids -3 and 5 the result is -3, for ids 4 and 7 it is 0, and an empty table
	 * also gives 0.
	 */
	public int getNewIdForCreation() throws DataException {
		if (database == null)
			openDB();
		String sqlStatement = "SELECT idClienteImpuesto FROM ClienteImpuesto ORDER BY idClienteImpuesto ASC LIMIT 1"; 
		Cursor cursor = null;
		try {
			int result = 0;
			cursor = database.rawQuery(sqlStatement, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result = cursor.getInt(0);
				}
				cursor.close();
			}
			
			if(result > 0)
				result = 0;

			return result;
			
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
	}

	public Collection<ClienteImpuesto> findByClientId(Integer clientId) throws DataException {
		if (database == null)
			openDB();

		// A null clientId is concatenated as clienteId = null, which SQL never evaluates as true,
		// so the result is an empty list.
		String statement = "SELECT * FROM ClienteImpuesto WHERE clienteId = " + clientId;

		Collection<ClienteImpuesto> result = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, null);
			if (cursor != null) {
				result = new ArrayList<ClienteImpuesto>();
				while (cursor.moveToNext()) {
					ClienteImpuesto pauta = builder.build(cursor);
					result.add(pauta);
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
