/*
 * Reads and deletes the ImpuestoArticulo rows linked to one articuloId, using
 * ImpuestoArticuloBuilder for each cursor row and idImpuestoArticulo as the row key for inherited
 * operations. Lookups open the database when the inherited database field is null, and both the
 * lookup and the delete log failures and rethrow them as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ImpuestoArticuloBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class ImpuestoArticuloDataAccess extends SingleDataAccess<ImpuestoArticulo> {

    public static final String TABLE_NAME = "ImpuestoArticulo";

    public ImpuestoArticuloDataAccess(Context context) {
        super(context, new ImpuestoArticuloBuilder());
    }

    public ImpuestoArticuloDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ImpuestoArticuloBuilder());
    }

    @Override
    protected String getIdWhereClause(ImpuestoArticulo object) {
        // Yields null rather than a clause when the object or its id is null; id 4 gives
        // idImpuestoArticulo = '4'.
        if (object != null && object.getIdImpuestoArticulo() != null) {
            return String.format("%s = '%s'", "idImpuestoArticulo", object.getIdImpuestoArticulo().toString());
        }

        return null;
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // A null id also yields null; any non-Integer id fails the cast.
        if (id != null) {
            return String.format("%s = '%s'", "idImpuestoArticulo", ((Integer) id).toString());
        }

        return null;
    }

    public Collection<ImpuestoArticulo> findByArticleId(Integer articleId) throws DataException {
        if (database == null) {
            openDB();
        }

        // The id is concatenated unquoted, e.g. 15 gives WHERE articuloId = 15; a null id becomes
        // the text null and matches no row.
        String query = "SELECT * FROM " + TABLE_NAME +
                " WHERE articuloId = " + articleId;

        // Null only if rawQuery returns no cursor; otherwise a list, empty when the article has no
        // rows.
        Collection<ImpuestoArticulo> ret = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                ret = new ArrayList<ImpuestoArticulo>();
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

    public void deleteForArticulo(Integer articuloId) throws DataException {
        try {
            // Builds an unquoted clause such as articuloId = 15 for the inherited delete; a null
            // id throws inside the try and is rethrown as DataException.
            String whereClause = String.format("%s = %s", "articuloId", articuloId.toString());
            this.delete(whereClause);
        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        }
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
