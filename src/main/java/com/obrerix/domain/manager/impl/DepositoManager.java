/*
 * Binds Deposito records to the generic AbstractManager through DepositoDataAccess, built either
 * from a Context or from an existing BaseDataAccess. It adds no behaviour of its own.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.Deposito;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.DepositoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class DepositoManager extends AbstractManager<Deposito> {

	public DepositoManager(Context ctx) {
		super(new DepositoDataAccess(ctx), ctx);
	}

	public DepositoManager(BaseDataAccess dataA, Context ctx) {
		super(new DepositoDataAccess(dataA), ctx);
	}
}
