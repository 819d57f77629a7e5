/*
 * Manages order-level taxes (PedidoImpuesto), each tied to a tax category (CategoriaImpuesto).
 * Loading a tax fills in its category, and saving a tax first writes that category back through a
 * CategoriaImpuestoManager before the base relation save. findPedidoImpuestoByPedidoGUID fetches
 * all taxes of one order and fills their relations before returning them.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.PedidoImpuestoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;

public class PedidoImpuestoManager extends AbstractManager<PedidoImpuesto> {

    public PedidoImpuestoManager(Context context) {
        super(new PedidoImpuestoDataAccess(context), context);
    }

    public PedidoImpuestoManager(BaseDataAccess dataAccess, Context context) {
        super(new PedidoImpuestoDataAccess(dataAccess), context);
    }

    /**
     * Returns the taxes stored for the order's GUID with relations already filled.
     */
    public Collection<PedidoImpuesto> findPedidoImpuestoByPedidoGUID(String pedidoGUID)
        throws DataException {
        PedidoImpuestoDataAccess dataAccess = (PedidoImpuestoDataAccess) this.dataAccess;
        Collection<PedidoImpuesto> pedidoImpuestos =
            dataAccess.findPedidoImpuestoByPedidoGUID(pedidoGUID);
        // Passes the whole collection to the inherited collection overload of fillRelations, and
        // the same collection object is returned afterwards.
        this.fillRelations(pedidoImpuestos);
        return pedidoImpuestos;
    }

    @Override
    public PedidoImpuesto fillRelations(PedidoImpuesto entity) throws DataException {
        // The category is looked up by the tax's categoriaImpuestoId each time, with a new
        // CategoriaImpuestoManager for every tax filled.
        entity.setCategoriaImpuesto(
            new CategoriaImpuestoManager(context).find(entity.getCategoriaImpuestoId()));
        return super.fillRelations(entity);
    }

    @Override
    public void saveRelations(PedidoImpuesto entity) throws DataException {
        CategoriaImpuestoManager categoriaImpuestoManager = new CategoriaImpuestoManager(context);
        // Reads the category from storage by its id rather than from the entity, so what is saved
        // is the stored category, not any in-memory one attached to the tax.
        CategoriaImpuesto categoriaImpuesto =
            categoriaImpuestoManager.find(entity.getCategoriaImpuestoId());
        categoriaImpuestoManager.save(categoriaImpuesto);
        // The base saveRelations runs only after the category save succeeds; a DataException from
        // that save stops it.
        super.saveRelations(entity);
    }
}
