/*
 * Manages ImpuestoArticulo records and attaches each one's CategoriaImpuesto. findByArticleId
 * loads an article's rows through ImpuestoArticuloDataAccess and runs fillRelations on each in
 * place. deleteForArticulo removes them through the same data access.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ImpuestoArticuloDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class ImpuestoArticuloManager extends AbstractManager<ImpuestoArticulo> {

	public ImpuestoArticuloManager(Context context) {
		super(new ImpuestoArticuloDataAccess(context),context);
	}

	public ImpuestoArticuloManager(BaseDataAccess baseDataAccess, Context context) {
		super(new ImpuestoArticuloDataAccess(baseDataAccess), context);
	}

	/**
	 * Looks up the category by id with a CategoriaImpuestoManager built from the Context. When
	 * none is found, the entity comes back untouched, with its id and category as they were.
	 */
	@Override
	public ImpuestoArticulo fillRelations(ImpuestoArticulo impuestoArticulo) throws DataException {

		CategoriaImpuestoManager categoriaImpuestoManager = new CategoriaImpuestoManager(context);

		CategoriaImpuesto categoriaImpuesto = categoriaImpuestoManager.find(impuestoArticulo.getCategoriaImpuestoId());

		if (categoriaImpuesto != null) {
			// Copies the id back from the found category so the stored id and the attached object
			// agree.
			impuestoArticulo.setCategoriaImpuestoId(categoriaImpuesto.getCategoriaImpuestoId());
			impuestoArticulo.setCategoriaImpuesto(categoriaImpuesto);
		}

		return impuestoArticulo;
	}

    public Collection<ImpuestoArticulo> findByArticleId(Integer articleId) throws DataException {

        Collection<ImpuestoArticulo> result = ((ImpuestoArticuloDataAccess)dataAccess).findByArticleId(articleId);

        // Whatever the data access returns, null included, is passed back after its elements are
        // filled.
        if (result != null) {

            for (ImpuestoArticulo impuestoArticulo : result) {
            	fillRelations(impuestoArticulo);
            }
        }

        return result;
    }

	public void deleteForArticulo(Integer articuloId) throws DataException {
		((ImpuestoArticuloDataAccess)dataAccess).deleteForArticulo(articuloId);
	}
}
