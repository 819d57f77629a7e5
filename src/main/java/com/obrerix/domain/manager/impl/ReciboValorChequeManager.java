/*
 * Provides table access for cheque payment values and a lookup by cheque number, bank id and
 * account id.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboValorCheque;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ReciboValorChequeDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ReciboValorChequeManager extends AbstractManager<ReciboValorCheque>{
	public ReciboValorChequeManager(Context context) {
		super(new ReciboValorChequeDataAccess(context), context);
	}

	public ReciboValorChequeManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ReciboValorChequeDataAccess(baseDataAccess), context);
	}

	/**
	 * Saving a cheque also saves it as a base ReciboValor, because the cheque row and its base
	 * value share one GUID.
	 */
	@Override
	public void saveRelations(ReciboValorCheque entity) throws DataException {
		new ReciboValorManager(context).save(entity);
	}

	public ReciboValorCheque findByNumeroCheque(String numeroCheque, Integer bancoId, Integer cuentaId) {
		return ((ReciboValorChequeDataAccess)dataAccess).findByNumeroCheque(numeroCheque, bancoId, cuentaId);
	}
}
