/*
 * Connects ReciboValorTarjeta entities to their table for SingleDataAccess. It supplies the table
 * name, a ReciboValorTarjetaBuilder to rebuild entities from cursor rows, and where clauses on
 * reciboValorTarjetaGuid for single-row access. It can be built from a Context or from an existing
 * BaseDataAccess.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.DatabaseUtils;

import com.obrerix.common.entity.ReciboValorTarjeta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ReciboValorTarjetaBuilder;

public class ReciboValorTarjetaDataAccess extends SingleDataAccess<ReciboValorTarjeta> {

    public static final String TABLE_NAME = "ReciboValorTarjeta";

    private static final String FIELD_RECIBOVALORTARJETA_GUID = "reciboValorTarjetaGuid";

    public ReciboValorTarjetaDataAccess(Context context) {
        super(context, new ReciboValorTarjetaBuilder());
    }

    public ReciboValorTarjetaDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ReciboValorTarjetaBuilder());
    }


    @Override
    protected String getIdWhereClause(ReciboValorTarjeta entity) {
        // The column reciboValorTarjetaGuid is matched against getReciboValorGuid, escaped so
        // embedded quotes are doubled inside the quoted literal.
        return String.format("%s = %s", FIELD_RECIBOVALORTARJETA_GUID, DatabaseUtils.sqlEscapeString(String.valueOf(entity.getReciboValorGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // Only String ids are accepted, because of the cast. A null id is turned into the literal
        // 'null'.
        return String.format("%s = %s", FIELD_RECIBOVALORTARJETA_GUID, DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
