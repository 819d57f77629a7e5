/*
 * Provides SingleDataAccess with the ReciboVencimiento table name, a ReciboVencimientoBuilder for
 * mapping rows to entities, and where clauses keyed on reciboVencimientoGuid. Either constructor
 * passes the builder to the superclass along with a Context or an existing BaseDataAccess.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.DatabaseUtils;

import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ReciboVencimientoBuilder;

public class ReciboVencimientoDataAccess extends SingleDataAccess<ReciboVencimiento> {

    public static final String TABLE_NAME = "ReciboVencimiento";

    private static final String FIELD_RECIBOVENCIMIENTO_GUID = "reciboVencimientoGuid";

    public ReciboVencimientoDataAccess(Context context) {
        super(context, new ReciboVencimientoBuilder());
    }

    public ReciboVencimientoDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ReciboVencimientoBuilder());
    }

    @Override
    protected String getIdWhereClause(ReciboVencimiento entity) {
        // The key column is reciboVencimientoGuid, but the value compared is the entity's
        // getReciboCobroGuid, quoted by sqlEscapeString.
        return String.format("%s = %s", FIELD_RECIBOVENCIMIENTO_GUID, DatabaseUtils.sqlEscapeString(String.valueOf(entity.getReciboCobroGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The cast requires a String id. Null is matched as the quoted text 'null'.
        return String.format("%s = %s", FIELD_RECIBOVENCIMIENTO_GUID, DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
