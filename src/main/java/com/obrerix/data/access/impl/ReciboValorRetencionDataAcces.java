/*
 * Supplies SingleDataAccess with the ReciboValorRetencion table name, a builder that maps cursor
 * rows to ReciboValorRetencion entities, and where clauses on reciboValorRetencionGuid, so the
 * shared code can find, update or delete a single row. No queries of its own are added.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.DatabaseUtils;

import com.obrerix.common.entity.ReciboValorRetencion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ReciboValorRetencionBuilder;

public class ReciboValorRetencionDataAcces extends SingleDataAccess<ReciboValorRetencion> {

    public static final String TABLE_NAME = "ReciboValorRetencion";

    private static final String FIELD_RECIBOVALORRETENCION_GUID = "reciboValorRetencionGuid";

    public ReciboValorRetencionDataAcces(Context context) {
        super(context, new ReciboValorRetencionBuilder());
    }

    public ReciboValorRetencionDataAcces(BaseDataAccess dataAccess) {
        super(dataAccess, new ReciboValorRetencionBuilder());
    }

    @Override
    protected String getIdWhereClause(ReciboValorRetencion entity) {
        // The clause matches reciboValorRetencionGuid against the entity's getReciboValorGuid
        // value, turned into text and quoted by sqlEscapeString.
        return String.format("%s = %s", FIELD_RECIBOVALORRETENCION_GUID, DatabaseUtils.sqlEscapeString(String.valueOf(entity.getReciboValorGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The cast throws ClassCastException for ids that are not Strings. A null id is compared
        // with the quoted text 'null'.
        return String.format("%s = %s", FIELD_RECIBOVALORRETENCION_GUID, DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
