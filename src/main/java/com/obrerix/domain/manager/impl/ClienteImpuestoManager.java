/*
 * Manages the tax categories assigned to a client, attaching each CategoriaImpuesto through
 * CategoriaImpuestoManager. findByClientId fills that relation on every row it returns.
 * deleteAllForClient reads the same rows unfilled and deletes them one by one through the
 * inherited delete.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ClienteImpuestoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class ClienteImpuestoManager extends AbstractManager<ClienteImpuesto> {

	public ClienteImpuestoManager(Context context) {
		super(new ClienteImpuestoDataAccess(context), context);
	}
	
	public ClienteImpuestoManager(BaseDataAccess dao, Context context) {
		super(new ClienteImpuestoDataAccess(dao), context);
	}
	
	public int getNewIdForCreation() throws DataException{
		// Uses the same rule as ClienteDescuentoManager: the result is one below the value from
		// the data access.
		return ((ClienteImpuestoDataAccess)this.dataAccess).getNewIdForCreation() -1;
	}
	
    public Collection<ClienteImpuesto> findByClientId(Integer clientId) throws DataException{
		Collection<ClienteImpuesto> lista = ((ClienteImpuestoDataAccess)this.dataAccess).findByClientId(clientId);
		if (lista != null){
			for (ClienteImpuesto clienteImpuesto : lista) {
				// fillRelations changes each element in place, so its return value is not needed
				// here.
				this.fillRelations(clienteImpuesto);
			}
		}
		return lista;
	}
    
    @Override
	public ClienteImpuesto fillRelations(ClienteImpuesto element) throws DataException{
		// A null lookup leaves any category already on the element unchanged instead of
		// overwriting it. super.fillRelations is not called.
		CategoriaImpuesto categoria = new CategoriaImpuestoManager(context).find(element.getCategoriaImpuestoId());
		if (categoria != null)
			element.setCategoriaImpuesto(categoria);
		return element;
	}
    
	public void deleteAllForClient(int clienteId) throws DataException{
		Collection<ClienteImpuesto> lista = ((ClienteImpuestoDataAccess)this.dataAccess).findByClientId(clienteId);
		if (lista != null){
			for (ClienteImpuesto clienteImpuesto : lista) {
				delete(clienteImpuesto);
			}
		}
	}

}
