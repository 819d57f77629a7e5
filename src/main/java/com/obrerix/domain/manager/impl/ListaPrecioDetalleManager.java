/*
 * Gives access to ListaPrecioDetalle rows through ListaPrecioDetalleDataAccess: the detail for a
 * client and article pair, all details of one price list, and deletion of a list's details by id.
 * Each method casts the inherited dataAccess and delegates with no further logic.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ListaPrecioDetalleDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class ListaPrecioDetalleManager extends AbstractManager<ListaPrecioDetalle> {

	public ListaPrecioDetalleManager(Context context) {
		super(new ListaPrecioDetalleDataAccess(context), context);
	}

	/**
	 * ListaPrecioManager.deleteRelations uses this constructor so detail lookups and deletes run
	 * on the price list manager's own data access.
	 */
	public ListaPrecioDetalleManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ListaPrecioDetalleDataAccess(baseDataAccess), context);
	}

	public ListaPrecioDetalle findByClientIdAndArticleId(Integer clienteId, Integer articuloId) throws DataException {
		return ((ListaPrecioDetalleDataAccess)dataAccess).findByClientIdAndArticleId(clienteId, articuloId);
	}

	public Collection<ListaPrecioDetalle> findByListaPrecio(Integer listaPrecioId) throws DataException {
		return ((ListaPrecioDetalleDataAccess)dataAccess).findByListaPrecio(listaPrecioId);
	}

	public void deleteForListaPrecio(Integer id) throws DataException {
		((ListaPrecioDetalleDataAccess)dataAccess).deleteForListaPrecio(id);
	}
}
