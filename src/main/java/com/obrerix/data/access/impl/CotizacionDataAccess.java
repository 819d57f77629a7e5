/*
 * Reads the Cotizacion table keyed by idCotizacion and finds the newest record for a
 * monedaOrigenId and monedaDestinoId pair. Both where-clause methods return null instead of a
 * clause when the id is null.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Cotizacion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.CotizacionBuilder;

public class CotizacionDataAccess extends SingleDataAccess<Cotizacion> {

	public static final String TABLE_NAME = "Cotizacion";
	
	public CotizacionDataAccess(Context context) {
		super(context, new CotizacionBuilder());
	}
	
	public CotizacionDataAccess(BaseDataAccess baseProvider) {
		super(baseProvider, new CotizacionBuilder());
	}

	@Override
	protected String getIdWhereClause(Cotizacion cotizacion) {
		
		String result = null;
		// A null idCotizacion yields a null clause rather than an exception; for id 9 the clause
		// is idCotizacion = '9'.
		if(cotizacion.getIdCotizacion() != null) {
			result = String.format("%s = '%s'", "idCotizacion", cotizacion.getIdCotizacion().toString());
		}
		
		return result;
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {

		String result = null;
		if(id != null) {
			result = String.format("%s = '%s'", "idCotizacion", ((Integer)id).toString());
		}
		
		return result;
	}
	
	/**
	 * The pair is directional: only rows with exactly this origin and destination match, and the
	 * swapped pair is not tried.
	 */
	public Cotizacion findRelation(int monedaOrigenId, int monedaDestinoId) throws DataException {

		if (database == null)
			openDB();

		// Ordering by fechaCotizacion descending with LIMIT 1 keeps only the newest row, and the
		// method returns null when no row matches.
		String statement = "SELECT * FROM Cotizacion WHERE "
					   + "monedaOrigenId = " + String.valueOf(monedaOrigenId) + " AND "
					   + "monedaDestinoId = " + String.valueOf(monedaDestinoId) + " "
					   + "ORDER BY fechaCotizacion DESC LIMIT 1";

		Cotizacion result = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(statement, null);
			if (cursor != null) {				
				while (cursor.moveToNext()) {
					result = builder.build(cursor);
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
