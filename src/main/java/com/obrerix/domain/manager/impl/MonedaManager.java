/*
 * Manages Moneda records and adds findForListaPrecio. That method casts the inherited dataAccess
 * to MonedaDataAccess and returns the single Moneda it gives for a price list id. The constructors
 * take a Context or a caller's BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Moneda;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.MonedaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class MonedaManager extends AbstractManager<Moneda>{

	public MonedaManager(Context context) {
		super(new MonedaDataAccess(context), context);
	}

	public MonedaManager(BaseDataAccess baseDataAccess, Context context) {
		super(new MonedaDataAccess(baseDataAccess), context);
	}

	public Moneda findForListaPrecio(Integer listaPrecioId) throws DataException {
		return ((MonedaDataAccess)dataAccess).findForListaPrecio(listaPrecioId);
	}
}
