/*
 * Maps the PedidoArticuloImpuesto table onto PedidoArticuloImpuesto entities. It gives the
 * inherited SingleDataAccess its table name, a builder and GUID-based WHERE clauses, and adds one
 * lookup by parent article GUID. GUIDs are compared with LIKE, so SQLite LIKE rules apply instead
 * of exact equality.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.PedidoArticuloImpuestoBuilder;

import java.util.ArrayList;
import java.util.List;

public class PedidoArticuloImpuestoDataAccess 
extends SingleDataAccess<PedidoArticuloImpuesto>{

	public static final String TABLE_NAME = "PedidoArticuloImpuesto";
	
	public PedidoArticuloImpuestoDataAccess(Context context){
		super(context, new PedidoArticuloImpuestoBuilder());
	}
	
	public PedidoArticuloImpuestoDataAccess(BaseDataAccess baseDataAccess){
		super(baseDataAccess, new PedidoArticuloImpuestoBuilder());
	}
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	protected String getIdWhereClause(PedidoArticuloImpuesto pedidoArticuloImpuesto) {
		// sqlEscapeString quotes the GUID and doubles inner quotes, so ab'c becomes 'ab''c' and
		// the clause reads pedidoArticuloImpuestoGUID like 'ab''c'.
		return String.format("%s like %s", 
				 "pedidoArticuloImpuestoGUID", DatabaseUtils.sqlEscapeString(String.valueOf(pedidoArticuloImpuesto.getPedidoArticuloImpuestoGUID())));
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// The id must be a String; any other type fails the cast with ClassCastException.
		return String.format("%s like %s", 
				 "pedidoArticuloImpuestoGUID", DatabaseUtils.sqlEscapeString(String.valueOf((String)id)));
	}
	
	public List<PedidoArticuloImpuesto> findByPedidoArticulo(String pedidoArticuloId) throws DataException{
		if(database == null)
			openDB();
		
    	String query = "SELECT * FROM PedidoArticuloImpuesto WHERE pedidoArticuloGUID like ?";
    	
    	Cursor c = null;
		try {
			// String.valueOf turns a null id into the bound text null.
			c = database.rawQuery(query, new String[] { String.valueOf(pedidoArticuloId) });
			if((c != null)) {
				List<PedidoArticuloImpuesto> pedidosArticuloImpuestos = new ArrayList<PedidoArticuloImpuesto>();
		    	while(c.moveToNext())
		    		pedidosArticuloImpuestos.add(builder.build(c));
		    	c.close();
		    	return pedidosArticuloImpuestos;
			}
		} catch (Exception e) {
			ExceptionLogger.get().logException(e);
			throw new DataException(e);
		} finally {
			this.releaseResourcesOnFinally(c);
		}
		// Reached only when rawQuery yields no cursor, so callers get null rather than an empty
		// list.
		return null;
	}
}
