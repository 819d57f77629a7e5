/*
 * Manages Moneda rows keyed by monedaId, using a MonedaBuilder. Its one extra query finds the
 * Moneda tied to a price list: it reads monedaId from the ListaPrecio row and then loads that
 * Moneda through the inherited findForId. Each query opens the shared database lazily, and errors
 * are logged and wrapped in a DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Moneda;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.MonedaBuilder;

public class MonedaDataAccess  extends SingleDataAccess<Moneda> {

    public static final String TABLE_NAME        =   "Moneda";

    public MonedaDataAccess(final Context context) {
        super(context, new MonedaBuilder());
    }
    public MonedaDataAccess(final BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new MonedaBuilder());
    }

    @Override
    protected String getIdWhereClause(final Moneda entity) {
        // For example, monedaId 2 gives "monedaId = '2'"; a null id throws NullPointerException.
        return String.format("%s = '%s'", "monedaId", entity.getMonedaId().toString());
    }

    @Override
    protected String getIdWhereClauseForId(final Object entityId) {
        // The id must be an Integer, or the cast throws.
        return String.format("%s = '%s'", "monedaId", ((Integer)entityId).toString());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns null when the price list does not exist.
     */
    public Moneda findForListaPrecio(final Integer listaPrecioId) throws DataException {
        if (database == null) {
            this.openDB();
        }

        Moneda ret = null;

        String queryString = "SELECT monedaId FROM ListaPrecio " +
                                "WHERE listaPrecioId = " + listaPrecioId;

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(queryString, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int monedaId = cursor.getInt(cursor.getColumnIndex("monedaId"));
                    // Runs a second query on the same database while this cursor is still open. If
                    // several rows matched, the last one read decides the result.
                    ret = findForId(monedaId);
                }

                cursor.close();
            }
        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return ret;
    }
}
