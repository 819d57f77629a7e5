/*
 * Manages CuentaBancaria records through AbstractManager and adds three queries answered by
 * CuentaBancariaDataAccess: a name-pattern existence check, a list that takes the current record
 * id, and a count. Each method only casts and delegates, so results and null handling come from
 * the data access.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.CuentaBancariaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class CuentaBancariaManager extends AbstractManager<CuentaBancaria> {

	public CuentaBancariaManager(Context ctx) {
		super(new CuentaBancariaDataAccess(ctx), ctx);
	}

	public CuentaBancariaManager(BaseDataAccess dataA, Context ctx) {
		super(new CuentaBancariaDataAccess(dataA), ctx);
	}

	public boolean existsWithNameLike(String like) throws DataException {
		return ((CuentaBancariaDataAccess) this.dataAccess)
				.existsWithNameLike(like);
	}

	public Collection<CuentaBancaria> findAllActive(Integer currentId) throws DataException {
		return ((CuentaBancariaDataAccess) this.dataAccess).findAllActive(currentId);
	}


	public int getQuantityOf() throws DataException {
		return ((CuentaBancariaDataAccess) this.dataAccess).getQuantityOf();
	}
}
