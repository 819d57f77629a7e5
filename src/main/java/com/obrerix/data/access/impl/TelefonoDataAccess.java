package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Telefono;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TelefonoBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for Telefono rows, looked up by numeric client id or by client GUID.
 */
public class TelefonoDataAccess extends SingleDataAccess<Telefono> {

	public static final String TABLE_NAME = "Telefono";

	public TelefonoDataAccess(Context context) {
		super(context, new TelefonoBuilder());
	}

	public TelefonoDataAccess(BaseDataAccess dao) {
		super(dao, new TelefonoBuilder());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(Telefono entity) {
		return String.format("%s = '%s'",
				"telefonoId",
				Integer.valueOf(entity.getTelefonoId().intValue()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		return String.format("%s = '%s'",
				"telefonoId", ((Integer) id).toString());
	}

	/**
	 * Elimina todos los telefonos de un cliente
	 * 
	 * @param clienteId
	 *            ID del cliente
	 * @throws DataException
	 */
	public void deleteAllForClient(int clienteId) throws DataException {
		// Unquoted numeric match, e.g. clienteId = 7. Habilitado is not checked, so enabled and
		// disabled phones are both deleted.
		String where = String.format("%s = %s", "clienteId", String.valueOf(clienteId));
		try {
			delete(where);
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
	}

	/**
	 * Obtiene todos los telefono habilitadas de un cliente
	 * 
	 * @param clienteId
	 *            ID del cliente
	 * @return Lista de telefonos habilitadas
	 * @throws com.brimeren.common.exception.DataException
	 */
	public List<Telefono> findTelefonoByClientId(int clienteId)
			throws DataException {

		if (database == null) {
			openDB();
		}

		String query = "SELECT * FROM Telefono WHERE "
				+ "clienteId = "
				+ String.valueOf(clienteId) + " AND "
				+ "habilitado = 1";

		// Stays null only if rawQuery returns no cursor. Otherwise it is a list, empty when the
		// client has no enabled phones.
		List<Telefono> lst = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, null);

			if (cursor != null) {
				lst = new ArrayList<Telefono>();
				while (cursor.moveToNext()) {
					Telefono ev = builder.build(cursor);
					lst.add(ev);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return lst;
	}

	/**
	 * Obtiene todos los telefono habilitadas de un cliente en base al GUID del mismo
	 *
	 * @param clienteGuid GUID del cliente
	 * @return Lista de telefono habilitadas
	 * @throws DataException
	 */
	public List<Telefono> findTelefonoByClientGuid(String clienteGuid)
			throws DataException {

		if (database == null) {
			openDB();
		}

		String query = "SELECT * FROM Telefono WHERE "
				+ "clienteGuid = ? AND "
				+ "habilitado = 1";

		List<Telefono> lst = null;
		Cursor cursor = null;
		try {
			// The GUID is bound as a parameter. String.valueOf turns a null GUID into the text
			// "null", not SQL NULL.
			cursor = database.rawQuery(query, new String[] { String.valueOf(clienteGuid) });

			if (cursor != null) {
				lst = new ArrayList<Telefono>();
				while (cursor.moveToNext()) {
					Telefono ev = builder.build(cursor);
					lst.add(ev);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return lst;
	}

	/**
	 * Actualiza el ID de un telefono
	 *
	 * @param telefono
	 *            Telefono a actualizar
	 * @param newId
	 *            Nuevo valor de ID
	 * @throws com.brimeren.common.exception.DataException
	 */
	public void updateEntityId(Telefono telefono, Integer newId)
			throws DataException {
		if (database == null) {
			openDB();
		}

		// Matches on the phone's current id, so the entity must still hold its old id. The passed
		// object is not changed, and a null newId throws NullPointerException.
		String query = "UPDATE Telefono SET "
				+ "telefonoId = "
				+ newId.toString() + " WHERE "
				+ "telefonoId = "
				+ telefono.getTelefonoId();

		try {
			database.execSQL(query);
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			// No cursor is opened here, so only the shared resources are released.
			releaseResourcesOnFinally();
		}
	}

	/**
	 * Busca todos los telefonos de un cliente particular, sin filtros de ningun
	 * tipo.
	 *
	 * @param clienteId
	 *            Cliente de quien se buscan los telefonos
	 * @return Lista de telefonos
	 * @throws com.brimeren.common.exception.DataException
	 */
	public List<Telefono> findTelefonoByClientIdWithoutFilters(
			Integer clienteId) throws DataException {
		if (database == null) {
			openDB();
		}

		// A null clienteId concatenates to clienteId = null, which matches no row in SQL and gives
		// an empty list.
		String query = "SELECT * FROM Telefono WHERE "
				+ "clienteId = " + clienteId;

		List<Telefono> lst = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, null);
			if (cursor != null) {
				lst = new ArrayList<Telefono>();
				while (cursor.moveToNext()) {
					Telefono ev = builder.build(cursor);
					lst.add(ev);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return lst;
	}

	/**
	 * Busca todos los telefonos de un cliente particular, sin filtros de ningun
	 * tipo, en base al GUID del cliente.
	 *
	 * @param clienteGUID
	 *            Cliente de quien se buscan los telefonos
	 * @return Lista de telefonos
	 * @throws DataException
	 */
	public List<Telefono> findTelefonoByClientGuidWithoutFilters(
			String clienteGUID) throws DataException {
		if (database == null) {
			openDB();
		}

		String query = "SELECT * FROM Telefono WHERE "
				+ "clienteGuid = ?";

		List<Telefono> lst = null;
		Cursor cursor = null;
		try {
			// As in the filtered lookup, a null GUID is bound as the text "null".
			cursor = database.rawQuery(query, new String[] { String.valueOf(clienteGUID) });
			if (cursor != null) {
				lst = new ArrayList<Telefono>();
				while (cursor.moveToNext()) {
					Telefono ev = builder.build(cursor);
					lst.add(ev);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return lst;
	}

	/**
	 * Obtiene el nuevo id para crear un telefono
	 * 
	 * @return El id nuevo
	 * @throws com.brimeren.common.exception.DataException
	 */
	public int getNewIdForCreation() throws DataException {
		int id = 0;

		// Se verifica si la base de datos está cerrada
		if (database == null) {
			openDB();
		}

		// Query para obtener el menor ID de la tabla
		String query = "SELECT telefonoId FROM "
				+ "Telefono ORDER BY "
				+ "telefonoId ASC LIMIT 1";

		Cursor cursor = null;

		try {
			cursor = database.rawQuery(query, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int index = cursor.getColumnIndex("telefonoId");
					id = cursor.getInt(index);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		// Si el menor ID es positivo se devuelve 0, si no el menor ID
		// existente (cero o negativo)
		return id > 0 ? 0 : id;
	}
}
