/*
 * Manages client discounts, with lookup by client and a bulk delete that goes straight to the data
 * access in one call, unlike the row-by-row delete in ClienteArticuloDescuentoManager.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ClienteDescuentoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class ClienteDescuentoManager extends AbstractManager<ClienteDescuento> {

	public ClienteDescuentoManager(Context context) {
		super(new ClienteDescuentoDataAccess(context), context);
	}
	
	public int getNewIdForCreation() throws DataException{
		// The result is one less than the value the data access reports; for example, a reported 3
		// becomes 2.
		return ((ClienteDescuentoDataAccess)this.dataAccess).getNewIdForCreation() -1;
	}

	public ClienteDescuentoManager(BaseDataAccess dao, Context context) {
		super(new ClienteDescuentoDataAccess(dao), context);
	}
	
	public Collection<ClienteDescuento> findByClientId(Integer clientId) throws DataException {
		return ((ClienteDescuentoDataAccess)this.dataAccess).findByClientId(clientId);
	}
	
	/**
	 * Bypasses the inherited delete, so no per-element handling runs for the removed rows.
	 */
	public void deleteAllForClient(int clienteId) throws DataException{
		((ClienteDescuentoDataAccess)this.dataAccess).deleteAllForClient(clienteId);
	}

}
