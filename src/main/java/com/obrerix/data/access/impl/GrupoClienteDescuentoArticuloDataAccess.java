/*
 * Reads and identifies rows of the GrupoClienteDescuentoArticulo table, turning each cursor row
 * into an entity through the builder handed to the base class. The two constructors differ only in
 * whether the inherited base is set up from an Android Context or from another BaseDataAccess. The
 * id clause overrides and getTableName feed the inherited generic operations. Each query method
 * opens the database on demand when the inherited database field is still null, runs raw SQL with
 * rawQuery, and turns any failure into a logged DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.GrupoClienteDescuentoArticulo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.GrupoClienteDescuentoArticuloBuilder;

import java.util.ArrayList;
import java.util.List;

public class GrupoClienteDescuentoArticuloDataAccess extends SingleDataAccess<GrupoClienteDescuentoArticulo> {

    public static final String TABLE_NAME = "GrupoClienteDescuentoArticulo";

    public GrupoClienteDescuentoArticuloDataAccess(Context context) {
        super(context, new GrupoClienteDescuentoArticuloBuilder());
    }

    public GrupoClienteDescuentoArticuloDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new GrupoClienteDescuentoArticuloBuilder());
    }

    @Override
    protected String getIdWhereClause(GrupoClienteDescuentoArticulo object) {
        // Renders the numeric id as a quoted literal, so id 42 yields
        // grupoClienteDescuentoArticuloId = '42'; a null object or id throws NullPointerException.
        return String.format("%s = '%s'", "grupoClienteDescuentoArticuloId", object.getGrupoClienteDescuentoArticuloId().toString());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be an Integer; any other type fails the cast with ClassCastException.
        return String.format("%s = '%s'", "grupoClienteDescuentoArticuloId", ((Integer) id).toString());
    }

    public List<GrupoClienteDescuentoArticulo> findForGroup(Integer grupoClienteId) throws DataException {
        if (database == null) {
            openDB();
        }

        // Selects every column of rows whose grupoClienteId equals the given value; a null
        // grupoClienteId throws NullPointerException here, outside the try, so it is neither
        // logged nor wrapped.
        String query = new QueryBuilder()
                .selectAll()
                .from(TABLE_NAME)
                .where(new ConditionBuilder().equals("grupoClienteId", grupoClienteId.intValue())
                        .build())
                .build().getStatementAsString();
        // Stays null only when rawQuery hands back no cursor; otherwise the result is a list,
        // empty when no row matches.
        List<GrupoClienteDescuentoArticulo> ret = null;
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

    /**
     * Returns the discount row for the article in the client's group, or null when none exists.
     */
    public GrupoClienteDescuentoArticulo existsDiscountForArticleAndClient(Integer articleId, Integer clientId) throws DataException {
        if (database == null) {
            openDB();
        }

        // Joins the discount rows to GrupoCliente and then to Cliente through Cliente.grupoId, so
        // a row matches only when the client belongs to the group that owns the discount and the
        // article id is equal.
        String query = new QueryBuilder()
                .selectAll()
                .from(TABLE_NAME)
                .innerJoin("GrupoCliente", new ConditionBuilder()
                        .equals("GrupoCliente.grupoClienteId", "GrupoClienteDescuentoArticulo.grupoClienteId")
                        .build())
                .innerJoin("Cliente", new ConditionBuilder()
                        .equals("Cliente.grupoId", "GrupoCliente.grupoClienteId")
                        .build())
                .where(new ConditionBuilder()
                        .equals("Cliente.clienteId", clientId.intValue())
                        .and()
                        .equals("GrupoClienteDescuentoArticulo.articuloId", articleId.intValue())
                        .build())
                .build().getStatementAsString();

        GrupoClienteDescuentoArticulo object = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);

            if (cursor != null) {
                // Each row overwrites the previous one, so with several matches the last row the
                // cursor yields is returned; with none the result stays null.
                while (cursor.moveToNext()) {
                    object = builder.build(cursor);
                }
                cursor.close();
            }
            return object;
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
