/*
 * Manages PedidoArticuloImpuesto records and attaches each one's CategoriaImpuesto.
 * findByPedidoArticulo loads the rows for a String pedido article id and runs fillRelations on
 * each in place before returning the same list.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.PedidoArticuloImpuestoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class PedidoArticuloImpuestoManager extends AbstractManager<PedidoArticuloImpuesto> {

	public PedidoArticuloImpuestoManager(Context context) {
		super(new PedidoArticuloImpuestoDataAccess(context), context);
	}

	public PedidoArticuloImpuestoManager(BaseDataAccess baseDataAccess, Context context) {
		super(new PedidoArticuloImpuestoDataAccess(baseDataAccess), context);
	}

	/**
	 * Whatever the CategoriaImpuestoManager lookup returns, null included, is stored on the
	 * entity. Only after that does the inherited fillRelations run on the result.
	 */
	@Override
	public PedidoArticuloImpuesto fillRelations(PedidoArticuloImpuesto pedidoArticuloImpuesto) throws DataException {

		pedidoArticuloImpuesto.setCategoriaImpuesto(
				new CategoriaImpuestoManager(context)
						.find(pedidoArticuloImpuesto.getCategoriaImpuestoId()));

		return super.fillRelations(pedidoArticuloImpuesto);
	}

	public List<PedidoArticuloImpuesto> findByPedidoArticulo(String pedidoArticuloId) throws DataException {

		List<PedidoArticuloImpuesto> result = ((PedidoArticuloImpuestoDataAccess) dataAccess)
				.findByPedidoArticulo(pedidoArticuloId);

		// A null result from the data access is returned as null, and no filling takes place.
		if (result != null) {

			for (PedidoArticuloImpuesto impuesto : result) {

				fillRelations(impuesto);
			}
		}

		return result;
	}
}
