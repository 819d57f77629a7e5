/*
 * Ties the VendedorServicio table to the generic SingleDataAccess operations, keyed by the string
 * column idVendedorServicio, and adds no queries of its own.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.VendedorServicio;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.VendedorServicioBuilder;

public class VendedorServicioDataAccess extends SingleDataAccess<VendedorServicio> {
	
	public static final String TABLE_NAME = "VendedorServicio";
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(VendedorServicio entity) {
		// The id is inserted through %s, so a null id becomes the text null inside the quotes
		// instead of throwing.
		return String.format("%s = '%s'",
				"idVendedorServicio",
				entity.getIdVendedorServicio());
	}

	@Override
	protected String getIdWhereClauseForId(Object entityId) {
		// Ids here must be Strings, unlike the Integer ids cast in VendedorDataAccess and
		// VendedorClienteDataAccess.
		return String.format("%s = '%s'",
				"idVendedorServicio",
				(String) entityId);
	}
	
	public VendedorServicioDataAccess(Context context)
	{
		super(context, new VendedorServicioBuilder());
	}
	
	public VendedorServicioDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new VendedorServicioBuilder());
	}
}
