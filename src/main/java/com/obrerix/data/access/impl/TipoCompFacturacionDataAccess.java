/*
 * Maps the TipoCompFacturacion table for the SingleDataAccess base with no queries of its own: it
 * only overrides the table name and the id clauses, which are keyed on tipoCompId and written as
 * quoted text.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.TipoCompFacturacionBuilder;

public class TipoCompFacturacionDataAccess extends
		SingleDataAccess<TipoCompFacturacion> {

	public static final String TABLE_NAME = "TipoCompFacturacion";

	public TipoCompFacturacionDataAccess(Context context) {
		super(context, new TipoCompFacturacionBuilder());
	}

	public TipoCompFacturacionDataAccess(BaseDataAccess dao) {
		super(dao, new TipoCompFacturacionBuilder());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getIdWhereClause(TipoCompFacturacion entity) {
		// Id 3 gives tipoCompId = '3'; a null getTipoCompId() throws NullPointerException.
		return String.format("%s = '%s'",
				"tipoCompId",
				Integer.valueOf(entity.getTipoCompId().intValue()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		return String.format("%s = '%s'",
				"tipoCompId",
				((Integer) id).toString());
	}

}
