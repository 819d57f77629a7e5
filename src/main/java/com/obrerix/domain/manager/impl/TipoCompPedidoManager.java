/*
 * Provides TipoCompPedido records with only the behaviour inherited from AbstractManager; each
 * constructor builds a TipoCompPedidoDataAccess, either from an Android context or over an
 * existing BaseDataAccess, and passes it with the context to the superclass.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TipoCompPedidoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class TipoCompPedidoManager extends AbstractManager<TipoCompPedido> {
    /**
     * Constructor
     *
     * @param ctx
     */
    public TipoCompPedidoManager(Context ctx) {
        super(new TipoCompPedidoDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TipoCompPedidoManager(BaseDataAccess conn, Context ctx) {
        super(new TipoCompPedidoDataAccess(conn), ctx);
    }
}
