/*
 * Gives domain access to GrupoClienteDescuento rows through GrupoClienteDescuentoDataAccess. It
 * adds lookups by group id and by client key to the inherited AbstractManager operations.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.GrupoClienteDescuento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.GrupoClienteDescuentoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class GrupoClienteDescuentoManager extends AbstractManager<GrupoClienteDescuento> {

    public GrupoClienteDescuentoManager(Context context) {
        super(new GrupoClienteDescuentoDataAccess(context), context);
    }

    /**
     * Wraps a caller's BaseDataAccess so this manager works through a connection the caller
     * opened, as GrupoClienteManager.deleteRelations does.
     */
    public GrupoClienteDescuentoManager(BaseDataAccess baseDataAccess, Context context) {
        super(new GrupoClienteDescuentoDataAccess(baseDataAccess), context);
    }

    public List<GrupoClienteDescuento> findForGroup(Integer groupId) throws DataException {
        return ((GrupoClienteDescuentoDataAccess) dataAccess).findForGroup(groupId);
    }

    public List<GrupoClienteDescuento> findForClient(Integer clientKey) throws DataException {
        return ((GrupoClienteDescuentoDataAccess) dataAccess).findForClient(clientKey);
    }
}
