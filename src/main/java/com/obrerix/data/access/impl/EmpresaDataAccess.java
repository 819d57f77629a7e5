/*
 * Maps Empresa entities to the Empresa table through an EmpresaBuilder and supplies the
 * SingleDataAccess base with the table name and per-id WHERE text.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.Empresa;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.EmpresaBuilder;

public class EmpresaDataAccess extends SingleDataAccess<Empresa> {

	public static final String TABLE_NAME = "Empresa";

	public EmpresaDataAccess(Context context) {
		super(context, new EmpresaBuilder());
	}

	public EmpresaDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new EmpresaBuilder());
	}

	@Override
	protected String getIdWhereClause(Empresa empresa) {
		// Uses the id's toString directly, so id 3 gives empresaId = '3' and a null id throws
		// NullPointerException.
		return String.format("%s = '%s'", "empresaId", empresa.getEmpresaId().toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		if (id != null) {
			return String.format("%s = '%s'", "empresaId", ((Integer) id).toString());
		}
		// A null id yields no clause at all rather than a condition.
		return null;
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

}
