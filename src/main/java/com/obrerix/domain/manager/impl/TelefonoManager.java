/*
 * Handles Telefono records tied to a client: lookups by client numeric id or by client guid, each
 * in a filtered and an unfiltered variant, bulk deletion for a client, reassigning a phone's
 * client id, and producing an id for new records. Every method forwards to the TelefonoDataAccess
 * that both constructors install, so no state is kept here.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.Telefono;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TelefonoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class TelefonoManager extends AbstractManager<Telefono> {

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TelefonoManager(BaseDataAccess conn, Context ctx) {
        super(new TelefonoDataAccess(conn), ctx);
    }

    /**
     * Constructor
     *
     * @param ctx
     */
    public TelefonoManager(Context ctx) {
        super(new TelefonoDataAccess(ctx), ctx);
    }

    public void deleteAllForClient(int clienteId) throws DataException {
        ((TelefonoDataAccess) this.dataAccess).deleteAllForClient(clienteId);
    }

    public List<Telefono> findTelefonoByClientId(int clienteId) throws DataException {
        return ((TelefonoDataAccess) this.dataAccess).findTelefonoByClientId(clienteId);
    }

    public List<Telefono> findTelefonoByClientGuid(String clienteGuid) throws DataException {
        return ((TelefonoDataAccess) this.dataAccess).findTelefonoByClientGuid(clienteGuid);
    }

    /**
     * The phone and the new client id go to the data access as given; nothing is checked here
     * first.
     */
    public void updateEntityId(Telefono telefono, Integer clienteId) throws DataException {
        ((TelefonoDataAccess) this.dataAccess).updateEntityId(telefono, clienteId);
    }

    public List<Telefono> findTelefonoByClientIdWithoutFilters(Integer clienteId) throws DataException {
        return ((TelefonoDataAccess) this.dataAccess).findTelefonoByClientIdWithoutFilters(clienteId);
    }

    public List<Telefono> findTelefonoByClientGuidWithoutFilters(String clienteGuid) throws DataException {
        return ((TelefonoDataAccess) this.dataAccess).findTelefonoByClientGuidWithoutFilters(clienteGuid);
    }

    /**
     * Subtracts one from the value the data access reports, so a reported -3 yields -4 and a
     * reported 0 yields -1; callers get that decremented value, never the raw one.
     */
    public int getNewIdForCreation() throws DataException {
        return ((TelefonoDataAccess) this.dataAccess).getNewIdForCreation() - 1;
    }

}
