/*
 * Gives access to TipoComp records through a TipoCompDataAccess and adds a single lookup by
 * tipoCompId, which casts the inherited data access and forwards the id; the cast is valid because
 * both constructors hand that data access type to AbstractManager.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TipoCompDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class TipoCompManager extends AbstractManager<TipoComp> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public TipoCompManager(Context ctx) {
        super(new TipoCompDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TipoCompManager(BaseDataAccess conn, Context ctx) {
        super(new TipoCompDataAccess(conn), ctx);
    }

    public TipoComp findTipoComprobanteByTipoCompId(int tipoCompId) throws DataException {
        return ((TipoCompDataAccess)dataAccess).findTipoComprobanteByTipoCompId(tipoCompId);
    }
}
