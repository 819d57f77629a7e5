/*
 * Reads and stores order-level discounts (PedidoDescuento) through a PedidoDescuentoDataAccess,
 * with one query for all discounts of an order.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.PedidoDescuentoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class PedidoDescuentoManager extends AbstractManager<PedidoDescuento> {

    public PedidoDescuentoManager(Context context) {
        super(new PedidoDescuentoDataAccess(context), context);
    }

    /**
     * Wraps an existing BaseDataAccess in a PedidoDescuentoDataAccess instead of building one from
     * the context.
     */
    public PedidoDescuentoManager(BaseDataAccess dataAccess, Context context) {
        super(new PedidoDescuentoDataAccess(dataAccess), context);
    }

    public Collection<PedidoDescuento> findPedidoDescuentosByPedidoGUID(String pedidoGUID)
        throws DataException {
        // The cast holds because both constructors give the base class a
        // PedidoDescuentoDataAccess; the result is returned with no relations filled.
        PedidoDescuentoDataAccess dataAccess = (PedidoDescuentoDataAccess) this.dataAccess;
        return dataAccess.findPedidoDescuentosByPedidoGUID(pedidoGUID);
    }

}
