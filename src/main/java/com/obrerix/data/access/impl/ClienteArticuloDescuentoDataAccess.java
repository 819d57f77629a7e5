/*
 * Reads per-client, per-article discount rows from ClienteArticuloDescuento, keyed by an integer
 * clienteArticuloDescuentoId. One lookup picks the single enabled discount for an article and
 * client whose validity window holds the current moment, checking the dates in Java after the
 * query. Another returns every row for a client with no filtering. Rows become entities through
 * ClienteArticuloDescuentoBuilder, and query failures are logged and rethrown as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ClienteArticuloDescuentoBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class ClienteArticuloDescuentoDataAccess extends SingleDataAccess<ClienteArticuloDescuento> {

	public static final String TABLE_NAME = "ClienteArticuloDescuento";

	public ClienteArticuloDescuentoDataAccess(Context context) {
		super(context, new ClienteArticuloDescuentoBuilder());
	}

	public ClienteArticuloDescuentoDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new ClienteArticuloDescuentoBuilder());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// The id must be an Integer; it is written unquoted, so 12 becomes
		// clienteArticuloDescuentoId = 12.
		return String.format("%s = %s", "clienteArticuloDescuentoId", ((Integer) id).toString());
}

    @Override
    protected String getIdWhereClause(ClienteArticuloDescuento entity) {
        return this.getIdWhereClauseForId(entity.getClienteArticuloDescuentoId());
    }

        public ClienteArticuloDescuento findByArticleAndClientId(Integer articuloId, Integer clienteId) throws DataException {
                if (this.database == null)
                    this.openDB();

                // Sorting by fechaVigenciaDesde descending makes the first row that passes the
                // date check the one with the latest start, so among overlapping enabled discounts
                // the newest one wins.
                String query = "SELECT * FROM " + TABLE_NAME +
                        " WHERE (" + "articuloId" + " = " + articuloId +
                        " AND " + "clienteId" + " = " + clienteId +
                        " AND " + "habilitado" + " = 1" + ")" +
                        " ORDER BY " + "fechaVigenciaDesde" + " DESC";

                // Stays null when no row passes the date check, so callers get null rather than an
                // exception when no discount is in force.
                ClienteArticuloDescuento returnValue = null;
                Cursor rows = null;
                try {
                    rows = this.database.rawQuery(query, null);

                    if (rows != null) {
                        // The current moment is taken once, so every row is compared against the
                        // same instant.
                        final Date today = new Date();
                        // Example: with one row starting tomorrow and one that started last month
                        // with no end, the first is skipped because its start is not before now,
                        // and the second is returned.
                        while (rows.moveToNext()) {
                            // Both date columns are read as strings by name on every row and
                            // converted by DataConversionHelper before the window check.
                            Date fechaInicioVigencia = DataConversionHelper.convertStringToDateTimeDatabase(rows.getString(rows.getColumnIndex("fechaVigenciaDesde")));
                            Date fechaFinVigencia = DataConversionHelper.convertStringToDateTimeDatabase(rows.getString(rows.getColumnIndex("fechaVigenciaHasta")));

                            // A row is taken when its start, if set, is before now and its end, if
                            // set, is after now. A row with both dates null is never taken.
                            if ((fechaInicioVigencia != null || fechaFinVigencia != null) && (fechaInicioVigencia == null || fechaInicioVigencia.before(today)) && (fechaFinVigencia == null || fechaFinVigencia.after(today))) {
                                // The entity is built from the cursor's current row before the
                                // loop could move on, and break ends the search at the first row
                                // that fits.
                                returnValue = this.builder.build(rows);
                                break;
                            }
                        }

                        rows.close();
                    }
                } catch (Exception ex) {
                    ExceptionLogger.get().logException(ex);
                    throw new DataException(ex);

                } finally {
                    this.releaseResourcesOnFinally(rows);
                }

                return returnValue;
         }

	/**
	 * Returns all rows for the client, enabled or not and whatever their dates; the result is null
	 * only when the cursor is null, otherwise a possibly empty ArrayList.
	 */
	public Collection<ClienteArticuloDescuento> findForClient(int clientId) throws DataException {
		if(this.database == null)
			this.openDB();

		String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + "clienteId" + " = " + String.valueOf(clientId);
        Collection<ClienteArticuloDescuento> returnValue = null;
		Cursor rows = null;
        try
        {
            rows = this.database.rawQuery(query, null);
            if(rows != null) {
                returnValue = new ArrayList<>();
                while (rows.moveToNext())
                    returnValue.add(this.builder.build(rows));
                rows.close();
            }
        }
        catch (Exception ex)
        {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        }
        finally
        {
            this.releaseResourcesOnFinally(rows);
        }
        return returnValue;
	}
}
