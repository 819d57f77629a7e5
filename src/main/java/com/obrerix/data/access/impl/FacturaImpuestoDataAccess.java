/*
 * Maps FacturaImpuesto entities onto the FacturaImpuesto table for SingleDataAccess. It supplies
 * the table name and an equality clause on facturaImpuestoGUID for reading or writing one row.
 * findFacturaImpuestoByFacturaGUID collects every row whose facturaGUID equals a given value and
 * builds each row with a new FacturaImpuestoBuilder. The database is opened on demand before
 * querying.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.FacturaImpuestoBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class FacturaImpuestoDataAccess extends SingleDataAccess<FacturaImpuesto> {

    public static final String TABLE_NAME = "FacturaImpuesto";
    public FacturaImpuestoDataAccess(Context context) {
        super(context, new FacturaImpuestoBuilder());
    }

    public FacturaImpuestoDataAccess(BaseDataAccess access) {
        super(access, new FacturaImpuestoBuilder());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClause(FacturaImpuesto object) {
        // sqlEscapeString wraps the key in quotes and doubles inner quotes: key a'b yields
        // facturaImpuestoGUID = 'a''b'.
        return String.format("%s = %s", "facturaImpuestoGUID", DatabaseUtils.sqlEscapeString(String.valueOf(object.getFacturaImpuestoGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be a non-null String; otherwise the cast or toString throws.
        return String.format("%s = %s", "facturaImpuestoGUID", DatabaseUtils.sqlEscapeString(((String)id).toString()));
    }

    public Collection<FacturaImpuesto> findFacturaImpuestoByFacturaGUID(String id) throws DataException {
        // The connection is opened lazily from the inherited state.
        if (database == null) {
            openDB();
        }
        // This SQL names the table literally rather than through TABLE_NAME.
        String query = "SELECT * FROM FacturaImpuesto WHERE FacturaImpuesto.facturaGUID = ?";
        Collection<FacturaImpuesto> FacturaImpuestos = null;
        Cursor cursor = null;
        try {
            // The id is bound as a parameter, and null becomes the text "null".
            cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
            if(cursor != null){
                // No rows gives an empty list; null is returned only if rawQuery returns no
                // cursor.
                FacturaImpuestos = new ArrayList();
                while(cursor.moveToNext()){
                    FacturaImpuestos.add(new FacturaImpuestoBuilder().build(cursor));
                }
                cursor.close();
            }
        }catch(Exception exc){
            // The exception is logged and then wrapped in DataException.
            ExceptionLogger.get().logException(exc);
            throw new DataException(exc);
        }finally {
            releaseResourcesOnFinally(cursor);
        }
        return FacturaImpuestos;
    }
}
