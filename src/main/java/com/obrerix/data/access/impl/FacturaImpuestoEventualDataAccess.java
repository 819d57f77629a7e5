/*
 * Maps FacturaImpuestoEventual entities onto the FacturaImpuestoEventual table for
 * SingleDataAccess. It supplies the table name and a WHERE clause that picks one row by its
 * facturaImpuestoGUID key. findFacturaImpuestoEventualByFacturaGUID returns every row whose
 * facturaGUID equals a given value, building each one with a new FacturaImpuestoEventualBuilder.
 * It can be constructed from a Context or from an existing BaseDataAccess, and the lookup opens
 * the database if needed.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.FacturaImpuestoEventual;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.FacturaImpuestoEventualBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class FacturaImpuestoEventualDataAccess extends SingleDataAccess<FacturaImpuestoEventual> {

    public static final String TABLE_NAME = "FacturaImpuestoEventual";
    public FacturaImpuestoEventualDataAccess(Context context) {
        super(context, new FacturaImpuestoEventualBuilder());
    }

    public FacturaImpuestoEventualDataAccess(BaseDataAccess access) {
        super(access,new FacturaImpuestoEventualBuilder() );
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClause(FacturaImpuestoEventual object) {
        // The single-row key is this table's facturaImpuestoGUID column, the same column name
        // FacturaImpuestoDataAccess uses; sqlEscapeString quotes it, so a'b becomes 'a''b'.
        return String.format("%s = %s", "facturaImpuestoGUID", DatabaseUtils.sqlEscapeString(String.valueOf(object.getFacturaImpuestoGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // A non-String id throws ClassCastException, and null throws NullPointerException.
        return String.format("%s = %s", "facturaImpuestoGUID", DatabaseUtils.sqlEscapeString(((String)id).toString()));
    }

    public Collection<FacturaImpuestoEventual> findFacturaImpuestoEventualByFacturaGUID(String id) throws DataException {
        // The inherited database field stays null until this first open.
        if (database == null) {
            openDB();
        }
        // The table name is written literally, so renaming TABLE_NAME leaves this query unchanged.
        String query = "SELECT * FROM FacturaImpuestoEventual WHERE FacturaImpuestoEventual.facturaGUID = ?";
        Collection<FacturaImpuestoEventual> FacturaImpuestoEventuals = null;
        Cursor cursor = null;
        try {
            // The id is bound to the placeholder, and a null id is sent as the text "null".
            cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
            if(cursor != null){
                // With no matching rows the list stays empty; null is returned only when no cursor
                // is produced.
                FacturaImpuestoEventuals = new ArrayList();
                while(cursor.moveToNext()){
                    FacturaImpuestoEventuals.add(new FacturaImpuestoEventualBuilder().build(cursor));
                }
                cursor.close();
            }
        }catch(Exception exc){
            // Failures are logged before being rethrown wrapped in DataException.
            ExceptionLogger.get().logException(exc);
            throw new DataException(exc);
        }finally {
            releaseResourcesOnFinally(cursor);
        }
        return FacturaImpuestoEventuals;
    }
}
