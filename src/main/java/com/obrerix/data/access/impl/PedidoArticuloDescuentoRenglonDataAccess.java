/*
 * Reads and writes PedidoArticuloDescuentoRenglon rows through SingleDataAccess, keyed on their
 * GUID. It also lists the rows of one pedidoArticuloGUID in ordenAplicacion order. Unlike the
 * other classes here, it has only a Context constructor.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.PedidoArticuloDescuentoRenglonBuilder;

import java.util.ArrayList;
import java.util.List;

public class PedidoArticuloDescuentoRenglonDataAccess extends
    SingleDataAccess<PedidoArticuloDescuentoRenglon> {

    public static final String TABLE_NAME = "PedidoArticuloDescuentoRenglon";

    public PedidoArticuloDescuentoRenglonDataAccess(final Context context) {
        super(context, new PedidoArticuloDescuentoRenglonBuilder());
    }

    @Override
    protected String getIdWhereClause(final PedidoArticuloDescuentoRenglon entity) {
        // Single quotes are doubled so the GUID stays inside the literal, e.g. a'b becomes a''b. A
        // null GUID becomes the text null.
        return String.format("%s like '%s'",
            "pedidoArticuloDescuentoRenglonGUID",
            String.valueOf(entity.getPedidoArticuloDescuentoRenglonGUID()).replace("'", "''"));
    }

    @Override
    protected String getIdWhereClauseForId(final Object idValue) {
        // The same quoting applies to a raw id, which must be a String for the cast to pass.
        return String.format("%s like '%s'",
            "pedidoArticuloDescuentoRenglonGUID",
            String.valueOf((String) idValue).replace("'", "''"));
    }

    public List<PedidoArticuloDescuentoRenglon> findByPedidoArticulo(String pedidoArticuloGUID) throws DataException {
    	if (database == null) {
			openDB();
		}
		// The bound LIKE ? matches the GUID case-insensitively for ASCII letters in SQLite. ORDER
		// BY ordenAplicacion ASC returns rows ordered 1, 2, 3 and so on, and an empty list means
		// no rows matched.
		String query = "SELECT * FROM " + TABLE_NAME + 
				" WHERE " + "pedidoArticuloGUID" + " like ?" + 
				" ORDER BY " + "ordenAplicacion" + " ASC";
		Cursor cursor = null;
		List<PedidoArticuloDescuentoRenglon> result = null;
		try {
			cursor = database.rawQuery(query, new String[] { String.valueOf(pedidoArticuloGUID) });
			if (cursor != null) {
				result = new ArrayList<PedidoArticuloDescuentoRenglon>();
				while (cursor.moveToNext()) {
					result.add(builder.build(cursor));
				}
				cursor.close();
			}
		} catch (Exception exception) {
			ExceptionLogger.get().logException(exception);
			throw new DataException(exception);
		} finally {
			releaseResourcesOnFinally(cursor);
		}
		return result;
    }
    
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
}
