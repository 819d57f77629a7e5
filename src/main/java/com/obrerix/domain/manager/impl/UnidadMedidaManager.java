/*
 * Serves UnidadMedida records with only the inherited AbstractManager operations, using a
 * UnidadMedidaDataAccess built from an Android context or over an existing BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.UnidadMedida;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.UnidadMedidaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class UnidadMedidaManager extends AbstractManager<UnidadMedida> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public UnidadMedidaManager(Context ctx) {
        super(new UnidadMedidaDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public UnidadMedidaManager(BaseDataAccess conn, Context ctx) {
        super(new UnidadMedidaDataAccess(conn), ctx);
    }
}
