/*
 * Looks up ArticuloStock rows by article, optionally narrowed to a deposit, and supplies the key
 * clauses and table name that SingleDataAccess uses for its single-row operations. Both finders
 * take the same path: they open the database if needed and run a concatenated raw query. They then
 * build an entity from each row, close the cursor and release it in finally. Each row is built
 * with a fresh ArticuloStockBuilder rather than the inherited builder.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ArticuloStockBuilder;

public class ArticuloStockDataAccess extends SingleDataAccess<ArticuloStock> {

    public static final String TABLE_NAME = "ArticuloStock";

    public ArticuloStockDataAccess(Context context) {
        super(context, new ArticuloStockBuilder());
    }

    public ArticuloStockDataAccess(BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new ArticuloStockBuilder());
    }

    /**
     * The key is wrapped in single quotes, so id 7 gives "idArticuloStock = '7'".
     */
    @Override
    protected String getIdWhereClause(ArticuloStock entity) {
        return String.format("%s = '%s'",
                "idArticuloStock",
                entity.getIdArticuloStock().toString()
        );
    }

    /**
     * Expects an Integer id; a Long or any other type throws ClassCastException at the cast.
     */
    @Override
    protected String getIdWhereClauseForId(Object id) {
        return String.format("%s = '%s'",
                "idArticuloStock",
                ((Integer) id).toString()
        );
    }

    /**
     * Each matching row overwrites the previous result, so with several rows for one article the
     * last row the cursor yields is returned, and with none the result is null. A null articuloId
     * is concatenated as the text "null".
     */
    public ArticuloStock findArticuloStockByArticuloId(Integer articuloId) throws DataException {
        if (database == null) {
            openDB();
        }
        String query = "SELECT * FROM ArticuloStock WHERE ArticuloStock.articuloId = " + articuloId;
        Cursor cursor = null;
        ArticuloStock articuloStock = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    articuloStock = new ArticuloStockBuilder().build(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return articuloStock;
    }

    /**
     * Works like the single-argument form but also filters by deposit, e.g. articulo 5 and
     * deposito 2 give "ArticuloStock.articuloId = 5 AND ArticuloStock.depositoId = 2". The last
     * matching row wins, and null means no match.
     */
    public ArticuloStock findArticuloStockByArticuloId(Integer articuloId, Integer depositoId) throws DataException {
        if (database == null) {
            openDB();
        }
        String query = "SELECT * FROM ArticuloStock WHERE ArticuloStock.articuloId = " + articuloId +
                " AND ArticuloStock.depositoId = " + depositoId;
        Cursor cursor = null;
        ArticuloStock articuloStock = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    articuloStock = new ArticuloStockBuilder().build(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return articuloStock;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

}
