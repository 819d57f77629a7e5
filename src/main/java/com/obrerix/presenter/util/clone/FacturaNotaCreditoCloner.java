/*
 * Turns an existing Factura into a new, unsent document by rewriting it in place. clone gives the
 * invoice a fresh random GUID, clears its number and its cancellation, print and authorization
 * data, dates it now, and marks it pending and unsynchronized. It then walks every child
 * collection, giving each item its own new GUID and pointing it at the invoice's new GUID.
 * Article-level discounts and taxes are also pointed at their article's new GUID. The object
 * passed in is the one returned, so the caller's instance no longer holds the old identifiers.
 */
package com.obrerix.presenter.util.clone;

import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.FacturaArticuloImpuesto;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaEstadoComprobanteElectronico;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.FacturaImpuestoEventual;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FacturaNotaCreditoCloner implements DocumentCloner<Factura> {

    /**
     * Every change below lands on the argument itself, so a caller that still needs the source
     * invoice must copy it before calling.
     */
    @Override
    public Factura clone(Factura invoice) {

        // One GUID is generated here and shared by the header and every child below, so all
        // references to the invoice stay consistent.
        String facturaGuid = UUID.randomUUID().toString();

        invoice.setFacturaGuid(facturaGuid);
        invoice.setNumero(null);
        invoice.setAlreadySynchronized(false);

        // Without these resets, cancellation, print and authorization fields from the source
        // document would carry over to the new one. The emission date restarts at the current
        // time.
        invoice.setAnulacionUsuarioId(null);
        invoice.setFechaAnulacion(null);
        invoice.setFechaImpresion(null);
        invoice.setObservaciones(null);
        invoice.setFechaEmision(new Date());
        invoice.setCae(null);
        invoice.setObservacionesAutorizacion(null);
        invoice.setCaeFechaVencimiento(null);
        // The electronic state goes back to PENDIENTE whatever state the source had.
        invoice.setEstadoComprobanteElectronico(FacturaEstadoComprobanteElectronico.PENDIENTE);
        invoice.setSaldoFacturaEdited(null);

        // An unregistered eventual customer is kept, but flagged as coming from the database and
        // with registration turned off.
        if (invoice.getClienteEventualNoRegistrado() != null) {
            invoice.getClienteEventualNoRegistrado().setFromDB(true);
            invoice.getClienteEventualNoRegistrado().setRegistrarCliente(false);
        }

        // Null or empty collections are skipped. The null check is the one that matters, since
        // looping over an empty list would change nothing anyway.
        if (invoice.getFacturaArticulos() != null && invoice.getFacturaArticulos().size() > 0) {
            cloneFacturaArticulos(facturaGuid, invoice.getFacturaArticulos());
        }

        if (invoice.getFacturaDescuentos() != null && invoice.getFacturaDescuentos().size() > 0) {
            cloneFacturaDescuentos(facturaGuid, invoice.getFacturaDescuentos());
        }

        if (invoice.getFacturaImpuestos() != null && invoice.getFacturaImpuestos().size() > 0) {
            cloneFacturaImpuestos(facturaGuid, invoice.getFacturaImpuestos());
        }

        if (invoice.getFacturaImpuestosEventuales() != null && invoice.getFacturaImpuestosEventuales().size() > 0) {
            cloneFacturaImpuestosEventuales(facturaGuid, invoice.getFacturaImpuestosEventuales());
        }

        return invoice;
    }

    /**
     * newOrderGuid here carries the new invoice GUID passed from clone.
     */
    private void cloneFacturaArticulos(String newOrderGuid, List<FacturaArticulo> facturaArticulos) {

        for (FacturaArticulo facturaArticulo : facturaArticulos) {

            // The article GUID is created before its children are handled, so line discounts and
            // taxes receive the new value rather than the old one.
            String facturaArticuloGuid = UUID.randomUUID().toString();
            facturaArticulo.setFacturaArticuloGuid(facturaArticuloGuid);
            facturaArticulo.setFacturaGuid(newOrderGuid);

            // descuentos por renglon
            if (facturaArticulo.getDescuentosRenglon() != null && facturaArticulo.getDescuentosRenglon().size() > 0) {

                cloneArticuloDescuentosRenglon(facturaArticuloGuid, newOrderGuid, facturaArticulo.getDescuentosRenglon());
            }

            // impuestos por articulo
            if (facturaArticulo.getImpuestos() != null && facturaArticulo.getImpuestos().size() > 0) {

                cloneArticuloImpuestos(facturaArticuloGuid, newOrderGuid, facturaArticulo.getImpuestos());
            }
        }
    }

    private void cloneFacturaDescuentos(String facturaGuid, List<FacturaDescuento> descuentos) {

        for (FacturaDescuento descuento : descuentos) {

            String facturaDescuentoGuid = UUID.randomUUID().toString();
            descuento.setFacturaDescuentoGuid(facturaDescuentoGuid);
            descuento.setFacturaGuid(facturaGuid);
        }
    }

    private void cloneFacturaImpuestos(String facturaGuid, Collection<FacturaImpuesto> facturaImpuestos) {

        for (FacturaImpuesto facturaImpuesto : facturaImpuestos) {

            String facturaImpuestoGuid = UUID.randomUUID().toString();
            facturaImpuesto.setFacturaImpuestoGuid(facturaImpuestoGuid);
            facturaImpuesto.setFacturaGuid(facturaGuid);
        }
    }

    private void cloneFacturaImpuestosEventuales(String facturaGuid, Collection<FacturaImpuestoEventual> facturaImpuestosEventuales) {

        for (FacturaImpuestoEventual facturaImpuestoEventual : facturaImpuestosEventuales) {

            String facturaImpuestoEventualGuid = UUID.randomUUID().toString();
            facturaImpuestoEventual.setFacturaImpuestoGuid(facturaImpuestoEventualGuid);
            facturaImpuestoEventual.setFacturaGuid(facturaGuid);
        }
    }

    /**
     * Each line discount gets its own GUID plus both parent GUIDs, article and invoice, so it
     * links to the new article and the new invoice at once.
     */
    private void cloneArticuloDescuentosRenglon(String facturaArticuloGuid, String facturaGuid,
                                                List<FacturaArticuloDescuentoRenglon> descuentosRenglon) {

        for (FacturaArticuloDescuentoRenglon descuentoRenglon : descuentosRenglon) {

            String descuentoRenglonGuid = UUID.randomUUID().toString();
            descuentoRenglon.setFacturaArticuloDescuentoRenglonGUID(descuentoRenglonGuid);
            descuentoRenglon.setFacturaArticuloGUID(facturaArticuloGuid);
            descuentoRenglon.setFacturaGUID(facturaGuid);
        }
    }

    /**
     * Same pattern as the line discounts: a new GUID for each article tax, plus the article's and
     * invoice's new GUIDs.
     */
    private void cloneArticuloImpuestos(String facturaArticuloGuid, String facturaGuid,
                                        List<FacturaArticuloImpuesto> impuestos) {

        for (FacturaArticuloImpuesto impuesto : impuestos) {

            String impuestoGuid = UUID.randomUUID().toString();
            impuesto.setFacturaImpuestoArticuloGuid(impuestoGuid);
            impuesto.setFacturaArticuloGuid(facturaArticuloGuid);
            impuesto.setFacturaGuid(facturaGuid);
        }
    }
}
