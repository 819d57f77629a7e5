/*
 * Serves TipoRetencion records with only the inherited AbstractManager operations, using a
 * TipoRetencionDataAccess built from an Android context or over an existing BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.TipoRetencion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TipoRetencionDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class TipoRetencionManager extends AbstractManager<TipoRetencion> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public TipoRetencionManager(Context ctx) {
        super(new TipoRetencionDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TipoRetencionManager(BaseDataAccess conn, Context ctx) {
        super(new TipoRetencionDataAccess(conn), ctx);
    }
}
