/*
 * Manages ListaPrecioDetalle rows, the per-article entries of a price list, keyed by
 * detalleListaPrecioId. Lookups find an entry by article, by client and article through the
 * client's default list, or list all entries of one list, and a bulk delete removes every entry of
 * one list. Each query opens the shared database lazily and builds entities with
 * ListaPrecioDetalleBuilder. Ids are concatenated into the SQL text, except where String.format
 * builds the where-clause.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ListaPrecioDetalleBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class ListaPrecioDetalleDataAccess extends SingleDataAccess<ListaPrecioDetalle> {

    public static final String TABLE_NAME        =   "ListaPrecioDetalle";

    public ListaPrecioDetalleDataAccess(final Context context) {
        super(context, new ListaPrecioDetalleBuilder());
    }
    public ListaPrecioDetalleDataAccess(final BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new ListaPrecioDetalleBuilder());
    }

    @Override
    protected String getIdWhereClause(final ListaPrecioDetalle entity) {
        // getDetalleListaPrecioId() is rendered with toString, so a null id throws
        // NullPointerException here.
        return String.format("%s = '%s'", "detalleListaPrecioId",
                entity.getDetalleListaPrecioId().toString());
    }

    @Override
    protected String getIdWhereClauseForId(final Object entityId) {
        return String.format("%s = '%s'", "detalleListaPrecioId", ((Integer)entityId).toString());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Declares Exception and has no catch, so failures reach the caller unlogged and unwrapped.
     * The article is matched in every price list, and the result is the last matching row, or null
     * when none match.
     */
    public ListaPrecioDetalle findListaPrecioDetalleForArticleId(final Integer articuloId) throws Exception {
        if (database == null) {
            openDB();
        }

        String articuloIdColumnName = "Articulo.articuloId";
        String articuloIdColumnNameLPD = "ListaPrecioDetalle.articuloId";

        StringBuilder queryString = new StringBuilder();
        // Each column is aliased to its bare name, so the result columns carry the same names as
        // in a plain SELECT * on this table.
        queryString.append("SELECT ListaPrecioDetalle.detalleListaPrecioId");
        queryString.append(" as detalleListaPrecioId");
        queryString.append(", ListaPrecioDetalle.articuloId");
        queryString.append(" as articuloId");
        queryString.append(", ListaPrecioDetalle.listaPrecioId");
        queryString.append(" as listaPrecioId");
        queryString.append(", ListaPrecioDetalle.precio");
        queryString.append(" as precio");
        queryString.append(", ListaPrecioDetalle.utilizable");
        queryString.append(" as utilizable");
        queryString.append(" FROM ListaPrecioDetalle");
        // The joined Articulo table adds no selected columns; only ListaPrecioDetalle fields are
        // read.
        queryString.append(" LEFT JOIN Articulo ON (" + articuloIdColumnNameLPD + " = " + articuloIdColumnName + ")");
        // For example, articuloId 15 gives "WHERE ListaPrecioDetalle.articuloId = 15".
        queryString.append(" WHERE " + articuloIdColumnNameLPD + " = " + articuloId.toString());

        ListaPrecioDetalle returnValue = null;

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(queryString.toString(), null);

            if (cursor != null) {
                // Each row overwrites returnValue, so only the last one survives.
                while (cursor.moveToNext()) {
                    returnValue = builder.build(cursor);
                }

                cursor.close();
            }

        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return returnValue;
    }

    /**
     * Works in two steps: first it reads the client's listaPreciosDefectoId, then it looks up the
     * usable (utilizable = 1) entry for the article in that list. It returns null when the client
     * or the entry is not found.
     */
    public ListaPrecioDetalle findByClientIdAndArticleId(final Integer clienteId, final Integer articuloId) throws DataException {
        if (database == null) {
            this.openDB();
        }

        ListaPrecioDetalle ret = null;
        Cursor cursor = null;
        // A null clienteId concatenates as "clienteId = null", which matches no row, so the method
        // returns null.
        String queryString = "SELECT listaPreciosDefectoId FROM Cliente WHERE clienteId = " + clienteId;

        try {
            cursor = database.rawQuery(queryString, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int code = cursor.getInt(cursor.getColumnIndex("listaPreciosDefectoId"));
                    // For example, list 3 and article 15 give "... listaPrecioId = 3 AND
                    // articuloId = 15 AND utilizable = 1".
                    queryString = "SELECT * FROM ListaPrecioDetalle WHERE listaPrecioId = " + code + " AND articuloId = " + articuloId + " AND utilizable = 1";

                    // the detail query reads through its own cursor, closed before the next client row
                    Cursor detalleCursor = null;
                    try {
                        detalleCursor = database.rawQuery(queryString, null);
                        if (detalleCursor != null) {
                            while (detalleCursor.moveToNext()) {
                                // ret is overwritten on each row, and again for each client row,
                                // so the last entry read wins.
                                ret = builder.build(detalleCursor);
                            }
                        }
                    } finally {
                        if (detalleCursor != null) {
                            detalleCursor.close();
                        }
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

        return ret;
    }

    /**
     * Returns every entry of the list whatever its utilizable flag, or an empty collection when it
     * has none.
     */
    public Collection<ListaPrecioDetalle> findByListaPrecio(final Integer listaPrecioId) throws DataException {
        if (database == null) {
            this.openDB();
        }

        String queryString = "SELECT * FROM ListaPrecioDetalle WHERE listaPrecioId = " + listaPrecioId;

        Cursor cursor = null;

        try {
            cursor = database.rawQuery(queryString, null);

            if (cursor != null) {
                Collection<ListaPrecioDetalle> returnList = new ArrayList<ListaPrecioDetalle>();

                while (cursor.moveToNext()) {
                    returnList.add(builder.build(cursor));
                }

                cursor.close();
                return returnList;
            }
        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return null;
    }

    public void deleteForListaPrecio(final Integer listaPrecioId) throws DataException {
        try {
            // Unlike the id clauses above, the value is not quoted, so list 5 gives "listaPrecioId
            // = 5". A null id throws here, inside the try, so it is logged and wrapped.
            String whereClause = String.format("%s = %s", "listaPrecioId", listaPrecioId.toString());
            delete(whereClause);
        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        }
    }
}
