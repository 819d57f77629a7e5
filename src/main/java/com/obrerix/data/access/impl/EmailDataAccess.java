/*
 * Reads and writes Email rows linked to a client by clienteId or clienteGuid, using the
 * SingleDataAccess base with an EmailBuilder that turns each cursor row into an Email. Query
 * methods open the database when the inherited database field is null, run raw SQL, collect built
 * entities and wrap any failure in a logged DataException before rethrowing. Filtered lookups
 * return only rows with habilitado = 1, while the WithoutFilters variants return every row for the
 * client; id helpers supply a non-positive starting id and re-key a row.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Email;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.EmailBuilder;

import java.util.ArrayList;
import java.util.List;

public class EmailDataAccess extends SingleDataAccess<Email> {

	public static final String TABLE_NAME = "Email";

	public EmailDataAccess(Context context) {
		super(context, new EmailBuilder());
	}

	public EmailDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new EmailBuilder());
	}

	@Override
	protected String getIdWhereClause(Email email) {
		// A null emailId throws NullPointerException; id 9 gives emailId = '9'.
		return String.format("%s = '%s'", "emailId", Integer.valueOf(email.getEmailId().intValue()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// Throws ClassCastException unless id is an Integer.
		return String.format("%s = '%s'", "emailId", ((Integer) id).toString());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	public void deleteAllForClient(int clientID) throws DataException {
		try {
			// The id goes in unquoted, e.g. clienteId = 12, and the clause carries no habilitado
			// condition.
			this.delete(String.format("%s = %s", "clienteId", String.valueOf(clientID)));
		} catch (Exception exception) {
			ExceptionLogger.get().logException(exception);
			throw new DataException(exception);
		}
	}

	public List<Email> findEmailByClientId(int clienteId) throws DataException {

		if (database == null) {
			this.openDB();
		}

		List<Email> emails = null;
		Cursor cursor = null;

		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE clienteId = "
				+ String.valueOf(clienteId) + " AND habilitado = 1";
		try {
			cursor = database.rawQuery(sql, null);

			// Empty list when nothing matches; null only when rawQuery returned no cursor.
			if (cursor != null) {
				emails = new ArrayList<Email>();
				while (cursor.moveToNext()) {
					emails.add(builder.build(cursor));
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return emails;
	}

	public List<Email> findEmailByClientGuid(String clienteGuid) throws DataException {

		if (database == null) {
			this.openDB();
		}

		List<Email> emails = null;
		Cursor cursor = null;

		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE clienteGuid = ?"
				+ " AND habilitado = 1";
		try {
			// A null guid is bound as the text "null" because of String.valueOf.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(clienteGuid) });

			if (cursor != null) {
				emails = new ArrayList<Email>();
				while (cursor.moveToNext()) {
					emails.add(builder.build(cursor));
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return emails;
	}

	public void updateEntityId(Email entity, Integer idToSet) throws DataException {

		if (database == null) {
			this.openDB();
		}
		// Moves the row from the entity's current emailId to idToSet, e.g. -1 to 25; the values
		// are concatenated, so a null idToSet throws NullPointerException before the try block.
		String sql = "UPDATE " + TABLE_NAME + " SET emailId = " + idToSet.toString() + " WHERE emailId"
				+ " = " + entity.getEmailId();

		try {
			database.execSQL(sql);
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			// Runs whether or not execSQL throws, releasing through the base's no-argument helper.
			this.releaseResourcesOnFinally();
		}

	}

	public List<Email> findEmailByClientIdWithoutFilters(Integer clienteId) throws DataException {

		if (database == null) {
			this.openDB();
		}

		List<Email> emails = null;
		Cursor cursor = null;

		// A null clienteId yields clienteId = null, which matches no row.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE clienteId = " + clienteId;
		try {
			cursor = database.rawQuery(sql, null);

			if (cursor != null) {
				emails = new ArrayList<Email>();
				while (cursor.moveToNext()) {
					emails.add(builder.build(cursor));
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return emails;
	}

	public List<Email> findEmailByClientGuidWithoutFilters(String clienteGuid) throws DataException {

		if (database == null) {
			this.openDB();
		}

		List<Email> emails = null;
		Cursor cursor = null;

		// Unlike findEmailByClientGuid, rows with habilitado other than 1 are included.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE clienteGuid = ?";
		try {
			cursor = database.rawQuery(sql, new String[] { String.valueOf(clienteGuid) });

			if (cursor != null) {
				emails = new ArrayList<Email>();
				while (cursor.moveToNext()) {
					emails.add(builder.build(cursor));
				}
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return emails;
	}

	public int getNewIdForCreation() throws DataException {
		if (database == null) {
			openDB();
		}
		int newId = 0;
		Cursor cursor = null;

		// Reads the smallest emailId; an empty table leaves newId at 0.
		String sql = "SELECT emailId FROM " + TABLE_NAME + " ORDER BY emailId ASC" + " LIMIT 1";
		try {
			cursor = database.rawQuery(sql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					newId = cursor.getInt(cursor.getColumnIndex("emailId"));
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
			// Smallest ids -6 and 2 become -6 and 0, keeping the result at or below zero.
			newId = 0;
		}

		return newId;

	}

}
