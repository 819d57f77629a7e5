/*
 * Maps FacturaArticuloImpuesto entities onto the FacturaImpuestoArticulo table for
 * SingleDataAccess. It supplies that table name and an equality clause on
 * facturaImpuestoArticuloGUID that picks one row. findByFacturaArticulo lists every row whose
 * facturaArticuloGuid matches a value through LIKE and builds each entity with the inherited
 * builder. It can be constructed from a Context or from an existing BaseDataAccess.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.FacturaArticuloImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.FacturaArticuloImpuestoBuilder;

import java.util.ArrayList;
import java.util.List;

public class FacturaArticuloImpuestoDataAccess extends SingleDataAccess<FacturaArticuloImpuesto> {

    public static final String TABLE_NAME = "FacturaImpuestoArticulo";

    public FacturaArticuloImpuestoDataAccess(Context context) {
        super(context, new FacturaArticuloImpuestoBuilder());
    }

    public FacturaArticuloImpuestoDataAccess(BaseDataAccess access) {
        super(access, new FacturaArticuloImpuestoBuilder());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClause(FacturaArticuloImpuesto object) {
        // sqlEscapeString quotes the key and doubles inner quotes, so key x'1 becomes
        // facturaImpuestoArticuloGUID = 'x''1'.
        return String.format("%s = %s", "facturaImpuestoArticuloGUID", DatabaseUtils.sqlEscapeString(String.valueOf(object.getFacturaImpuestoArticuloGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // A non-String id throws ClassCastException, and a null id throws NullPointerException.
        return String.format("%s = %s", "facturaImpuestoArticuloGUID", DatabaseUtils.sqlEscapeString(((String)id).toString()));
    }

    public  List<FacturaArticuloImpuesto> findByFacturaArticulo(String id) throws DataException {
        // The inherited connection is opened only if it is not open yet.
        if (database == null) {
            openDB();
        }
        // LIKE with no wildcard matches ASCII letters regardless of case in SQLite, and a % or _
        // in the id widens the match.
        String query = "SELECT * FROM "+TABLE_NAME+" WHERE facturaArticuloGuid like ?";
        List<FacturaArticuloImpuesto> FacturaArticuloImpuestos = null;
        Cursor cursor = null;
        try {
            // The id is passed as a bound argument, and null arrives as the text "null".
            cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
            if(cursor != null){
                // An empty list means no rows matched; null comes back only without a cursor.
                FacturaArticuloImpuestos = new ArrayList();
                while(cursor.moveToNext()){
                    FacturaArticuloImpuestos.add(builder.build(cursor));
                }
                cursor.close();
            }
        }catch(Exception exc){
            // Errors are logged, then wrapped in DataException for the caller.
            ExceptionLogger.get().logException(exc);
            throw new DataException(exc);
        }finally {
            releaseResourcesOnFinally(cursor);
        }
        return FacturaArticuloImpuestos;
    }

}
