/*
 * Reads rows of the GrupoClienteDescuento table, either by group directly or by client through the
 * client's group, building each entity from a cursor row with the builder handed to the base
 * class. Query methods open the database lazily when the inherited database field is null, execute
 * the built SQL with rawQuery, and turn any exception into a logged DataException. The id clause
 * overrides and getTableName let the inherited generic operations address single rows of this
 * table.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.GrupoClienteDescuento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.GrupoClienteDescuentoBuilder;

import java.util.ArrayList;
import java.util.List;

public class GrupoClienteDescuentoDataAccess extends SingleDataAccess<GrupoClienteDescuento> {

    public static final String TABLE_NAME = "GrupoClienteDescuento";

    public GrupoClienteDescuentoDataAccess(Context context) {
        super(context, new GrupoClienteDescuentoBuilder());
    }

    public GrupoClienteDescuentoDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new GrupoClienteDescuentoBuilder());
    }

    @Override
    protected String getIdWhereClause(GrupoClienteDescuento object) {
        // Quotes the integer id, so id 5 becomes grupoClienteDescuentoId = '5'; a null object or
        // id raises NullPointerException.
        return String.format("%s = '%s'", "grupoClienteDescuentoId", object.getGrupoClienteDescuentoId().toString());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // Casts the id to Integer, so callers must pass Integer keys or get a ClassCastException.
        return String.format("%s = '%s'", "grupoClienteDescuentoId", ((Integer) id).toString());
    }

    public List<GrupoClienteDescuento> findForGroup(Integer grupoClienteId) throws DataException {
        if (database == null) {
            openDB();
        }

        // A null grupoClienteId fails at intValue before the try block, so that
        // NullPointerException reaches the caller unlogged and unwrapped.
        String query = new QueryBuilder()
                .selectAll()
                .from(TABLE_NAME)
                .where(new ConditionBuilder()
                        .equals("grupoClienteId", grupoClienteId.intValue())
                        .build())
                .build().getStatementAsString();

        // Remains null only if rawQuery returns no cursor; no matching rows give an empty list.
        List<GrupoClienteDescuento> ret = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);

            if (cursor != null) {
                ret = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ret.add(builder.build(cursor));
                }
                cursor.close();
            }

            return ret;
        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
    }

    public List<GrupoClienteDescuento> findForClient(Integer clientId) throws DataException {
        if (database == null) {
            openDB();
        }

        // Joins each discount to the Cliente rows whose grupoId equals its group, and keeps only
        // enabled discounts (habilitado = 1) for the requested client.
        String query = new QueryBuilder()
                .selectAll()
                .from(TABLE_NAME)
                .innerJoin("Cliente", new ConditionBuilder()
                        .equals("GrupoClienteDescuento.grupoClienteId", "Cliente.grupoId")
                        .build())
                .where(new ConditionBuilder().equals("Cliente.clienteId", clientId.intValue())
                        .and()
                        .equals("GrupoClienteDescuento.habilitado", 1)
                        .build())
                .build().getStatementAsString();

        List<GrupoClienteDescuento> ret = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);

            if (cursor != null) {
                ret = new ArrayList<>();
                while (cursor.moveToNext()) {
                    GrupoClienteDescuento grupoClienteDescuento = builder.build(cursor);
                    // Enabled rows are further filtered in memory by isVigente, so a discount that
                    // is enabled but not in force is skipped.
                    if (grupoClienteDescuento.isVigente()) {
                        ret.add(grupoClienteDescuento);
                    }
                }
                cursor.close();
            }

            return ret;
        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
