/*
 * Manages Pais records with only the inherited AbstractManager operations. It uses a
 * PaisDataAccess built from the Context or wrapping a caller's BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.Pais;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.PaisDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class PaisManager extends AbstractManager<Pais> {

	public PaisManager(Context context) {
		super(new PaisDataAccess(context), context);
	}

	public PaisManager(BaseDataAccess baseDataAccess, Context context) {
		super(new PaisDataAccess(baseDataAccess), context);
	}
}
