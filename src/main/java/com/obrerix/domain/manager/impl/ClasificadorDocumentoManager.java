/*
 * Manages links between documents and clasificadores: fillRelations attaches the Clasificador
 * found by its code, and findByDocument lists the links for one document code through
 * ClasificadorDocumentoDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ClasificadorDocumentoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class ClasificadorDocumentoManager extends AbstractManager<ClasificadorDocumento> {

	public ClasificadorDocumentoManager(Context context) {
		super(new ClasificadorDocumentoDataAccess(context), context);
	}
	
	public ClasificadorDocumentoManager(BaseDataAccess dataAccess, Context context) {
		super(new ClasificadorDocumentoDataAccess(dataAccess), context);
	}
	
	@Override
	public ClasificadorDocumento fillRelations(ClasificadorDocumento element) {
		// Returns the element directly instead of calling super.fillRelations, so any relation
		// filling in AbstractManager is skipped for this type, and no DataException is declared.
		element.setClasificador(new ClasificadorManager(this.context).find(element.getClasificadorCodigo()));
		return element;
	}

	public List<ClasificadorDocumento> findByDocument(String codigoDocumento) throws DataException {
		return ((ClasificadorDocumentoDataAccess) dataAccess).findByDocument(codigoDocumento);
	}
}
