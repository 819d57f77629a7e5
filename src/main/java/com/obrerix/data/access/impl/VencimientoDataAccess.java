/*
 * Reads due items (Vencimiento rows) from the local SQLite database with hand-built rawQuery
 * strings and turns each cursor row into an entity through a builder. Each query method first
 * opens the database if the inherited database field is null, then walks the cursor and passes the
 * cursor or cursors to releaseResourcesOnFinally in a finally block. Two methods pair each due
 * item with its in-progress receipts: for every row they run a second query over
 * ReciboVencimiento, ReciboCobro and Recibo, and load each ReciboCobro through a new
 * ReciboCobroDataAccess. Most methods log failures with ExceptionLogger and rethrow them as
 * DataException; findAllActive only logs and returns what it has.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.vo.VencimientoListItem;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ComposicionSaldoBuilder;
import com.obrerix.data.access.builder.ReciboVencimientoBuilder;
import com.obrerix.data.access.builder.VencimientoBuilder;
import com.obrerix.data.access.builder.VencimientoListItemBuilder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DataAccess para la entidad Vencimiento
 */
public class VencimientoDataAccess extends SingleDataAccess<Vencimiento> {

	/**
	 * Returned by getTableName and used to qualify column names in the queries built below.
	 */
	public static final String TABLE_NAME = "Vencimiento";

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(Vencimiento entity) {
		// The int id is boxed only to render it, so an id of 42 gives the clause vencimientoId =
		// '42'.
		return String.format("%s = '%s'",
				"vencimientoId",
				((Integer) entity.getVencimientoId()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object entityId) {		
		// Same clause built from a raw id; the argument must be an Integer or the cast throws
		// ClassCastException.
		return String.format("%s = '%s'",
				"vencimientoId",
				((Integer) entityId).toString());
	}
	
	/**
	 * The VencimientoBuilder passed here becomes the inherited builder field that maps full
	 * Vencimiento rows in the finders below.
	 */
	public VencimientoDataAccess(Context context) {
		super(context, new VencimientoBuilder());
	}
	
	/**
	 * Takes an existing BaseDataAccess instead of a Context and hands it to the superclass with a
	 * new VencimientoBuilder.
	 */
	public VencimientoDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new VencimientoBuilder());
	}
	
