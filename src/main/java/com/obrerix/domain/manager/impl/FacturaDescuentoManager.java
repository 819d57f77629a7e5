/*
 * Reads invoice-level discounts through FacturaDescuentoDataAccess.
 * findFacturaDescuentosByFacturaGUID returns the data layer's rows directly and does not run
 * fillRelations on them.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.FacturaDescuentoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class FacturaDescuentoManager extends AbstractManager<FacturaDescuento> {

	public FacturaDescuentoManager(Context context) {
		super(new FacturaDescuentoDataAccess(context), context);
	}

	/**
	 * Builds the data access on an existing BaseDataAccess instead of the context.
	 */
	public FacturaDescuentoManager(BaseDataAccess baseDataAccess, Context context) {
		super(new FacturaDescuentoDataAccess(baseDataAccess), context);
	}

	public Collection<FacturaDescuento> findFacturaDescuentosByFacturaGUID( String facturaGUID ) throws DataException {
		return ((FacturaDescuentoDataAccess)this.dataAccess).findFacturaDescuentosByFacturaGUID(facturaGUID);
	}
}
