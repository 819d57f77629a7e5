/*
 * Manages Mercado Pago payment values; saveRelations also saves the entity through
 * ReciboValorManager, so the base value row is written along with the Mercado Pago row that shares
 * its GUID.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboValorMercadoPago;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ReciboValorMercadoPagoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ReciboValorMercadoPagoManager extends AbstractManager<ReciboValorMercadoPago> {
	public ReciboValorMercadoPagoManager(Context context) {
		super(new ReciboValorMercadoPagoDataAccess(context), context);
	}

	public ReciboValorMercadoPagoManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ReciboValorMercadoPagoDataAccess(baseDataAccess), context);
	}

	@Override
	public void saveRelations(ReciboValorMercadoPago entity) throws DataException {
		new ReciboValorManager(context).save(entity);
	}
}
