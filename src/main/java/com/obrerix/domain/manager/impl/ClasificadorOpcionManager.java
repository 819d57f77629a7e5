/*
 * Thin manager for clasificador options. Besides the inherited operations it adds
 * findOptionsForClasificador, which ClasificadorManager uses both to fill a clasificador's options
 * and to find the options to delete along with it.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ClasificadorOpcion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ClasificadorOpcionDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class ClasificadorOpcionManager extends AbstractManager<ClasificadorOpcion>{

	public ClasificadorOpcionManager(Context context) {
		super(new ClasificadorOpcionDataAccess(context), context);
	}
	
	public ClasificadorOpcionManager(BaseDataAccess dao, Context context) {
		super(new ClasificadorOpcionDataAccess(dao), context);
	}

	public List<ClasificadorOpcion> findOptionsForClasificador(String codigoClasificador) throws DataException {
		// The cast relies on both constructors supplying a ClasificadorOpcionDataAccess.
		return ((ClasificadorOpcionDataAccess)this.dataAccess).findOptionsForClasificador(codigoClasificador);
	}
}
