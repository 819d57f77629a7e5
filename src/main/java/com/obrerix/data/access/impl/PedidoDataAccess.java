/*
 * Reads, counts and voids rows of the Pedido table, including its synchronized and borrador flags.
 * Each method opens the inherited database handle when it is still null and runs one raw SQL
 * statement. Rows become Pedido entities through the inherited builder, or PedidoForList views
 * through a new PedidoForListBuilder. The cursor is then handed to releaseResourcesOnFinally.
 * Failures inside the query block are logged through ExceptionLogger and rethrown wrapped in
 * DataException. Clients are matched either by integer clienteId or by clienteGUID, so several
 * lookups exist in both forms.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.view.PedidoForList;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.PedidoBuilder;
import com.obrerix.data.access.builder.PedidoForListBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PedidoDataAccess 
extends SingleDataAccess<Pedido>{

	public static final String TABLE_NAME = "Pedido";
	
	public PedidoDataAccess(Context context){
		super(context, new PedidoBuilder());
	}
	
	public PedidoDataAccess(BaseDataAccess baseDataAccess){
		super(baseDataAccess, new PedidoBuilder());
	}
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	protected String getIdWhereClause(Pedido ct) {
		// The GUID is escaped with sqlEscapeString. LIKE without wildcards compares the GUID text,
		// which SQLite does case-insensitively for ASCII letters.
		return String.format("%s like %s", 
				 "pedidoGUID", DatabaseUtils.sqlEscapeString(String.valueOf(ct.getPedidoGuid())));
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// Expects a String id; a non-String fails the cast with ClassCastException.
		return String.format("%s like %s", 
				 "pedidoGUID", DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
	}
	
	/**
	 * Sean los pedidos para un cliente determinado
	 */
	public Collection<Pedido> findPedidosForClient(String clienteId) throws DataException{
		if(database == null)
			openDB();
		
    	String query = "SELECT * FROM Pedido WHERE clienteGUID like ?";
    	
    	Cursor c = null;
		try {
			// Matches on clienteGUID, so the String parameter must hold a GUID, not a numeric id.
			c = database.rawQuery(query, new String[] { String.valueOf(clienteId) });
			if((c != null)) {
				Collection<Pedido> pedidos = new ArrayList<Pedido>();
		    	while(c.moveToNext())
		    		pedidos.add(builder.build(c));
		    	c.close();
		    	// An empty result gives an empty collection; null is returned only when rawQuery
		    	// yields no cursor.
		    	return pedidos;
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return null;
	}
	
	/**
	 * Lists one client's orders, newest fechaEmision first, joined with client, unregistered
	 * eventual client, currency and voucher type rows. The LEFT JOINs keep an order even when a
	 * joined row is missing, leaving those columns null.
	 */
	public Collection<PedidoForList> findForListForClient(Integer clienteId)throws DataException
	{
		if(database == null)
			openDB();
		
		// The integer id is concatenated into the SQL, so a null id throws NullPointerException
		// here, outside the try, and is not wrapped in DataException.
		String query = "SELECT Pedido.numeroPedido as numeroPedido, Pedido.fechaEmision as fechaEmision, " +
				"Pedido.montoTotMonOrigen as montoTotMonOrigen, Pedido.synchronized as synchronized, " +
				"Pedido.fechaAnulacion as fechaAnulacion, Pedido.motivoAnulacion as motivoAnulacion, " +
				"Pedido.borrador as borrador, Pedido.pedidoGUID as pedidoGUID, " +
				"Cliente.nombreComercial as nombreComercialCliente, " +
				"ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
				"ClienteEventualNoRegistrado.razonSocial as eventualRS, " +
				"ClienteEventualNoRegistrado.email as eventualEM, " +
				"Moneda.simbolo as monedaSimbolo, " +
				"TipoCompPedido.muestraPrecios as muestraPrecios, " +
				"TipoComp.Nombre, " +
				"TipoCompPedido.esPresupuesto" +
				" FROM Pedido" +
				" LEFT JOIN Cliente ON Cliente.clienteId = Pedido.clienteId" +
				" LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Pedido.clienteEventualNoRegistradoId" +
				" LEFT JOIN Moneda ON Moneda.monedaId = Pedido.monedaId" +
				" LEFT JOIN TipoComp ON TipoComp.tipoCompId = Pedido.tipoPedidoId" +
				" LEFT JOIN TipoCompPedido ON TipoCompPedido.tipoCompId = Pedido.tipoPedidoId" +
				" WHERE Pedido.clienteId = " + clienteId.toString() + 
				" ORDER BY Pedido.fechaEmision DESC";
		Cursor c = null;
		try {
			// No bind arguments are passed because the id is already in the SQL text.
			c = database.rawQuery(query, null);
			if((c != null)) {
				Collection<PedidoForList> pedidosForList = new ArrayList<PedidoForList>();
		    	while(c.moveToNext())
		    		pedidosForList.add(new PedidoForListBuilder().build(c));
		    	c.close();
		    	return pedidosForList;
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return null;
	}
	
	/**
	 * Builds the same joined listing as the integer overload, but joins Cliente on clienteGUID and
	 * binds the GUID as a parameter.
	 */
	public Collection<PedidoForList> findForListForClient(String clienteGuid)throws DataException
	{
		if(database == null)
			openDB();
		
		String query = "SELECT Pedido.numeroPedido as numeroPedido, Pedido.fechaEmision as fechaEmision, " +
				"Pedido.montoTotMonOrigen as montoTotMonOrigen, Pedido.synchronized as synchronized, " +
				"Pedido.fechaAnulacion as fechaAnulacion, Pedido.motivoAnulacion as motivoAnulacion, " +
				"Pedido.borrador as borrador, Pedido.pedidoGUID as pedidoGUID, " +
				"Cliente.nombreComercial as nombreComercialCliente, " +
				"ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
				"ClienteEventualNoRegistrado.razonSocial as eventualRS, " +
				"ClienteEventualNoRegistrado.email as eventualEM, " +
				"Moneda.simbolo as monedaSimbolo, " +
				"TipoCompPedido.muestraPrecios as muestraPrecios, " +
				"TipoComp.Nombre, " +
				"TipoCompPedido.esPresupuesto" +
				" FROM Pedido" +
				" LEFT JOIN Cliente ON Cliente.clienteGUID = Pedido.clienteGUID" +
				" LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Pedido.clienteEventualNoRegistradoId" +
				" LEFT JOIN Moneda ON Moneda.monedaId = Pedido.monedaId" +
				" LEFT JOIN TipoComp ON TipoComp.tipoCompId = Pedido.tipoPedidoId" +
				" LEFT JOIN TipoCompPedido ON TipoCompPedido.tipoCompId = Pedido.tipoPedidoId" +
				" WHERE Pedido.clienteGUID = ?" + 
				" ORDER BY Pedido.fechaEmision DESC";
		Cursor c = null;
		try {
			c = database.rawQuery(query, new String[] { String.valueOf(clienteGuid) });
			if((c != null)) {
				Collection<PedidoForList> pedidosForList = new ArrayList<PedidoForList>();
		    	while(c.moveToNext())
		    		pedidosForList.add(new PedidoForListBuilder().build(c));
		    	c.close();
		    	return pedidosForList;
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return null;
	}
	
	/**
	 * Lists every order with the same joined columns, with no filter and no ORDER BY, so row order
	 * is not defined. Cliente joins when either the GUID or the integer id matches, so orders
	 * stored under either key still get a client name.
	 */
	public Collection<PedidoForList> findForList()throws DataException
	{
		if(database == null)
			openDB();
		
		String query = "SELECT Pedido.numeroPedido as numeroPedido, Pedido.fechaEmision as fechaEmision, " +
				"Pedido.montoTotMonOrigen as montoTotMonOrigen, Pedido.synchronized as synchronized, " +
				"Pedido.fechaAnulacion as fechaAnulacion, Pedido.motivoAnulacion as motivoAnulacion, " +
				"Pedido.borrador as borrador, Pedido.pedidoGUID as pedidoGUID, " +
				"Cliente.nombreComercial as nombreComercialCliente, " +
				"ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
				"ClienteEventualNoRegistrado.razonSocial as eventualRS, " +
				"ClienteEventualNoRegistrado.email as eventualEM, " +
				"Moneda.simbolo as monedaSimbolo, " +
				"TipoCompPedido.muestraPrecios as muestraPrecios, " +
				"TipoComp.Nombre, " +
				"TipoCompPedido.esPresupuesto" +
				" FROM Pedido" +
				" LEFT JOIN Cliente ON (Cliente.clienteGUID = Pedido.clienteGUID OR Cliente.clienteId = Pedido.clienteId)" +
				"LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Pedido.clienteEventualNoRegistradoId" +
				" LEFT JOIN Moneda ON Moneda.monedaId = Pedido.monedaId" +
				" LEFT JOIN TipoComp ON TipoComp.tipoCompId = Pedido.tipoPedidoId" +
				" LEFT JOIN TipoCompPedido ON TipoCompPedido.tipoCompId = Pedido.tipoPedidoId" +
				" " ;
		Cursor c = null;
		try {
			c = database.rawQuery(query, null);
			if((c != null)) {
				Collection<PedidoForList> pedidosForList = new ArrayList<PedidoForList>();
		    	while(c.moveToNext())
		    		pedidosForList.add(new PedidoForListBuilder().build(c));
		    	c.close();
		    	return pedidosForList;
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return null;
	}
	
	public Collection<Pedido> findWithAddressGuid(String addressGuid)throws DataException
	{
		if(database == null)
			openDB();
		
    	// Uses = rather than LIKE, so the address GUID must match exactly, including case.
    	String query = "SELECT * FROM Pedido WHERE domicilioGuid = ?";
    	
    	Cursor c = null;
		try {
			c = database.rawQuery(query, new String[] { String.valueOf(addressGuid) });
			if((c != null)) {
				Collection<Pedido> pedidos = new ArrayList<Pedido>();
		    	while(c.moveToNext())
		    		pedidos.add(builder.build(c));
		    	c.close();
		    	return pedidos;
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return null;
	}
	
	/**
	 * Counts all orders, or only those with synchronized = 0 when the flag is set.
	 */
	public int getQuantity(boolean onlyNotSynchronized) throws DataException{
		if(database == null)
			openDB();
		
		int number = 0;
		String where = "";
		if(onlyNotSynchronized)
			where = " WHERE synchronized = 0";
		String query = "SELECT COUNT(*) as quantity FROM Pedido" + where;
    	
    	Cursor c = null;
		try {
			c = database.rawQuery(query, null);
			if(c != null){
				// COUNT(*) yields exactly one row, so the loop runs once. With 3 unsynchronized
				// orders and the flag set, number becomes 3; it stays 0 if no cursor comes back.
				while(c.moveToNext())
					number = c.getInt(c.getColumnIndex("quantity"));
				c.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return number;
	}
	
	public int getPendingPedidosQuantityForClient(Integer clienteId, boolean onlyNotSynchronized) throws DataException{
		if(database == null)
			openDB();
		
		int number = 0;
		// A null Integer concatenates as clienteId = null, which matches no row in SQL, so the
		// count is 0.
		String where = " WHERE clienteId = " + clienteId;
		if(onlyNotSynchronized)
			where += " AND synchronized = 0";
		String query = "SELECT COUNT(*) as quantity FROM Pedido" + where;
    	
    	Cursor c = null;
		try {
			c = database.rawQuery(query, null);
			if(c != null){
				while(c.moveToNext())
					number = c.getInt(c.getColumnIndex("quantity"));
				c.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return number;
	}
	
	/**
	 * Counts every order of the client unless onlyNotSynchronized restricts the count to
	 * synchronized = 0.
	 */
	public int getPendingPedidosQuantityForClient(String clienteGuid, boolean onlyNotSynchronized) throws DataException{
		if(database == null)
			openDB();
		
		int number = 0;
		String where = " WHERE clienteGUID = ?";
		if(onlyNotSynchronized)
			where += " AND synchronized = 0";
		String query = "SELECT COUNT(*) as quantity FROM Pedido" + where;
    	
    	Cursor c = null;
		try {
			c = database.rawQuery(query, new String[] { String.valueOf(clienteGuid) });
			if(c != null){
				while(c.moveToNext())
					number = c.getInt(c.getColumnIndex("quantity"));
				c.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return number;
	}
	
	/**
	 * Returns orders of one voucher type with synchronized = 0 and borrador = 0, in ascending
	 * numeroPedido order. A null tipoCompId throws NullPointerException before the query.
	 */
	public Collection<Pedido> findPedidosToUploadForTipoComp(Integer tipoCompId) throws DataException{
		if(database == null)
			openDB();
		
    	String query = "SELECT * FROM Pedido" +
    			" WHERE synchronized = 0 AND borrador = 0 AND tipoPedidoId = " + tipoCompId.toString() + " ORDER BY numeroPedido ASC";
    	
    	Cursor c = null;
		try {
			c = database.rawQuery(query, null);
			if((c != null)) {
				Collection<Pedido> pedidos = new ArrayList<Pedido>();
		    	while(c.moveToNext())
		    		pedidos.add(builder.build(c));
		    	c.close();
		    	return pedidos;
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return null;
	}
	
	/**
	 * Collects the distinct client ids that have at least one synchronized order. It never returns
	 * null, because the list exists before the query and stays empty if no cursor comes back.
	 */
	public List<Integer> getClientesFromSincronizados() throws DataException{
		List<Integer> clientIds = new ArrayList<Integer>();
		if(database == null)
			openDB();
		
		String query = "SELECT DISTINCT ClienteId FROM Pedido" +
				" WHERE synchronized = 1";
    	
    	Cursor c = null;
		try {
			c = database.rawQuery(query, null);
			if(c != null){
				while(c.moveToNext())
					clientIds.add(c.getInt(0));
				c.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return clientIds;
	}
	
	/**
	 * Counts orders with synchronized = 1 for one client id; a null id throws NullPointerException
	 * before the query.
	 */
	public int getQuantityOfPedidosSynchronized(Integer clientId) throws DataException{
		if(database == null)
			openDB();
		
		int quantity = 0;
		String query = "SELECT COUNT(*) as quantity FROM Pedido" +
				" WHERE synchronized = 1" +
				" AND ClienteId = " + clientId.toString();
    	
    	Cursor c = null;
		try {
			c = database.rawQuery(query, null);
			if(c != null){
				while(c.moveToNext())
					quantity = c.getInt(c.getColumnIndex("quantity"));
				c.close();
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return quantity;
	}
	
	public List<Pedido> getOldestPedidosSynchronized(Integer clientId, int quantity) throws DataException{
		if(database == null)
			openDB();
		
    	String query = "SELECT * FROM Pedido WHERE synchronized = 1" +
				" AND ClienteId = " + clientId.toString() +
    			" ORDER BY fechaEmision LIMIT " + String.valueOf(quantity);
    	
    	Cursor c = null;
		try {
			c = database.rawQuery(query, null);
			if((c != null)) {
				List<Pedido> pedidos = new ArrayList<Pedido>();
		    	while(c.moveToNext())
		    		pedidos.add(builder.build(c));
		    	c.close();
		    	return pedidos;
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		return null;
	}
	
	/**
	 * Voids one order by writing the user, date and reason onto the row with an exactly matching
	 * pedidoGUID. No row changes if the GUID is absent.
	 */
	public void anulate(Integer anulacionUsuarioId, Date fechaAnulacion, String motivoAnulacion, String pedidoGuid) throws DataException{
		if(database == null)
			openDB();
		
		// The user id and the DataConversionHelper-formatted date are inlined as quoted text. The
		// reason and GUID go in as bind arguments, in the order of the two ? marks.
		String query = "UPDATE Pedido SET " + 
				"anulacionUsuarioID = '" + anulacionUsuarioId.toString() + "', " +
				"fechaAnulacion = '" + DataConversionHelper.convertDateTimeDbToString(fechaAnulacion) + "', " +
				"motivoAnulacion = ?" +
				" WHERE pedidoGUID = ?";
    	
		try {
			// String.valueOf turns a null reason into the text null, so this statement never sets
			// the column to SQL NULL.
			database.execSQL(query, new Object[] { String.valueOf(motivoAnulacion), String.valueOf(pedidoGuid) });
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally();
		}
	}
}
