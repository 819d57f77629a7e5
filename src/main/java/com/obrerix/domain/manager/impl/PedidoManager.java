/*
 * Manages orders (Pedido) and assembles them from many managers: delivery address, client,
 * unregistered occasional client, line items, discounts, taxes, currency and document classifiers.
 * fillRelations loads all of these, with the client set before the line items because their
 * article lookup needs the client id. saveRelations writes lines, discounts, taxes and classifiers
 * in that order. Other methods cover list views, counts of pending and synchronized orders,
 * pruning the oldest synchronized orders of a client, and voiding an order while reverting the
 * stock it took.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.PedidoForList;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.PedidoDataAccess;
import com.obrerix.domain.manager.AbstractManager;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PedidoManager extends AbstractManager<Pedido> {

    public PedidoManager(Context context) {
        super(new PedidoDataAccess(context), context);
    }

    /**
     * Wraps an existing BaseDataAccess in a PedidoDataAccess instead of building one from the
     * context.
     */
    public PedidoManager(BaseDataAccess dataAccess, Context context) {
        super(new PedidoDataAccess(dataAccess), context);
    }

    /**
     * Returns list-view rows straight from the data access; no relations are filled on them.
     */
    public Collection<PedidoForList> findForListForClient(Integer clienteId) throws DataException {
        return ((PedidoDataAccess) dataAccess).findForListForClient(clienteId);
    }

    public Collection<PedidoForList> findForListForClient(String clienteGUID) throws DataException {
        return ((PedidoDataAccess) dataAccess).findForListForClient(clienteGUID);
    }

    public Collection<PedidoForList> findForList() throws DataException {
        return ((PedidoDataAccess) dataAccess).findForList();
    }

    /**
     * Loads a client's orders, attaching the line items and the client itself to each one; the
     * client is looked up once for the whole batch.
     */
    public Collection<Pedido> findOnlyWithClientForClient(String clienteGUID) throws DataException {
        PedidoDataAccess dataAccess = (PedidoDataAccess) this.dataAccess;
        Collection<Pedido> pedidos = dataAccess.findPedidosForClient(clienteGUID);
        PedidoArticuloManager pedidoArticuloManager = new PedidoArticuloManager(context);

        // For a null or empty result the client is never looked up and the result is returned as
        // is.
        if (pedidos != null && pedidos.size() > 0) {
            Cliente cliente = new ClienteManager(context).findForGUID(clienteGUID);

            for (Pedido pedido : pedidos) {
                // The cast to List needs the line-item lookup to return a List implementation; any
                // other Collection type would raise ClassCastException.
                pedido.setPedidoArticulos((List<PedidoArticulo>) pedidoArticuloManager
                    .findPedidoArticulosByPedidoGUID(pedido.getPedidoGuid(), cliente.getClienteId(),
                        pedido.getListaPrecioId()));
                pedido.setClient(cliente);
                // fillRelations runs last, so the client and line items it loads replace the ones
                // set on the two lines above.
                this.fillRelations(pedido);
            }
        }

        return pedidos;
    }

    @Override
    public Pedido fillRelations(Pedido entity) throws DataException {
        // Loads the address and client by id; the client must be set here because the line-item
        // lookup below reads entity.getClient().getClienteId().
        entity.setDomicilioEntrega(
            new DomicilioManager(context).find(entity.getDomicilioId()));
        entity.setClient(new ClienteManager(context).find(entity.getClienteId()));

        // The occasional client is loaded only when its id is present; otherwise the field is left
        // as it was.
        if (entity.getClienteEventualNoRegistradoId() != null) {
            entity.setClienteEventualNoRegistrado(new ClienteEventualNoRegistradoManager(
                context).find(entity.getClienteEventualNoRegistradoId()));
        }

        // The discount and tax lookups that follow return Collections cast to List, so each must
        // return a List implementation.
        entity.setPedidoArticulos((List<PedidoArticulo>) new PedidoArticuloManager(context)
            .findPedidoArticulosByPedidoGUID(entity.getPedidoGuid(),
                entity.getClient().getClienteId(), entity.getListaPrecioId()));
        entity.setPedidoDescuentos((List<PedidoDescuento>) new PedidoDescuentoManager(
            context).findPedidoDescuentosByPedidoGUID(entity.getPedidoGuid()));
        entity.setPedidoImpuestos((List<PedidoImpuesto>) new PedidoImpuestoManager(context)
            .findPedidoImpuestoByPedidoGUID(entity.getPedidoGuid()));
        entity.setMoneda(new MonedaManager(context).find(entity.getMonedaId()));
        entity.setClasificadores(
            new ClasificadorDocumentoManager(context).findByDocument(entity.getPedidoGuid()));

        // The base fillRelations runs after every relation is attached and its return value goes
        // back to the caller.
        return super.fillRelations(entity);
    }

    @Override
    public void saveRelations(Pedido entity) throws DataException {
        PedidoArticuloManager pedidoArticuloManager = new PedidoArticuloManager(context);

        if (entity.getPedidoArticulos() != null && entity.getPedidoArticulos().size() > 0) {
            for (PedidoArticulo pedidoArticulo : entity.getPedidoArticulos()) {
                pedidoArticuloManager.save(pedidoArticulo);
            }
        }

        PedidoDescuentoManager pedidoDescuentoManager = new PedidoDescuentoManager(context);

        if (entity.getPedidoDescuentos() != null && entity.getPedidoDescuentos().size() > 0) {
            for (PedidoDescuento pedidoDescuento : entity.getPedidoDescuentos()) {
                pedidoDescuentoManager.save(pedidoDescuento);
            }
        }

        PedidoImpuestoManager pedidoImpuestoManager = new PedidoImpuestoManager(context);

        if (entity.getPedidoImpuestos() != null && entity.getPedidoImpuestos().size() > 0) {
            for (PedidoImpuesto pedidoImpuesto : entity.getPedidoImpuestos()) {
                pedidoImpuestoManager.save(pedidoImpuesto);
            }
        }

        ClasificadorDocumentoManager manager = new ClasificadorDocumentoManager(context);

        if (entity.getClasificadores() != null && !entity.getClasificadores().isEmpty()) {
            for (ClasificadorDocumento clasificador : entity.getClasificadores()) {
                manager.save(clasificador);
            }
        }
    }

    /**
     * Returns the orders that the data access finds for the address GUID, with no relations
     * filled.
     */
    public Collection<Pedido> findWithAddressGuid(String addressGuid) throws DataException {
        return ((PedidoDataAccess) dataAccess).findWithAddressGuid(addressGuid);
    }

    /**
     * The Boolean goes to the data access unchanged, so a null value is passed on as null.
     */
    public int getQuantity(Boolean pendingSync) throws DataException {
        return ((PedidoDataAccess) this.dataAccess).getQuantity(pendingSync);
    }

    /**
     * Picks the lookup from the argument's text: 42 becomes "42", parses to 42 and uses the
     * Integer overload, while "abc" fails to parse and uses the String overload with "abc".
     */
    public int getPendingPedidosQuantityForClient(Object cliente, boolean pending)
        throws DataException {
        try {
            Integer clienteId = Integer.valueOf(String.valueOf(cliente));
            return ((PedidoDataAccess) this.dataAccess)
                .getPendingPedidosQuantityForClient(clienteId, pending);
        } catch (NumberFormatException nfe) {
            return ((PedidoDataAccess) this.dataAccess)
                .getPendingPedidosQuantityForClient(String.valueOf(cliente), pending);
        }
    }

    /**
     * Fetches the orders of one voucher type that are to be uploaded and fills their relations in
     * one collection call; a null result is returned as null.
     */
    public Collection<Pedido> findPedidosToUploadForTipoComp(Integer tipoComprobanteId)
        throws DataException {
        PedidoDataAccess dataAccess = (PedidoDataAccess) this.dataAccess;
        Collection<Pedido> pedidos =
            dataAccess.findPedidosToUploadForTipoComp(tipoComprobanteId);

        if (pedidos != null) {
            this.fillRelations(pedidos);
        }

        return pedidos;
    }

    public int getQuantityOfPedidosSynchronized(Integer clienteId) throws DataException {
        return ((PedidoDataAccess) this.dataAccess).getQuantityOfPedidosSynchronized(clienteId);
    }

    public List<Integer> getClientesFromSincronizados() throws DataException {
        return ((PedidoDataAccess) this.dataAccess).getClientesFromSincronizados();
    }

    /**
     * Deletes up to cantidad of the client's oldest synchronized orders as returned by the data
     * access; clienteId must be non-null because equals is called on it.
     */
    public void deleteOldPedidosSynchronized(Integer clienteId, int cantidad)
        throws DataException {
        PedidoDataAccess dataAccess = (PedidoDataAccess) this.dataAccess;
        List<Pedido> pedidos =
            dataAccess.getOldestPedidosSynchronized(clienteId, cantidad);

        if (pedidos != null && pedidos.size() > 0) {
            for (Pedido pedido : pedidos) {
                // Only orders whose clienteId equals the requested one are deleted, even among
                // those the data access returned.
                if (clienteId.equals(pedido.getClienteId())) {
                    delete(pedido);
                }
            }
        }
    }

    public void anulate(Integer usuarioId, Date anuladoFecha, String anuladoMotivo,
        String anuladoObs, Pedido pedido) throws DataException {
        ((PedidoDataAccess) dataAccess)
            .anulate(usuarioId, anuladoFecha, anuladoMotivo, anuladoObs);

        // After the void is stored, the stock reserved for orders is reverted for this order.
        new ArticuloStockParaPedidosManager(context).revertStockWithPedido(pedido);

        // The seller found by the order's usuarioId supplies the depot whose general stock is
        // reverted; its depositoId is read with no null check.
        Vendedor vendedor = new VendedorManager(context).find(pedido.getUsuarioId());
        new ArticuloStockManager(context)
            .revertStockWithPedido(pedido, vendedor.getDepositoId());
    }
}
