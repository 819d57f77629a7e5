/*
 * Serves TipoCompRecibo records through a TipoCompReciboDataAccess and adds one query keyed by the
 * imprimirNotaPedido flag.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.TipoCompRecibo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.TipoCompReciboDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.List;

public class TipoCompReciboManager extends AbstractManager<TipoCompRecibo> {


    /**
     * Constructor
     *
     * @param ctx
     */
    public TipoCompReciboManager(Context ctx) {
        super(new TipoCompReciboDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public TipoCompReciboManager(BaseDataAccess conn, Context ctx) {
        super(new TipoCompReciboDataAccess(conn), ctx);
    }

    /**
     * Unlike the other queries here, it declares no checked exception: a DataException from the
     * data access is caught and turned into a null result, so callers must check for null, which
     * is distinct from an empty list.
     */
    public List<TipoCompRecibo> findTipoCompSolicitudCobro(boolean imprimirNotaPedido)  {
        try{
            return ((TipoCompReciboDataAccess)dataAccess).findTipoCompSolicitudCobro(imprimirNotaPedido);
        }catch(DataException dataEx){
            return null;
        }
    }
}
