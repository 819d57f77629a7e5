/*
 * Supplies the table name, cursor builder and key clauses that the inherited single-entity
 * operations of SingleDataAccess need for the ReciboFactura table.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.DatabaseUtils;

import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ReciboFacturaBuilder;

public class ReciboFacturaDataAccess extends SingleDataAccess<ReciboFactura> {

	public static final String TABLE_NAME = "ReciboFactura";

	public ReciboFacturaDataAccess(Context context) {
		super(context, new ReciboFacturaBuilder());
	}

	public ReciboFacturaDataAccess(BaseDataAccess baseDataAccess) {
		super(baseDataAccess, new ReciboFacturaBuilder());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(ReciboFactura entity) {
		// The clause compares reciboFacturaGuid with the entity's getReciboCobroGuid value, quoted
		// by sqlEscapeString.
		return String.format("%s = %s", "reciboFacturaGuid", DatabaseUtils.sqlEscapeString(String.valueOf(entity.getReciboCobroGuid())));
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// The id must be a String or null; any other type throws ClassCastException at the cast.
		return String.format("%s = %s", "reciboFacturaGuid", DatabaseUtils.sqlEscapeString(String.valueOf((String) id)));
	}


}
