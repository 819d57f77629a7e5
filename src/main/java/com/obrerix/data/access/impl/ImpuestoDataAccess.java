/*
 * Supplies the inherited generic access for the Impuesto table, with ImpuestoBuilder turning rows
 * into entities and impuestoId as the row key.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.Impuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ImpuestoBuilder;

public class ImpuestoDataAccess extends SingleDataAccess<Impuesto> {

    public static final String TABLE_NAME = "Impuesto";

    public ImpuestoDataAccess(Context context) {
        super(context, new ImpuestoBuilder());
    }

    public ImpuestoDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ImpuestoBuilder());
    }

    @Override
    protected String getIdWhereClause(Impuesto object) {
        // Integer.valueOf boxes the id returned by getImpuestoId so toString can be applied; id 21
        // gives impuestoId = '21'.
        return String.format("%s = '%s'", "impuestoId", Integer.valueOf(object.getImpuestoId()).toString());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // Ids passed here must be Integer instances.
        return String.format("%s = '%s'", "impuestoId", ((Integer) id).toString());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
