/*
 * Manages card (tarjeta) payment values, and saveRelations also saves the entity through
 * ReciboValorManager so the base value row under the same GUID is written as well.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboValorTarjeta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ReciboValorTarjetaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ReciboValorTarjetaManager extends AbstractManager<ReciboValorTarjeta> {

	public ReciboValorTarjetaManager(Context context) {
		super(new ReciboValorTarjetaDataAccess(context), context);
	}

	public ReciboValorTarjetaManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ReciboValorTarjetaDataAccess(baseDataAccess), context);
	}

	@Override
	public void saveRelations(ReciboValorTarjeta entity) throws DataException {
		new ReciboValorManager(context).save(entity);
	}
}
