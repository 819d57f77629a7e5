/*
 * Supplies the key clauses and table name that SingleDataAccess uses for CategoriaImpuesto rows.
 * It also adds a bulk delete of every row tied to one impuestoId through the inherited delete
 * method.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.CategoriaImpuestoBuilder;

public class CategoriaImpuestoDataAccess extends SingleDataAccess<CategoriaImpuesto> {

    public static final String TABLE_NAME = "CategoriaImpuesto";

    public CategoriaImpuestoDataAccess(Context context) {
        super(context, new CategoriaImpuestoBuilder());
    }

    public CategoriaImpuestoDataAccess(BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new CategoriaImpuestoBuilder());
    }

    /**
     * Rendered unquoted, so category id 12 gives "categoriaImpuestoId = 12".
     */
    @Override
    protected String getIdWhereClause(CategoriaImpuesto entity) {
        return String.format(
                "%s = %s",
                "categoriaImpuestoId",
                Integer.valueOf(entity.getCategoriaImpuestoId()).toString()
        );
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        return String.format(
                "%s = %s",
                "categoriaImpuestoId",
                ((Integer) id).toString()
        );
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Passes a clause such as "impuestoId = 4" to the inherited delete, removing every row for
     * that impuesto. A DataException is caught first so it is logged and rethrown unchanged
     * instead of being wrapped again by the general catch.
     */
    public void deleteAllForImpuesto(int impuestoId) throws DataException {
        try {
            delete(String.format("%s = %s", "impuestoId", String.valueOf(impuestoId)));
        } catch (DataException dataException) {
            ExceptionLogger.get().logException(dataException);
            throw dataException;
        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        }
    }
}
