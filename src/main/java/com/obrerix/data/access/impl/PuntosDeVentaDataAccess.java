/*
 * Gives the generic SingleDataAccess base the PuntosDeVenta table name and a filter on the numeric
 * puntoDeVentaId. It adds no queries of its own.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.PuntosDeVentaBuilder;

public class PuntosDeVentaDataAccess extends SingleDataAccess<PuntosDeVenta> {

    public static final String TABLE_NAME = "PuntosDeVenta";

    public PuntosDeVentaDataAccess(Context context) {
        super(context, new PuntosDeVentaBuilder());
    }

    public PuntosDeVentaDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new PuntosDeVentaBuilder());
    }

    @Override
    protected String getIdWhereClause(PuntosDeVenta object) {
        // The id passes through intValue before formatting, so 12 gives puntoDeVentaId = '12'.
        return String.format("%s = '%s'", "puntoDeVentaId",
                Integer.valueOf(object.getPuntoDeVentaId().intValue()).toString());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be an Integer, or the cast throws ClassCastException.
        return String.format("%s = '%s'", "puntoDeVentaId",
                ((Integer) id).toString());
    }
}
