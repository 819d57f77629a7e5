/*
 * Reads TipoCompMoneda records through a TipoCompMonedaDataAccess, adding to the inherited
 * AbstractManager operations one query keyed by tipoCompId.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.TipoCompMoneda;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TipoCompMonedaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class TipoCompMonedaManager extends AbstractManager<TipoCompMoneda> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public TipoCompMonedaManager(Context ctx) {
        super(new TipoCompMonedaDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TipoCompMonedaManager(BaseDataAccess conn, Context ctx) {
        super(new TipoCompMonedaDataAccess(conn), ctx);
    }

    /**
     * Returns every record the data access yields for the given tipoCompId as a collection,
     * unchanged; nothing is filtered or sorted here, and the id is forwarded as is.
     */
    public Collection<TipoCompMoneda> findTipoCompMonedaByTipoCompId(int tipoCompId) throws DataException {
        return ((TipoCompMonedaDataAccess)dataAccess).findTipoCompMonedaByTipoCompId(tipoCompId);
    }
}
