/*
 * Reads collection entries from the ReciboCobro table through the generic SingleDataAccess base,
 * identified by reciboCobroGuid. The overrides supply the table name and an exact-match id filter.
 * findForRecibo lists every entry linked to one receipt, mapping each row with the inherited
 * builder. The class has only the Context constructor.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ReciboCobroBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReciboCobroDataAccess extends SingleDataAccess<ReciboCobro> {

    public static final String TABLE_NAME = "ReciboCobro";

    public ReciboCobroDataAccess(Context context) {
        super(context, new ReciboCobroBuilder());
    }

    @Override
    protected String getIdWhereClause(ReciboCobro object) {
        // Exact = match on the quoted GUID; for example r-5 gives reciboCobroGuid = 'r-5'.
        return String.format("%s = '%s'", "reciboCobroGuid",
                object.getReciboCobroGuid());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // id.toString accepts any id type without a cast, but a null id throws
        // NullPointerException.
        return String.format("%s = '%s'", "reciboCobroGuid",
                id.toString());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The query text is built before the database is opened, with single quotes doubled and a null
     * reciboGuid turned into the text 'null'.
     */
    public List<ReciboCobro> findForRecibo(String reciboGuid) throws DataException {
        // single quotes are doubled so the value stays inside the SQL literal
        String query = "SELECT * FROM " + TABLE_NAME +
                        " WHERE " + "reciboGuid" + " = '" + String.valueOf(reciboGuid).replace("'", "''") + "'";
        Cursor cursor = null;
        List<ReciboCobro> ret = null;

        // The inherited database handle is opened on first use.
        if (database == null) {
            openDB();
        }

        try {
            cursor = database.rawQuery(query, null);
            // A null cursor leaves ret null; a receipt with no entries yields an empty list.
            if (cursor != null) {
                ret = new ArrayList<ReciboCobro>();
                while (cursor.moveToNext()) {
                    ret.add(builder.build(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure is logged and rethrown as DataException, and the finally block still
            // passes the cursor to releaseResourcesOnFinally.
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return ret;
    }
}
