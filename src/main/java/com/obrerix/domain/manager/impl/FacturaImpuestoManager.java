/*
 * Reads an invoice's tax totals through FacturaImpuestoDataAccess and runs the inherited
 * collection fillRelations over them. The single-item override attaches each tax's
 * CategoriaImpuesto, looked up by categoriaImpuestoId through a CategoriaImpuestoManager made from
 * the context.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.FacturaImpuestoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class FacturaImpuestoManager extends AbstractManager<FacturaImpuesto> {


	public FacturaImpuestoManager(Context context) {
		super(new FacturaImpuestoDataAccess(context), context);
	}

	public FacturaImpuestoManager(BaseDataAccess baseDataAccess, Context context) {
		super(new FacturaImpuestoDataAccess(baseDataAccess), context);
	}

	public Collection<FacturaImpuesto> findFacturaImpuestosByFacturaGUID( String facturaGUID ) throws DataException {
		// The result is handed straight to fillRelations and returned. FacturaManager casts it to
		// a List.
		Collection<FacturaImpuesto> list = ((FacturaImpuestoDataAccess)this.dataAccess).findFacturaImpuestoByFacturaGUID(facturaGUID);
		this.fillRelations(list);
		return list;
	}
	
	@Override
	public FacturaImpuesto fillRelations(FacturaImpuesto facturaImpuesto) throws DataException {
		facturaImpuesto.setCategoriaImpuesto( new CategoriaImpuestoManager(context).find(facturaImpuesto.getCategoriaImpuestoId()) );
		return super.fillRelations(facturaImpuesto);
	}
}
