/*
 * Maps GrupoCliente entities onto the GrupoCliente table for SingleDataAccess by supplying the
 * table name and a WHERE clause on the integer grupoClienteId key.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.GrupoCliente;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.GrupoClienteBuilder;

public class GrupoClienteDataAccess extends SingleDataAccess<GrupoCliente> {

    public static final String TABLE_NAME = "GrupoCliente";
    public GrupoClienteDataAccess(Context context) {
        super(context, new GrupoClienteBuilder());
    }

    public GrupoClienteDataAccess(BaseDataAccess access) {
        super(access, new GrupoClienteBuilder());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClause(GrupoCliente object) {
        // The key text goes inside single quotes, so id 7 gives grupoClienteId = '7'.
        return String.format("%s = '%s'", "grupoClienteId", object.getGrupoClienteId().toString());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be an Integer; any other type throws ClassCastException.
        return String.format("%s = '%s'", "grupoClienteId", ((Integer)id).toString());
    }
}
