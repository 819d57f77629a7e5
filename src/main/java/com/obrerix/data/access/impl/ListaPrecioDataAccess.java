/*
 * Reads rows of the ListaPrecio table through the inherited SingleDataAccess, and a
 * ListaPrecioBuilder turns each cursor row into a ListaPrecio. The id where-clauses the base class
 * asks for are built on listaPrecioId. Each query method opens the shared database field first if
 * it is still null, runs raw SQL, and logs any exception before rethrowing it wrapped in a
 * DataException. Two overloads answer whether a client has an enabled default price list, one by
 * numeric id and one by GUID.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ListaPrecioBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class ListaPrecioDataAccess extends SingleDataAccess<ListaPrecio> {

    public static final String TABLE_NAME        =   "ListaPrecio";

    public ListaPrecioDataAccess(final Context context) {
        super(context, new ListaPrecioBuilder());
    }
    public ListaPrecioDataAccess(final BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new ListaPrecioBuilder());
    }

    @Override
    protected String getIdWhereClause(final ListaPrecio entity) {
        // The int id is boxed and written as a quoted literal, so id 7 gives "listaPrecioId =
        // '7'".
        return String.format("%s = '%s'", "listaPrecioId",
                Integer.valueOf(entity.getListaPrecioId()).toString());
    }

    @Override
    protected String getIdWhereClauseForId(final Object entityId) {
        // The id must be an Integer; any other type fails the cast with a ClassCastException.
        return String.format("%s = '%s'", "listaPrecioId", ((Integer)entityId).toString());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns only lists with habilitado = 1, or an empty collection when none match. It returns
     * null only if rawQuery hands back no cursor.
     */
    public Collection<ListaPrecio> findHabilitadas() throws DataException {
        if (database == null) {
            this.openDB();
        }

        String queryString = "SELECT * FROM ListaPrecio" + " WHERE habilitado = 1";

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(queryString, null);

            if (cursor != null) {
                Collection<ListaPrecio> returnList = new ArrayList<ListaPrecio>();

                while (cursor.moveToNext()) {
                    returnList.add(builder.build(cursor));
                }

                // The cursor is closed here before returning, and the finally block still passes
                // it to releaseResourcesOnFinally.
                cursor.close();
                return returnList;
            }
        } catch (Exception ex) {
            // Failures inside the try, including those thrown by builder.build, are logged first
            // and then rethrown wrapped in a DataException.
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return null;
    }

    /**
     * Counts enabled lists that are set as the client's default list. The WHERE filter on
     * Cliente.clienteId drops rows where the LEFT JOIN found no client, so the join acts as an
     * inner join here. A null clienteId throws NullPointerException while the query is built,
     * before the try, so it is not wrapped.
     */
    public boolean clientHasActivePriceList(final Integer clienteId) throws DataException {
        if (database == null) {
            openDB();
        }

        String queryString =    "SELECT COUNT(*) as quantity FROM ListaPrecio " +
                                "LEFT JOIN Cliente ON Cliente.listaPreciosDefectoId = ListaPrecio.listaPrecioId " +
                                "WHERE ListaPrecio.habilitado = 1 " +
                                "AND Cliente.clienteId = " + clienteId.toString();

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(queryString, null);

            if (cursor != null) {
                boolean returnValue = false;

                // the last row read decides the result
                while (cursor.moveToNext()) {
                    // COUNT(*) without GROUP BY yields exactly one row, so this runs once. For
                    // example, quantity 1 gives true and quantity 0 gives false.
                    int quantity = cursor.getInt(cursor.getColumnIndex("quantity"));

                    if (quantity > 0) {
                        returnValue = true;
                    } else {
                        returnValue = false;
                    }
                }

                cursor.close();
                return returnValue;
            }
        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        // Reached only when rawQuery returned a null cursor.
        return false;
    }

    /**
     * The GUID is bound as a "?" parameter, not concatenated. The client filter sits in the INNER
     * JOIN condition, and the result is read the same way as in the Integer overload.
     */
    public boolean clientHasActivePriceList(final String clienteGuid) throws DataException {
        if (database == null) {
            openDB();
        }

        String queryString =    "SELECT COUNT(*) as quantity FROM ListaPrecio " +
                "INNER JOIN Cliente ON Cliente.listaPreciosDefectoId = ListaPrecio.listaPrecioId AND Cliente.clienteGUID = ? " +
                "WHERE ListaPrecio.habilitado = 1";

        Cursor cursor = null;

        try {
            // String.valueOf turns a null GUID into the text "null", which is then bound as the
            // parameter.
            cursor = database.rawQuery(queryString, new String[]{String.valueOf(clienteGuid)});

            if (cursor != null) {
                boolean returnValue = false;

                // the last row read decides the result
                while (cursor.moveToNext()) {
                    int quantity = cursor.getInt(cursor.getColumnIndex("quantity"));

                    if (quantity > 0) {
                        returnValue = true;
                    } else {
                        returnValue = false;
                    }
                }

                cursor.close();
                return returnValue;
            }
        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return false;
    }
}
