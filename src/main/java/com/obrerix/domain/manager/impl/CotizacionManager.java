/*
 * Manages Cotizacion records through the generic AbstractManager. It adds findRelation, which asks
 * CotizacionDataAccess for the record between two currency ids, passing the origin first and the
 * destination second.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Cotizacion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.CotizacionDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class CotizacionManager extends AbstractManager<Cotizacion> {

	public CotizacionManager(Context ctx) {
		super(new CotizacionDataAccess(ctx), ctx);
	}

	public CotizacionManager(BaseDataAccess dataA, Context ctx) {
		super(new CotizacionDataAccess(dataA), ctx);
	}

	public Cotizacion findRelation(int monedaOrigen, int monedaDestino)
			throws DataException {
		return ((CotizacionDataAccess) this.dataAccess).findRelation(
				monedaOrigen, monedaDestino);
	}
}
