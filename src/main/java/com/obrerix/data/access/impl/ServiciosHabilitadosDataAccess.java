/*
 * Maps the ServiciosHabilitados table through ServiciosHabilitadosBuilder and gives the superclass
 * a text key on servicioCodigo plus the table name, with no queries of its own.
 */
package com.obrerix.data.access.impl;

import android.content.Context;
import android.database.DatabaseUtils;

import com.obrerix.common.entity.ServiciosHabilitados;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.ServiciosHabilitadosBuilder;

public class ServiciosHabilitadosDataAccess extends SingleDataAccess<ServiciosHabilitados>{

	public static final String TABLE_NAME = "ServiciosHabilitados";
	
	public ServiciosHabilitadosDataAccess(Context context) {
		super(context, new ServiciosHabilitadosBuilder());
	}
	
	public ServiciosHabilitadosDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new ServiciosHabilitadosBuilder());
	}

	@Override
	protected String getIdWhereClause(ServiciosHabilitados entity) {
		// sqlEscapeString wraps the code in single quotes and doubles any inner quote, so O'K
		// becomes 'O''K'; a null code becomes 'null'.
		return String.format("%s = %s", "servicioCodigo",
				DatabaseUtils.sqlEscapeString(String.valueOf(entity.getServicioCodigo())));
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		// The id must be a String; a null id throws NullPointerException at toString().
		return String.format("%s = %s", "servicioCodigo",
				DatabaseUtils.sqlEscapeString(((java.lang.String) id).toString()));
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
}
