/*
 * Reads and identifies order discount rows in the PedidoDescuento table of the app's SQLite
 * database, on top of the generic SingleDataAccess base. The overrides supply the table name and a
 * text filter on pedidoDescuentoGUID. findPedidoDescuentosByPedidoGUID runs its own query for all
 * discounts of one order, turning each row into a PedidoDescuento through PedidoDescuentoBuilder.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.PedidoDescuentoBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class PedidoDescuentoDataAccess extends SingleDataAccess<PedidoDescuento>{

    public static final String TABLE_NAME = "PedidoDescuento";

    public PedidoDescuentoDataAccess(Context context) {
        super(context, new PedidoDescuentoBuilder());
    }

    public PedidoDescuentoDataAccess(BaseDataAccess dataAccess){
        super(dataAccess, new PedidoDescuentoBuilder());
    }

    @Override
    protected String getIdWhereClause(PedidoDescuento object) {
        // The GUID goes between quotes with no wildcard, so like matches the whole value, ignoring
        // ASCII letter case under SQLite's default LIKE; for example abc-1 gives
        // pedidoDescuentoGUID like 'abc-1'.
        return String.format("%s like '%s'", "pedidoDescuentoGUID",
                object.getPedidoDescuentoGUID());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // Same filter built from a bare id, which must be a String or the cast throws
        // ClassCastException.
        return String.format("%s like '%s'", "pedidoDescuentoGUID",
                (String) id);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    public Collection<PedidoDescuento> findPedidoDescuentosByPedidoGUID(String pedidoGUID) throws DataException {
        Cursor cursor = null;
        Collection<PedidoDescuento> ret = null;

        // The inherited database handle is opened on first use, before any query runs.
        if (database == null) {
            openDB();
        }

        try {
            // single quotes are doubled so the value stays inside the SQL literal
            String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + TABLE_NAME + "."
                    + "pedidoGUID" + " = " + "'" + String.valueOf(pedidoGUID).replace("'", "''") + "'";

            // String.valueOf turns a null pedidoGUID into the text null, so the query then looks
            // for 'null'; a value such as O'Neil is sent as 'O''Neil'.
            cursor = database.rawQuery(query, null);
            // A null cursor leaves ret null, while a query with no matching rows returns an empty
            // list.
            if (cursor != null) {
                ret = new ArrayList<PedidoDescuento>();
                while (cursor.moveToNext()) {
                    // Each row is mapped with a new PedidoDescuentoBuilder rather than the
                    // inherited builder field.
                    ret.add(new PedidoDescuentoBuilder().build(cursor));
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Any failure, in SQL or in row mapping, is logged and rethrown as DataException, and
            // the finally block still hands the cursor to releaseResourcesOnFinally.
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return ret;
    }
}
