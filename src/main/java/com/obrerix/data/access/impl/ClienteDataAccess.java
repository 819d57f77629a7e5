/*
 * Reads and updates rows of the Cliente table in the app's SQLite database with Android rawQuery
 * and execSQL calls, writing the SQL inline or with QueryBuilder. SingleDataAccess supplies the
 * database field, openDB, releaseResourcesOnFinally and the builder handed in by the constructors,
 * and this class gives it the table name and the id WHERE clauses. Each method calls openDB first
 * when database is null, reads its cursor through to the last row, and releases resources in a
 * finally block. The list queries join Domicilio, Telefono and Email and turn each row into a
 * ClientForList through ClientListItemBuilder. Most failures are logged and rethrown as
 * DataException, except in findForFilter, which returns what it has built, and
 * clientAppliesTaxForArticles, which has no catch.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.dravevia.query.builder.ConditionBuilder;
import com.dravevia.query.builder.QueryBuilder;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.brimeren.common.util.DataConversionHelper;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.entity.vo.ClientForFilter;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ClientListItemBuilder;
import com.obrerix.data.access.builder.ClienteBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClienteDataAccess extends SingleDataAccess<Cliente>{

    /**
     * Used both to build every SQL string below and as the value getTableName returns to the
     * superclass.
     */
    public static final String TABLE_NAME = "Cliente";

    /**
     * Both constructors pass a new ClienteBuilder up, which findForGUID later reads through the
     * inherited builder field.
     */
    public ClienteDataAccess(Context context){
        super(context, new ClienteBuilder());
    }
    public ClienteDataAccess(BaseDataAccess master) {
        super(master, new ClienteBuilder());
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getIdWhereClause(Cliente objectWithValues) {
        // Builds an unquoted numeric comparison: a client with id 15 gives "clienteId = 15". A
        // null clienteId makes toString throw NullPointerException.
        return String.format(
                "%s = %s",
                "clienteId",
                objectWithValues.getClienteId().toString());
    }

    @Override
    protected String getIdWhereClauseForId(Object id) {
        // The id must be an Integer, or the cast throws ClassCastException; 8 gives "clienteId =
        // 8".
        return String.format(
                "%s = %s",
                "clienteId",
                ((Integer) id).toString());
    }

    /**
     * Counts every client, or only those with synchronized = 0 when onlySyncData is true. A null
     * argument fails when it is unboxed, before the try, so it is not wrapped in DataException.
     */
    public int getQuantity(Boolean onlySyncData) throws  DataException{

        if (database == null){
            openDB();
        }

        String query = "SELECT COUNT(*) as quantity FROM "+ TABLE_NAME;
        if (onlySyncData){
            query+= " WHERE synchronized = 0";
        }

        int quantity = 0;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(query,null);
            if (cursor != null){
                // COUNT(*) always yields exactly one row, so the loop runs once; the result stays
                // 0 only if rawQuery returns no cursor.
                while(cursor.moveToNext()){
                    quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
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

        return quantity;
    }

    /**
     * Returns null when no enabled client has this id, because client is only assigned inside the
     * cursor loop.
     */
    public ClientForList findClientForList(Integer clienteId) throws DataException{
        if (database == null){
            openDB();
        }

        // Domicilio joins only the principal address, and Email only the default address, each
        // matched on either clienteId or clienteGuid. actividadesDia counts today's
        // RegistroActividad rows using SQLite date(). GROUP BY folds several phone or address
        // matches into one row, and SQLite takes those bare columns from one of the grouped rows.
        String condicion = "SELECT Cliente.nombreComercial as nombreComercial, Cliente.condicionIVAId as condicionIVAId, Cliente.clienteId as clienteId, Cliente.clienteGuid as clienteGuid, Cliente.razonSocial as razonSocial, Cliente.codigoCliente as codigoCliente, Cliente.estado as estado, Cliente.fechaBaja as fechaBaja, Domicilio.calle as calle, Domicilio.numero as numeroDomicilio, Cliente.grupoId, Domicilio.departamento as departamento, Domicilio.piso as piso, Domicilio.principal as principal, Domicilio.clienteGuid as domicilioClienteGuid, Domicilio.localidad as localidad, Telefono.numero as numeroTelefono, Telefono.clienteGuid as telefonoClienteGuid, Email.email as email, " +
                "Cliente.errorSaldos, Cliente.listaPreciosDefectoId, " +
                "(SELECT COUNT(*) FROM RegistroActividad WHERE RegistroActividad.clienteId = " + TABLE_NAME + ".clienteId AND date(RegistroActividad.fecha) = date(Date())) as actividadesDia " +
                "FROM " + TABLE_NAME +
                " LEFT JOIN Domicilio ON ((Cliente.clienteId = Domicilio.clienteId  AND Domicilio.principal = 1) OR (Cliente.clienteGuid = Domicilio.clienteGuid)) AND Domicilio.principal = 1 LEFT JOIN Telefono ON ((Cliente.clienteId = Telefono.clienteId) OR (Cliente.clienteGuid = Telefono.clienteGuid)) LEFT JOIN Email ON ((Cliente.clienteId = Email.clienteId) OR (Cliente.clienteGuid = Email.clienteGuid)) AND Email.predeterminado = 1 " +
                "WHERE Cliente.habilitado = 1 " +
                " AND Cliente.clienteId = " + clienteId.toString() +
                " GROUP BY Cliente.clienteId";

        ClientForList client = null;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(condicion, null);
            if(cursor != null) {
                // Grouping by clienteId leaves at most one row, so at most one builder call sets
                // the result.
                while (cursor.moveToNext()) {
                    ClientListItemBuilder builder = new ClientListItemBuilder();
                    client = builder.build(cursor);
                }

                cursor.close();
            }
        }catch(Exception ex){
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        }finally{
            releaseResourcesOnFinally(cursor);
        }

        return client;
    }



    /**
     * Returns the same column names as findClientForList, so ClientListItemBuilder can read them.
     * Address, phone and email come back as single-space strings, principal as 1, and errorSaldos
     * and actividadesDia as 0, with no joins.
     */
    public ClientForList findClientModelo(Integer clienteId) throws DataException{
        if (database == null){
            openDB();
        }

        String condicion = "SELECT Cliente.nombreComercial as nombreComercial, Cliente.condicionIVAId as condicionIVAId, Cliente.clienteId as clienteId, Cliente.clienteGuid as clienteGuid, Cliente.razonSocial as razonSocial, Cliente.listaPreciosDefectoId, Cliente.codigoCliente as codigoCliente, Cliente.estado as estado, Cliente.fechaBaja as fechaBaja, ' ' as calle, ' ' as numeroDomicilio, ' ' as departamento, ' ' as piso, 1 as principal, ' ' as domicilioClienteGuid, ' ' as localidad, " +
                "' ' as numeroTelefono, Cliente.grupoId, ' ' as telefonoClienteGuid, ' ' as email, " +
                "0 as errorSaldos, " +
                "0 as actividadesDia " +
                 "FROM " + TABLE_NAME +
                " WHERE Cliente.habilitado = 1 " +
                " AND Cliente.clienteId = " + clienteId.toString() +
                " GROUP BY Cliente.clienteId";

        ClientForList client = null;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(condicion, null);
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    ClientListItemBuilder builder = new ClientListItemBuilder();
                    client = builder.build(cursor);
                }

                cursor.close();
            }
        }catch(Exception ex){
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        }finally{
            releaseResourcesOnFinally(cursor);
        }

        return client;
    }

    /**
     * Declares no exception. On a failure it logs the error, prints the stack trace and returns
     * the list as it stood: null if rawQuery failed, otherwise the rows read so far.
     */
    public List<ClientForFilter> findForFilter(){
        if(database == null){
            openDB();
        }

        String condicion = "SELECT Cliente.nombreComercial as nombreComercial, Cliente.clienteId as clienteId, Cliente.clienteGuid as clienteGuid" +
                " FROM " + TABLE_NAME +
                " WHERE Cliente.habilitado = 1 "+
                " " +
                " AND Cliente.clienteId not in (SELECT CondicionIVA.clienteModeloId FROM CondicionIVA WHERE CondicionIVA.clienteModeloId is not null)" +
                " ORDER BY Cliente.nombreComercial ASC, Cliente.razonSocial ASC, Cliente.codigoCliente ASC";


        List<ClientForFilter> clients = null;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(condicion, null);
            if(cursor != null) {
                clients = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ClientForFilter client = new ClientForFilter();
                    client.setClienteGUID(cursor.getString(cursor.getColumnIndex("clienteGuid")));
                    client.setClienteId(cursor.getInt(cursor.getColumnIndex("clienteId")));
                    client.setNombreComercial(cursor.getString(cursor.getColumnIndex("nombreComercial")));
                    clients.add(client);
                }
                cursor.close();
            }
        }catch(Exception ex){
            ExceptionLogger.get().logException(ex);
            ex.printStackTrace();
            return clients;
        }finally{
            releaseResourcesOnFinally(cursor);
        }

        return clients;
    }

    /**
     * Same joins and columns as findClientForList, but for every enabled client that is not a
     * model client, sorted by name, business name and code. It returns null only when rawQuery
     * gives no cursor.
     */
    public Collection<ClientForList> getClientsForList() throws DataException{
        if(database == null){
            openDB();
        }
        String condicion = "SELECT Cliente.nombreComercial as nombreComercial, Cliente.condicionIVAId as condicionIVAId, Cliente.clienteId as clienteId, Cliente.clienteGuid as clienteGuid, Cliente.razonSocial as razonSocial, Cliente.listaPreciosDefectoId, Cliente.codigoCliente as codigoCliente, Cliente.estado as estado, Cliente.fechaBaja as fechaBaja, Domicilio.calle as calle, Domicilio.numero as numeroDomicilio, Cliente.grupoId, Domicilio.departamento as departamento, Domicilio.piso as piso, Domicilio.principal as principal, Domicilio.clienteGuid as domicilioClienteGuid, Domicilio.localidad as localidad, " +
                "Telefono.numero as numeroTelefono, Telefono.clienteGuid as telefonoClienteGuid, Email.email as email, " +
                "Cliente.errorSaldos, " +
                "(SELECT COUNT(*) FROM RegistroActividad WHERE RegistroActividad.clienteId = " + TABLE_NAME + ".clienteId AND date(RegistroActividad.fecha) = date(Date())) as actividadesDia " +
                 "FROM " + TABLE_NAME +
                " LEFT JOIN Domicilio ON ((Cliente.clienteId = Domicilio.clienteId  AND Domicilio.principal = 1) OR (Cliente.clienteGuid = Domicilio.clienteGuid)) AND Domicilio.principal = 1 LEFT JOIN Telefono ON ((Cliente.clienteId = Telefono.clienteId) OR (Cliente.clienteGuid = Telefono.clienteGuid)) LEFT JOIN Email ON ((Cliente.clienteId = Email.clienteId) OR (Cliente.clienteGuid = Email.clienteGuid)) AND Email.predeterminado = 1 WHERE Cliente.habilitado = 1 "+
                " " +
                " AND Cliente.clienteId not in (SELECT CondicionIVA.clienteModeloId FROM CondicionIVA WHERE CondicionIVA.clienteModeloId is not null)" +
                " GROUP BY Cliente.clienteId" +
                " ORDER BY Cliente.nombreComercial ASC, Cliente.razonSocial ASC, Cliente.codigoCliente ASC";

        Collection<ClientForList> clients = null;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(condicion, null);
            if(cursor != null) {
                clients = new ArrayList<ClientForList>();
                while (cursor.moveToNext()) {
                    ClientListItemBuilder builder = new ClientListItemBuilder();
                    ClientForList client = builder.build(cursor);
                    // Rows the builder turns into null are skipped, so the collection can hold
                    // fewer items than the cursor has rows.
                    if(client != null) {
                            clients.add(client);
                    }
                }
                cursor.close();
            }
        }catch(Exception ex){
            ExceptionLogger.get().logException(ex);
           throw new DataException(ex);
        }finally{
           releaseResourcesOnFinally(cursor);
        }

        return clients;
    }

    /**
     * Binds the GUID as a LIKE pattern, so % and _ in it act as wildcards and ASCII case is
     * ignored. A null GUID becomes the text "null" through String.valueOf. If several rows match,
     * the last one read wins.
     */
    public Cliente findForGUID(String GUID) throws DataException{
        if (database == null){
            openDB();
        }

        String condicion = "SELECT * FROM " + TABLE_NAME + " WHERE " +
                "clienteGUID like ?";

        Cliente client = null;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(condicion, new String[]{String.valueOf(GUID)});
             if(cursor != null) {
                while (cursor.moveToNext()) {
                    client = builder.build(cursor);
                }
                cursor.close();
            }
        }catch(Exception ex){
            ExceptionLogger.get().logException(ex);
          throw new DataException(ex);
        }finally{
           releaseResourcesOnFinally(cursor);
        }
        return client;
    }

    public int getQuantityOfPedidosForClient(String clienteGUID) throws DataException {

        if (database == null){
            openDB();
        }

        // The LEFT JOIN plus COUNT of numeroPedido gives 0 for a client with no orders. If no
        // client matches, there is no row and quantity stays 0.
        String query = "SELECT " + TABLE_NAME + ".clienteGUID, COUNT(Pedido.numeroPedido) as quantity "+
                "FROM " + TABLE_NAME + " LEFT JOIN Pedido" +
                " ON " + TABLE_NAME + ".clienteGUID = Pedido.clienteGUID" +
                " WHERE " + TABLE_NAME + ".clienteGUID like ?" +
                " GROUP BY " + TABLE_NAME + ".clienteGUID";

        int quantity = 0;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(query, new String[]{String.valueOf(clienteGUID)});
            if (cursor != null){
                while(cursor.moveToNext()){
                    quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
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

        return quantity;
    }

    /**
     * Both ids are joined into the SQL as text. A null argument throws NullPointerException before
     * the try, so it is not wrapped.
     */
    public void updateListaPrecioDefault(Integer clientId, Integer listaPreciosId) throws DataException{
        if(database == null){
            openDB();
        }

        String query = "UPDATE " + TABLE_NAME + " SET listaPreciosDefectoId = " + listaPreciosId.toString() + " WHERE clienteId = " + clientId.toString();

        try{
            database.execSQL(query);
        }
       catch(Exception ex){
           ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        }finally{
           releaseResourcesOnFinally();
        }
    }

    /**
     * Rewrites the client's primary key from its current clienteId to newIdClient. Other tables
     * that refer to the old id are not changed here.
     */
    public void updateEntityId(Cliente client, Integer newIdClient) throws DataException{
        if (database == null){
            openDB();
        }

        String query = "UPDATE " + TABLE_NAME + " SET clienteId = " + newIdClient.toString() + " WHERE clienteId = " + client.getClienteId();

        try{
            database.execSQL(query);
        }
        catch(Exception ex){
            ExceptionLogger.get().logException(ex);
            throw new DataException(ex);
        }finally{
           releaseResourcesOnFinally();
        }
    }

    /**
     * Counts clients with this id, adding synchronized = 0 when fromApp is true. The int result is
     * boxed into the Integer return value.
     */
    public Integer getQuantityForClient(Integer clientID, boolean fromApp)throws DataException {
        if (database == null){
            openDB();
        }

        String query = "SELECT COUNT(*) as quantity FROM "+ TABLE_NAME + " WHERE clienteId = " + clientID.toString();

        if (fromApp){
            query+= " AND synchronized = 0";
        }

        int quantity = 0;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(query,null);
            if (cursor != null){
                while(cursor.moveToNext()){
                    quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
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

        return quantity;
    }

    public Integer getQuantityForClient(String GUID, boolean fromApp) throws DataException{
        if (database == null){
            openDB();
        }

        // Uses = rather than the LIKE used by findForGUID, so the bound GUID is not treated as a
        // wildcard pattern.
        String query = "SELECT COUNT(*) as quantity FROM "+ TABLE_NAME + " WHERE clienteGUID = ?";

        if (fromApp){
            query+= " AND synchronized = 0";
        }

        int quantity = 0;
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(query, new String[]{String.valueOf(GUID)});
            if (cursor != null){
                while(cursor.moveToNext()){
                    quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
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
        return quantity;
    }

    /**
     * Returns true when no row matches, since the flag starts as true. It has no catch, so query
     * errors pass out unwrapped after the finally block runs.
     */
    public boolean clientAppliesTaxForArticles(Integer clientId){
        if (database == null){
            openDB();
        }

        QueryBuilder builder = new QueryBuilder();
        String query = builder
                 .select("calculaImpuestosPorArticulo")
                 .from(TABLE_NAME)
                 .where(new ConditionBuilder().equals("clienteId", clientId.intValue()).build())
                 .build().getStatementAsString();

        boolean calculaImpuestosPorArticulo = true;
        Cursor cursor = null;

        try{
            cursor = database.rawQuery(query,null);
            if (cursor != null){
                while(cursor.moveToNext()){
                    calculaImpuestosPorArticulo = DataConversionHelper.convertIntegerToBoolean(
                            cursor.getInt(cursor.getColumnIndex("calculaImpuestosPorArticulo")));
                }
                cursor.close();
            }
        }
        finally{
           releaseResourcesOnFinally(cursor);
        }
        return calculaImpuestosPorArticulo;
    }

    /**
     * Reads the lowest stored clienteId. With ids -3 and 5 it returns -3; with ids 1 and 2, or no
     * rows at all, it returns 0.
     */
    public int getNewIdForCreation() throws DataException {

        if (database == null){
            openDB();
        }

        int codCli = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT clienteId FROM "+ TABLE_NAME
                    +" ORDER BY clienteId ASC LIMIT 1",null);

            if(cursor != null){
                while(cursor.moveToNext()){
                    codCli = cursor.getInt(cursor.getColumnIndex("clienteId"));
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

        // Lowest stored id when it is not positive, otherwise 0
        return codCli > 0 ? 0 : codCli;
    }

}