	/**
	 * Obtiene todos los vencimientos del cliente dado el Id del cliente
	 */
	public List<ComposicionSaldo> findAllWithoutRelationsForClient(Integer clientId) throws DataException {
		
		// Opens the database on first use; every query method in this class repeats this guard
		// before it touches database.
		if (database == null)
			openDB();
		
		// Joins Vencimiento to Moneda through monedaId to add the currency symbol as
		// simboloMoneda, keeps only non-historical rows (esHistorico = 0) of the given client, and
		// orders by emission date, oldest first.
		StringBuffer query = new StringBuffer();
		query.append("SELECT ");
		query.append(getTableName()).append(".").append("montoTotMonOrigen").append(" as montoTotMonOrigen").append(", ");
		query.append(getTableName()).append(".").append("saldoMonOrigen").append(" as saldoMonOrigen").append(", ");
		query.append(getTableName()).append(".").append("numeroComprobante").append(" as numeroComprobante").append(", ");
		query.append(getTableName()).append(".").append("claseVencimiento").append(" as claseVencimiento").append(", ");
		query.append(getTableName()).append(".").append("referenciaERP").append(" as referenciaERP").append(", ");
		query.append(getTableName()).append(".").append("esProforma").append(" as esProforma").append(", ");
		query.append(getTableName()).append(".").append("fechaEmision").append(" as fechaEmision").append(", ");
		query.append(getTableName()).append(".").append("fechaVencimiento").append(" as fechaVencimiento").append(", ");
		query.append(getTableName()).append(".").append("cotizacion").append(" as cotizacion").append(", ");
		query.append("Moneda").append(".").append("simbolo").append(" as simboloMoneda").append(", ");
		query.append(getTableName()).append(".").append("divisionId");
		query.append(" FROM ");
		query.append(getTableName()).append(", ").append("Moneda");
		query.append(" WHERE ");
		query.append("Moneda").append(".").append("monedaId").append(" = ").append(getTableName()).append(".").append("monedaId");
		query.append(" AND ");
		query.append("esHistorico").append(" = 0");
		query.append(" AND ");
		// clientId is concatenated into the text, so a null clientId throws NullPointerException
		// here, before the try block.
		query.append(getTableName()).append(".").append("clienteId").append(" = ").append(clientId.toString());
		query.append(" ORDER BY ").append(getTableName()).append(".").append("fechaEmision");

		List<ComposicionSaldo> vencimientos = null;
		Cursor vencimientosCursor = null;
		try
		{
			vencimientosCursor = this.database.rawQuery(query.toString(), null);		
			// A null cursor leaves the result null instead of an empty list, so callers have to
			// handle both.
			if (vencimientosCursor != null) {
				vencimientos = new ArrayList<ComposicionSaldo>();
				while (vencimientosCursor.moveToNext()) {
					ComposicionSaldo composicionSaldo = new ComposicionSaldoBuilder().build(vencimientosCursor);
					// The description is the raw claseVencimiento code read by column name, and
					// every entry gets the fixed type string TIPO_COMPOSICION_VENCIMIENTO.
					composicionSaldo.setDescripcionComposicionSaldo(vencimientosCursor.getString(vencimientosCursor.getColumnIndex("claseVencimiento")));
					composicionSaldo.setTipoComposicionSaldo("TIPO_COMPOSICION_VENCIMIENTO");
					vencimientos.add(composicionSaldo);
				}
				// Closed here on success; the same cursor is also passed to
				// releaseResourcesOnFinally, which runs whether or not the loop throws.
				vencimientosCursor.close();
			}	
				
		}
		catch (Exception ex)
		{
			// Any failure, including a bad column lookup, is logged and rethrown wrapped in
			// DataException.
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally
		{
			releaseResourcesOnFinally(vencimientosCursor);
		}
		
		return vencimientos;
	}
	
	/**
	 * Obtiene todos los vencimientos activos del cliente dado el Id del cliente, junto con sus recibos en curso.
	 * Si clienteId es null, entonces trae todos.
	 */
	public Map<VencimientoListItem, List<ReciboCobro>> findAllActive(Integer clientId) {
		
		if (database == null)
			openDB();
		
		// Lists non-historical items whose class is neither R nor O (those classes are read by
		// findVencimientosCobroACuenta and findVencimientosOrdenPagoCliente), only for enabled
		// clients, newest due date first.
		StringBuffer query = new StringBuffer();
		query.append("SELECT ");
		query.append("cliente.nombreComercial nombreComercial, ");
		query.append("   vencimiento.claseVencimiento claseVencimiento, ");
		query.append("vencimiento.numeroComprobante numeroComprobante, ");
		query.append("   vencimiento.saldoMonOrigen saldoMonOrigen, ");
		query.append("vencimiento.fechaEmision fechaEmision, ");
		query.append("   vencimiento.fechaVencimiento fechaVencimiento, ");
		query.append("vencimiento.vencimientoId vencimientoId, ");
		query.append("   vencimiento.referenciaERP referenciaERP");
		query.append(" FROM ");
		query.append("Vencimiento vencimiento");
		// Because cliente.habilitado = 1 is tested in WHERE, rows with no matching Cliente are
		// dropped even though this is a LEFT JOIN.
		query.append(" LEFT JOIN ").append("Cliente cliente").append(" ON ");
		query.append("cliente.clienteId").append(" = ").append("vencimiento.clienteId");
		query.append(" WHERE ");
		query.append("vencimiento.esHistorico").append(" = 0 ");
		// When clientId is null the clause is left out and every client is included; clientId 7
		// adds AND vencimiento.clienteId = 7.
		query.append(((clientId != null) ? "AND vencimiento.clienteId = " + clientId.toString() : ""));
		query.append(" AND ");
		// NOT LIKE without wildcards compares the whole value, so only the codes R and O are
		// excluded, without regard to ASCII case under SQLite's default LIKE.
		query.append("vencimiento.claseVencimiento").append(" NOT LIKE '").append("R").append("'");
		query.append(" AND ");
		query.append("vencimiento.claseVencimiento").append(" NOT LIKE '").append("O").append("'");
		query.append(" AND ");
		query.append("cliente.habilitado = 1");
		query.append(" ORDER BY fechaVencimiento DESC");

		Map<VencimientoListItem, List<ReciboCobro>> vencimientos = null;
		Cursor vencimientosCursor = null;
		Cursor recibosVencimientosCursor = null;
		try
		{
			vencimientosCursor = this.database.rawQuery(query.toString(), null);
			
			if (vencimientosCursor != null) {
				// LinkedHashMap keeps the order of the main query when the map is iterated; a key
				// equal to an earlier one would replace that key's list.
				vencimientos = new LinkedHashMap<VencimientoListItem, List<ReciboCobro>>();
				VencimientoListItemBuilder vencimientoBuilder = new VencimientoListItemBuilder();
				while (vencimientosCursor.moveToNext()) {
					VencimientoListItem vencimiento = vencimientoBuilder.build(vencimientosCursor);

					// implementacion para recibos en curso.
					List<ReciboCobro> recibosVencimientos = new ArrayList<ReciboCobro>();
					// For each due item, finds the linked receipts whose Recibo is not voided
					// (fechaAnulacion IS NULL) and not yet synchronized, so this runs one extra
					// query per due item.
					StringBuffer recibosVencimientosQuery = new StringBuffer();
					recibosVencimientosQuery.append("SELECT * FROM ");
					recibosVencimientosQuery.append("ReciboVencimiento");
					recibosVencimientosQuery.append(" LEFT JOIN ").append("ReciboCobro");
					recibosVencimientosQuery.append(" ON ").append("ReciboCobro.reciboCobroGuid");
					// The join matches ReciboCobro.reciboCobroGuid against
					// ReciboVencimiento.reciboVencimientoGuid, not against a separate foreign key
					// column.
					recibosVencimientosQuery.append(" = ").append("ReciboVencimiento.reciboVencimientoGuid");
					recibosVencimientosQuery.append(" LEFT JOIN ").append("Recibo");
					recibosVencimientosQuery.append(" ON ").append("Recibo.reciboGUID");
					recibosVencimientosQuery.append(" = ").append("ReciboCobro.reciboGuid");
					recibosVencimientosQuery.append(" WHERE ").append("ReciboVencimiento.vencimientoId");
					recibosVencimientosQuery.append(" = ").append(vencimiento.getVencimientoId());
					recibosVencimientosQuery.append(" AND ").append("Recibo.fechaAnulacion");
					recibosVencimientosQuery.append(" IS NULL AND ").append("Recibo.synchronized");
					recibosVencimientosQuery.append(" = 0");

					// Reassigned for each due item; each inner cursor is closed after its own
					// loop, and the finally block receives only the latest one.
					recibosVencimientosCursor = this.database.rawQuery(recibosVencimientosQuery.toString(), null);
					if (recibosVencimientosCursor != null) {
						while (recibosVencimientosCursor.moveToNext()) {
							// Each row is built as a ReciboVencimiento and then completed with the
							// ReciboCobro loaded by its guid; it goes into a List<ReciboCobro>, so
							// ReciboVencimiento is a ReciboCobro subtype.
							ReciboVencimiento reciboVencimiento = new ReciboVencimientoBuilder().build(recibosVencimientosCursor);
							// A new ReciboCobroDataAccess is created from the inherited context
							// for every receipt row.
							ReciboCobroDataAccess recibCobroDataAccess = new ReciboCobroDataAccess(context);
							ReciboCobro reciboCobro = recibCobroDataAccess.findForId(reciboVencimiento.getReciboCobroGuid());
							reciboVencimiento.configureWithReciboCobro(reciboCobro);

							recibosVencimientos.add(reciboVencimiento);
						}
						recibosVencimientosCursor.close();
					}
					// An item with no in-progress receipts is still added, with an empty list.
					vencimientos.put(vencimiento, recibosVencimientos);
				}
				vencimientosCursor.close();
			}	
			
		}
		catch (Exception ex)
		{
			// This method does not rethrow: the error is printed and logged, and the caller gets
			// the partly filled map, or null if the failure came before the map was created.
			ex.printStackTrace();
			ExceptionLogger.get().logException(ex);
		}
		finally
		{
			releaseResourcesOnFinally(vencimientosCursor, recibosVencimientosCursor);
		}
		
		return vencimientos;
	}
	
	/**
	 * Obtiene todos los vencimientos del cliente dado el Id del cliente y crea un diccionario con cada vencimiento.
	 * @throws DataException 
	 */
	public Map<Vencimiento, List<ReciboCobro>> findVencimientosParciales(Integer clientId, Integer monedaId, boolean isProforma, Integer divisionId) throws DataException {
		
		if (database == null)
			openDB();
		
		// Selects full rows for the client and currency that are not historical, match the
		// proforma flag and are neither class R nor O, newest due date first.
		StringBuffer query = new StringBuffer();
		query.append("  SELECT * ");
		query.append("    FROM ").append(getTableName());
		// clientId and monedaId must not be null; their toString calls run before the try block.
		query.append("   WHERE ").append("clienteId").append(" = ").append(clientId.toString());
		query.append("     AND ").append("monedaId").append(" = ").append(monedaId.toString());
		query.append("     AND ").append("esHistorico").append(" = 0");
		query.append("     AND ").append("esProforma").append(" = ").append(isProforma ? "1" : "0");
		query.append("     AND ").append("claseVencimiento").append(" NOT LIKE '").append("R").append("'");
		query.append("     AND ").append("claseVencimiento").append(" NOT LIKE '").append("O").append("' ");
		// A null, zero or negative divisionId means no division filter; divisionId 3 adds AND
		// divisionId = 3.
		query.append(((divisionId != null) && (divisionId.intValue() > 0) ? " AND divisionId = " + divisionId.toString() + " " : " "));
		query.append("ORDER BY ").append("fechaVencimiento").append(" DESC");

		Map<Vencimiento, List<ReciboCobro>> vencimientos = null;
		Cursor vencimientosCursor = null;
		Cursor recibosVencimientosCursor = null;
		
		try
		{
			vencimientosCursor = this.database.rawQuery(query.toString(), null);
			
			if (vencimientosCursor != null) {
				vencimientos = new LinkedHashMap<Vencimiento, List<ReciboCobro>>();
				
				while (vencimientosCursor.moveToNext()) {
					// Uses the inherited VencimientoBuilder, so the keys are full Vencimiento
					// entities rather than list items.
					Vencimiento vencimiento = builder.build(vencimientosCursor);
					
					// implementacion para recibos en curso.
					List<ReciboCobro> recibosVencimientos = new ArrayList<ReciboCobro>();
					// Same in-progress receipt lookup as in findAllActive, with one more rule:
					// Recibo.esSolicitudCobro must equal the isProforma flag, as 1 or 0.
					StringBuffer recibosVencimientosQuery = new StringBuffer();
					recibosVencimientosQuery.append("SELECT * FROM ");
					recibosVencimientosQuery.append("ReciboVencimiento");
					recibosVencimientosQuery.append(" LEFT JOIN ").append("ReciboCobro");
					recibosVencimientosQuery.append(" ON ").append("ReciboCobro.reciboCobroGuid");
					recibosVencimientosQuery.append(" = ").append("ReciboVencimiento.reciboVencimientoGuid");
					recibosVencimientosQuery.append(" LEFT JOIN ").append("Recibo");
					recibosVencimientosQuery.append(" ON ").append("Recibo.reciboGUID");
					recibosVencimientosQuery.append(" = ").append("ReciboCobro.reciboGuid");
					recibosVencimientosQuery.append(" WHERE ").append("ReciboVencimiento.vencimientoId");
					recibosVencimientosQuery.append(" = ").append(String.valueOf(vencimiento.getVencimientoId()));
					recibosVencimientosQuery.append(" AND ").append("Recibo.esSolicitudCobro");
					recibosVencimientosQuery.append(" = ").append(isProforma ? "1" : "0");
					recibosVencimientosQuery.append(" AND ").append("Recibo.fechaAnulacion");
					recibosVencimientosQuery.append(" IS NULL AND ").append("Recibo.synchronized");
					recibosVencimientosQuery.append(" = 0");

					recibosVencimientosCursor = this.database.rawQuery(recibosVencimientosQuery.toString(), null);
					if (recibosVencimientosCursor != null) {
						while (recibosVencimientosCursor.moveToNext()) {
							ReciboVencimiento reciboVencimiento = new ReciboVencimientoBuilder().build(recibosVencimientosCursor);
							ReciboCobroDataAccess recibCobroDataAccess = new ReciboCobroDataAccess(context);
							ReciboCobro reciboCobro = recibCobroDataAccess.findForId(reciboVencimiento.getReciboCobroGuid());
							reciboVencimiento.configureWithReciboCobro(reciboCobro);

							recibosVencimientos.add(reciboVencimiento);
						}
						recibosVencimientosCursor.close();
					}
					vencimientos.put(vencimiento, recibosVencimientos);
				}
				
				vencimientosCursor.close();
			}	
				
		}
		catch (Exception ex)
		{
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally
		{
			releaseResourcesOnFinally(vencimientosCursor, recibosVencimientosCursor);
		}
		
		return vencimientos;
	}
	
	/**
	 * Obtiene todos los vencimientos de cobro a cuenta del cliente dado el Id del cliente.
	 * @throws DataException 
	 */
	public List<Vencimiento> findVencimientosCobroACuenta(Integer clientId, Integer monedaId, boolean isProforma, Integer divisionId) throws DataException {
		
		if (database == null)
			openDB();
		
		// Selects class R rows for the client, currency and proforma flag; this query has no
		// esHistorico filter, so historical rows are returned too, oldest emission date first.
		StringBuilder query = new StringBuilder();
		query.append("SELECT * FROM ");
		query.append(getTableName());
		query.append(" WHERE ");
		query.append("clienteId").append(" = ").append(clientId.toString());
		query.append(" AND ");
		query.append("monedaId").append(" = ").append(monedaId.toString());
		query.append(" AND ");
		query.append("esProforma").append(" = ").append(isProforma ? "1" : "0").append(" ");
		// Same optional division rule as in findVencimientosParciales.
		query.append(((divisionId != null) && (divisionId.intValue() > 0) ? " AND divisionId = " + divisionId.toString() + " " : " "));
		query.append("AND ").append("claseVencimiento").append(" LIKE '").append("R").append("'");
		query.append(" ORDER BY ").append(getTableName()).append(".").append("fechaEmision");

		List<Vencimiento> vencimientos = null;
		Cursor vencimientosCursor = null;
		
		try
		{
			vencimientosCursor = this.database.rawQuery(query.toString(), null);
			
			if (vencimientosCursor != null) {
				vencimientos = new ArrayList<Vencimiento>();
				
				while (vencimientosCursor.moveToNext()) {
					Vencimiento vencimiento = builder.build(vencimientosCursor);
					// LIKE 'R' also matches a lowercase r, so the class is set to exactly R on
					// every entity returned.
					vencimiento.setClaseVencimiento("R");
					vencimientos.add(vencimiento);
				}
				
				vencimientosCursor.close();
			}
		}
		catch (Exception ex)
		{
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally
		{
			releaseResourcesOnFinally(vencimientosCursor);
		}
		
		return vencimientos;
	}

	/**
	 * Devuelve una descripcion de cada factura del cliente con saldo que vencio hace mas de la cantidad de dias dada.
	 */
	public List<String> hasVencidos (Integer clienteId, Integer fecha) throws DataException{
		
		// Created before the query, so a client with nothing overdue gets an empty list rather
		// than null.
		List<String> vencidos = new ArrayList<String>();
		if (database == null)
			openDB();
		// Reads only non-historical rows of class F whose local-currency balance is above 0.001;
		// the date test is done in Java after each fechaVencimiento string is parsed.
		String query = "SELECT  fechaVencimiento, referenciaERP, saldoMonLocal"
				+ " FROM Vencimiento "
				+ " WHERE clienteId = "+clienteId.toString()
				+ "  AND claseVencimiento LIKE 'F' AND saldoMonLocal > 0.001 "
				+ " AND esHistorico = 0";	
		
		Cursor cursor = null;
		// fecha is a number of days: with fecha 30 the cutoff is 30 days before now, so an item
		// due 31 days ago is listed and one due 29 days ago is not. A null fecha throws on
		// unboxing.
		Date nowMinusFecha = addDays(new Date(), (fecha*-1));
		
		try
		{
			cursor = this.database.rawQuery(query, null);
			
			if (cursor != null){
				while (cursor.moveToNext()) {
					Date fechaVencimiento = DataConversionHelper.convertStringToDateTimeDatabase(cursor.getString(cursor.getColumnIndex("fechaVencimiento")));
	
					// before is strict, so a due date equal to the cutoff to the millisecond is
					// not listed.
					if (fechaVencimiento.before(nowMinusFecha)){
						String referecia = cursor.getString(cursor.getColumnIndex("referenciaERP"));
						BigDecimal saldo = DataConversionHelper.convertStringToBigDecimal(cursor.getString(cursor.getColumnIndex("saldoMonLocal")));
						// Each entry is the due date as dd/MM/yyyy, two spaces, the ERP reference,
						// a newline, a dollar sign with the balance, and a final newline.
						vencidos.add(new SimpleDateFormat("dd/MM/yyyy").format(fechaVencimiento) + "  " + referecia + "\n$" + saldo.toString()+"\n");	
					}
				}
				cursor.close();
			}
		}
		catch (Exception ex)
		{
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally
		{
			releaseResourcesOnFinally(cursor);
		}
		
		return vencidos;
	}
	
	/**
	 * Moves a date by whole calendar days in the default time zone; negative values go back, so
	 * addDays(now, -30) gives the same clock time 30 days earlier.
	 */
	public static Date addDays(Date date, int days)
	{
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.DATE, days);
	    return cal.getTime();
	}
	
	/**
	 * Obtiene todos los vencimientos de orden de pago del cliente dado el Id del cliente.
	 * @throws DataException 
	 */
	public List<Vencimiento> findVencimientosOrdenPagoCliente(Integer clientId, Integer monedaId, boolean isProforma, Integer divisionId) throws DataException {
		
		if (database == null)
			openDB();
		
		// Same as findVencimientosCobroACuenta but for class O rows, with the same filters and
		// ordering and likewise no esHistorico filter.
		StringBuilder query = new StringBuilder();
		query.append("SELECT * FROM ");
		query.append(getTableName());
		query.append(" WHERE ");
		query.append("clienteId").append(" = ").append(clientId.toString());
		query.append(" AND ");
		query.append("monedaId").append(" = ").append(monedaId.toString());
		query.append(" AND ");
		query.append("esProforma").append(" = ").append(isProforma ? "1" : "0").append(" ");
		query.append(((divisionId != null) && (divisionId.intValue() > 0) ? " AND divisionId = " + divisionId.toString() + " " : " "));
		query.append("AND ").append("claseVencimiento").append(" LIKE '").append("O").append("'");
		query.append(" ORDER BY ").append(getTableName()).append(".").append("fechaEmision");

		List<Vencimiento> vencimientos = null;
		Cursor vencimientosCursor = null;
		
		try
		{
			vencimientosCursor = this.database.rawQuery(query.toString(), null);
			
			if (vencimientosCursor != null) {
				vencimientos = new ArrayList<Vencimiento>();
				
				while (vencimientosCursor.moveToNext()) {
					Vencimiento vencimiento = builder.build(vencimientosCursor);
					// LIKE 'O' also matches a lowercase o, so the class is set to exactly O.
					vencimiento.setClaseVencimiento("O");
					vencimientos.add(vencimiento);
				}
				
				vencimientosCursor.close();
			}
		}
		catch (Exception ex)
		{
			ExceptionLogger.get().logException(ex);
			throw new DataException(ex);
		}
		finally
		{
			releaseResourcesOnFinally(vencimientosCursor);
		}
		
		return vencimientos;
	}
	
	/**
	 * Chequea si el vencimiento está en algun Recibo.
	 * 
	 * @param vencimientoId -> id del vencimiento a consultar.
	 * @throws Exception 
	 */
	public boolean vencimientoIsInSomeRecibo(int vencimientoId) throws Exception{
		
		if (database == null)
			openDB();
		
		// Counts every ReciboVencimiento row for the id, with no filter on voiding or sync state,
		// so voided and synchronized receipts count too.
		StringBuffer recibosVencimientosQuery = new StringBuffer();
		recibosVencimientosQuery.append("SELECT COUNT(*) as quantity FROM ");
		recibosVencimientosQuery.append("ReciboVencimiento");
		recibosVencimientosQuery.append(" LEFT JOIN ").append("ReciboCobro");
		recibosVencimientosQuery.append(" ON ").append("ReciboCobro.reciboCobroGuid");
		recibosVencimientosQuery.append(" = ").append("ReciboVencimiento.reciboVencimientoGuid");
		recibosVencimientosQuery.append(" LEFT JOIN ").append("Recibo");
		recibosVencimientosQuery.append(" ON ").append("Recibo.reciboGUID");
		recibosVencimientosQuery.append(" = ").append("ReciboCobro.reciboGuid");
		recibosVencimientosQuery.append(" WHERE ").append("ReciboVencimiento.vencimientoId");
		recibosVencimientosQuery.append(" = ").append(String.valueOf(vencimientoId));
		
		Cursor recibosVencimientosCursor = null;
		boolean isInsideSomeRecibo = false;
		
		// There is no catch here: database errors reach the caller unchanged and are not logged.
		try {
			recibosVencimientosCursor = this.database.rawQuery(recibosVencimientosQuery.toString(), null);
			if (recibosVencimientosCursor != null) {
				// COUNT(*) always returns one row, so the loop runs once and the result is true
				// when the count is 1 or more.
				while (recibosVencimientosCursor.moveToNext()) {
					isInsideSomeRecibo = recibosVencimientosCursor.getInt(recibosVencimientosCursor.getColumnIndex("quantity")) > 0;
				}
			}
		} finally {
			releaseResourcesOnFinally(recibosVencimientosCursor);
		}
		
		return isInsideSomeRecibo;
	}
}
