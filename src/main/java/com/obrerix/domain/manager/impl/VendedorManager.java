/*
 * Serves Vendedor records with only the inherited AbstractManager operations, using a
 * VendedorDataAccess built either from an Android context or over an existing BaseDataAccess.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.Vendedor;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.VendedorDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class VendedorManager extends AbstractManager<Vendedor> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public VendedorManager(Context ctx) {
        super(new VendedorDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public VendedorManager(BaseDataAccess conn, Context ctx) {
        super(new VendedorDataAccess(conn), ctx);
    }
}
