/*
 * Reads and writes ReciboValorCheque rows through SingleDataAccess, which gets the table name from
 * this class, a where clause matching reciboValorChequeGUID, and a ReciboValorChequeBuilder that
 * turns each cursor row into an entity. It also adds a lookup that finds one cheque by its number,
 * bank and branch.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ReciboValorChequeBuilder;

public class ReciboValorChequeDataAccess extends SingleDataAccess<ReciboValorCheque> {

    public static final String TABLE_NAME = "ReciboValorCheque";

    private static final String FIELD_RECIBOVALOR_GUID = "reciboValorChequeGUID";

    public ReciboValorChequeDataAccess(Context context) {
        super(context, new ReciboValorChequeBuilder());
    }

    public ReciboValorChequeDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ReciboValorChequeBuilder());
    }

    @Override
    protected String getIdWhereClause(ReciboValorCheque entity) {
        return String.format("%s = %s", FIELD_RECIBOVALOR_GUID, DatabaseUtils.sqlEscapeString(String.valueOf(entity.getReciboValorGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The cast throws ClassCastException unless id is a String, and a null id becomes the
        // quoted text 'null' instead of SQL NULL.
        return String.format("%s = %s", FIELD_RECIBOVALOR_GUID, DatabaseUtils.sqlEscapeString(String.valueOf((String) id)));
    }

    @Override
    protected String getTableName() { return TABLE_NAME; }

    public ReciboValorCheque findByNumeroCheque(String numero, Integer bancoId, Integer numeroSucursal) {
        // The database is opened on first use, so this lookup works before any other call has
        // opened it.
        if (database == null)
            openDB();

        // LIKE is used instead of =, so a % or _ in an argument acts as a wildcard, and SQLite
        // compares ASCII letters in LIKE without regard to case.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE numero like ? AND bancoId like ? AND numeroSucursal like ?";
        // A null bancoId or numeroSucursal throws NullPointerException here, outside the try, so
        // it reaches the caller. A null numero is sent as the text "null".
        String[] args = new String[] { String.valueOf(numero), bancoId.toString(), numeroSucursal.toString() };
        ReciboValorCheque result = null;
        Cursor cursor = null;

        try {
            cursor = this.database.rawQuery(sql, args);
            if (cursor != null) {
                // Each row overwrites result, so with several matches the last row is returned,
                // and with none the result stays null.
                while (cursor.moveToNext()) {
                    result = builder.build(cursor);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            // Errors are logged and not rethrown, so a failed query returns null, the same as no
            // match.
            ExceptionLogger.get().logException(ex);
        } finally {
            // The cursor is handed to releaseResourcesOnFinally on every path, even when the query
            // threw.
            releaseResourcesOnFinally(cursor);
        }

        return result;
    }
}
