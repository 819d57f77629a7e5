/*
 * Prepares an existing Pedido for reuse as a new draft order by rewriting it in place and
 * returning the same instance. clone assigns a new random GUID, sets numero to 0 and numeroPedido
 * to null, clears cancellation data and observations, and marks the order as an unsynchronized
 * draft. It also sets the emission and delivery dates to now. Articles, order discounts and order
 * taxes then each get a new GUID and the new order GUID. Each article's line discounts and taxes
 * also get the article's new GUID.
 */
package com.obrerix.presenter.util.clone;

import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.entity.PedidoImpuesto;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PedidoCloner implements DocumentCloner<Pedido> {

    /**
     * Compared with the invoice cloner, the order becomes a draft, numero is set to 0 instead of
     * null, and the delivery dates are reset as well.
     */
    @Override
    public Pedido clone(Pedido entity) {

        // This single GUID is written to the order and to every child, so all links point at the
        // new order.
        String newOrderGuid = UUID.randomUUID().toString();

        entity.setPedidoGuid(newOrderGuid);
        entity.setNumero(0);
        entity.setNumeroPedido(null);
        entity.setAnulacionUsuarioId(null);
        entity.setFechaAnulacion(null);
        entity.setAlreadySynchronized(false);
        entity.setBorrador(true);
        entity.setObservaciones(null);
        entity.setFechaEmision(new Date());
        entity.setFechaEntrega(new Date());

        if (entity.getClienteEventualNoRegistrado() != null) {
            entity.getClienteEventualNoRegistrado().setFromDB(true);
            entity.getClienteEventualNoRegistrado().setRegistrarCliente(false);
        }

        // Null or empty lists are skipped, which protects against a null collection on orders
        // without articles, discounts or taxes.
        if (entity.getPedidoArticulos() != null && entity.getPedidoArticulos().size() > 0) {
            clonePedidoArticulos(newOrderGuid, entity.getPedidoArticulos());
        }

        if (entity.getPedidoDescuentos() != null && entity.getPedidoDescuentos().size() > 0) {
            clonePedidoDescuentos(newOrderGuid, entity.getPedidoDescuentos());
        }

        if (entity.getPedidoImpuestos() != null && entity.getPedidoImpuestos().size() > 0) {
            clonePedidoImpuestos(newOrderGuid, entity.getPedidoImpuestos());
        }

        return entity;
    }

    /**
     * Each article's delivery date is reset to now along with its identifiers. Its line discounts
     * and taxes are processed right after its GUID is created, so they point to the new article.
     */
    private void clonePedidoArticulos(String newOrderGuid, List<PedidoArticulo> pedidoArticulos) {

        for (PedidoArticulo pedidoArticulo : pedidoArticulos) {

            String pedidoArticuloGuid = UUID.randomUUID().toString();
            pedidoArticulo.setPedidoArticuloGUID(pedidoArticuloGuid);
            pedidoArticulo.setPedidoGUID(newOrderGuid);
            pedidoArticulo.setFechaEntrega(new Date());

            // descuentos por renglon
            if (pedidoArticulo.getDescuentosRenglon() != null && pedidoArticulo.getDescuentosRenglon().size() > 0) {

                cloneArticuloDescuentosRenglon(pedidoArticuloGuid, newOrderGuid, pedidoArticulo.getDescuentosRenglon());
            }

            // impuestos por articulo
            if (pedidoArticulo.getImpuestos() != null && pedidoArticulo.getImpuestos().size() > 0) {

                cloneArticuloImpuestos(pedidoArticuloGuid, newOrderGuid, pedidoArticulo.getImpuestos());
            }
        }
    }

    private void clonePedidoDescuentos(String newOrderGuid, List<PedidoDescuento> descuentos) {

        for (PedidoDescuento descuento : descuentos) {

            String pedidoDescuentoGuid = UUID.randomUUID().toString();
            descuento.setPedidoDescuentoGUID(pedidoDescuentoGuid);
            descuento.setPedidoGUID(newOrderGuid);
        }
    }

    private void clonePedidoImpuestos(String newOrderGuid, List<PedidoImpuesto> impuestos) {

        for (PedidoImpuesto impuesto : impuestos) {

            String pedidoImpuestoGuid = UUID.randomUUID().toString();
            impuesto.setPedidoImpuestoGUID(pedidoImpuestoGuid);
            impuesto.setPedidoGUID(newOrderGuid);
        }
    }

    /**
     * For example, an article with two line discounts yields two new discount GUIDs, each carrying
     * the same article GUID and order GUID.
     */
    private void cloneArticuloDescuentosRenglon(String pedidoArticuloGuid, String newOrderGuid,
                                                List<PedidoArticuloDescuentoRenglon> descuentosRenglon) {

        for (PedidoArticuloDescuentoRenglon descuentoRenglon : descuentosRenglon) {

            String descuentoRenglonGuid = UUID.randomUUID().toString();
            descuentoRenglon.setPedidoArticuloDescuentoRenglonGUID(descuentoRenglonGuid);
            descuentoRenglon.setPedidoArticuloGUID(pedidoArticuloGuid);
            descuentoRenglon.setPedidoGUID(newOrderGuid);
        }
    }

    private void cloneArticuloImpuestos(String pedidoArticuloGuid, String newOrderGuid,
                                        List<PedidoArticuloImpuesto> impuestos) {

        for (PedidoArticuloImpuesto impuesto : impuestos) {

            String impuestoGuid = UUID.randomUUID().toString();
            impuesto.setPedidoArticuloImpuestoGUID(impuestoGuid);
            impuesto.setPedidoArticuloGUID(pedidoArticuloGuid);
            impuesto.setPedidoGUID(newOrderGuid);
        }
    }
}
