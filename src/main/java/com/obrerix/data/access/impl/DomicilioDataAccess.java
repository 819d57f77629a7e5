/*
 * Reads and writes Domicilio rows tied to a client by clienteId or clienteGuid, on top of the
 * SingleDataAccess base, with a DomicilioBuilder turning cursor rows into entities. Each query
 * method opens the database when the inherited database field is still null, runs raw SQL, builds
 * one entity per row and wraps any failure in a logged DataException. Lookups come in filtered
 * forms (esUtilizable = 1, or principal = 1 for the main address) and unfiltered forms, keyed by
 * numeric id or by guid. Id helpers return a non-positive starting id and re-key a row.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.DomicilioBuilder;

import java.util.ArrayList;
import java.util.List;

public class DomicilioDataAccess extends SingleDataAccess<Domicilio> {

	public static final String TABLE_NAME = "Domicilio";

	public DomicilioDataAccess(Context context) {
		super(context, new DomicilioBuilder());
	}

	public DomicilioDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new DomicilioBuilder());
	}

	@Override
	protected String getIdWhereClause(Domicilio domicilio) {
		// Quoted literal, e.g. id 15 gives domicilioId = '15'.
		return String.format("%s = '%s'", "domicilioId", Integer.valueOf(domicilio.getDomicilioId()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		return String.format("%s = '%s'", "domicilioId", ((Integer) id).toString());
	}

	public void deleteAllForClient(int clientID) throws DataException {
		try {
			// Unlike the finders, the client id goes in unquoted, so 12 gives clienteId = 12,
			// passed to the inherited delete with no esUtilizable or principal condition.
			this.delete(String.format("%s = %s", "clienteId", String.valueOf(clientID)));
		} catch (Exception exception) {
			ExceptionLogger.get().logException(exception);
			throw new DataException(exception);
		}
	}

	public List<Domicilio> findDomiciliosByClientId(int clienteId) throws DataException {

		// The connection is opened lazily, only when the inherited database field is still null.
		if (database == null) {
			this.openDB();
		}

		List<Domicilio> domicilios = null;
		Cursor cursor = null;

		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE clienteId = "
				+ String.valueOf(clienteId) + " AND esUtilizable = 1";

		try {
			cursor = database.rawQuery(sql, null);

			// The list is created only once a cursor exists, so the result is empty when no row
			// matches and null only if rawQuery gave no cursor.
			if (cursor != null) {
				domicilios = new ArrayList<Domicilio>();
				while (cursor.moveToNext()) {
					domicilios.add(builder.build(cursor));
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			// Runs even when building a row fails, so the cursor is always handed to the base's
			// release helper.
			releaseResourcesOnFinally(cursor);
		}

		return domicilios;
	}

	public Domicilio findMainAddressForClient(int clienteId) throws DataException {

		if (database == null) {
			this.openDB();
		}
		Domicilio domicilio = null;
		Cursor cursor = null;

		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE principal = 1" + " AND "
				+ "clienteId = " + String.valueOf(clienteId);
		try {
			cursor = database.rawQuery(sql, null);

			if (cursor != null) {
				// Each matching row is built in turn and overwrites the previous one, so with
				// several main addresses the last row read wins; with none the result is null.
				while (cursor.moveToNext()) {
					domicilio = builder.build(cursor);
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return domicilio;

	}

	public Domicilio findMainAddressForClient(String clienteGuid) throws DataException {

		if (database == null) {
			this.openDB();
		}
		Domicilio domicilio = null;
		Cursor cursor = null;

		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE principal = 1" + " AND "
				+ "clienteGuid = ?";
		try {
			// The guid is bound as a parameter; String.valueOf turns a null guid into the text
			// "null", which is what gets compared.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(clienteGuid) });

			if (cursor != null) {
				while (cursor.moveToNext()) {
					domicilio = builder.build(cursor);
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return domicilio;

	}

	public List<Domicilio> findDomiciliosByClientGuid(String clienteGuid) throws DataException {

		if (database == null) {
			this.openDB();
		}

		List<Domicilio> domicilios = null;
		Cursor cursor = null;

		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE clienteGuid = ?"
				+ " AND esUtilizable = 1";
		try {
			cursor = database.rawQuery(sql, new String[] { String.valueOf(clienteGuid) });

			if (cursor != null) {
				domicilios = new ArrayList<Domicilio>();
				while (cursor.moveToNext()) {
					domicilios.add(builder.build(cursor));
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return domicilios;
	}

	public void updateEntityId(Domicilio entity, Integer idToSet) throws DataException {

		if (database == null) {
			this.openDB();
		}
		// Re-keys the row whose current domicilioId is the entity's id, e.g. entity id -2 and
		// idToSet 40 give SET domicilioId = 40 WHERE domicilioId = -2; a null idToSet throws
		// before the try block is reached.
		String sql = "UPDATE " + TABLE_NAME + " SET domicilioId = " + idToSet.toString() + " WHERE "
				+ "domicilioId = " + entity.getDomicilioId();

		try {
			database.execSQL(sql);
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally();
		}

	}

	public List<Domicilio> findDomiciliosByClientIdWithoutFilters(Integer clienteId) throws DataException {

		if (database == null) {
			this.openDB();
		}

		List<Domicilio> domicilios = null;
		Cursor cursor = null;

		// No esUtilizable filter here; a null clienteId concatenates to clienteId = null, which
		// SQL never treats as true, so the list comes back empty.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE clienteId = " + clienteId;

		try {
			cursor = database.rawQuery(sql, null);

			if (cursor != null) {
				domicilios = new ArrayList<Domicilio>();
				while (cursor.moveToNext()) {
					domicilios.add(builder.build(cursor));
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return domicilios;
	}

	public List<Domicilio> findDomiciliosByClientGuidWithoutFilters(String clienteGuid) throws DataException {

		if (database == null) {
			this.openDB();
		}

		List<Domicilio> domicilios = null;
		Cursor cursor = null;

		// Same as the guid lookup above but without the esUtilizable condition.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE clienteGuid = ?";

		try {
			cursor = database.rawQuery(sql, new String[] { String.valueOf(clienteGuid) });

			if (cursor != null) {
				domicilios = new ArrayList<Domicilio>();
				while (cursor.moveToNext()) {
					domicilios.add(builder.build(cursor));
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return domicilios;
	}

	public int getNewIdForCreation() throws DataException {
		if (database == null) {
			openDB();
		}
		int newId = 0;
		Cursor cursor = null;

		// Ascending order with LIMIT 1 fetches the smallest existing domicilioId; on an empty
		// table no row is read and newId stays 0.
		String sql = "SELECT domicilioId FROM " + TABLE_NAME + " ORDER BY domicilioId ASC"
				+ " LIMIT 1";
		try {
			cursor = database.rawQuery(sql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					newId = cursor.getInt(cursor.getColumnIndex("domicilioId"));
				}

				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		// new ids are never positive
		if (newId > 0) {
			// Smallest ids -4 and 3 give -4 and 0 respectively, so the result is always zero or
			// negative.
			newId = 0;
		}

		return newId;

	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

}
