/*
 * Manages ListaPrecio records and removes a list's details before the inherited relation cleanup.
 * It also offers lookups of enabled lists and of client price lists, which delegate to
 * ListaPrecioDataAccess. The two clientHasActivePriceList overloads differ only in taking the
 * client key as an Integer or a String.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ListaPrecioDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class ListaPrecioManager extends AbstractManager<ListaPrecio>{

	public ListaPrecioManager(Context context) {
		super(new ListaPrecioDataAccess(context), context);
	}

	public ListaPrecioManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ListaPrecioDataAccess(baseDataAccess), context);
	}

	@Override
	public boolean deleteRelations(ListaPrecio listaPrecio) throws DataException {

		// The detail manager works through this manager's own data access, cast to BaseDataAccess,
		// rather than a new one from the Context.
		ListaPrecioDetalleManager manager = new ListaPrecioDetalleManager((BaseDataAccess)dataAccess, context);

		Collection<ListaPrecioDetalle> listaPrecioDetalles = manager.findByListaPrecio(listaPrecio.getListaPrecioId());

		if (listaPrecioDetalles != null) {
			for (ListaPrecioDetalle listaPrecioDetalle : listaPrecioDetalles) {
				// Details are deleted one at a time, and a null collection deletes nothing.
				// super.deleteRelations runs only after every detail delete has returned.
				manager.delete(listaPrecioDetalle);
			}
		}

		return super.deleteRelations(listaPrecio);
	}

	public Collection<ListaPrecio> findHabilitadas() throws DataException {
		return ((ListaPrecioDataAccess)dataAccess).findHabilitadas();
	}

	public boolean clientHasActivePriceList(Integer clientKey) throws DataException {
		return ((ListaPrecioDataAccess)dataAccess).clientHasActivePriceList(clientKey);
	}

	public boolean clientHasActivePriceList(String clientKey) throws DataException {
		return ((ListaPrecioDataAccess)dataAccess).clientHasActivePriceList(clientKey);
	}
}
