/*
 * Maps FacturaArticulo entities onto the FacturaArticulo table for the generic access code in
 * SingleDataAccess. It supplies the table name and a WHERE clause that selects one row by its
 * facturaArticuloGUID text key. It also adds a lookup of every row whose facturaGUID equals a
 * given value. Rows become entities through FacturaArticuloBuilder, which is used both as the
 * builder handed to the parent and as a fresh instance per row in the lookup.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.FacturaArticuloBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class FacturaArticuloDataAccess extends SingleDataAccess<FacturaArticulo> {

    public static final String TABLE_NAME = "FacturaArticulo";

    public FacturaArticuloDataAccess(Context context) {
        super(context, new FacturaArticuloBuilder());
    }

    public FacturaArticuloDataAccess(BaseDataAccess access) {
        super(access, new FacturaArticuloBuilder());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClause(FacturaArticulo object) {
        // DatabaseUtils.sqlEscapeString wraps the key in single quotes and doubles any inner
        // quote, so key ab'c yields facturaArticuloGUID = 'ab''c'.
        return String.format("%s = %s", "facturaArticuloGUID", DatabaseUtils.sqlEscapeString(String.valueOf(object.getFacturaArticuloGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be a String: any other type throws ClassCastException, and null throws
        // NullPointerException at toString.
        return String.format("%s = %s", "facturaArticuloGUID", DatabaseUtils.sqlEscapeString(((String)id).toString()));
    }
    public Collection<FacturaArticulo> findFacturaArticulosForFacturaGUID(String id) throws DataException {
        // The inherited database connection is opened on first use.
        if (database == null) {
            openDB();
        }
        String query = "SELECT * FROM FacturaArticulo WHERE FacturaArticulo.facturaGUID = ?";
        Collection<FacturaArticulo> facturaArticulos = null;
        Cursor cursor = null;
        try {
            // The id is bound to the ? placeholder rather than spliced into the SQL, and a null id
            // becomes the text "null" through String.valueOf.
            cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
            if(cursor != null){
                // No matching rows gives an empty list; null is returned only when rawQuery yields
                // no cursor.
                facturaArticulos = new ArrayList();
                while(cursor.moveToNext()){
                    facturaArticulos.add(new FacturaArticuloBuilder().build(cursor));
                }
                cursor.close();
            }
        }catch(Exception exc){
            // Any failure while querying or building is logged, then rethrown wrapped in
            // DataException.
            ExceptionLogger.get().logException(exc);
            throw new DataException(exc);
        }finally {
            releaseResourcesOnFinally(cursor);
        }
        return facturaArticulos;
    }
}
