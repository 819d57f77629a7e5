/*
 * Manages Letra records with only the inherited AbstractManager operations. It is backed by a
 * LetraDataAccess built from the Context or wrapping a caller's BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.Letra;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.LetraDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class LetraManager extends AbstractManager<Letra>{

	public LetraManager(Context context) {
		super(new LetraDataAccess(context), context);
	}

	public LetraManager(BaseDataAccess baseDataAccess, Context context) {
		super(new LetraDataAccess(baseDataAccess), context);
	}
}
