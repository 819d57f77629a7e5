/*
 * Records walk-in clients who are not registered customers, with a historic flag on each record.
 * altaNuevoEventual creates the new record as current and then, when it carries a document, calls
 * bajaPorTipoDocumento with the record's unique id and its document type and number. bajaPorId and
 * the email and document finders pass straight through to ClienteEventualNoRegistradoDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ClienteEventualNoRegistradoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class ClienteEventualNoRegistradoManager extends AbstractManager<ClienteEventualNoRegistrado> {

	public ClienteEventualNoRegistradoManager(Context context) {
		super(new ClienteEventualNoRegistradoDataAccess(context), context);
	}
	
	public ClienteEventualNoRegistradoManager(BaseDataAccess dao, Context context) {
		super(new ClienteEventualNoRegistradoDataAccess(dao), context);
	}
	
	public void altaNuevoEventual(ClienteEventualNoRegistrado clienteEventual) throws DataException {
		// The historic flag is cleared before create, so the stored row starts out as current.
		clienteEventual.setEsHistorico(false);
		this.create(clienteEventual);
		// The create call runs before this check. bajaPorTipoDocumento is skipped when the type id
		// is 0 or less or the number is null or empty. A null type id throws NullPointerException.
		if (clienteEventual.getTipoDocumentoId().compareTo(new Integer(0)) > 0 
				&& clienteEventual.getNumeroDocumento() != null && clienteEventual.getNumeroDocumento().length() > 0){
			((ClienteEventualNoRegistradoDataAccess)this.dataAccess).bajaPorTipoDocumento(clienteEventual.getIdentificadorUnicoId(), clienteEventual.getTipoDocumentoId(), clienteEventual.getNumeroDocumento());
		}
	}

	public void bajaPorId(String id) throws DataException {
		((ClienteEventualNoRegistradoDataAccess)this.dataAccess).bajaPorId(id);
	}

	public Collection<ClienteEventualNoRegistrado> findByEmail(String email, int estadoTra) throws DataException {
		return ((ClienteEventualNoRegistradoDataAccess)this.dataAccess).findByEmail(email, estadoTra);
	}

	public Collection<ClienteEventualNoRegistrado> findByDocumento(Integer tipoDocumentoId, String numeroDocumento, int estadoTra) throws DataException {
		return ((ClienteEventualNoRegistradoDataAccess)this.dataAccess).findByDocumento(tipoDocumentoId, numeroDocumento, estadoTra);
	}

}
