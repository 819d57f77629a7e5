/*
 * Reads the Tarjeta table through the SingleDataAccess base, overriding the table name and the
 * tarjetaId clauses, and adds a count of all cards and a listing of enabled cards that can be
 * narrowed by type. Both query methods open the inherited database only when it is null, log any
 * failure and rethrow it as DataException, and hand the cursor to releaseResourcesOnFinally in
 * finally.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.dravevia.query.common.Condition;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Tarjeta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TarjetaBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class TarjetaDataAccess extends SingleDataAccess<Tarjeta> {

	public static final String TABLE_NAME = "Tarjeta";

	public TarjetaDataAccess(Context context) {
		super(context, new TarjetaBuilder());
	}

	public TarjetaDataAccess(BaseDataAccess dao) {
		super(dao, new TarjetaBuilder());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(Tarjeta entity) {
		// The id is written as quoted text, so tarjetaId 7 gives tarjetaId = '7'; a null
		// getTarjetaId() throws NullPointerException at intValue().
		return String.format("%s = '%s'",
				"tarjetaId",
				Integer.valueOf(entity.getTarjetaId().intValue()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// The id must be an Integer or the cast throws ClassCastException; 12 gives tarjetaId =
		// '12'.
		return String.format("%s = '%s'",
				"tarjetaId", ((Integer) id).toString());
	}

	/**
	 * Obtiene la cantidad de tarjetas de la base de datos (activas e inactivas)
	 * 
	 * @return Cantidad de tarjetas
	 * @throws com.brimeren.common.exception.DataException
	 */
	public int getQuantityOf() throws DataException {
		int qty = 0;

		if (database == null) {
			openDB();
		}

		Cursor cursor = null;
		try {
			// COUNT(1) has no habilitado filter, so enabled and disabled cards are both counted,
			// and it returns one row even for an empty table.
			cursor = database.rawQuery("SELECT COUNT(1) "
					+ " FROM Tarjeta", null);

			if (cursor != null) {
				// The loop reads that single row; if rawQuery returns a null cursor, qty stays 0.
				while (cursor.moveToNext()) {
					qty = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return qty;
	}

	/**
	 * Obtiene las tarjetas activas, con la posibilidad de filtrar por tipo de
	 * tarjeta
	 * 
	 * @param tipoTarjeta
	 *            Opcional, indica el tipo de tarjeta (se usa su primera letra)
	 * @return Lista de tarjetas
	 * @throws com.brimeren.common.exception.DataException
	 */
	public Collection<Tarjeta> findAllActive(String tipoTarjeta)
			throws DataException {
		Collection<Tarjeta> col = new ArrayList<Tarjeta>();

		if (database == null) {
			openDB();
		}

		// Enabled cards only (habilitado = 1); the type filter is appended below only when a type
		// is given.
		ConditionBuilder builder = new ConditionBuilder().equals(
				"habilitado", 1);
		if (tipoTarjeta != null) {
			// Only the first letter is kept, upper-cased, so "credito" becomes "C"; an empty
			// string throws StringIndexOutOfBoundsException here, before the try, so it is not
			// wrapped as DataException.
			tipoTarjeta = tipoTarjeta.substring(0, 1).toString().toUpperCase();
			builder = builder.and().equals("tipo",
					String.format("'%s'", tipoTarjeta));
		}
		Condition condition = builder.build();

		String query = new QueryBuilder().selectAll().from(getTableName())
				.where(condition).build().getStatementAsString();

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// this.builder is the TarjetaBuilder given to the base, not the local
					// ConditionBuilder that shares its name.
					Tarjeta entity = this.builder.build(cursor);
					col.add(entity);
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
