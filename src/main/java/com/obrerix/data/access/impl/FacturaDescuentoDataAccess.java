/*
 * Maps FacturaDescuento entities onto the FacturaDescuento table for SingleDataAccess. It supplies
 * the table name and an equality clause on facturaDescuentoGUID for single-row access.
 * findFacturaDescuentosByFacturaGUID returns every row whose facturaGUID equals a given value and
 * creates a new FacturaDescuentoBuilder for each row. The connection is opened lazily on the first
 * lookup.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.FacturaDescuentoBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class FacturaDescuentoDataAccess extends SingleDataAccess<FacturaDescuento> {

    public static final String TABLE_NAME = "FacturaDescuento";
    public FacturaDescuentoDataAccess(Context context) {
        super(context, new FacturaDescuentoBuilder());
    }

    public FacturaDescuentoDataAccess(BaseDataAccess access) {
        super(access, new FacturaDescuentoBuilder());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClause(FacturaDescuento object) {
        // The key is single-quoted by sqlEscapeString with inner quotes doubled, for example ab'c
        // gives facturaDescuentoGUID = 'ab''c'.
        return String.format("%s = %s", "facturaDescuentoGUID", DatabaseUtils.sqlEscapeString(String.valueOf(object.getFacturaDescuentoGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // String.valueOf makes a null id the text "null" instead of throwing; a non-String id
        // still throws ClassCastException.
        return String.format("%s = %s", "facturaDescuentoGUID", DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
    }

    public Collection<FacturaDescuento> findFacturaDescuentosByFacturaGUID(String id) throws DataException {
        // The inherited database field is null until the first open.
        if (database == null) {
            openDB();
        }
        // The table name is written literally here, so changing TABLE_NAME does not change this
        // query.
        String query = "SELECT * FROM FacturaDescuento WHERE FacturaDescuento.facturaGUID = ?";
        Collection<FacturaDescuento> facturaDescuentos = null;
        Cursor cursor = null;
        try {
            // The id is bound to the placeholder, and null is sent as "null".
            cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
            if(cursor != null){
                // No matching rows leaves this list empty; null is returned only when no cursor
                // comes back.
                facturaDescuentos = new ArrayList();
                while(cursor.moveToNext()){
                    facturaDescuentos.add(new FacturaDescuentoBuilder().build(cursor));
                }
                cursor.close();
            }
        }catch(Exception exc){
            // The exception is logged and then rethrown inside DataException.
            ExceptionLogger.get().logException(exc);
            throw new DataException(exc);
        }finally {
            releaseResourcesOnFinally(cursor);
        }
        return facturaDescuentos;
    }
}
