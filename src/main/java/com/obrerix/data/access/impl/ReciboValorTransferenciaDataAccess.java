/*
 * Lets SingleDataAccess handle ReciboValorTransferencia rows. It names the table, passes a
 * ReciboValorTransferenciaBuilder that turns each cursor row into an entity, and builds where
 * clauses that pick one row by reciboValorTransferenciaGuid. It adds nothing beyond these
 * overrides.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.DatabaseUtils;

import com.obrerix.common.entity.ReciboValorTransferencia;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ReciboValorTransferenciaBuilder;

public class ReciboValorTransferenciaDataAccess extends SingleDataAccess<ReciboValorTransferencia> {

    public static final String TABLE_NAME = "ReciboValorTransferencia";

    private static final String FIELD_RECIBOVALORTRANSFERENCIA_GUID = "reciboValorTransferenciaGuid";

    public ReciboValorTransferenciaDataAccess(Context context) {
        super(context, new ReciboValorTransferenciaBuilder());
    }

    public ReciboValorTransferenciaDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ReciboValorTransferenciaBuilder());
    }

    @Override
    protected String getIdWhereClause(ReciboValorTransferencia entity) {
        // The GUID from getReciboValorGuid is made into a quoted SQL literal. For example, x'y
        // yields reciboValorTransferenciaGuid = 'x''y'.
        return String.format("%s = %s", FIELD_RECIBOVALORTRANSFERENCIA_GUID, DatabaseUtils.sqlEscapeString(String.valueOf(entity.getReciboValorGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // A non-String id fails at the cast. A null id becomes the quoted text 'null' rather than
        // SQL NULL.
        return String.format("%s = %s", FIELD_RECIBOVALORTRANSFERENCIA_GUID, DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
