/*
 * Reads and writes client emails through EmailDataAccess. Unlike the address manager, its list
 * lookups return the data access result as is, with no fillRelations pass. Lookups are keyed by
 * numeric client id or by GUID, and each has an unfiltered variant that ClienteManager uses when
 * loading clients from findAll. deleteAllForClient takes only a numeric id.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Email;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.EmailDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class EmailManager extends AbstractManager<Email> {

	public EmailManager(Context ctx) {
		super(new EmailDataAccess(ctx), ctx);
	}

	public EmailManager(BaseDataAccess dataA, Context ctx) {
		super(new EmailDataAccess(dataA), ctx);
	}

	public void deleteAllForClient(int clienteId) throws DataException {
		((EmailDataAccess) this.dataAccess).deleteAllForClient(clienteId);
	}

	/**
	 * clientId is a primitive int, so passing a null Integer fails on unboxing before the query
	 * runs.
	 */
	public List<Email> findEmailByClientId(int clientId) throws DataException {
		return ((EmailDataAccess) this.dataAccess)
				.findEmailByClientId(clientId);
	}

	public List<Email> findEmailByClientGuid(String clientGuid)
			throws DataException {
		return ((EmailDataAccess) this.dataAccess)
				.findEmailByClientGuid(clientGuid);
	}

	public void updateEntityId(Email entity, Integer newEntityId)
			throws DataException {
		((EmailDataAccess) this.dataAccess).updateEntityId(entity, newEntityId);
	}

	public List<Email> findEmailByClientIdWithoutFilters(Integer clienteId)
			throws DataException {
		return ((EmailDataAccess) this.dataAccess)
				.findEmailByClientIdWithoutFilters(clienteId);
	}

	public List<Email> findEmailByClientGuidWithoutFilters(String clientGuid)
			throws DataException {
		return ((EmailDataAccess) this.dataAccess)
				.findEmailByClientGuidWithoutFilters(clientGuid);
	}
	
	/**
	 * Returns one less than the data access value; for example, 1 becomes 0.
	 */
	public int getNewIdForCreation() throws DataException {
		return ((EmailDataAccess)this.dataAccess).getNewIdForCreation() - 1;
	}
}
