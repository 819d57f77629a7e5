/*
 * Reads and writes PedidoArticulo rows through SingleDataAccess, keyed on the text column
 * pedidoArticuloGUID. It also lists the rows belonging to one pedidoGUID. The list query opens the
 * database on first use, binds the GUID as a parameter, logs any failure and rethrows it as a
 * DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.PedidoArticuloBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class PedidoArticuloDataAccess extends SingleDataAccess<PedidoArticulo> {

    public static final String TABLE_NAME = "PedidoArticulo";

    public PedidoArticuloDataAccess(final Context context)
    {
        super(context, new PedidoArticuloBuilder());
    }

    public PedidoArticuloDataAccess(final BaseDataAccess baseDataAccess)
    {
        super(baseDataAccess, new PedidoArticuloBuilder());
    }

    @Override
    protected String getIdWhereClause(final PedidoArticulo entity)
    {
        // The GUID is placed inside the quotes as given. LIKE without wildcards matches the whole
        // value, and in SQLite it does so case-insensitively for ASCII letters.
        return String.format("%s like '%s'", "pedidoArticuloGUID",
                             entity.getPedidoArticuloGUID());
    }

    @Override
    protected String getIdWhereClauseForId(final Object idValue)
    {
        // idValue must be a String; other types fail the cast.
        return String.format("%s like '%s'", "pedidoArticuloGUID",
                             (String) idValue);
    }
    
    public Collection<PedidoArticulo> findPedidoArticulosForPedidoGUID(String pedidoGUID) throws DataException
    {
        if (database == null)
        {
            openDB();
        }
        // The ? placeholder is filled from the argument array below. A null pedidoGUID becomes the
        // text null through String.valueOf, so it matches only rows whose pedidoGUID is that text.
        String query =
            "SELECT * FROM " + PedidoArticuloDataAccess.TABLE_NAME +
            " WHERE " + PedidoArticuloDataAccess.TABLE_NAME + "." + "pedidoGUID" +
            " = ?";
        Cursor cursor = null;
        Collection<PedidoArticulo> pedidoArticulos = null;
        try
        {
            cursor = database.rawQuery(query, new String[] { String.valueOf(pedidoGUID) });
            if (cursor != null)
            {
            	pedidoArticulos = new ArrayList<PedidoArticulo>();
                while (cursor.moveToNext())
                {
                	// Each row is built by a fresh PedidoArticuloBuilder rather than the inherited
                	// builder field.
                	pedidoArticulos.add(new PedidoArticuloBuilder().build(cursor));
                }
                cursor.close();
            }
        } 
        catch (Exception exception)
        {
            ExceptionLogger.get().logException(exception);
            throw new DataException(exception);
        }
        finally
        {
            releaseResourcesOnFinally(cursor);
        }
        return pedidoArticulos;
    }

    @Override
	protected String getTableName() {
		return TABLE_NAME;
	}
}
