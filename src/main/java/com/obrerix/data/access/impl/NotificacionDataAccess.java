/*
 * Reads Notificacion rows through SingleDataAccess, with a NotificacionBuilder building each
 * entity, and keys them by notificacionId. findAllActive uses a QueryBuilder to select every
 * column from the table ordered by Fecha, newest first, and applies no other condition. The
 * database opens lazily on the first query, and failures are logged and then rethrown as
 * DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.dravevia.query.builder.QueryBuilder;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Notificacion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.NotificacionBuilder;

import java.util.ArrayList;
import java.util.List;

public class NotificacionDataAccess extends SingleDataAccess<Notificacion> {

    public static final String TABLE_NAME = "Notificacion";

    public NotificacionDataAccess(final Context context) {
        super(context, new NotificacionBuilder());
    }

    public NotificacionDataAccess(final BaseDataAccess baseDataAccess) {
        super(baseDataAccess, new NotificacionBuilder());
    }

    @Override
    protected String getIdWhereClause(final Notificacion entity) {
        // The id goes straight to %s, so String.format renders it with its own string form, and a
        // null id gives "notificacionId = 'null'".
        return String.format("%s = '%s'", "notificacionId",
                entity.getNotificacionId());
    }

    @Override
    protected String getIdWhereClauseForId(final Object entityId) {
        // There is no cast here, so an id of any type is accepted and formatted as text.
        return String.format("%s = '%s'", "notificacionId",
                (entityId));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    public List<Notificacion> findAllActive() throws DataException {
        // The list is created before the query runs, so the method returns an empty list, never
        // null, when there are no rows or no cursor.
        List<Notificacion> ret = new ArrayList<>();
        if (database == null) {
            this.openDB();
        }

        Cursor cursor;

        // Every row is returned, with no filter, sorted by Fecha in descending order.
        String queryString = new QueryBuilder()
                .selectAll()
                .from(TABLE_NAME)
                .orderDescBy("Fecha")
                .build()
                .getStatementAsString();

        cursor = null;

        try {
            cursor = this.database.rawQuery(queryString, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ret.add(builder.build(cursor));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return ret;
    }
}
