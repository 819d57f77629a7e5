/*
 * Binds the PuntosDeVenta entity to its data access and adds nothing beyond the inherited
 * AbstractManager operations.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.PuntosDeVentaDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class PuntosDeVentaManager extends AbstractManager<PuntosDeVenta> {

    public PuntosDeVentaManager(Context context) {
        super(new PuntosDeVentaDataAccess(context), context);
    }

    /**
     * Wraps an existing BaseDataAccess in a PuntosDeVentaDataAccess instead of building one from
     * the context.
     */
    public PuntosDeVentaManager(BaseDataAccess dataAccess, Context context) {
        super(new PuntosDeVentaDataAccess(dataAccess), context);
    }

}
