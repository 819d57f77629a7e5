/*
 * Manages HojaRutaCliente rows: reading the entries of one hojaRutaId for enabled clients in their
 * stored order, and deleting every entry of one hojaRutaId. Rows become entities through the
 * HojaRutaClienteBuilder given to the base class, while the id clause overrides plus getTableName
 * let inherited operations target a single row. Failures in both methods are logged and rethrown
 * as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.HojaRutaCliente;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.HojaRutaClienteBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class HojaRutaClienteDataAccess extends SingleDataAccess<HojaRutaCliente> {

    public static final String TABLE_NAME = "HojaRutaCliente";

    public HojaRutaClienteDataAccess(Context context) {
        super(context, new HojaRutaClienteBuilder());
    }

    public HojaRutaClienteDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new HojaRutaClienteBuilder());
    }

    @Override
    protected String getIdWhereClause(HojaRutaCliente object) {
        // Returns null instead of a clause when the object or its idHojaRutaCliente is null;
        // otherwise id 8 gives idHojaRutaCliente = '8'.
        if (object != null && object.getIdHojaRutaCliente() != null) {
            return String.format("%s = '%s'", "idHojaRutaCliente", object.getIdHojaRutaCliente().toString());
        }

        return null;
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // A null id likewise yields a null clause; a non-Integer id fails the cast.
        if (id != null) {
            return String.format("%s = '%s'", "idHojaRutaCliente", ((Integer) id).toString());
        }

        return null;
    }

    public Collection<HojaRutaCliente> findByHojaRuta(Integer orderId) throws DataException {
        if (database == null) {
            openDB();
        }

        // The ON clause names only Cliente.ClienteId, so pairing each entry with its client, the
        // enabled-client filter and the hojaRutaId match all happen in the WHERE clause; rows come
        // back sorted by orden ascending. A null orderId is concatenated as the text null, which
        // matches no row.
        String query = "SELECT * FROM " + TABLE_NAME +
                " INNER JOIN Cliente ON Cliente.ClienteId" +
                " WHERE Cliente.habilitado = 1" +
                " AND Cliente.clienteId = " + TABLE_NAME + ".clienteId" +
                " AND " + TABLE_NAME + ".hojaRutaId = " + orderId +
                " ORDER BY orden ASC";

        // Null only when rawQuery returns no cursor; an empty list when nothing matches.
        Collection<HojaRutaCliente> ret = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                ret = new ArrayList<HojaRutaCliente>();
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

    public void deleteAllForHojaRuta(Integer hojaRutaId) throws DataException {
        try {
            // The id is left unquoted, so 7 gives hojaRutaId = 7; a null id throws inside the try
            // and surfaces as DataException.
            String whereClause = String.format("%s = %s", "hojaRutaId", hojaRutaId.toString());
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
