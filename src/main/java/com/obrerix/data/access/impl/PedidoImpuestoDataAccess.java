/*
 * Reads and identifies the tax lines of an order in the PedidoImpuesto table, on top of the
 * generic SingleDataAccess base. The overrides supply the table name and a text filter on
 * pedidoImpuestoGUID. findPedidoImpuestoByPedidoGUID selects a fixed set of columns for one order
 * and turns each row into a PedidoImpuesto through PedidoImpuestoBuilder.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.PedidoImpuestoBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class PedidoImpuestoDataAccess extends SingleDataAccess<PedidoImpuesto> {

    public static final String TABLE_NAME = "PedidoImpuesto";

    public PedidoImpuestoDataAccess(Context context) {
        super(context, new PedidoImpuestoBuilder());
    }

    public PedidoImpuestoDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new PedidoImpuestoBuilder());
    }

    @Override
    protected String getIdWhereClause(PedidoImpuesto object) {
        // Quoted GUID with no wildcard, so like matches the whole value, ignoring ASCII letter
        // case under SQLite's default LIKE; for example t-9 gives pedidoImpuestoGUID like 't-9'.
        return String.format("%s like '%s'",
                "pedidoImpuestoGUID", object.getPedidoImpuestoGUID());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be a String, or the cast throws ClassCastException.
        return String.format("%s like '%s'",
                "pedidoImpuestoGUID", (String) id);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    public Collection<PedidoImpuesto> findPedidoImpuestoByPedidoGUID(String pedidoGUID)
            throws DataException {
        Cursor cursor = null;
        Collection<PedidoImpuesto> ret = null;

        // The inherited database handle is opened on first use, before the query runs.
        if (database == null) {
            openDB();
        }

        try {
            // single quotes are doubled so the value stays inside the SQL literal
            String query = "SELECT " +
                                TABLE_NAME + ".pedidoImpuestoGUID as pedidoImpuestoGUID, " +

                                TABLE_NAME + ".pedidoGUID as pedidoGUID, " +

                                TABLE_NAME + ".categoriaImpuestoId as categoriaImpuestoId, " +

                                TABLE_NAME + ".esImpuestoCliente as esImpuestoCliente, " +

                                TABLE_NAME + ".factorMontoImponible as factorMontoImponible, " +

                                TABLE_NAME + ".importeGravadoMonLocal as importeGravadoMonLocal, " +

                                TABLE_NAME + ".importeGravadoMonOrigen as importeGravadoMonOrigen, " +

                                TABLE_NAME + ".impuestoMonLocal as impuestoMonLocal, " +

                                TABLE_NAME + ".impuestoMonOrigen as impuestoMonOrigen, " +

                                TABLE_NAME + ".tasa as tasa" +

                                " FROM " + TABLE_NAME +
                                " WHERE " + TABLE_NAME + "." + "pedidoGUID" +
                                " = " + "'" + String.valueOf(pedidoGUID).replace("'", "''") + "'";

            // The ten columns are listed one by one, each aliased to its own name, so the cursor's
            // column names carry no table prefix and no other column of the table is read; the
            // GUID is quoted with doubled single quotes, and a null pedidoGUID becomes the text
            // 'null'.
            cursor = database.rawQuery(query, null);
            // A null cursor leaves ret null; an order with no tax rows yields an empty list.
            if (cursor != null) {
                ret = new ArrayList<PedidoImpuesto>();
                while (cursor.moveToNext()) {
                    // Each row gets a new PedidoImpuestoBuilder rather than the inherited builder
                    // field.
                    ret.add(new PedidoImpuestoBuilder().build(cursor));
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Any failure is logged and rethrown as DataException, while the finally block still
            // passes the cursor to releaseResourcesOnFinally.
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        // Null comes back only when rawQuery returned no cursor.
        return ret;
    }
}
