/*
 * Wraps RegistroActividadDataAccess for activity records. Each query method casts the inherited
 * data access and passes its arguments through unchanged, returning full records, ActivityForList
 * views or counts. Its only logic is in getPendingRegistrosActividadQuantityForClient, which picks
 * the numeric-id or the code overload from a client key of any type.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.view.ActivityForList;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.RegistroActividadDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class RegistroActividadManager extends AbstractManager<RegistroActividad> {
	public RegistroActividadManager(Context context) {
		super(new RegistroActividadDataAccess(context), context);
	}

	public RegistroActividadManager(BaseDataAccess baseDataAccess, Context context) {
		super(new RegistroActividadDataAccess(baseDataAccess), context);
	}

	/**
	 * Forwards to findActividadForClient with the client code unchanged.
	 */
	public Collection<RegistroActividad> findOnlyWithClientForClient(String clienteCod) throws DataException {
		return ((RegistroActividadDataAccess) dataAccess).findActividadForClient(clienteCod);
	}

	public int getQuantity(Boolean synchronizedRegistrosActividad) throws DataException {
		return ((RegistroActividadDataAccess) dataAccess).getQuantity(synchronizedRegistrosActividad);
	}

	public int getPendingRegistrosActividadQuantityForClient(Object clienteId, boolean onlyActiveClient) throws DataException {
		Integer id;
		try {
			// The key is turned into text and parsed. For example, 42 or "42" goes to the Integer
			// overload, while "C-01" throws NumberFormatException and is passed on as the string
			// "C-01". A null key becomes the text "null" and takes the string path.
			id = Integer.valueOf(String.valueOf(clienteId));
			return ((RegistroActividadDataAccess) dataAccess).getPendingRegistrosActividadQuantityForClient(id, onlyActiveClient);
		} catch (NumberFormatException e) {
			return ((RegistroActividadDataAccess) dataAccess).getPendingRegistrosActividadQuantityForClient(String.valueOf(clienteId), onlyActiveClient);
		}
	}

	public Collection<ActivityForList> findForListForClient(String clienteCod) throws DataException {
		return ((RegistroActividadDataAccess) dataAccess).findForListForClient(clienteCod);
	}

	/**
	 * Same list view as the code overload above, selected by Integer client id.
	 */
	public Collection<ActivityForList> findForListForClient(Integer clienteId) throws DataException {
		return ((RegistroActividadDataAccess) dataAccess).findForListForClient(clienteId);
	}

	public Collection<ActivityForList> findForList() throws DataException {
		return ((RegistroActividadDataAccess) dataAccess).findForList();
	}

	public Collection<RegistroActividad> findByTipoActividadAndClientNotSynchronized(Integer tipoActividadId, char filtro) throws DataException {
		return ((RegistroActividadDataAccess) dataAccess).findByTipoActividadAndClientNotSynchronized(tipoActividadId, filtro);
	}

	public Collection<RegistroActividad> findActividadesToUploadForReference(String reference) throws DataException {
		return ((RegistroActividadDataAccess)dataAccess).findActividadesToUploadForReference(reference);
	}

	public List<RegistroActividad> findForReportBetweenDates(Date init, Date end) throws DataException {
		return ((RegistroActividadDataAccess)dataAccess).findForReportBetweenDates(init, end);
	}
}
