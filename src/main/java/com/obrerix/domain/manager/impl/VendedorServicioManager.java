/*
 * Serves VendedorServicio records with only the inherited AbstractManager operations, using a
 * VendedorServicioDataAccess built either from an Android context or over an existing
 * BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.VendedorServicio;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.VendedorServicioDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class VendedorServicioManager extends AbstractManager<VendedorServicio> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public VendedorServicioManager(Context ctx) {
        super(new VendedorServicioDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public VendedorServicioManager(BaseDataAccess conn, Context ctx) {
        super(new VendedorServicioDataAccess(conn), ctx);
    }
}
