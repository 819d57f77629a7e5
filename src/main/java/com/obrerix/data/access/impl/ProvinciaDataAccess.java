/*
 * Reads provinces from the Provincia table through the generic SingleDataAccess base, identified
 * by a numeric provinciaId. The overrides supply the table name and an id filter. findAllEnabled
 * returns the enabled provinces in name order, building each one with the inherited builder.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Provincia;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ProvinciaBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class ProvinciaDataAccess extends SingleDataAccess<Provincia> {

    public static final String TABLE_NAME = "Provincia";

    public ProvinciaDataAccess(Context context) {
        super(context, new ProvinciaBuilder());
    }

    public ProvinciaDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ProvinciaBuilder());
    }

    @Override
    protected String getIdWhereClause(Provincia object) {
        // getProvinciaId must not be null, since toString is called on it; id 7 gives provinciaId
        // = '7'.
        return String.format("%s = '%s'", "provinciaId",
                object.getProvinciaId().toString());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be an Integer, or the cast throws ClassCastException.
        return String.format("%s = '%s'", "provinciaId",
                ((Integer)id).toString());
    }

    public Collection<Provincia> findAllEnabled() throws DataException {
        // The inherited database handle is opened on first use.
        if (database == null) {
            openDB();
        }
        Cursor cursor = null;
        Collection<Provincia> ret = null;
        try {
            // Only rows with habilitado = 1 are kept, sorted by UPPER(nombre) so letter case does
            // not change the order: avellaneda comes before Buenos Aires, whereas SQLite's default
            // binary order would put the uppercase B first.
            String query = String.format("SELECT * FROM %s WHERE %s = 1 ORDER BY UPPER(%s)", TABLE_NAME,
                    "habilitado",
                    "nombre");
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                ret = new ArrayList<Provincia>();
                while (cursor.moveToNext()) {
                    // Rows are mapped with the inherited builder field, set from the
                    // ProvinciaBuilder passed in the constructors.
                    ret.add(builder.build(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are logged and rethrown as DataException; the finally block still passes
            // the cursor to releaseResourcesOnFinally.
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return ret;

    }
}
