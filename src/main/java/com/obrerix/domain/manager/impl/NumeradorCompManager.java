/*
 * Reads NumeradorComp records through NumeradorCompDataAccess by tipoComp id, optionally with a
 * puntoVenta id. It also lists the TipoComp ids of pedido, factura and recibo numeradores marked
 * as modified. Every method casts the inherited dataAccess and returns its answer unchanged, so
 * all selection lives in the data access.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.NumeradorCompDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class NumeradorCompManager extends AbstractManager<NumeradorComp>{

	public NumeradorCompManager(Context context) {
		super(new NumeradorCompDataAccess(context), context);
	}

	public NumeradorCompManager(BaseDataAccess baseDataAccess, Context context) {
		super(new NumeradorCompDataAccess(baseDataAccess), context);
	}

	/**
	 * Takes primitive ints, so null cannot be passed here, unlike findByTipoCompId whose Integer
	 * argument may be null.
	 */
	public NumeradorComp findUltimoNumeroComprobanteByTipoCompId(int tipoComId, int puntoVentaId) throws DataException {
		return ((NumeradorCompDataAccess)dataAccess).findUltimoNumeroComprobanteByTipoCompId(tipoComId, puntoVentaId);
	}

	public NumeradorComp findByTipoCompId(Integer tipoCompId) throws DataException {
		return ((NumeradorCompDataAccess)dataAccess).findByTipoCompId(tipoCompId);
	}

	/**
	 * This method and the two below it return Collections of Integer ids, not NumeradorComp
	 * entities.
	 */
	public Collection<Integer> findTipoCompsPedidoIdByNumeradorCompModified() throws DataException {
		return ((NumeradorCompDataAccess)dataAccess).findTipoCompsPedidoIdByNumeradorCompModified();
	}

	public Collection<Integer> findTipoCompsFacturaIdByNumeradorCompModified() throws DataException {
		return ((NumeradorCompDataAccess)dataAccess).findTipoCompsFacturaIdByNumeradorCompModified();
	}

	public Collection<Integer> findTipoCompsReciboIdByNumeradorCompModified() throws DataException {
		return ((NumeradorCompDataAccess)dataAccess).findTipoCompsReciboIdByNumeradorCompModified();
	}
}
