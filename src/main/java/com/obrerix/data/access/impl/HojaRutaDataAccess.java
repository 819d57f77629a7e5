/*
 * Supplies the inherited generic access for the HojaRuta table plus a check for whether the table
 * holds any row, with HojaRutaBuilder turning rows into entities and hojaRutaId as the row key.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.HojaRuta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.HojaRutaBuilder;

public class HojaRutaDataAccess extends SingleDataAccess<HojaRuta> {

    public static final String TABLE_NAME = "HojaRuta";

    public HojaRutaDataAccess(Context context) {
        super(context, new HojaRutaBuilder());
    }

    public HojaRutaDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new HojaRutaBuilder());
    }

    @Override
    protected String getIdWhereClause(HojaRuta object) {
        // Quotes the integer id, e.g. 3 gives hojaRutaId = '3'.
        return String.format("%s = '%s'", "hojaRutaId", object.getHojaRutaId().toString());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // Requires Integer ids; other types fail the cast.
        return String.format("%s = '%s'", "hojaRutaId", ((Integer) id).toString());
    }

    /**
     * Opens the database lazily, runs COUNT(*) over the whole table and returns true when the
     * single result row holds a non-zero count; a null cursor or one without a row leaves false.
     * Errors are logged and wrapped in DataException.
     */
    public boolean hasHojasRuta() throws DataException {
        if (database == null) {
            openDB();
        }

        Cursor cursor = null;
        boolean res = false;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
            if (cursor != null && cursor.moveToFirst()) {
                res = cursor.moveToFirst() && cursor.getInt(0) != 0;
                cursor.close();
            }
        } catch (Exception e) {
            ExceptionLogger.get().logException(e);
            throw new DataException(e);
        } finally {
            releaseResourcesOnFinally(cursor);
        }
        return res;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
