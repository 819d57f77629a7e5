/*
 * Reads the CuentaBancaria table keyed by cuentaBancariaId: it counts rows, checks whether a name
 * is already used and lists enabled accounts. The last two methods build their SQL with
 * QueryBuilder and ConditionBuilder instead of literal strings. Each method opens the database
 * when the handle is null and rethrows logged failures as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.dravevia.query.common.Condition;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.CuentaBancariaBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class CuentaBancariaDataAccess extends SingleDataAccess<CuentaBancaria> {

	public static final String TABLE_NAME = "CuentaBancaria";

	public CuentaBancariaDataAccess(Context context) {
		super(context, new CuentaBancariaBuilder());
	}

	public CuentaBancariaDataAccess(BaseDataAccess baseProvider) {
		super(baseProvider, new CuentaBancariaBuilder());
	}

	@Override
	protected String getIdWhereClause(CuentaBancaria cuentaBancaria) {
		// For cuentaBancariaId 4 the clause is cuentaBancariaId = '4'.
		return String.format("%s = '%s'", "cuentaBancariaId",
				Integer.valueOf(cuentaBancaria.getCuentaBancariaId()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		return String.format("%s = '%s'", "cuentaBancariaId", ((Integer) id).toString());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * COUNT(1) returns one row, so the loop reads it once; the result stays 0 only if the cursor
	 * is null.
	 */
	public int getQuantityOf() throws DataException {

		if (database == null)
			openDB();

		String statement = "SELECT COUNT(1)  FROM CuentaBancaria";

		Cursor cursor = null;
		try {

			int result = 0;
			cursor = database.rawQuery(statement, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result = cursor.getInt(0);
				}
				cursor.close();
			}

			return result;

		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
	}

	/**
	 * Uses an equality condition on nombre, not a pattern, so the name Caja produces nombre =
	 * 'Caja'. A null name becomes the text null through String.valueOf and is matched as 'null'.
	 */
	public boolean existsWithNameLike(String name) throws DataException {
		if (database == null)
			openDB();

		// Single quotes are doubled so the name stays inside the SQL string literal
		String statement = new QueryBuilder().countAll()
				.from(TABLE_NAME)
				.where(new ConditionBuilder()
						.equals("nombre", String.format("'%s'", String.valueOf(name).replace("'", "''")))
						.build()
				)
				.build()
				.getStatementAsString();

		Cursor cursor = null;
		boolean result = false;

		try {
			cursor = database.rawQuery(statement, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// A count above zero means at least one account has this name, and the loop
					// stops there.
					if (cursor.getInt(0) > 0) {
						result = true;
						break;
					}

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

	public Collection<CuentaBancaria> findAllActive(Integer monedaId) throws DataException {
		// The list is created up front, so unlike the other finders here this never returns null;
		// no match gives an empty list.
		final Collection<CuentaBancaria> result = new ArrayList<CuentaBancaria>();

		if (database == null)
			openDB();

		final ConditionBuilder conditionBuilder = new ConditionBuilder()
				.equals("habilitado", 1);

		// With monedaId null, only habilitado = 1 applies. With monedaId 2, rows must also have
		// monedaId = 2.
		final Condition condition = (monedaId != null
				? conditionBuilder.and().equals("monedaId", monedaId.intValue())
				: conditionBuilder).build();

		final String statement = new QueryBuilder().selectAll()
				.from(getTableName())
				.where(condition)
				.build()
				.getStatementAsString();

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					final CuentaBancaria cuentaBancaria = builder.build(cursor);
					result.add(cuentaBancaria);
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
}
