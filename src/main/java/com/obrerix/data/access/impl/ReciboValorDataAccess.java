/*
 * Stores and reads ReciboValor rows: the overrides give SingleDataAccess the table name and a
 * where clause on reciboValorGUID, and two queries build lists of entities row by row with
 * ReciboValorBuilder. findForRecibo returns the values that belong to one receipt, and
 * findOrphanReciboValores returns those whose receipt no longer exists in Recibo. Both open the
 * database on first use, and both log any failure and rethrow it as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ReciboValorBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReciboValorDataAccess extends SingleDataAccess<ReciboValor> {

    public static final String TABLE_NAME = "ReciboValor";

    private static final String FIELD_RECIBOVALOR_GUID = "reciboValorGUID";

    public ReciboValorDataAccess(Context context) { super(context, new ReciboValorBuilder()); }

    public ReciboValorDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ReciboValorBuilder());
    }

    @Override
    protected String getIdWhereClause(ReciboValor entity) {
        // The GUID is turned into text and wrapped in single quotes by sqlEscapeString, which also
        // doubles any quote inside it.
        return String.format("%s = %s", FIELD_RECIBOVALOR_GUID, DatabaseUtils.sqlEscapeString(String.valueOf(entity.getReciboValorGuid())));
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The cast requires a String id. A null id is matched as the text 'null'.
        return String.format("%s = %s", FIELD_RECIBOVALOR_GUID, DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    public List<ReciboValor> findForRecibo(String reciboGUID) throws DataException {

        if (database == null)
            openDB();

        // The receipt GUID is bound as a parameter. A null reciboGUID is passed as the text
        // "null", so it finds only rows holding that text.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE reciboGUID = ?";
        List<ReciboValor> result = null;
        Cursor cursor = null;

        try {
            cursor = this.database.rawQuery(sql, new String[] { String.valueOf(reciboGUID) });
            if (cursor != null) {
                // The list is created only once a cursor exists, so a receipt with no values gives
                // an empty list, and null comes back only if rawQuery returned no cursor.
                result = new ArrayList<ReciboValor>();
                while (cursor.moveToNext()) {
                    result.add(builder.build(cursor));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            // Unlike the cheque lookup, a failure is rethrown, so callers must handle
            // DataException rather than test for null.
            throw new DataException(ex);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return result;
    }

    public List<ReciboValor> findOrphanReciboValores() throws DataException {

        if (database == null)
            openDB();

        // The correlated NOT EXISTS keeps a ReciboValor row when no Recibo has the same
        // reciboGUID. A row whose reciboGUID is NULL always counts as an orphan, because
        // R.reciboGUID = NULL is never true.
        String sql = "SELECT * FROM ReciboValor RV WHERE NOT EXISTS(SELECT R.reciboGUID FROM Recibo R WHERE R.reciboGUID = RV.reciboGUID)";
        List<ReciboValor> result = null;
        Cursor cursor = null;

        try {
            // No placeholders appear in the SQL, so no arguments are passed.
            cursor = this.database.rawQuery(sql, null);
            if (cursor != null) {
                result = new ArrayList<ReciboValor>();
                while (cursor.moveToNext()) {
                    result.add(builder.build(cursor));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        } finally {
            releaseResourcesOnFinally(cursor);
        }

        return result;
    }
}
