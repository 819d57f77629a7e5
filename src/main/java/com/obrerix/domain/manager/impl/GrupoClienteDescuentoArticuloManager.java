/*
 * Reads per-article discounts set up for client groups through
 * GrupoClienteDescuentoArticuloDataAccess. Both finders cast the inherited dataAccess to that type
 * and pass their arguments straight through, with no relations filled.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.GrupoClienteDescuentoArticulo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.GrupoClienteDescuentoArticuloDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class GrupoClienteDescuentoArticuloManager extends AbstractManager<GrupoClienteDescuentoArticulo> {

	public GrupoClienteDescuentoArticuloManager(Context context) {
		super(new GrupoClienteDescuentoArticuloDataAccess(context), context);
	}
	
	/**
	 * Builds the data access on an existing BaseDataAccess instead of the context.
	 */
	public GrupoClienteDescuentoArticuloManager(BaseDataAccess baseDataAccess, Context context) {
		super(new GrupoClienteDescuentoArticuloDataAccess(baseDataAccess), context);
	}
	
	public List<GrupoClienteDescuentoArticulo> findForGroup( Integer grupoClienteId ) throws DataException {
		return ((GrupoClienteDescuentoArticuloDataAccess)this.dataAccess).findForGroup( grupoClienteId );
	}
	
	/**
	 * Returns the discount record itself rather than a boolean, so callers get the data layer's
	 * lookup result for this articuloId and clienteId.
	 */
	public GrupoClienteDescuentoArticulo existsDiscountForArticleAndClient( Integer articuloId, Integer clienteId ) throws DataException{
		return ((GrupoClienteDescuentoArticuloDataAccess)this.dataAccess).existsDiscountForArticleAndClient( articuloId, clienteId );
	}

}
