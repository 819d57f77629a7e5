/*
 * Reads classifier rows from the Clasificador table for a voucher type, either as a list of
 * enabled entries or as a yes/no check that any enabled entry exists. Both queries open the
 * database on demand, read every cursor row, and turn any failure inside the query step into a
 * logged DataException. Rows are mapped to entities by the ClasificadorBuilder handed up in each
 * constructor, and single-row lookups go through the codigo column.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Clasificador;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ClasificadorBuilder;

import java.util.ArrayList;
import java.util.List;

public class ClasificadorDataAccess extends SingleDataAccess<Clasificador>{
    public static final String TABLE_NAME = "Clasificador";

    public ClasificadorDataAccess(Context context)
    {
        super(context, new ClasificadorBuilder());
    }

    public ClasificadorDataAccess(BaseDataAccess dataAccess)
    {
        super(dataAccess, new ClasificadorBuilder());
    }

    @Override
    protected String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClauseForId(Object id)
    {
        // The id must be a String or the cast throws ClassCastException; it is wrapped in single
        // quotes, so "A1" becomes codigo = 'A1'.
        return String.format("%s = '%s'", "codigo", (String)id);
    }

    @Override
    protected String getIdWhereClause(Clasificador entity)
    {
        return this.getIdWhereClauseForId(entity.getCodigo());
    }

    public List<Clasificador> findClasificadoresForTipoComprobante(Integer idTipoComprobante) throws DataException {
        if(this.database == null)
            this.openDB();

        // The query is built before the try block, so a null idTipoComprobante throws
        // NullPointerException here rather than a DataException; only rows with habilitado = 1 are
        // read.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + "tipoComprobanteId" + " = " +
                idTipoComprobante.toString() + " AND " + "habilitado" + " = 1";

        List<Clasificador> returnList = null;
        Cursor rows = null;
        try {
            rows = this.database.rawQuery(query, null);

            // The result is null only when the cursor is null; a query with no matches yields an
            // empty list.
            if(rows != null) {
                returnList = new ArrayList<>();

                while (rows.moveToNext()) {
                    returnList.add(this.builder.build(rows));
                }

                rows.close();
            }
        } catch(Exception ex){
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);

        } finally {
            this.releaseResourcesOnFinally(rows);
        }

        return returnList;
    }

    public boolean tipoComprobanteHasSomeDatoAdicional(Integer idTipoComprobante) throws DataException {
        if(this.database == null)
            this.openDB();

        Cursor rows = null;
        boolean hasSome = false;
        // Counts enabled rows for the voucher type into a column aliased quantity, which the loop
        // below reads by that name; intValue on a null argument fails here, outside the try.
        String query = new QueryBuilder()
                .countAll("quantity")
                .from(TABLE_NAME)
                .where
                        (
                                new ConditionBuilder()
                                        .equals("tipoComprobanteId", idTipoComprobante.intValue())
                                        .and()
                                        .equals("habilitado", 1).build()
                        )
                        .build().getStatementAsString();

        try {
            rows = this.database.rawQuery(query, null);

            if(rows != null) {
                while(rows.moveToNext()){
                    // Each row overwrites hasSome, so the last row read decides the result: a
                    // count of 3 gives true, 0 gives false, and no rows at all leave it false.
                    hasSome = rows.getInt(rows.getColumnIndex("quantity")) > 0;
                }
                rows.close();
            }

        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);

        } finally {
            this.releaseResourcesOnFinally(rows);
        }
        return hasSome;
    }
}
