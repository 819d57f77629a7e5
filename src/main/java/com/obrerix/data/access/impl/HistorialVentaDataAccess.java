/*
 * Supplies the inherited generic data access for the HistorialVenta table, converting rows with
 * HistorialVentaBuilder and identifying a row by historialVentaId.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.HistorialVenta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.HistorialVentaBuilder;

public class HistorialVentaDataAccess extends SingleDataAccess<HistorialVenta> {

    public static final String TABLE_NAME = "HistorialVenta";

    public HistorialVentaDataAccess(Context context) {
        super(context, new HistorialVentaBuilder());
    }

    public HistorialVentaDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new HistorialVentaBuilder());
    }

    @Override
    protected String getIdWhereClause(HistorialVenta object) {
        // Writes the id as a quoted literal, e.g. id 12 gives historialVentaId = '12'; a null id
        // throws NullPointerException.
        return String.format("%s = '%s'", "historialVentaId", object.getHistorialVentaId().toString());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // Only Integer ids are accepted; other types fail the cast.
        return String.format("%s = '%s'", "historialVentaId", ((Integer) id).toString());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
