/*
 * Reads the eventual taxes of an invoice through FacturaImpuestoEventualDataAccess and passes the
 * result to the inherited collection overload of fillRelations before returning it. The
 * single-item fillRelations override adds nothing of its own and defers to the inherited version.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.FacturaImpuestoEventual;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.FacturaImpuestoEventualDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class FacturaImpuestoEventualManager extends AbstractManager<FacturaImpuestoEventual> {

	public FacturaImpuestoEventualManager(Context context) {
		super(new FacturaImpuestoEventualDataAccess(context), context);
	}
	
	public FacturaImpuestoEventualManager(BaseDataAccess baseDataAccess, Context context) {
		super(new FacturaImpuestoEventualDataAccess(baseDataAccess), context);
	}
	
	public Collection<FacturaImpuestoEventual> findFacturaImpuestosByFacturaGUID( String facturaGUID ) throws DataException {
		// The list goes to fillRelations exactly as returned and is then returned as is.
		// FacturaManager casts it to a List.
		Collection<FacturaImpuestoEventual> list = ((FacturaImpuestoEventualDataAccess)this.dataAccess).findFacturaImpuestoEventualByFacturaGUID(facturaGUID);
		this.fillRelations(list);
		return list;
	}
	
	@Override
	public FacturaImpuestoEventual fillRelations(FacturaImpuestoEventual facturaImpuesto) throws DataException {
		return super.fillRelations(facturaImpuesto);
	}


}
