/*
 * Serves TipoCompFacturacion records with only the inherited AbstractManager operations; the
 * constructors choose between a TipoCompFacturacionDataAccess built from an Android context and
 * one built over an existing BaseDataAccess, and both keep the context in the superclass.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TipoCompFacturacionDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class TipoCompFacturacionManager extends AbstractManager<TipoCompFacturacion> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public TipoCompFacturacionManager(Context ctx) {
        super(new TipoCompFacturacionDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TipoCompFacturacionManager(BaseDataAccess conn, Context ctx) {
        super(new TipoCompFacturacionDataAccess(conn), ctx);
    }
}
