/*
 * Reads and retires rows of the ClienteEventualNoRegistrado table through the database handle
 * inherited from SingleDataAccess. The two update methods set esHistorico = 1 rather than deleting
 * rows. Both finders skip rows with esHistorico set, so a retired row stops appearing in lookups
 * by email or document. Each public method opens the database when the handle is null and logs any
 * failure before rethrowing it as DataException. The finders share the private ExecSelect, which
 * maps each cursor row through the builder.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ClienteEventualNoRegistradoBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class ClienteEventualNoRegistradoDataAccess extends
		SingleDataAccess<ClienteEventualNoRegistrado> {

	public static final String TABLE_NAME = "ClienteEventualNoRegistrado";

	public ClienteEventualNoRegistradoDataAccess(Context c) {
		super(c, new ClienteEventualNoRegistradoBuilder());
	}

	public ClienteEventualNoRegistradoDataAccess(BaseDataAccess baseProvider) {
		super(baseProvider, new ClienteEventualNoRegistradoBuilder());
	}

	/**
	 * Marks as historic every other row with the same tipoDocumentoId and a non-empty
	 * numeroDocumento, leaving the row for identificadorUnicoId untouched. For id "A", type 1 and
	 * number "123", rows "B" and "C" with type 1 and number "123" get esHistorico = 1, while "A"
	 * keeps its value. A null tipoDocumentoId throws NullPointerException while the statement is
	 * built, before the try, so it reaches the caller unwrapped.
	 */
	public void bajaPorTipoDocumento(String identificadorUnicoId, Integer tipoDocumentoId, String numeroDocumento) throws DataException {
		if (database == null)
			openDB();

		String statement = "UPDATE ClienteEventualNoRegistrado SET esHistorico = 1 WHERE "
					+ "identificadorUnicoId != ? AND " 
					+ "tipoDocumentoId = " + tipoDocumentoId.toString() + " AND "
					+ "numeroDocumento is NOT null AND " 
					+ "numeroDocumento != '' AND "
					+ "numeroDocumento = ?";
				
		try {
			database.execSQL(statement, new Object[] { String.valueOf(identificadorUnicoId), String.valueOf(numeroDocumento) });
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally();
		}
	}

	/**
	 * Only the row with this identificadorUnicoId changes, and no match leaves the table as it was
	 * without an error.
	 */
	public void bajaPorId(String identificadorUnicoId) throws DataException {
		if (database == null)
			openDB();

		String statement = "UPDATE ClienteEventualNoRegistrado SET esHistorico = 1 "
					   + "WHERE identificadorUnicoId = ?";
		try {
			database.execSQL(statement, new Object[] { String.valueOf(identificadorUnicoId) });
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally();
		}
	}
	
	
	public Collection<ClienteEventualNoRegistrado> findByEmail(String email, int condicionId) throws DataException {

		String statement = "SELECT * FROM ClienteEventualNoRegistrado WHERE "
				  + "esHistorico = 0 and "
				  + "email is NOT null AND email != '' "
				  + "AND email = ? "
				  + " AND condicionId = " + condicionId;

		return ExecSelect(statement, new String[] { email.toLowerCase().trim() });
	}
	
	public Collection<ClienteEventualNoRegistrado> findByDocumento(Integer tipoDocumentoId, String numeroDocumento, int condicionId) throws DataException {

		String statement = "SELECT * FROM ClienteEventualNoRegistrado WHERE "
				  + "esHistorico = 0 and "
				  + "tipoDocumentoId = " + tipoDocumentoId.toString() + " AND " 
				  + "numeroDocumento is NOT null AND "
				  + "numeroDocumento != '' AND "
				  + "numeroDocumento = ? " 
				  + " AND condicionId = " + condicionId;

		return ExecSelect(statement, new String[] { String.valueOf(numeroDocumento) });
	}
	
	/**
	 * Runs the statement with no bound arguments, so it must contain no ? placeholders.
	 */
	public Collection<ClienteEventualNoRegistrado> ExecSelect(String statement) throws DataException {
		return ExecSelect(statement, null);
	}

	/**
	 * Returns null only when rawQuery gives a null cursor; otherwise it returns a list, which is
	 * empty when no row matches.
	 */
	private Collection<ClienteEventualNoRegistrado> ExecSelect(String statement, String[] args) throws DataException {

		if (database == null)
			openDB();

		Collection<ClienteEventualNoRegistrado> result = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, args);
			if (cursor != null) {
				result = new ArrayList<ClienteEventualNoRegistrado>();
				while (cursor.moveToNext()) {
					result.add(builder.build(cursor));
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
	protected String getIdWhereClause(ClienteEventualNoRegistrado cliente) {
		// Builds the single-row match on identificadorUnicoId with the value quoted, so "A1" gives
		// identificadorUnicoId = 'A1'.
		return String.format("%s = '%s'", "identificadorUnicoId",
				cliente.getIdentificadorUnicoId());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		return String.format("%s = '%s'", "identificadorUnicoId",
				id.toString());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
}
