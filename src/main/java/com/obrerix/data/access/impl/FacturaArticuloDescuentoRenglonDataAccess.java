/*
 * Maps FacturaArticuloDescuentoRenglon entities onto the table of the same name for
 * SingleDataAccess. It supplies the table name and a LIKE clause on
 * facturaArticuloDescuentoRenglonGUID that picks one row. findByFacturaArticulo returns every row
 * whose facturaArticuloGUID matches a given value, sorted by ordenAplicacion, and builds each
 * entity with the builder passed to the parent constructor. The connection is opened lazily on the
 * first lookup.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.FacturaArticuloDescuentoRenglonBuilder;

import java.util.ArrayList;
import java.util.List;

public class FacturaArticuloDescuentoRenglonDataAccess extends SingleDataAccess<FacturaArticuloDescuentoRenglon> {

    public FacturaArticuloDescuentoRenglonDataAccess(Context context) {
        super(context, new FacturaArticuloDescuentoRenglonBuilder());
    }

    public static final String TABLE_NAME = "FacturaArticuloDescuentoRenglon";

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClause(FacturaArticuloDescuentoRenglon object) {
        // In SQLite, LIKE without wildcards compares ASCII letters case-insensitively, so key ABC
        // also matches abc, and any % or _ in the key acts as a wildcard.
        return String.format("%s like %s", "facturaArticuloDescuentoRenglonGUID", DatabaseUtils.sqlEscapeString(String.valueOf(object.getFacturaArticuloDescuentoRenglonGUID())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // String.valueOf turns a null id into the text "null", so null does not throw here; a
        // non-String id throws ClassCastException.
        return String.format("%s like %s", "facturaArticuloDescuentoRenglonGUID", DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
    }

    public  List<FacturaArticuloDescuentoRenglon> findByFacturaArticulo(String id) throws DataException {
        if (database == null) {
            openDB();
        }
        // ORDER BY ordenAplicacion ASC returns the rows to callers in ascending application order.
        String query = "SELECT * FROM "+TABLE_NAME+" WHERE facturaArticuloGUID like ? ORDER BY ordenAplicacion ASC";
        List<FacturaArticuloDescuentoRenglon> FacturaArticuloDescuentos = null;
        Cursor cursor = null;
        try {
            // The id is bound to the placeholder, and a null id is sent as the text "null".
            cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
            if(cursor != null){
                // No matching rows gives an empty list; null is returned only if rawQuery yields
                // no cursor.
                FacturaArticuloDescuentos = new ArrayList();
                while(cursor.moveToNext()){
                    FacturaArticuloDescuentos.add(builder.build(cursor));
                }
                cursor.close();
            }
        }catch(Exception exc){
            // Failures are logged before being rethrown as DataException.
            ExceptionLogger.get().logException(exc);
            throw new DataException(exc);
        }finally {
            releaseResourcesOnFinally(cursor);
        }
        return FacturaArticuloDescuentos;
    }
}
