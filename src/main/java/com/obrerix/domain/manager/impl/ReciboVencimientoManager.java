/*
 * Manages cobros tied to a due date. Loading attaches the Vencimiento by its id and copies onto
 * the entity the fields of the base ReciboCobro with the same GUID. Saving writes that base cobro
 * row before the base-class relations.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ReciboVencimiento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ReciboVencimientoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ReciboVencimientoManager extends AbstractManager<ReciboVencimiento>{
	public ReciboVencimientoManager(Context context) {
		super(new ReciboVencimientoDataAccess(context), context);
	}

	public ReciboVencimientoManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ReciboVencimientoDataAccess(baseDataAccess), context);
	}

	@Override
	public ReciboVencimiento fillRelations(ReciboVencimiento entity) throws DataException {
		entity.setVencimiento(new VencimientoManager(context).find(entity.getVencimientoId()));
		entity.configureWithReciboCobro(new ReciboCobroManager(context).find(entity.getReciboCobroGuid()));
		return super.fillRelations(entity);
	}

	@Override
	public void saveRelations(ReciboVencimiento entity) throws DataException {
		new ReciboCobroManager(context).save(entity);
		super.saveRelations(entity);
	}
}
