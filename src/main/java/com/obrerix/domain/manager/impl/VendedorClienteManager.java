/*
 * Serves VendedorCliente records with only the inherited AbstractManager operations, using a
 * VendedorClienteDataAccess built either from an Android context or over an existing
 * BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.VendedorCliente;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.VendedorClienteDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class VendedorClienteManager extends AbstractManager<VendedorCliente> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public VendedorClienteManager(Context ctx) {
        super(new VendedorClienteDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public VendedorClienteManager(BaseDataAccess conn, Context ctx) {
        super(new VendedorClienteDataAccess(conn), ctx);
    }
}
