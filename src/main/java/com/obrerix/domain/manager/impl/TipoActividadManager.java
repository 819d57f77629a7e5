/*
 * Looks up TipoActividad records through a TipoActividadDataAccess, adding two queries to the
 * inherited AbstractManager operations: one for the selectable activity types and one that fetches
 * a single type by its system code. Both only cast and forward, relying on the constructors having
 * installed that data access.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.TipoActividad;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TipoActividadDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class TipoActividadManager extends AbstractManager<TipoActividad> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public TipoActividadManager(Context ctx) {
        super(new TipoActividadDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TipoActividadManager(BaseDataAccess conn, Context ctx) {
        super(new TipoActividadDataAccess(conn), ctx);
    }

    public Collection<TipoActividad> findSelectables() throws DataException {
        return ((TipoActividadDataAccess)dataAccess).findSelectables();
    }

    /**
     * No trimming or null check is done here; the string reaches the data access exactly as given.
     */
    public TipoActividad findActividadByCodigoSistema(String codigoSistema) throws DataException {
        return ((TipoActividadDataAccess)dataAccess).findActividadByCodigoSistema(codigoSistema);
    }
}
