/*
 * Maintains the stock rows reserved for orders, keyed by article only with no warehouse. It adds
 * back or subtracts an order's line quantities inside one transaction. Lines without a stock row
 * are skipped, and a DataException rolls back the transaction and is rethrown.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ArticuloStockParaPedidos;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ArticuloStockParaPedidosDataAccess;
import com.obrerix.domain.manager.AbstractManager;

public class ArticuloStockParaPedidosManager extends AbstractManager<ArticuloStockParaPedidos> {


    public ArticuloStockParaPedidosManager(Context context) {
        super(new ArticuloStockParaPedidosDataAccess(context), context);
    }

    public ArticuloStockParaPedidosManager(BaseDataAccess dataAccess, Context context) {
        super(new ArticuloStockParaPedidosDataAccess(dataAccess), context);
    }

    public ArticuloStockParaPedidos findArticuloStockByArticuloId(Integer id) throws DataException {
        return ((ArticuloStockParaPedidosDataAccess) dataAccess).findArticuloStockByArticuloId(id);
    }


    /**
     * Each line's quantity is added to the current stock, so 5 plus 2 gives 7. When the order is
     * null or has no lines, the transaction is still opened and committed with no updates.
     */
    public void revertStockWithPedido(Pedido pedido) throws DataException {
        dataAccess.beginTransaction();
        try {
            if (pedido != null && !pedido.getPedidoArticulos().isEmpty()) {
                for (PedidoArticulo pedidoArticulo : pedido.getPedidoArticulos()) {
                    ArticuloStockParaPedidos art = this.findArticuloStockByArticuloId(pedidoArticulo.getArticuloId());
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
     * Same flow as revertStockWithPedido but subtracts: stock 5 with quantity 2 becomes 3. Each
     * update is written before the next line is read.
     */
    public void updateStockWithPedido(Pedido pedido) throws DataException {
        dataAccess.beginTransaction();
        try {
            if (pedido != null && !pedido.getPedidoArticulos().isEmpty()) {
                for (PedidoArticulo pedidoArticulo : pedido.getPedidoArticulos()) {
                    ArticuloStockParaPedidos art = this.findArticuloStockByArticuloId(pedidoArticulo.getArticuloId());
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
