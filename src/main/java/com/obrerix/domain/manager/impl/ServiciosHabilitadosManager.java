/*
 * Manages ServiciosHabilitados records only through the operations inherited from AbstractManager;
 * the two constructors differ only in whether the ServiciosHabilitadosDataAccess is built from an
 * Android context or wraps an existing BaseDataAccess, and both pass the context on to the
 * superclass.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.ServiciosHabilitados;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ServiciosHabilitadosDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ServiciosHabilitadosManager extends AbstractManager<ServiciosHabilitados> {

    /**
     * Constructor
     *
     * @param ctx
     */
    public ServiciosHabilitadosManager(Context ctx) {
        super(new ServiciosHabilitadosDataAccess(ctx), ctx);
    }

    /**
     * Constructor
     *
     * @param conn
     * @param ctx
     */
    public ServiciosHabilitadosManager(BaseDataAccess conn, Context ctx) {
        super(new ServiciosHabilitadosDataAccess(conn), ctx);
    }


}
