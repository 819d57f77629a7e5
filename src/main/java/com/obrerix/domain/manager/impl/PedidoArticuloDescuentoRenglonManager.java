/*
 * Reads the PedidoArticuloDescuentoRenglon rows of one pedido article, keyed by a String id, by
 * casting dataAccess and delegating to PedidoArticuloDescuentoRenglonDataAccess. It has only a
 * Context constructor, so its data access is always built from the Context.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.data.access.impl.PedidoArticuloDescuentoRenglonDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class PedidoArticuloDescuentoRenglonManager extends AbstractManager<PedidoArticuloDescuentoRenglon> {

	public PedidoArticuloDescuentoRenglonManager(Context context) {
		super(new PedidoArticuloDescuentoRenglonDataAccess(context), context);
	}

	public List<PedidoArticuloDescuentoRenglon> findByPedidoArticulo(String pedidoArticuloId) throws DataException {
		return ((PedidoArticuloDescuentoRenglonDataAccess) dataAccess).findByPedidoArticulo(pedidoArticuloId);
	}
}
