/*
 * Provides Banco row access: key clauses and table name for the SingleDataAccess base, a row
 * count, a check for a bank with a given description and a list of enabled banks. The count uses a
 * hand-written query. The other two build their SQL through QueryBuilder and ConditionBuilder and
 * pass the string to rawQuery. Every query method opens the database when the inherited field is
 * null, logs and wraps failures in DataException, and releases the cursor in finally.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Banco;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.BancoBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class BancoDataAccess extends SingleDataAccess<Banco> {

    public static final String TABLE_NAME = "Banco";

    public BancoDataAccess(Context context) {
        super(context, new BancoBuilder());
    }

    public BancoDataAccess(BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new BancoBuilder());
    }

    /**
     * The id goes through %s directly, so 3 gives "bancoId = '3'" and a null id becomes the text
     * 'null'.
     */
    @Override
    protected String getIdWhereClause(Banco entity) {
        return String.format(
                "%s = '%s'",
                "bancoId",
                entity.getBancoId()
        );
    }

    /**
     * The cast makes non-Integer ids fail with ClassCastException before formatting.
     */
    @Override
    protected String getIdWhereClauseForId(Object id) {
        return String.format(
                "%s = '%s'",
                "bancoId",
                (Integer) id
        );
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * COUNT(1) without grouping yields exactly one row, so a single moveToNext is enough. quantity
     * stays 0 only when no cursor or row comes back.
     */
    public int getQuantityOf() throws DataException {
        if (database == null) {
            openDB();
        }

        Cursor cursor = null;
        int quantity = 0;
        try {

            String query = "SELECT COUNT(1) " +
                    " FROM " + TABLE_NAME;

            cursor = database.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    quantity = cursor.getInt(0);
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
     * Counts rows whose descripcion equals the quoted name and reports true when that count is
     * above zero. A null name formats to the literal 'null', so it compares against that text and
     * never matches a SQL NULL descripcion.
     */
    public boolean existsWithNameLike(String nombre) throws DataException {
        if (database == null) {
            openDB();
        }

        // Escape single quotes so the name stays a literal inside the quoted SQL value
        String escapedNombre = nombre == null ? null : nombre.replace("'", "''");

        // For example O'Hara becomes 'O''Hara' inside the condition, which SQL reads back as
        // O'Hara.
        String query = new QueryBuilder()
                .countAll()
                .from(TABLE_NAME)
                .where(
                        new ConditionBuilder()
                                .equals("descripcion", String.format("'%s'", escapedNombre))
                                .build()
                )
                .build()
                .getStatementAsString();

        Cursor cursor = null;
        boolean exists = false;
        try {

            cursor = database.rawQuery(query.toString(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    exists = (cursor.getInt(0) > 0);
                }
                cursor.close();
            }

        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return exists;
    }

    /**
     * The list is created before the query, so callers always get a non-null collection, which is
     * empty when no bank is enabled or no cursor comes back. Rows are filtered on habilitado = 1
     * and returned in database order.
     */
    public Collection<Banco> findAllActive() throws DataException {
        Collection<Banco> bancos = new ArrayList<Banco>();
        if (database == null) {
            openDB();
        }

        String query = new QueryBuilder()
                .selectAll()
                .from(TABLE_NAME)
                .where(
                        new ConditionBuilder()
                                .equals("habilitado", 1)
                                .build()
                )
                .build()
                .getStatementAsString();

        Cursor cursor = null;

        try {

            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bancos.add(this.builder.build(cursor));
                }
                cursor.close();
            }

        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return bancos;
    }

}
