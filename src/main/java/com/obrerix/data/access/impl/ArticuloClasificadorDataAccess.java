/*
 * Reads and identifies ArticuloClasificador rows in the local SQLite database through the
 * SingleDataAccess base, which gets its single-row targeting from getIdWhereClause,
 * getIdWhereClauseForId and getTableName. findByNumeroClasificador runs its own raw query and maps
 * each row with the inherited builder. It opens the database lazily when the inherited database
 * field is still null.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ArticuloClasificadorBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class ArticuloClasificadorDataAccess extends SingleDataAccess<ArticuloClasificador> {

    public static final String TABLE_NAME = "ArticuloClasificador";

    public ArticuloClasificadorDataAccess(Context context) {
        super(context, new ArticuloClasificadorBuilder());
    }

    public ArticuloClasificadorDataAccess(BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new ArticuloClasificadorBuilder());
    }

    /**
     * The key is rendered unquoted, so a clasificadorId of 42 gives "clasificadorId = 42".
     */
    @Override
    protected String getIdWhereClause(ArticuloClasificador entity) {
        return String.format(
                "%s = %s",
                "clasificadorId",
                entity.getClasificadorId().toString()
        );
    }

    /**
     * The id must be a Long; any other type fails the cast with a ClassCastException before
     * formatting.
     */
    @Override
    protected String getIdWhereClauseForId(Object id) {
        return String.format(
                "%s = %s",
                "clasificadorId",
                ((Long) id).toString()
        );
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns only enabled rows (habilitado = 1) of the given group, sorted by nombre; for 3 the
     * query ends "numeroClasificador = 3 ORDER BY nombre ASC". The result is null only if rawQuery
     * returns no cursor, otherwise a list that may be empty.
     */
    public Collection<ArticuloClasificador> findByNumeroClasificador(int numeroClasificador) throws DataException {
        if (database == null) {
            openDB();
        }

        String query = "SELECT * FROM ArticuloClasificador WHERE habilitado = 1 " +
                " AND numeroClasificador = " + String.valueOf(numeroClasificador) +
                " ORDER BY nombre ASC";

        Cursor cursor = null;
        Collection<ArticuloClasificador> items = null;

        try {

            cursor = database.rawQuery(query.toString(), null);
            if (cursor != null) {
                items = new ArrayList<ArticuloClasificador>();
                while (cursor.moveToNext()) {
                    items.add(this.builder.build(cursor));
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Any failure in the query or mapping is logged and rethrown wrapped in DataException,
            // and the finally block still hands the cursor to releaseResourcesOnFinally.
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return items;
    }
}
