/*
 * Manages NumeroCAI records. syncronize inserts or updates one by matching its numerador id and
 * CAI number against stored rows through NumeroCAIDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.NumeroCAI;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.NumeroCAIDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class NumeroCAIManager extends AbstractManager<NumeroCAI>{

	public NumeroCAIManager(Context context) {
		super(new NumeroCAIDataAccess(context), context);
	}

	public NumeroCAIManager(BaseDataAccess baseDataAccess, Context context) {

		super(new NumeroCAIDataAccess(baseDataAccess), context);
	}

	public Collection<NumeroCAI> findNumeroCAIByNumeradorFacturaId(Integer idNumeradorFactura) throws DataException {
		return ((NumeroCAIDataAccess)dataAccess).findNumeroCAIByNumeradorFacturaId(idNumeradorFactura);
	}

	/**
	 * If a stored row has the same numeradorId and numeroCAI, the incoming object takes that row's
	 * idNumeradorCAI, say 7, and is written over it with update. Otherwise it is created as a new
	 * row.
	 */
	public void syncronize(NumeroCAI numeroCAI) throws DataException {

		Integer numeradorId = numeroCAI.getNumeradorId();
		Long numero = numeroCAI.getNumeroCAI();

		NumeroCAI existNumeroCAI = ((NumeroCAIDataAccess)dataAccess).findNumeroCAIByNumeradorFacturaId(numeradorId, numero);

		if (existNumeroCAI != null) {

			numeroCAI.setIdNumeradorCAI(existNumeroCAI.getIdNumeradorCAI());

			dataAccess.update(numeroCAI);
		}
		else {
			dataAccess.create(numeroCAI);
		}
	}
}
