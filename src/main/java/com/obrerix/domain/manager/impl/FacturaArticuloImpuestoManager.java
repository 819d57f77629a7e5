/*
 * Reads the tax rows of an invoice line through FacturaArticuloImpuestoDataAccess and attaches
 * each row's tax category before handing it back. findByFacturaArticulo runs the data-layer query
 * and then calls fillRelations on every row, so each returned row has its CategoriaImpuesto set.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.FacturaArticuloImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.FacturaArticuloImpuestoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class FacturaArticuloImpuestoManager extends AbstractManager<FacturaArticuloImpuesto> {

	public FacturaArticuloImpuestoManager(Context context) {
		super(new FacturaArticuloImpuestoDataAccess(context), context);
	}

	/**
	 * Builds the data access on an existing BaseDataAccess instead of the context, but the
	 * CategoriaImpuestoManager used in fillRelations is still made from the context.
	 */
	public FacturaArticuloImpuestoManager(BaseDataAccess baseDataAccess, Context context) {
		super(new FacturaArticuloImpuestoDataAccess(baseDataAccess), context);
	}
	
	/**
	 * Looks up the category by the row's categoriaImpuestoId before the inherited relation filling
	 * runs.
	 */
	@Override
	public FacturaArticuloImpuesto fillRelations(FacturaArticuloImpuesto facturaArticuloImpuesto) throws DataException {
		facturaArticuloImpuesto.setCategoriaImpuesto(new CategoriaImpuestoManager(this.context).find(facturaArticuloImpuesto.getCategoriaImpuestoId()));
		return super.fillRelations(facturaArticuloImpuesto);
	}
	
	public List<FacturaArticuloImpuesto> findByFacturaArticulo(String facturaArticuloGuid) throws DataException {
		List<FacturaArticuloImpuesto> list = ((FacturaArticuloImpuestoDataAccess)this.dataAccess).findByFacturaArticulo(facturaArticuloGuid);
		// A null result is returned as it came, and an empty list passes through the loop
		// untouched.
		if (list != null)
			for (FacturaArticuloImpuesto obj : list)
				this.fillRelations(obj);
		return list;
	}

}
