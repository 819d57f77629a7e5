/*
 * Manages per-client, per-article discounts, with lookup by an article and client pair and removal
 * of all of one client's discounts.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ClienteArticuloDescuentoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class ClienteArticuloDescuentoManager extends AbstractManager<ClienteArticuloDescuento>{

	public ClienteArticuloDescuentoManager(Context context) {
		super(new ClienteArticuloDescuentoDataAccess(context), context);
	}
	
	public ClienteArticuloDescuentoManager(BaseDataAccess dao, Context context) {
		super(new ClienteArticuloDescuentoDataAccess(dao), context);
	}
	
	/**
	 * Returns whatever the data access yields for the pair; no relations are filled here.
	 */
	public ClienteArticuloDescuento findByArticleAndClientId(Integer articleId, Integer clientId) throws DataException {
		return ((ClienteArticuloDescuentoDataAccess)this.dataAccess).findByArticleAndClientId(articleId, clientId);
	}
	
	public void deleteAllForClient(int clienteId) throws DataException {
		// Each row is removed through the inherited delete rather than a single data-access call,
		// so any per-element handling that delete carries runs for every discount. A null list
		// deletes nothing and raises no error.
		Collection<ClienteArticuloDescuento> lista = ((ClienteArticuloDescuentoDataAccess)this.dataAccess).findForClient(clienteId);
		if (lista != null){
			for (ClienteArticuloDescuento clienteArticuloDescuento : lista) {
				delete(clienteArticuloDescuento);
			}
		}
	}


	

}
