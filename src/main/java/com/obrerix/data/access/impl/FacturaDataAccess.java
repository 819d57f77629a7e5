/*
 * Reads and updates the Factura table, which holds both invoices (clase 'F') and credit notes
 * (clase 'N'), on top of the generic SingleDataAccess operations keyed by facturaGUID. Every
 * finder, counter and anulate follows one pattern: open the inherited database lazily when it is
 * null, run a raw SQL statement, map each cursor row through a builder, close the cursor, and call
 * releaseResourcesOnFinally in a finally block. Any exception is logged through ExceptionLogger
 * and rethrown wrapped in a DataException, so callers see only DataException. List views join
 * Cliente, ClienteEventualNoRegistrado and Moneda for display. The partial-payment finders pair
 * each Factura with the ReciboFactura links of its open receipts, each completed through
 * ReciboCobroDataAccess.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ComposicionSaldoBuilder;
import com.obrerix.data.access.builder.FacturaBuilder;
import com.obrerix.data.access.builder.FacturaForListBuilder;
import com.obrerix.data.access.builder.ReciboFacturaBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FacturaDataAccess extends SingleDataAccess<Factura> {

	/**
	 * Returned by getTableName for the inherited operations, and concatenated directly into the
	 * UPDATE built by anulate.
	 */
	public static final String TABLE_NAME = "Factura";
	
	/**
	 * Both constructors pass a new FacturaBuilder to the superclass; they differ only in starting
	 * from an Android Context or from an existing BaseDataAccess.
	 */
	public FacturaDataAccess(Context context) {
		super(context, new FacturaBuilder());
	}
	
	public FacturaDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new FacturaBuilder());
	}

	/**
	 * Adds no behaviour of its own; the row removed is the one matched by getIdWhereClause.
	 */
	@Override
	public void delete(Factura data) throws DataException {
		super.delete(data);
	}	
	
	
	@Override
	protected String getIdWhereClause(Factura data) {
		// DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any embedded
		// quote, so a GUID abc yields facturaGUID = 'abc'. String.valueOf turns a null GUID into
		// the text null, which is then quoted like any other value.
		return String.format("%s = %s", "facturaGUID", DatabaseUtils.sqlEscapeString(String.valueOf(data.getFacturaGuid())));
	}
	
	@Override
	protected String getIdWhereClauseForId(Object id) {
		// The id is cast to String before escaping, so any other id type passed by the inherited
		// lookup fails with a ClassCastException instead of producing a clause.
		return String.format("%s = %s", "facturaGUID", DatabaseUtils.sqlEscapeString(String.valueOf((String) id)));
	}
	
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	
	/**
	 * Builds the invoice rows of a client's balance breakdown: only open invoices, meaning not yet
	 * synchronized, not electronic and not annulled, each tagged as an invoice component.
	 */
	public List<ComposicionSaldo> findAllWithoutRelationsForClientNotSynchronized(Integer clientId) throws DataException {
		if (database == null) {
			openDB();
		}
		
		// Factura and Moneda are joined through the WHERE clause, so an invoice whose monedaId has
		// no Moneda row is left out. The column aliases are the names ComposicionSaldoBuilder and
		// the claseFactura read below expect; renaming one breaks the mapping.
		String query = "SELECT Factura.montoTotMonOrigen as montoTotMonOrigen, " +
				"Factura.saldoMonOrigen as saldoMonOrigen, " +
				"Factura.numero as numeroComprobante, " +
				"Factura.clase as claseFactura, " +
				"Factura.esProforma as esProforma, " +
				"Factura.fechaEmision as fechaEmision, " +
				"Factura.cotizacion as cotizacion, " +
				"Moneda.simbolo as simboloMoneda " +
				"FROM Factura, Moneda " +
				"WHERE Factura.synchronized = 0 " +				
				"AND Factura.esElectronico = 0 " +
				"AND Factura.fechaAnulacion IS NULL " +
				"AND Moneda.monedaId = Factura.monedaId " +
				"AND Factura.clase = 'F' " +
				"AND Factura.clienteId = " + clientId.toString();
		Cursor cursor = null;
		
		try {
			// No bind arguments are passed because the client id is concatenated into the text as
			// a number.
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				List<ComposicionSaldo> list = new ArrayList<ComposicionSaldo>();
				
				while (cursor.moveToNext()) {
					ComposicionSaldo data = new ComposicionSaldoBuilder().build(cursor);
					// The description is the raw class letter, which for this query is always F
					// because of the clase filter.
					data.setDescripcionComposicionSaldo(cursor.getString(cursor.getColumnIndex("claseFactura")));
					// This constant is what separates these rows from the credit-note rows that
					// findAllNotaCreditoWithoutRelationsForClientNotSynchronized tags differently.
					data.setTipoComposicionSaldo("TIPO_COMPOSICION_FACTURA");
					
					list.add(data);
				}
				
				// Closed here once the rows are read; releaseResourcesOnFinally still runs
				// afterwards in the finally block, on this path and on the error path.
				cursor.close();
				
				return list;
			}
			else {
				// Callers must handle null here as distinct from an empty list, which is returned
				// when the query matches no rows.
				return null;
			}
		}
		catch (Exception ex) {
			// Any failure, including a null clientId reaching toString, ends up here and is
			// rethrown as DataException after logging.
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}		
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}
	
	
	/**
	 * Same query as the Integer overload, except that the client is matched by its GUID, bound as
	 * a parameter.
	 */
	public Collection<FacturaForList> findForListForClient(String clienteId) throws DataException {
		// The WHERE condition on Cliente.clienteGUID discards the rows the LEFT JOIN left without
		// a client, so invoices of unregistered eventual clients never appear in this result.
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT Factura.numero as numeroFactura, " +
				"Factura.fechaEmision as fechaEmision, " +
				"Factura.montoTotMonOrigen as montoTotMonOrigen, " +
				"Factura.synchronized as synchronized, " +
				"Factura.fechaAnulacion as fechaAnulacion, " +
				"Factura.motivoAnulacion as motivoAnulacion, " +
				"Factura.facturaGUID as facturaGUID, " +
				"Cliente.nombreComercial as nombreComercialCliente, " +
				"ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
				"ClienteEventualNoRegistrado.razonSocial as eventualRS, " + 
				"ClienteEventualNoRegistrado.email as eventualEM, " +
				"Moneda.simbolo as monedaSimbolo, " +
				"Factura.cae, Factura.caeFechaVencimiento, Factura.observacionesAutorizacion, Factura.estadoComprobanteElectronico, Factura.esElectronico " +
				"FROM Factura " +
				"LEFT JOIN Cliente ON Cliente.clienteId = Factura.clienteId " +
				"LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Factura.clienteEventualNoRegistradoId " +
				"LEFT JOIN Moneda ON Moneda.monedaId = Factura.monedaId " +
				"LEFT JOIN TipoCompFacturacion ON TipoCompFacturacion.tipoCompId = Factura.tipoCompId " + 
				"WHERE Cliente.clienteGUID = ? " + 
				"AND Factura.clase = 'F'  " +
				"ORDER BY Factura.fechaEmision DESC";
		Cursor cursor = null;
		
		try {
			// The GUID is bound as a parameter, so quotes inside it cannot alter the statement.
			cursor = database.rawQuery(query, new String[] { clienteId });
			
			if (cursor != null) {
				Collection<FacturaForList> list = new ArrayList<FacturaForList>();
				
				while (cursor.moveToNext()) {
					FacturaForList data = new FacturaForListBuilder().build(cursor);
					
					list.add(data);
				}
				
				cursor.close();
				
				return list;
			}
			else {
				return null;
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}		
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}
	
	/**
	 * Same columns, joins, class filter and ordering as the GUID overload, but the filter is on
	 * Factura.clienteId itself, with the id written into the SQL text between quotes.
	 */
	public Collection<FacturaForList> findForListForClient(Integer clientId) throws DataException {
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT Factura.numero as numeroFactura, " +
				"Factura.fechaEmision as fechaEmision, " +
				"Factura.montoTotMonOrigen as montoTotMonOrigen, " +
				"Factura.synchronized as synchronized, " +
				"Factura.fechaAnulacion as fechaAnulacion, " +
				"Factura.motivoAnulacion as motivoAnulacion, " +
				"Factura.facturaGUID as facturaGUID, " +
				"Cliente.nombreComercial as nombreComercialCliente, " +
				"ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
				"ClienteEventualNoRegistrado.razonSocial as eventualRS, " + 
				"ClienteEventualNoRegistrado.email as eventualEM, " +
				"Moneda.simbolo as monedaSimbolo, " +
				"Factura.cae, Factura.caeFechaVencimiento, Factura.observacionesAutorizacion, Factura.estadoComprobanteElectronico, Factura.esElectronico " +
				"FROM Factura " +
				"LEFT JOIN Cliente ON Cliente.clienteId = Factura.clienteId " +
				"LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Factura.clienteEventualNoRegistradoId " +
				"LEFT JOIN Moneda ON Moneda.monedaId = Factura.monedaId " + 
				"LEFT JOIN TipoCompFacturacion ON TipoCompFacturacion.tipoCompId = Factura.tipoCompId " + 
				"WHERE Factura.clienteId = '" + clientId.toString() + "' " + 
				"AND Factura.clase = 'F' " +
				"ORDER BY Factura.fechaEmision DESC";
		Cursor cursor = null;
		
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				Collection<FacturaForList> list = new ArrayList<FacturaForList>();
				
				while (cursor.moveToNext()) {
					FacturaForList data = new FacturaForListBuilder().build(cursor);
					
					list.add(data);
				}
				
				cursor.close();
				
				return list;
			}
			else {
				return null;
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}		
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}
	
	
	/**
	 * Lists every invoice of class F for all clients, newest emission date first. Rows with a
	 * registered client fill nombreComercialCliente; rows of an unregistered eventual client leave
	 * it null and fill the eventualNC, eventualRS and eventualEM aliases instead, which
	 * FacturaForListBuilder reads.
	 */
	public Collection<FacturaForList> findForList() throws DataException {
		if (database == null) {
			openDB();
		}
		
		Cursor cursor = null;
		
		String query = "SELECT Factura.numero as numeroFactura, " +
				"Factura.fechaEmision as fechaEmision, " +
				"Factura.montoTotMonOrigen as montoTotMonOrigen, " +
				"Factura.synchronized as synchronized, " +
				"Factura.fechaAnulacion as fechaAnulacion, " +				
				"Factura.motivoAnulacion as motivoAnulacion, " +
				"Factura.facturaGUID as facturaGUID, " +
				"Cliente.nombreComercial as nombreComercialCliente, " +
				"ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
				"ClienteEventualNoRegistrado.razonSocial as eventualRS, " + 
				"ClienteEventualNoRegistrado.email as eventualEM, " +
				"Moneda.simbolo as monedaSimbolo, " +
				"Factura.cae, Factura.caeFechaVencimiento, Factura.observacionesAutorizacion, Factura.estadoComprobanteElectronico, Factura.esElectronico " +
				"FROM Factura " +
				"LEFT JOIN Cliente ON (Cliente.clienteId = Factura.clienteId)" +
				"LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Factura.clienteEventualNoRegistradoId " +
				"LEFT JOIN Moneda ON Moneda.monedaId = Factura.monedaId " + 
				"LEFT JOIN TipoCompFacturacion ON TipoCompFacturacion.tipoCompId = Factura.tipoCompId " + 
				"WHERE Factura.clase = 'F' " +
				"ORDER BY Factura.fechaEmision DESC";
		
		try {
			// A query failure is logged and rethrown; a null cursor yields null; no rows yields an
			// empty collection.
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				Collection<FacturaForList> facturas = new ArrayList<FacturaForList>();
				
				while(cursor.moveToNext()) {
					FacturaForList factura = new FacturaForListBuilder().build(cursor);
					
					facturas.add(factura);
				}
				
				cursor.close();
				
				return facturas;
			}
			else {
				return null;
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);			
			throw new DataException(ex);
		}		
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}
	
	
	/**
	 * Counts rows of the given class, optionally only those still waiting for synchronization. For
	 * example clase "F" with onlyNotSynchronized true counts unsynchronized invoices; clase "N"
	 * with false counts all credit notes.
	 */
	public int getPendingQuantity(boolean onlyNotSynchronized, String clase) throws DataException {
		
		if (database == null) {
			this.openDB();
		}
		
		String sql = "SELECT COUNT(*) as quantity FROM Factura WHERE clase = ?";
		
		// The extra condition is appended after the class parameter, so the bind array stays the
		// same in both cases.
		if (onlyNotSynchronized) {
			sql += " AND synchronized = 0";
		}
		
		Cursor cursor = null;
		
		int quantity = 0;
		
		try {
			 
			cursor = database.rawQuery(sql, new String[] { clase });
			
			if (cursor != null) {
				// COUNT(*) returns exactly one row, so the loop body runs once; if the cursor is
				// null the method returns 0 instead of failing.
				while (cursor.moveToNext()) {
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				
				cursor.close();
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
		
		return quantity;
	}
	
	/**
	 * Same count as getPendingQuantity restricted to one client, with both the client id and the
	 * class bound as parameters in that order.
	 */
	public int getPendingFacturasQuantityForClient(String clientId, boolean onlyNotSynchronized, String clase) throws DataException {
		if (database == null) {
			this.openDB();
		}
		
		String sql = "SELECT COUNT(*) as quantity FROM Factura WHERE clienteId = ? AND clase = ?";
		
		if (onlyNotSynchronized) {
			sql += " AND synchronized = 0";
		}
		
		Cursor cursor = null;
		
		int quantity = 0;
		
		try {
			cursor = database.rawQuery(sql, new String[] { clientId, clase });
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				
				cursor.close();
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
		
		return quantity;
	}
	
	/**
	 * Identical statement to the String overload except that the class column is qualified; the
	 * integer id is bound as its decimal text.
	 */
	public int getPendingFacturasQuantityForClient(Integer clientId, boolean onlyNotSynchronized, String clase) throws DataException {
		if (database == null) {
			this.openDB();
		}
		
		String sql = "SELECT COUNT(*) as quantity FROM Factura WHERE clienteId = ? AND Factura.clase = ?";
		
		if (onlyNotSynchronized) {
			sql += " AND synchronized = 0";
		}
		
		Cursor cursor = null;
		
		int quantity = 0;
		
		try {
			cursor = database.rawQuery(sql, new String[] { clientId.toString(), clase });
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				
				cursor.close();
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
		
		return quantity;
	}
	
	/**
	 * Returns the full Factura rows of one billing document type that are still unsynchronized, in
	 * ascending number order so they can be handled in numbering sequence.
	 */
	public Collection<Factura> findFacturasToUploadForTipoComp(Integer tipoCompId)  throws DataException {
		if (database == null) {
			this.openDB();
		}
		
		// There is no class filter, so invoices and credit notes of that type are returned
		// together.
		String sql = "SELECT * FROM Factura WHERE " +
				"synchronized = 0 AND " +
				"tipoCompId = " + tipoCompId.toString() + " " +
				"ORDER BY numero ASC";
		
		Collection<Factura> facturas = null;

		Cursor cursor = null;
		
		try {
			cursor = database.rawQuery(sql, null);
			
			if (cursor != null) {
				facturas = new ArrayList<Factura>();
				
				while (cursor.moveToNext()) {
					// builder is the inherited field, used here to map complete Factura rows
					// rather than list projections.
					Factura factura = builder.build(cursor);
					
					facturas.add(factura);
				}
				
				cursor.close();
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
		
		return facturas;
	}
	
	
	/**
	 * Credit-note counterpart of the GUID findForListForClient: same columns and joins, class N,
	 * matched through Cliente.clienteGUID, so notes with no registered client are excluded.
	 */
	public Collection<FacturaForList> findNCForListForClient(String clienteId) throws DataException {
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT Factura.numero as numeroFactura, " +
				"Factura.fechaEmision as fechaEmision, " +
				"Factura.montoTotMonOrigen as montoTotMonOrigen, " +
				"Factura.synchronized as synchronized, " +
				"Factura.fechaAnulacion as fechaAnulacion, " +
				"Factura.motivoAnulacion as motivoAnulacion, " +
				"Factura.facturaGUID as facturaGUID, " +
				"Cliente.nombreComercial as nombreComercialCliente, " +
				"ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
				"ClienteEventualNoRegistrado.razonSocial as eventualRS, " + 
				"ClienteEventualNoRegistrado.email as eventualEM, " +
				"Moneda.simbolo as monedaSimbolo, " +
				"Factura.cae, Factura.caeFechaVencimiento, Factura.observacionesAutorizacion, Factura.estadoComprobanteElectronico, Factura.esElectronico " +
				"FROM Factura " +
				"LEFT JOIN Cliente ON Cliente.clienteId = Factura.clienteId " +
				"LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Factura.clienteEventualNoRegistradoId " +
				"LEFT JOIN Moneda ON Moneda.monedaId = Factura.monedaId " +
				"LEFT JOIN TipoCompFacturacion ON TipoCompFacturacion.tipoCompId = Factura.tipoCompId " + 
				"WHERE Cliente.clienteGUID = ? " + 
				"AND Factura.clase = 'N' " +
				"ORDER BY Factura.fechaEmision DESC";
		Cursor cursor = null;
		
		try {
			cursor = database.rawQuery(query, new String[] { clienteId });
			
			if (cursor != null) {
				Collection<FacturaForList> list = new ArrayList<FacturaForList>();
				
				while (cursor.moveToNext()) {
					FacturaForList data = new FacturaForListBuilder().build(cursor);
					
					list.add(data);
				}
				
				cursor.close();
				
				return list;
			}
			else {
				return null;
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}		
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}
	
	/**
	 * Credit-note counterpart of the Integer findForListForClient, filtering on Factura.clienteId
	 * written into the SQL between quotes.
	 */
	public Collection<FacturaForList> findNCForListForClient(Integer clientId) throws DataException {
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT Factura.numero as numeroFactura, " +
				"Factura.fechaEmision as fechaEmision, " +
				"Factura.montoTotMonOrigen as montoTotMonOrigen, " +
				"Factura.synchronized as synchronized, " +
				"Factura.fechaAnulacion as fechaAnulacion, " +
				"Factura.motivoAnulacion as motivoAnulacion, " +
				"Factura.facturaGUID as facturaGUID, " +
				"Cliente.nombreComercial as nombreComercialCliente, " +
				"ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
				"ClienteEventualNoRegistrado.razonSocial as eventualRS, " + 
				"ClienteEventualNoRegistrado.email as eventualEM, " +
				"Moneda.simbolo as monedaSimbolo, " +
				"Factura.cae, Factura.caeFechaVencimiento, Factura.observacionesAutorizacion, Factura.estadoComprobanteElectronico, Factura.esElectronico " +
				"FROM Factura " +
				"LEFT JOIN Cliente ON Cliente.clienteId = Factura.clienteId " +
				"LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Factura.clienteEventualNoRegistradoId " +
				"LEFT JOIN Moneda ON Moneda.monedaId = Factura.monedaId " + 
				"LEFT JOIN TipoCompFacturacion ON TipoCompFacturacion.tipoCompId = Factura.tipoCompId " + 
				"WHERE Factura.clienteId = '" + clientId.toString() + "' " + 
				"AND Factura.clase = 'N' " +
				"ORDER BY Factura.fechaEmision DESC";
		Cursor cursor = null;
		
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				Collection<FacturaForList> list = new ArrayList<FacturaForList>();
				
				while (cursor.moveToNext()) {
					FacturaForList data = new FacturaForListBuilder().build(cursor);
					
					list.add(data);
				}
				
				cursor.close();
				
				return list;
			}
			else {
				return null;
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}		
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}
	
	/**
	 * Lists every credit note of class N for all clients, newest first, with the same projection
	 * FacturaForListBuilder reads for invoices.
	 */
	public Collection<FacturaForList> findNCForList() throws DataException {
		if (database == null) {
			openDB();
		}
		
		Cursor cursor = null;
		
		String query = "SELECT Factura.numero as numeroFactura, " +
				"Factura.fechaEmision as fechaEmision, " +
				"Factura.montoTotMonOrigen as montoTotMonOrigen, " +
				"Factura.synchronized as synchronized, " +
				"Factura.fechaAnulacion as fechaAnulacion, " +				
				"Factura.motivoAnulacion as motivoAnulacion, " +
				"Factura.facturaGUID as facturaGUID, " +
				"Cliente.nombreComercial as nombreComercialCliente, " +
				"ClienteEventualNoRegistrado.nombreComercial as eventualNC, " +
				"ClienteEventualNoRegistrado.razonSocial as eventualRS, " + 
				"ClienteEventualNoRegistrado.email as eventualEM, " +
				"Moneda.simbolo as monedaSimbolo, " +
				"Factura.cae, Factura.caeFechaVencimiento, Factura.observacionesAutorizacion, Factura.estadoComprobanteElectronico, Factura.esElectronico " +
				"FROM Factura " +
				"LEFT JOIN Cliente ON (Cliente.clienteId = Factura.clienteId)" +
				"LEFT JOIN ClienteEventualNoRegistrado ON ClienteEventualNoRegistrado.identificadorUnicoId = Factura.clienteEventualNoRegistradoId " +
				"LEFT JOIN Moneda ON Moneda.monedaId = Factura.monedaId " + 
				"LEFT JOIN TipoCompFacturacion ON TipoCompFacturacion.tipoCompId = Factura.tipoCompId " + 
				"WHERE Factura.clase = 'N' " +
				"ORDER BY Factura.fechaEmision DESC";
		
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				Collection<FacturaForList> facturas = new ArrayList<FacturaForList>();
				
				while(cursor.moveToNext()) {
					FacturaForList factura = new FacturaForListBuilder().build(cursor);
					
					facturas.add(factura);
				}
				
				cursor.close();
				
				return facturas;
			}
			else {
				return null;
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);			
			throw new DataException(ex);
		}		
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}
	
	/**
	 * Despite the name, the class comes from the caller and the statement is the same as the
	 * integer invoice count; passing "N" gives the credit-note count. The primitive count is boxed
	 * on return.
	 */
	public Integer getPendingNotaCreditoQuantityForClient(Integer clientId, boolean onlyNotSynchronized, String clase) throws DataException {
		if (database == null) {
			this.openDB();
		}
		
		String sql = "SELECT COUNT(*) as quantity FROM Factura WHERE clienteId = ? AND Factura.clase = ?";
		
		if (onlyNotSynchronized) {
			sql += " AND synchronized = 0";
		}
		
		Cursor cursor = null;
		
		int quantity = 0;
		
		try {
			cursor = database.rawQuery(sql, new String[] { clientId.toString(), clase });
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				
				cursor.close();
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
		
		return quantity;
	}
	
	/**
	 * Same statement as the Integer overload; toString on the String id returns the id itself, so
	 * only a null id differs, failing inside the try and surfacing as DataException.
	 */
	public Integer getPendingNotaCreditoQuantityForClient(String clientId, boolean onlyNotSynchronized, String clase) throws DataException {
		if (database == null) {
			this.openDB();
		}
		
		String sql = "SELECT COUNT(*) as quantity FROM Factura WHERE clienteId = ? AND Factura.clase = ?";
		
		if (onlyNotSynchronized) {
			sql += " AND synchronized = 0";
		}
		
		Cursor cursor = null;
		
		int quantity = 0;
		
		try {
			cursor = database.rawQuery(sql, new String[] { clientId.toString(), clase });
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				
				cursor.close();
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
		
		return quantity;
	}	
	
	/**
	 * Maps each open invoice of a client in one currency to the receipt links already applied to
	 * it, for building partial payments. The LinkedHashMap keeps the invoices in ascending number
	 * order, as returned by the query.
	 */
	public Map<Factura, List<ReciboCobro>> findFacturasParciales(Integer clientId, Integer monedaId, boolean esProforma) throws DataException {
		if (database == null) {
			openDB();
		}
		
		// Only current invoices qualify: not historical, not synchronized, not annulled, not
		// electronic, class F, and with esProforma equal to the flag, written as 1 or 0.
		String query = "SELECT * FROM Factura WHERE clienteId = " + clientId.toString() + " AND monedaId = " + 
				monedaId.toString() + " AND esHistorico = 0 AND synchronized = 0 AND esProforma = " + ((esProforma) ? "1" : "0") +
				" AND fechaAnulacion IS NULL AND clase = 'F' AND esElectronico = 0 ORDER BY numero ASC";
		
		Cursor cursor = null;
		Cursor cursorRec = null;
		
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				// The value lists are typed as ReciboCobro but receive ReciboFactura objects,
				// which compiles only because ReciboFactura is a ReciboCobro subtype.
				Map<Factura, List<ReciboCobro>> map = new LinkedHashMap<Factura, List<ReciboCobro>>();
				
				while (cursor.moveToNext()) {
					Factura factura = builder.build(cursor);
					
					List<ReciboCobro> list = new ArrayList<ReciboCobro>();
					
					// The synchronized = 0 test sits in the LEFT JOIN condition, so a link to a
					// synchronized receipt gets null Recibo columns and then fails the
					// esSolicitudCobro equality in WHERE. The net effect is that only
					// unsynchronized, unannulled receipts are kept, with esSolicitudCobro matching
					// the proforma flag.
					String queryRecibos = "SELECT * FROM ReciboFactura LEFT JOIN ReciboCobro ON ReciboCobro.reciboCobroGuid = ReciboFactura.reciboFacturaGuid LEFT JOIN Recibo ON (Recibo.reciboGUID = ReciboCobro.reciboGuid AND Recibo.synchronized = 0) WHERE ReciboFactura.facturaGuid = ? AND Recibo.esSolicitudCobro = " + (esProforma ? "1" : "0") + " AND Recibo.fechaAnulacion IS NULL";
					
					// A second cursor is opened for every invoice row while the outer cursor is
					// still being iterated; it is reassigned each time, so only the last one is
					// visible to the finally block.
					cursorRec = database.rawQuery(queryRecibos, new String[] { factura.getFacturaGuid() });
					
					if (cursorRec != null) {
						while (cursorRec.moveToNext()) {
							ReciboFactura reciboFactura = new ReciboFacturaBuilder().build(cursorRec);
							// Each link is completed with its ReciboCobro, looked up by a separate
							// ReciboCobroDataAccess created for every row, so the cost grows with
							// invoices times links.
							reciboFactura.configureWithReciboCobro(new ReciboCobroDataAccess(context).findForId(reciboFactura.getReciboCobroGuid()));
							list.add(reciboFactura);
						}
						
						// Closing inside the loop is what releases each per-invoice cursor before
						// the next one replaces it; the finally block can only reach the last.
						cursorRec.close();
					}
					
					// Invoices with no matching receipt still get an entry, mapped to an empty
					// list.
					map.put(factura, list);
				}
				
				cursor.close();					
				
				return map;
			}
			else {
				return null;
			}
		} 
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			// Both the outer cursor and the last receipt cursor are handed over, whether the
			// method returned or threw.
			this.releaseResourcesOnFinally(cursor, cursorRec);
		}		
	}
	
	/**
	 * Same algorithm as findFacturasParciales applied to credit notes: class N instead of F, with
	 * the same currency, proforma, history, synchronization, annulment and electronic filters, and
	 * the same receipt query for each note.
	 */
	public Map<Factura, List<ReciboCobro>> findNotasCreditoParciales(Integer clientId, Integer monedaId, boolean esProforma) throws DataException {
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT * FROM Factura WHERE clienteId = " + clientId.toString() + " AND monedaId = " + 
				monedaId.toString() + " AND esHistorico = 0 AND synchronized = 0 AND esProforma = " + ((esProforma) ? "1" : "0") +
				" AND fechaAnulacion IS NULL AND clase = 'N' AND esElectronico = 0 ORDER BY numero ASC";
		
		Cursor cursor = null;
		Cursor cursorRec = null;
		
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				Map<Factura, List<ReciboCobro>> map = new LinkedHashMap<Factura, List<ReciboCobro>>();
				
				while (cursor.moveToNext()) {
					Factura factura = builder.build(cursor);
					
					List<ReciboCobro> list = new ArrayList<ReciboCobro>();
					
					String queryRecibos = "SELECT * FROM ReciboFactura LEFT JOIN ReciboCobro ON ReciboCobro.reciboCobroGuid = ReciboFactura.reciboFacturaGuid LEFT JOIN Recibo ON (Recibo.reciboGUID = ReciboCobro.reciboGuid AND Recibo.synchronized = 0) WHERE ReciboFactura.facturaGuid = ? AND Recibo.esSolicitudCobro = " + (esProforma ? "1" : "0") + " AND Recibo.fechaAnulacion IS NULL";
					
					cursorRec = database.rawQuery(queryRecibos, new String[] { factura.getFacturaGuid() });
					
					if (cursorRec != null) {
						while (cursorRec.moveToNext()) {
							ReciboFactura reciboFactura = new ReciboFacturaBuilder().build(cursorRec);
							reciboFactura.configureWithReciboCobro(new ReciboCobroDataAccess(context).findForId(reciboFactura.getReciboCobroGuid()));
							list.add(reciboFactura);
						}
						
						cursorRec.close();
					}
					
					map.put(factura, list);					
				}
				
				cursor.close();
				
				return map;
			}
			else {
				return null;
			}
		} 
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			// Releases the same two cursors as findFacturasParciales, passed in the opposite
			// order.
			this.releaseResourcesOnFinally(cursorRec, cursor);
		}
	}
	
	/**
	 * Credit-note counterpart of findAllWithoutRelationsForClientNotSynchronized, tagging rows
	 * with TIPO_COMPOSICION_NOTACREDITO. Unlike the invoice variant, the query has no
	 * esElectronico condition, so electronic credit notes are included.
	 */
	public List<ComposicionSaldo> findAllNotaCreditoWithoutRelationsForClientNotSynchronized(Integer clientId) throws DataException {
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT Factura.montoTotMonOrigen as montoTotMonOrigen, " +
				"Factura.saldoMonOrigen as saldoMonOrigen, " +
				"Factura.numero as numeroComprobante, " +
				"Factura.clase as claseFactura, " +
				"Factura.esProforma as esProforma, " +
				"Factura.fechaEmision as fechaEmision, " +
				"Factura.cotizacion as cotizacion, " +
				"Moneda.simbolo as simboloMoneda " +
				"FROM Factura, Moneda " +
				"WHERE Factura.synchronized = 0 " +				
				"AND Factura.fechaAnulacion IS NULL " +
				"AND Moneda.monedaId = Factura.monedaId " +
				"AND Factura.clase = 'N' " +
				"AND Factura.clienteId = " + clientId.toString();
		
		Cursor cursor = null;
		
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				List<ComposicionSaldo> list = new ArrayList<ComposicionSaldo>();
				
				while (cursor.moveToNext()) {
					ComposicionSaldo data = new ComposicionSaldoBuilder().build(cursor);
					data.setDescripcionComposicionSaldo(cursor.getString(cursor.getColumnIndex("claseFactura")));
					// The description is again the class letter from the row, which this query
					// restricts to N.
					data.setTipoComposicionSaldo("TIPO_COMPOSICION_NOTACREDITO");
					
					list.add(data);
				}
				
				cursor.close();
				
				return list;
			}
			else {
				return null;
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}		
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}	
	
	/**
	 * Decides from the receipts linked to an invoice whether it can still take a payment: false
	 * when those receipts already add up exactly to montoTotal, otherwise true only if montoTotal
	 * is positive.
	 */
	public boolean facturaCanBeCancelled(String facturaGuid, BigDecimal montoTotal) throws DataException {
		if (database == null) {
			openDB();
		}
		
		// Unlike the partial-payment queries there is no esSolicitudCobro filter. Because the
		// synchronized test is in the LEFT JOIN, a link to a synchronized receipt gets a null
		// Recibo.fechaAnulacion and still passes the IS NULL test, so it is counted too.
		String query = "SELECT * FROM ReciboFactura LEFT JOIN ReciboCobro ON ReciboCobro.reciboCobroGuid = ReciboFactura.reciboFacturaGuid LEFT JOIN Recibo ON (Recibo.reciboGUID = ReciboCobro.reciboGuid AND Recibo.synchronized = 0) WHERE ReciboFactura.facturaGuid = ? AND Recibo.fechaAnulacion IS NULL"; 
		
		Cursor cursor = null;
		
		// Starts as true so that an invoice with no linked receipts falls through to the
		// montoTotal check below.
		boolean facturaCanBeCanceled = true;
		
		try {			
			cursor = database.rawQuery(query, new String[] { facturaGuid });
			
			if (cursor != null) {
				List<ReciboFactura> list = new ArrayList<ReciboFactura>();
				while (cursor.moveToNext()) {
					ReciboFactura reciboFactura = new ReciboFacturaBuilder().build(cursor);
					reciboFactura.configureWithReciboCobro(new ReciboCobroDataAccess(context).findForId(reciboFactura.getReciboCobroGuid()));
					list.add(reciboFactura);
				}
				cursor.close();
				
				// With no rows the sum step is skipped and the flag stays true.
				if (list.size() > 0) {
					BigDecimal montoCancelado = new BigDecimal(0);
					for (ReciboFactura r : list) {
						// Amounts are summed in local currency. Example: montoTotal 100 with links
						// of 40 and 60 gives 100, equal, so the result is false; links of 40 only
						// give 40, so the result is true.
						montoCancelado = montoCancelado.add(r.getMontoCanceladoMonLocal()); 
					}
					
					// Already fully covered by receipts
					if (montoCancelado.compareTo(montoTotal) == 0) {
						facturaCanBeCanceled = false;
					}
				}				
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
		
		// compareTo ignores scale, so 100.00 and 100 count as equal above. When no receipt sum
		// matched, the result hinges on the total alone: 100 gives true, 0 or a negative total
		// gives false.
		if (facturaCanBeCanceled) {
			if (montoTotal.compareTo(new BigDecimal(0)) > 0) {
				return true;
			}
			else {
				return false;
			}
		}
		
		return facturaCanBeCanceled;
	}
	
	/**
	 * Returns the invoice with the given GUID mapped to its receipt links, in the same shape as
	 * findFacturasParciales but with no status, currency or class filter on the invoice.
	 */
	public Map<Factura, List<ReciboCobro>> findFacturaParcial(String facturaGuid) throws DataException {
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT * FROM Factura WHERE facturaGUID = ?";
		
		Cursor cursor = null;
		Cursor cursorRec = null;
		
		try {
			cursor = database.rawQuery(query, new String[] { facturaGuid });
			
			if (cursor != null) {
				Map<Factura, List<ReciboCobro>> map = new LinkedHashMap<Factura, List<ReciboCobro>>();
				
				while (cursor.moveToNext()) {
					Factura factura = builder.build(cursor);
					
					List<ReciboCobro> list = new ArrayList<ReciboCobro>();
					
					// Drops the esSolicitudCobro condition used by the bulk variants, so receipts
					// of either kind are kept as long as they pass the synchronized join and the
					// annulment filter.
					String queryRecibos = "SELECT * FROM ReciboFactura LEFT JOIN ReciboCobro ON ReciboCobro.reciboCobroGuid = ReciboFactura.reciboFacturaGuid LEFT JOIN Recibo ON (Recibo.reciboGUID = ReciboCobro.reciboGuid AND Recibo.synchronized = 0) WHERE ReciboFactura.facturaGuid = ? AND Recibo.fechaAnulacion IS NULL";
					
					// Binds the method argument rather than factura.getFacturaGuid(); both are the
					// same GUID because the outer query matched on it.
					cursorRec = database.rawQuery(queryRecibos, new String[] { facturaGuid });
					
					if (cursorRec != null) {
						while (cursorRec.moveToNext()) {
							ReciboFactura reciboFactura = new ReciboFacturaBuilder().build(cursorRec);
							reciboFactura.configureWithReciboCobro(new ReciboCobroDataAccess(context).findForId(reciboFactura.getReciboCobroGuid()));
							list.add(reciboFactura);
						}
						
						cursorRec.close();
					}
					
					map.put(factura, list);
				}
				
				cursor.close();					
				
				return map;
			}
			else {
				return null;
			}
		} 
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			this.releaseResourcesOnFinally(cursor, cursorRec);
		}		
	}
	
	/**
	 * Counts a client's invoices and credit notes already marked synchronized, with no class
	 * filter.
	 */
	public int getQuantityOfFacturasSynchronized(Integer clienteId) throws DataException {
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT COUNT(*) as quantity FROM Factura WHERE synchronized = 1 and clienteId = " + clienteId.toString();
		
		Cursor cursor = null;
		
		int quantity = 0;
		
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				
				cursor.close();
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
		
		return quantity;
	}
	
	/**
	 * Returns the distinct client ids that own at least one synchronized row, read from the first
	 * column. The list is created before the query, so a null cursor yields an empty list rather
	 * than null.
	 */
	public List<Integer> getClientesFromSincronizados() throws DataException {
		List<Integer> clientes = new ArrayList<Integer>();
		
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT DISTINCT ClienteId FROM Factura WHERE synchronized = 1";
		
		Cursor cursor = null;
		
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					clientes.add(cursor.getInt(0));
				}
				
				cursor.close();
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
		
		return clientes;
	}
	
	/**
	 * Selects up to quantity synchronized rows of a client, oldest emission date first, that no
	 * receipt references at all. The correlated subquery counts, for each row F, the links through
	 * ReciboCobro and Recibo that point at its GUID, and only rows with a count of 0 pass. For
	 * example quantity 10 returns at most the ten oldest unreferenced rows.
	 */
	public List<Factura> getOldestFacturasSynchronized(Integer clienteId, int quantity) throws DataException {
		if (database == null) {
			openDB();
		}
		
		String query = "SELECT * FROM Factura F WHERE (SELECT COUNT(*) FROM Recibo INNER JOIN ReciboCobro ON ReciboCobro.reciboGuid = Recibo.reciboGUID INNER JOIN ReciboFactura ON ReciboFactura.reciboFacturaGuid = ReciboCobro.reciboCobroGuid WHERE ReciboFactura.facturaGuid IN (F.facturaGUID)) = 0 AND F.synchronized = 1 AND F.ClienteId = " + clienteId.toString() + " ORDER BY fechaEmision LIMIT " + String.valueOf(quantity);
		
		Cursor cursor = null;
		
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				List<Factura> list = new ArrayList<Factura>();
				
				while (cursor.moveToNext()) {
					Factura data = builder.build(cursor);
					list.add(data);
				}
				
				cursor.close();
				
				return list;
			}
			else {
				return null;
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}
	
	/**
	 * Reports whether the invoice is linked to at least one receipt that has neither an annulment
	 * date nor an annulment reason. The inner joins mean links whose ReciboCobro or Recibo row is
	 * missing are not counted.
	 */
	public boolean facturaIsInSomeRecibo(String facturaGuid) throws DataException {
		if (database == null) {
			openDB();
		}
		
		boolean result = true;
		
		String query = "SELECT COUNT(*) as quantity FROM ReciboFactura INNER JOIN ReciboCobro ON ReciboCobro.reciboCobroGuid = ReciboFactura.reciboFacturaGuid INNER JOIN Recibo ON Recibo.reciboGUID = ReciboCobro.reciboGuid WHERE facturaGuid = ? AND fechaAnulacion IS NULL AND motivoAnulacion IS NULL";
		
		Cursor cursor = null;
		
		int quantity = 0;
		
		try {
			cursor = database.rawQuery(query, new String[] { facturaGuid });
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
				}
				
				cursor.close();
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}	
		
		// Any positive count keeps the default true; 0, including the case of a null cursor, turns
		// it to false.
		if (quantity <= 0) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns every row pointing at the given address, with the id written into the SQL between
	 * quotes; no class or synchronization filter applies.
	 */
	public Collection<Factura> findWithAddressId(Integer addressId) throws DataException {
		if (database == null) {
			this.openDB();
		}
		
		String query = "SELECT * FROM Factura WHERE domicilioId = '" + addressId + "'";
		
		Cursor cursor = null;
				
		try {
			cursor = database.rawQuery(query, null);
			
			if (cursor != null) {
				Collection<Factura> list = new ArrayList<Factura>();
				
				while (cursor.moveToNext()) {
					Factura data = builder.build(cursor);
					list.add(data);
				}
				
				cursor.close();
				
				return list;
			}
			else {
				return null;
			}
		}
		catch (Exception ex) {
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			releaseResourcesOnFinally(cursor);
		}
	}
	
	/**
	 * Marks a row as annulled by setting the user, date and reason on the row with the given GUID.
	 * It does not check whether the row exists, whether it was already annulled, or whether
	 * receipts reference it.
	 */
	public void anulate(Integer anulacionUsuarioId, Date fechaAnulacion, String motivoAnulacion, String facturaGuid) throws DataException {
		if (database == null) {
			openDB();
		}

		// Matching no row is not an error for this UPDATE; the statement simply changes nothing.
		String query = "UPDATE " + 
				TABLE_NAME + 
				" SET " + 
				"anulacionUsuarioID = ?, " + 
				"fechaAnulacion = ?, " +  
				"motivoAnulacion = ? " + 
				"WHERE facturaGUID = ?";
		
		try {
			// The date is turned into the database text form by DataConversionHelper before
			// binding. The argument array is built inside the try, so a null anulacionUsuarioId
			// fails here and is rethrown as DataException.
			database.execSQL(query, new Object[] { anulacionUsuarioId.toString(),
					DataConversionHelper.convertDateTimeDbToString(fechaAnulacion), motivoAnulacion, facturaGuid });
		}
		catch (Exception ex) {			
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally {
			// Called with no cursor because execSQL returns none; it still runs on success and on
			// failure.
			releaseResourcesOnFinally();
		}
	}	
}
