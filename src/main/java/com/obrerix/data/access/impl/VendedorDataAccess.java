/*
 * Ties the Vendedor table to the generic SingleDataAccess operations, identifying rows by
 * usuarioId, and adds no queries of its own.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.Vendedor;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.VendedorBuilder;

public class VendedorDataAccess extends SingleDataAccess<Vendedor> {
	
	public static final String TABLE_NAME = "Vendedor";
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(Vendedor entity) {
		// A null usuarioId throws NullPointerException; an id of 12 gives usuarioId = '12'.
		return String.format("%s = '%s'",
				"usuarioId",
				entity.getUsuarioId().toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object entityId) {
		// entityId must be an Integer or the cast throws ClassCastException.
		return String.format("%s = '%s'",
				"usuarioId",
				((Integer) entityId).toString());
	}
	
	public VendedorDataAccess(Context context)
	{
		super(context, new VendedorBuilder());
	}
	
	public VendedorDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new VendedorBuilder());
	}

}
