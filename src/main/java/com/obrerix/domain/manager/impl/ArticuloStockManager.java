/*
 * Stock manager that reads stock rows per article, optionally per warehouse. It adds back or
 * subtracts the quantities of an order's lines inside a single transaction. The two bulk methods
 * look up each line's stock row in the given warehouse, adjust the current stock and update the
 * row, skipping lines with no stock row.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ArticuloStock;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ArticuloStockDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ArticuloStockManager extends AbstractManager<ArticuloStock> {

    public ArticuloStockManager(Context context) {
        super(new ArticuloStockDataAccess(context), context);
    }

    public ArticuloStockManager(BaseDataAccess dataAccess, Context context) {
        super(new ArticuloStockDataAccess(dataAccess), context);
    }

    /**
     * Overloads: this one filters by warehouse, and the next one looks up by article only.
     */
    public ArticuloStock findArticuloStockByArticuloId(Integer id, Integer depositoId) throws DataException {
        return ((ArticuloStockDataAccess) dataAccess).findArticuloStockByArticuloId(id, depositoId);
    }

    public ArticuloStock findArticuloStockByArticuloId(Integer id) throws DataException {
        return ((ArticuloStockDataAccess) dataAccess).findArticuloStockByArticuloId(id);
    }

    /**
     * Adds each line's quantity back to the warehouse stock, so stock 10 with quantity 3 becomes
     * 13. A DataException rolls back and is rethrown. A null order or one with no lines still
     * commits an empty transaction.
     */
    public void revertStockWithPedido(Pedido pedido, int depositoId) throws DataException {
        dataAccess.beginTransaction();
        try {
            if (pedido != null && !pedido.getPedidoArticulos().isEmpty()) {
                for (PedidoArticulo pedidoArticulo : pedido.getPedidoArticulos()) {
                    ArticuloStock art = this.findArticuloStockByArticuloId(pedidoArticulo.getArticuloId(), depositoId);
                    if (art != null) {
                        art.setStockActual(art.getStockActual().add(pedidoArticulo.getCantidad()));
                        dataAccess.update(art);
                    }
                }
            }
        } catch (DataException ex) {
            dataAccess.rollbackTransaction();
            throw ex;
        }
        dataAccess.commitTransaction();
    }

    /**
     * Mirror of revertStockWithPedido that subtracts quantities: stock 10 with quantity 3 becomes
     * 7. The same transaction and rollback rules apply.
     */
    public void updateStockWithPedido(Pedido pedido, int depositoId) throws DataException {
        dataAccess.beginTransaction();
        try {
            if (pedido != null && !pedido.getPedidoArticulos().isEmpty()) {
                for (PedidoArticulo pedidoArticulo : pedido.getPedidoArticulos()) {
                    ArticuloStock art = this.findArticuloStockByArticuloId(pedidoArticulo.getArticuloId(), depositoId);
                    if (art != null) {
                        art.setStockActual(art.getStockActual().subtract(pedidoArticulo.getCantidad()));
                        dataAccess.update(art);
                    }
                }
            }
        } catch (DataException ex) {
            dataAccess.rollbackTransaction();
            throw ex;
        }
        dataAccess.commitTransaction();
    }

}
