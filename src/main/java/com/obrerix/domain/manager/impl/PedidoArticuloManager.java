/*
 * Manages order line items (PedidoArticulo) and keeps each line's taxes and line discounts in step
 * with it. saveRelations, fillRelations and deleteRelations each build fresh tax and discount
 * managers from the shared context, handle those children, and then hand over to the base class.
 * findPedidoArticulosByPedidoGUID loads every line of one order, attaches the article data that
 * findArticleForDocument returns for a client and price list, and fills the children.
 * deletePedidoArticulosForPedido reuses that lookup to delete each line of an order one by one.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.PedidoArticuloDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;
import java.util.List;

public class PedidoArticuloManager extends AbstractManager<PedidoArticulo> {

    /**
     * Builds its own PedidoArticuloDataAccess from the context; the child managers created below
     * also take only the context.
     */
    public PedidoArticuloManager(Context context) {
        super(new PedidoArticuloDataAccess(context), context);
    }

    /**
     * Wraps an existing BaseDataAccess in a PedidoArticuloDataAccess instead of building a new one
     * from the context.
     */
    public PedidoArticuloManager(BaseDataAccess dataAccess, Context context) {
        super(new PedidoArticuloDataAccess(dataAccess), context);
    }

    /**
     * Saves the line's in-memory taxes and discounts before the base save of relations; a null
     * list is skipped, and an empty one does nothing.
     */
    public void saveRelations(PedidoArticulo pedidoArticulo) throws DataException {
        PedidoArticuloImpuestoManager pedidoArticuloImpuestoManager =
            new PedidoArticuloImpuestoManager(context);
        PedidoArticuloDescuentoRenglonManager pedidoArticuloDescuentoRenglonManager =
            new PedidoArticuloDescuentoRenglonManager(context);

        // The entity's own lists are saved as they are, so children that were removed from the
        // lists but are still stored stay untouched here.
        if (pedidoArticulo.getImpuestos() != null) {
            for (PedidoArticuloImpuesto pedidoArticuloImpuesto : pedidoArticulo.getImpuestos()) {
                pedidoArticuloImpuestoManager.save(pedidoArticuloImpuesto);
            }
        }

        if (pedidoArticulo.getDescuentosRenglon() != null) {
            for (PedidoArticuloDescuentoRenglon pedidoArticuloDescuentoRenglon : pedidoArticulo.getDescuentosRenglon()) {
                pedidoArticuloDescuentoRenglonManager.save(pedidoArticuloDescuentoRenglon);
            }
        }

        // Runs after both child loops, so any base-class relation handling sees the children
        // already saved.
        super.saveRelations(pedidoArticulo);
    }

    /**
     * Replaces the line's tax and discount lists with whatever storage holds for its GUID,
     * discarding any unsaved in-memory children.
     */
    public PedidoArticulo fillRelations(PedidoArticulo pedidoArticulo) throws DataException {
        PedidoArticuloImpuestoManager pedidoArticuloImpuestoManager =
            new PedidoArticuloImpuestoManager(context);
        PedidoArticuloDescuentoRenglonManager pedidoArticuloDescuentoRenglonManager =
            new PedidoArticuloDescuentoRenglonManager(context);

        // Both lookups key on the line's PedidoArticuloGUID, so that GUID must already be set on
        // the entity.
        List<PedidoArticuloImpuesto> impuestos = pedidoArticuloImpuestoManager
            .findByPedidoArticulo(pedidoArticulo.getPedidoArticuloGUID());
        List<PedidoArticuloDescuentoRenglon> descuentosRenglon =
            pedidoArticuloDescuentoRenglonManager.findByPedidoArticulo(
                pedidoArticulo.getPedidoArticuloGUID());

        // The lists are assigned exactly as the managers return them, so a null result leaves the
        // line with a null list.
        pedidoArticulo.setImpuestos(impuestos);
        pedidoArticulo.setDescuentosRenglon(descuentosRenglon);

        // The base fillRelations runs last and its return value is what the caller gets back.
        return super.fillRelations(pedidoArticulo);
    }

    /**
     * Deletes the stored taxes and discounts found by the line's GUID and ignores the entity's
     * in-memory lists, so only persisted children are removed.
     */
    public boolean deleteRelations(PedidoArticulo pedidoArticulo) throws DataException {
        PedidoArticuloImpuestoManager pedidoArticuloImpuestoManager =
            new PedidoArticuloImpuestoManager(context);
        PedidoArticuloDescuentoRenglonManager pedidoArticuloDescuentoRenglonManager =
            new PedidoArticuloDescuentoRenglonManager(context);

        // Fetched before any delete so that both child lists reflect storage as it was when the
        // call began.
        List<PedidoArticuloImpuesto> impuestos = pedidoArticuloImpuestoManager
            .findByPedidoArticulo(pedidoArticulo.getPedidoArticuloGUID());
        List<PedidoArticuloDescuentoRenglon> descuentosRenglon =
            pedidoArticuloDescuentoRenglonManager.findByPedidoArticulo(
                pedidoArticulo.getPedidoArticuloGUID());

        // A null result from either lookup skips that loop instead of failing.
        if (impuestos != null) {
            for (PedidoArticuloImpuesto impuesto : impuestos) {
                pedidoArticuloImpuestoManager.delete(impuesto);
            }
        }
        if (descuentosRenglon != null) {
            for (PedidoArticuloDescuentoRenglon descuentoRenglon : descuentosRenglon) {
                pedidoArticuloDescuentoRenglonManager.delete(descuentoRenglon);
            }
        }

        // The base deleteRelations runs after the children are gone, and its boolean is returned
        // unchanged.
        return super.deleteRelations(pedidoArticulo);
    }

    /**
     * Returns the lines of the order with pedidoGuid; clienteId and listaPrecioId only reach
     * findArticleForDocument for each line.
     */
    public Collection<PedidoArticulo> findPedidoArticulosByPedidoGUID(String pedidoGuid,
        Integer clienteId, Integer listaPrecioId) throws DataException {
        // The cast holds because both constructors give the base class a PedidoArticuloDataAccess.
        PedidoArticuloDataAccess articuloDataAccess = (PedidoArticuloDataAccess) this.dataAccess;
        Collection<PedidoArticulo> pedidoArticulos =
            articuloDataAccess.findPedidoArticulosForPedidoGUID(pedidoGuid);

        // A null or empty result is returned untouched without creating any ArticuloManager.
        if (pedidoArticulos != null && pedidoArticulos.size() > 0) {
            for (PedidoArticulo pedidoArticulo : pedidoArticulos) {
                // A new ArticuloManager is created for each line, so an order of 10 lines makes 10
                // managers and 10 article lookups.
                pedidoArticulo.setArticleForDocument(
                    new ArticuloManager(context).findArticleForDocument(
                        pedidoArticulo.getArticuloId(), clienteId, listaPrecioId));
                // Fills each line's taxes and discounts in place; the returned entity is not used
                // because the same object is changed.
                fillRelations(pedidoArticulo);
            }
        }

        // The same collection from the data access is returned, now carrying article data and
        // children on each line.
        return pedidoArticulos;
    }

    /**
     * The int arguments are boxed into the Integer parameters of findPedidoArticulosByPedidoGUID,
     * so every line is loaded with its article data and children before it is deleted.
     */
    public void deletePedidoArticulosForPedido(String pedidoGuid, int clienteId, int listaPrecioId)
        throws DataException {
        Collection<PedidoArticulo> pedidoArticulos =
            this.findPedidoArticulosByPedidoGUID(pedidoGuid, clienteId, listaPrecioId);

        // Each line goes through the inherited delete one at a time; a null or empty order deletes
        // nothing.
        if (pedidoArticulos != null && pedidoArticulos.size() > 0) {
            for (PedidoArticulo pedidoArticulo : pedidoArticulos) {
                delete(pedidoArticulo);
            }
        }
    }

}
