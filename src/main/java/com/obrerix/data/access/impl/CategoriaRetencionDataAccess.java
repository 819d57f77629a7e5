/*
 * Handles CategoriaRetencion rows with key clauses and table name for SingleDataAccess, a row
 * count, a name lookup by id and a list of enabled categories. Each query method opens the
 * database when the inherited field is null and reads results from a raw cursor. It logs and wraps
 * any failure in DataException and releases the cursor in finally. The name lookup and the enabled
 * list build their SQL with QueryBuilder and ConditionBuilder, while the count query is
 * hand-written.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.CategoriaRetencionBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class CategoriaRetencionDataAccess extends SingleDataAccess<CategoriaRetencion> {

    private static final String TABLE_NAME = "CategoriaRetencion";

    public CategoriaRetencionDataAccess(Context context) {
        super(context, new CategoriaRetencionBuilder());
    }

    public CategoriaRetencionDataAccess(BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new CategoriaRetencionBuilder());
    }

    /**
     * Unquoted, so id 9 gives "categoriaRetencionId = 9".
     */
    @Override
    protected String getIdWhereClause(CategoriaRetencion entity) {
        return String.format(
                "%s = %s",
                "categoriaRetencionId",
                entity.getCategoriaRetencionId().toString()
        );
    }

    /**
     * Expects an Integer; other id types throw ClassCastException at the cast.
     */
    @Override
    protected String getIdWhereClauseForId(Object id) {
        return String.format(
                "%s = %s",
                "categoriaRetencionId",
                ((Integer) id).toString()
        );
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The count is aliased as cantidad and read back by column-name lookup rather than position.
     * The aggregate returns one row, so the loop sets quantity once, and it stays 0 when no cursor
     * comes back.
     */
    public int getQuantityOfCategoriaRetencion() throws DataException {
        if (database == null) {
            openDB();
        }
        Cursor cursor = null;
        int quantity = 0;

        try {

            String query = "SELECT COUNT (CategoriaRetencion.categoriaRetencionId) as cantidad" +
                           " FROM " + TABLE_NAME;

            cursor = database.rawQuery(query, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    quantity = cursor.getInt(cursor.getColumnIndex("cantidad"));
                }
                cursor.close();
            }

        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return quantity;
    }

    /**
     * id.intValue() runs before the try block, so a null id throws NullPointerException directly
     * instead of a DataException. Only the nombre column is selected and read at position 0. The
     * name from the last matching row is returned, or null when none matches.
     */
    public String findNameById(Integer id) throws DataException {
        if (database == null) {
            openDB();
        }
        QueryBuilder query = new QueryBuilder()
                .select("nombre")
                .from(TABLE_NAME);
        ConditionBuilder conditionBuilder = new ConditionBuilder()
                .equals("categoriaRetencionId", id.intValue());
        String querystr = query.where(conditionBuilder.build()).build().getStatementAsString();
        Cursor cursor = null;
        String name = null;
        try {
            cursor = database.rawQuery(querystr, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return name;
    }

    /**
     * Returns null if rawQuery gives no cursor. Otherwise it returns a list, possibly empty, of
     * every row with habilitado = 1, each built by the inherited builder.
     */
    public Collection<CategoriaRetencion> findAllEnabled() throws DataException {
        if (database == null) {
            openDB();
        }
        QueryBuilder query = new QueryBuilder()
                .selectAll()
                .from(TABLE_NAME);
        ConditionBuilder conditionBuilder = new ConditionBuilder()
                .equals("habilitado", 1);
        String statement = query.where(conditionBuilder.build()).build().getStatementAsString();
        Collection<CategoriaRetencion> categorias = null;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(statement, null);

            if (cursor != null) {
                categorias = new ArrayList<>();
                while (cursor.moveToNext()){
                    categorias.add(builder.build(cursor));
                }
                cursor.close();
            }

        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return categorias;
    }
}
