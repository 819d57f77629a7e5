/*
 * Reads and writes client addresses through DomicilioDataAccess and completes each address with
 * its Provincia. Single-address reads run the overridden fillRelations, which loads the province
 * before handing over to the inherited relations. List reads pass the data access result through
 * the inherited collection form of fillRelations and cast it back to List. Lookups are keyed by
 * numeric client id or by client GUID, and each has an unfiltered variant that ClienteManager
 * uses.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.DomicilioDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class DomicilioManager extends AbstractManager<Domicilio> {

	public DomicilioManager(Context ctx) {
		super(new DomicilioDataAccess(ctx), ctx);
	}

	public DomicilioManager(BaseDataAccess dataA, Context ctx) {
		super(new DomicilioDataAccess(dataA), ctx);
	}

	@Override
	public Domicilio fillRelations(Domicilio d) throws DataException {
		ProvinciaManager aM = new ProvinciaManager(this.context);
		d.setProvincia(aM.find(d.getProvinciaId()));

		return super.fillRelations(d);
	}

	public void deleteAllForClient(int clienteId) throws DataException {
		((DomicilioDataAccess) this.dataAccess).deleteAllForClient(clienteId);
	}

	/**
	 * The cast requires the collection returned by fillRelations to be a List at runtime.
	 */
	public List<Domicilio> findDomiciliosByClientId(int clientId)
			throws DataException {
		return (List<Domicilio>) this
				.fillRelations(((DomicilioDataAccess) this.dataAccess)
						.findDomiciliosByClientId(clientId));

	}

	/**
	 * Returns null when the client has no main address, and only a found address gets its province
	 * filled. The String overload does the same by client GUID.
	 */
	public Domicilio findMainAddressForClient(int clienteId)
			throws DataException {
		Domicilio d = ((DomicilioDataAccess) this.dataAccess)
				.findMainAddressForClient(clienteId);
		if (d != null) {
			d = this.fillRelations(d);
		}
		return d;
	}
	
	public Domicilio findMainAddressForClient(String clienteGuid)
			throws DataException {
		Domicilio d = ((DomicilioDataAccess) this.dataAccess)
				.findMainAddressForClient(clienteGuid);
		if (d != null) {
			d = this.fillRelations(d);
		}
		return d;
	}

	public List<Domicilio> findDomiciliosByClientGuid(String clientGuid)
			throws DataException {
		return (List<Domicilio>) this
				.fillRelations(((DomicilioDataAccess) this.dataAccess)
						.findDomiciliosByClientGuid(clientGuid));
	}

	public void updateEntityId(Domicilio entity, Integer newEntityId)
			throws DataException {
		((DomicilioDataAccess) this.dataAccess).updateEntityId(entity,
				newEntityId);
	}

	public List<Domicilio> findDomiciliosByClientIdWithoutFilters(
			Integer clienteId) throws DataException {
		return (List<Domicilio>) this
				.fillRelations(((DomicilioDataAccess) this.dataAccess)
						.findDomiciliosByClientIdWithoutFilters(clienteId));
	}

	public List<Domicilio> findDomiciliosByClientGuidWithoutFilters(
			String clientGuid) throws DataException {
		return (List<Domicilio>) this
				.fillRelations(((DomicilioDataAccess) this.dataAccess)
						.findDomiciliosByClientGuidWithoutFilters(clientGuid));
	}
	
	/**
	 * Returns one less than the data access value, the same adjustment ClienteManager and
	 * EmailManager make.
	 */
	public int getNewIdForCreation() throws DataException {
		return ((DomicilioDataAccess)this.dataAccess).getNewIdForCreation() - 1;
	}
}
