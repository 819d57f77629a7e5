/*
 * Supplies the inherited generic access for the Letra table, whose rows are keyed by the text
 * column codigo rather than a number.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.Letra;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.LetraBuilder;

public class LetraDataAccess extends SingleDataAccess<Letra> {

    public static final String TABLE_NAME = "Letra";

    public LetraDataAccess(Context context) {
        super(context, new LetraBuilder());
    }

    public LetraDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new LetraBuilder());
    }

    @Override
    protected String getIdWhereClause(Letra object) {
        // The code is placed between single quotes exactly as given, so X1 yields codigo = 'X1'.
        return String.format("%s = '%s'", "codigo", object.getCodigo());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // Expects a String id; other types fail the cast.
        return String.format("%s = '%s'", "codigo", ((String) id));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
