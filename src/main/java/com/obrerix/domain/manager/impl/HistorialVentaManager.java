/*
 * Manages HistorialVenta records with only the inherited AbstractManager operations. The
 * constructors build the data access either from the Context or around a caller's BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.HistorialVenta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.HistorialVentaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class HistorialVentaManager extends AbstractManager<HistorialVenta> {

	public HistorialVentaManager(Context context) {
		super(new HistorialVentaDataAccess(context),context);
	}

	public HistorialVentaManager(BaseDataAccess baseDataAccess, Context context) {
		super(new HistorialVentaDataAccess(baseDataAccess), context);
	}
}
