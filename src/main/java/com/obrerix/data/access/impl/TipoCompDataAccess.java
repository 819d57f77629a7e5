package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TipoCompBuilder;

/**
 * Data access for TipoComp, keyed by tipoCompId compared as quoted text.
 */
public class TipoCompDataAccess extends SingleDataAccess<TipoComp> {

	public static final String TABLE_NAME = "TipoComp";

	public TipoCompDataAccess(Context context) {
		super(context, new TipoCompBuilder());
	}

	public TipoCompDataAccess(BaseDataAccess dao) {
		super(dao, new TipoCompBuilder());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(TipoComp entity) {
		// For id 5 this renders tipoCompId = '5'. A null id throws NullPointerException.
		return String.format("%s = '%s'",
				"tipoCompId",
				entity.getTipoCompId().toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		return String.format("%s = '%s'",
				"tipoCompId",
				((Integer) id).toString());
	}

	/**
	 * Encuentra un comprobante guardado en la BD en base a su tipoComprobanteId
	 * 
	 * @param tipoCompId
	 *            Id del tipo de comprobante a buscar
	 * @return TipoComprobante cuyo tipocompId es igual al del parametro
	 * @throws DataException
	 */
	public TipoComp findTipoComprobanteByTipoCompId(int tipoCompId)
			throws DataException {
		if (database == null) {
			openDB();
		}

		// Query para obtener un tipoComprobante de la BD en base a su ID
		String query = "SELECT * FROM TipoComp WHERE "
				+ "tipoCompId = " + tipoCompId
				+ " AND habilitado"
				+ " = 1 ORDER BY TipoComp.nombre"
				+ " ASC";
		TipoComp entity = null;

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Each row overwrites entity, so with several rows the last in name order is
					// returned.
					entity = builder.build(cursor);
				}

				cursor.close();
			}
		} catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		} finally {
			releaseResourcesOnFinally(cursor);
		}

		return entity;
	}
}
