/*
 * Wraps a CategoriaRetencionDataAccess in the shared AbstractManager so retention categories can
 * be loaded with their TipoRetencion attached and queried by count, by name or by enabled flag.
 * Both constructors build the data access themselves; the second wraps an existing BaseDataAccess
 * in it. The typed queries downcast the inherited dataAccess, which relies on each constructor
 * passing a CategoriaRetencionDataAccess to the superclass.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.CategoriaRetencionDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class CategoriaRetencionManager extends AbstractManager<CategoriaRetencion>{

	public CategoriaRetencionManager(Context context) {
		super(new CategoriaRetencionDataAccess(context), context);
	}
	
	public CategoriaRetencionManager(BaseDataAccess dao, Context context) {
		super(new CategoriaRetencionDataAccess(dao), context);
	}
	
	//Rellena las relaciones con otros DALs, Entidades, etc.
	@Override
	public CategoriaRetencion fillRelations(CategoriaRetencion element)
			throws DataException {
		// A new TipoRetencionManager is built on every call, so each filled element costs one
		// extra lookup by id. Whatever find returns is set on the element, and then the superclass
		// fills its own relations.
		element.setTipoRetencion(new TipoRetencionManager(context).find(element.getTipoRetencionId()));
		return super.fillRelations(element);
	}
	//Obtiene la cantidad de Categorias Retencion registradas en la DB
	public int getQuantityOfCategoriaRetencion() throws DataException {
		return ((CategoriaRetencionDataAccess) dataAccess)
    			.getQuantityOfCategoriaRetencion();
	}

	public String findNameById(Integer categoriaRetencionId) throws DataException{
		return ((CategoriaRetencionDataAccess) dataAccess).findNameById(categoriaRetencionId);
	}

	public Collection<CategoriaRetencion> findAllEnabled() throws DataException {
		return ((CategoriaRetencionDataAccess) dataAccess).findAllEnabled();
	}

}
