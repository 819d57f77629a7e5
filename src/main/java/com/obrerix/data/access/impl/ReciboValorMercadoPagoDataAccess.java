/*
 * Gives SingleDataAccess what it needs to persist ReciboValorMercadoPago entities: the table name,
 * a ReciboValorMercadoPagoBuilder that maps rows to entities, and where clauses matching
 * reciboValorMercadoPagoGuid. The BaseDataAccess constructor hands an existing data access object
 * to the superclass instead of a Context.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.DatabaseUtils;

import com.obrerix.common.entity.ReciboValorMercadoPago;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ReciboValorMercadoPagoBuilder;

public class ReciboValorMercadoPagoDataAccess extends SingleDataAccess<ReciboValorMercadoPago> {

    public ReciboValorMercadoPagoDataAccess(Context context) {
        super(context, new ReciboValorMercadoPagoBuilder());
    }

    public ReciboValorMercadoPagoDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ReciboValorMercadoPagoBuilder());
    }

    public static final String TABLE_NAME = "ReciboValorMercadoPago";

    private static final String FIELD_RECIBOVALORMERCADOPAGO_GUID = "reciboValorMercadoPagoGuid";

    @Override
    protected String getIdWhereClause(ReciboValorMercadoPago entity) {
        // The key value comes from getReciboValorGuid and is quoted by sqlEscapeString. For
        // example, ab'c becomes 'ab''c', giving reciboValorMercadoPagoGuid = 'ab''c'.
        return String.format("%s = %s", FIELD_RECIBOVALORMERCADOPAGO_GUID, DatabaseUtils.sqlEscapeString(String.valueOf(entity.getReciboValorGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be a String or the cast throws. Null is matched as the text 'null'.
        return String.format("%s = %s", FIELD_RECIBOVALORMERCADOPAGO_GUID, DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
