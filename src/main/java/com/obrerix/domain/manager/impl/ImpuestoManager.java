/*
 * Manages Impuesto records with only the inherited AbstractManager operations. It is backed by an
 * ImpuestoDataAccess built from the Context or around a caller's BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.Impuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ImpuestoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ImpuestoManager extends AbstractManager<Impuesto>{

	public ImpuestoManager(Context context) {
		super(new ImpuestoDataAccess(context), context);
	}
	
	public ImpuestoManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ImpuestoDataAccess(baseDataAccess), context);
	}
}
