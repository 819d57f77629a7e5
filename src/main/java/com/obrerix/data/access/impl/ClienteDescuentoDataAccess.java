/*
 * Reads and writes ClienteDescuento rows through SingleDataAccess, using a ClienteDescuentoBuilder
 * to turn cursor rows into entities. This class supplies the table name and quoted id WHERE
 * clauses, and adds lookups by client, a new-id helper and a per-client delete through the
 * inherited delete. Failures are logged and rethrown as DataException.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ClienteDescuentoBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class ClienteDescuentoDataAccess extends SingleDataAccess<ClienteDescuento> {

    public static final String TABLE_NAME = "ClienteDescuento";

    public ClienteDescuentoDataAccess(Context context) {

        super(context, new ClienteDescuentoBuilder());
    }

    public ClienteDescuentoDataAccess(BaseDataAccess dataAccess) {
        super(dataAccess, new ClienteDescuentoBuilder());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClause(ClienteDescuento clienteDescuento) {
        // Quotes the id as a text literal: id 7 gives "idClienteDescuento = '7'". A null id throws
        // NullPointerException.
        return String.format(
                "%s = '%s'",
                "idClienteDescuento",
                clienteDescuento.getIdClienteDescuento().toString());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        return String.format(
                "%s = '%s'",
                "idClienteDescuento",
                ((Integer) id).toString());
    }

    /**
     * Follows the same rule as ClienteDataAccess: it returns the lowest idClienteDescuento when
     * that is zero or negative, and 0 otherwise. Ids -2 and 4 give -2; an empty table gives 0.
     */
    public int getNewIdForCreation() throws DataException {

        if (database == null){
            openDB();
        }

        int idClienteDescuento = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT idClienteDescuento FROM "+TABLE_NAME
                    +" ORDER BY idClienteDescuento ASC LIMIT 1",null);

            if(cursor != null){
                while(cursor.moveToNext()){
                    // The query selects a single column, so index 0 is that id.
                    idClienteDescuento = cursor.getInt(0);
                }
                cursor.close();
            }

        }
        catch(Exception ex){
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        }
        finally{
           releaseResourcesOnFinally(cursor);
        }

        return idClienteDescuento > 0 ? 0 : idClienteDescuento;
    }

    /**
     * Busca los descuentos por id de cliente
     */
    public Collection<ClienteDescuento> findByClientId(Integer clienteId) throws DataException {
        if (database == null) {
            openDB();
        }

        // The results come back in ordenAplicacion order. A null clienteId is joined in as
        // "clienteId = null", which SQL never treats as true, so the list comes back empty.
        String query = "SELECT * FROM " + TABLE_NAME
            + " WHERE clienteId = " + clienteId
            + " ORDER BY ordenAplicacion ASC";

        Collection<ClienteDescuento> descuentos = null;
        try {
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                descuentos = new ArrayList<>();
                while(cursor.moveToNext()) {
                    descuentos.add(this.builder.build(cursor));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        } finally {
           releaseResourcesOnFinally();
        }

        return descuentos;
    }

    /**
     * Passes a condition such as "clienteId = 12" to the inherited delete, then logs any
     * DataException and rethrows the same instance.
     */
    public void deleteAllForClient(int clientId) throws DataException {

        try {
            this.delete(String.format("%s = %s", "clienteId", String.valueOf(clientId)));
        } catch (DataException ex) {
            ExceptionLogger.get().logException(ex);
            throw ex;
        }
    }
}
