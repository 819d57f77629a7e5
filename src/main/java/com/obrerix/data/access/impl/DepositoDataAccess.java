/*
 * Maps Deposito entities to the Deposito table by giving the SingleDataAccess base a
 * DepositoBuilder, the table name and WHERE text that matches one row by depositoId.
 */
package com.obrerix.data.access.impl;

import android.content.Context;

import com.obrerix.common.entity.Deposito;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.SingleDataAccess;
import com.obrerix.data.access.builder.DepositoBuilder;

public class DepositoDataAccess extends SingleDataAccess<Deposito> {

	public static final String TABLE_NAME = "Deposito";

	public DepositoDataAccess(Context context) {
		super(context, new DepositoBuilder());
	}

	public DepositoDataAccess(BaseDataAccess dataAccess) {
		super(dataAccess, new DepositoBuilder());
	}

	@Override
	protected String getIdWhereClause(Deposito deposito) {
		// The id is written as a quoted literal, so id 7 gives depositoId = '7'; a null id throws
		// NullPointerException.
		return String.format("%s = '%s'", "depositoId", Integer.valueOf(deposito.getDepositoId().intValue()).toString());
	}

	@Override
	protected String getIdWhereClauseForId(Object id) {
		return String.format("%s = '%s'", "depositoId", ((Integer) id).toString());
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

}
