/*
 * Ties the VendedorCliente table to the generic SingleDataAccess operations, identified by
 * idVendedorCliente, and adds a lookup of the single row linked to a client id.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.Cursor;

import com.obrerix.common.entity.VendedorCliente;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.VendedorClienteBuilder;

public class VendedorClienteDataAccess extends SingleDataAccess<VendedorCliente> {
	
	public static final String TABLE_NAME = "VendedorCliente";
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(VendedorCliente entity) {
		// Returns null instead of a clause when the entity or its id is missing, so the superclass
		// receives null for such entities.
		if ((entity != null) && (entity.getIdVendedorCliente() != null)) {
			return String.format("%s = '%s'",
					"idVendedorCliente",
					entity.getIdVendedorCliente().toString());
		}
		else {
			return null;
		}
	}

	@Override
	protected String getIdWhereClauseForId(Object entityId) {
		// A null id also yields null rather than a clause; a non-null id must be an Integer.
		if (entityId != null) {
			return String.format("%s = '%s'",
					"idVendedorCliente",
					((Integer) entityId).toString());
		}
		else {
			return null;
		}
	}
	
	public VendedorClienteDataAccess(Context context)
	{
		super(context, new VendedorClienteBuilder());
	}
	
	public VendedorClienteDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new VendedorClienteBuilder());
	}
	
	/**
	 * clienteId is appended as is, so null produces clienteId = null, which matches no row, and
	 * the method returns null.
	 */
	public VendedorCliente findVendedorClienteByClientId(Integer clienteId) throws Exception {
		if (database == null)
			openDB();
		
		StringBuffer queryVendedorCliente = new StringBuffer();
		queryVendedorCliente.append("SELECT * FROM ");
		queryVendedorCliente.append(VendedorClienteDataAccess.TABLE_NAME);
		queryVendedorCliente.append(" WHERE ");
		queryVendedorCliente.append(VendedorClienteDataAccess.TABLE_NAME).append(".").append("clienteId");
		queryVendedorCliente.append(" = ").append(clienteId);

		VendedorCliente vendedorCliente = null;
		Cursor vendedorClienteCursor = null;
		
		try {
			vendedorClienteCursor = database.rawQuery(queryVendedorCliente.toString(), null);
			if (vendedorClienteCursor != null) {
				// When several rows match, each one overwrites the last and the final row read is
				// returned; with no match the result stays null. Exceptions reach the caller
				// without being logged.
				while (vendedorClienteCursor.moveToNext()) {
					vendedorCliente = builder.build(vendedorClienteCursor);
				}	
				vendedorClienteCursor.close();
			}	
			
		} finally {		
			releaseResourcesOnFinally(vendedorClienteCursor);
		}
		
		return vendedorCliente;
	}

}
