/*
 * Drives an upload sync. It builds a SyncInfo holding one or two comprobante type filters, uploads
 * unsynchronized clients, then documents, and returns the info with the collected messages. When
 * both filters are negative, it then prunes old synchronized orders, receipts and invoices per
 * client down to configured limits. continueUploading is the shared response check used for every
 * service call made during document upload.
 */
package com.obrerix.domain.manager.ws.synchronization;

import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.ws.SyncInfo;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.ReciboValorManager;

import java.util.Collection;

public class UploadManager extends AbstractSyncManager {

    public UploadManager(final AbstractSyncManager manager) {
        super(manager);
    }

    /**
     * Filters of zero or less upload every type. Only negative values also trigger pruning.
     */
    public SyncInfo upload(final int tipoComprobanteId,final int tipoComprobanteId2) throws Exception {
        final SyncInfo info = new SyncInfo();
        info.setTipoComprobanteId(tipoComprobanteId);
        info.setTipoComprobanteId_2(tipoComprobanteId2);

        // An exception from the client upload propagates out and stops the sync before any
        // documents are attempted.
        this.startUploadingClientsNotSynchronized(info);

        this.startUploadingDocuments(info);

        return info;
    }

    private void startUploadingClientsNotSynchronized(final SyncInfo info) throws Exception {
        new UploadClientManager(this).upload(info);
    }

    private void startUploadingDocuments(final SyncInfo info) throws Exception {
        new UploadDocumentsManager(this).upload(info);

        // Filters of -1 and -1 prune. Filters of 0 and 0 upload every type but do not prune, and 5
        // and -1 do not prune.
        if (info.getTipoComprobanteId() < 0 && info.getTipoComprobanteId_2() <0) {
            this.handleDeletionOfPedidos();
            this.handleDeletionOfRecibos();
            this.handleDeletionOfFacturas();
        }
    }

    /**
     * On rejection, the response's messages are added to info and false is returned. Throwing is
     * left to the caller.
     */
    public boolean continueUploading(final WSResponse wsResponse, final SyncInfo info) {
        if (this.isValidResponse(wsResponse)) {
            return true;
        }
        info.addAllMessages(this.getMessageFromResponse(wsResponse));
        return false;
    }

    private void handleDeletionOfFacturas() throws Exception {
        FacturaManager manager = new FacturaManager(this.context);
        int cantCFConservar = ParameterConfiguration
                .getInstance(this.context).getCantCFConservar();

        // A configured 999999 is replaced by 20. For example, a client with 27 synchronized
        // invoices and a limit of 20 has 7 deleted.
        if (cantCFConservar == 999999) {
            cantCFConservar = 20;
        }

        int quantityOfFacturas = 0;
        for (final int clienteId : manager.getClientesFromSincronizados()) {
            quantityOfFacturas = manager.getQuantityOfFacturasSynchronized(clienteId);
            if (quantityOfFacturas > cantCFConservar) {
                manager.deleteOldFacturasSynchronized(clienteId, (quantityOfFacturas - cantCFConservar));
            }
        }
    }

    private void handleDeletionOfRecibos() throws Exception {
        ReciboManager manager = new ReciboManager(this.context);
        int cantCRConservar = ParameterConfiguration
                .getInstance(this.context).getCantCRConservar();

        if (cantCRConservar == 999999) {
            cantCRConservar = 20;
        }
        int quantityOfRecibos = 0;

        // Receipts are pruned per client with the same limit rule as invoices.
        for (final int clienteId : manager.getClientesFromSincronizados()) {
            quantityOfRecibos = manager.getQuantityOfRecibosSynchronized(clienteId);
            if (quantityOfRecibos > cantCRConservar) {
                manager.deleteOldRecibosSynchronized(clienteId, (quantityOfRecibos - cantCRConservar));
            }
        }

        // Orphan values are removed after receipts are pruned. A DataException there is logged and
        // swallowed, so invoice pruning still runs.
        this.handleDeletionOfOrphanReciboValores();
    }

    private void handleDeletionOfPedidos() throws Exception {
        PedidoManager manager = new PedidoManager(this.context);
        int cantNPConservar = ParameterConfiguration
                .getInstance(this.context).getCantNPConservar();

        if (cantNPConservar == 999999) {
            cantNPConservar = 20;
        }

        int quantityOfPedidos = 0;
        // Orders are pruned per client with the same limit rule as invoices.
        for (final int clienteId : manager.getClientesFromSincronizados()) {
            quantityOfPedidos = manager.getQuantityOfPedidosSynchronized(clienteId);
            if (quantityOfPedidos > cantNPConservar) {
                manager.deleteOldPedidosSynchronized(clienteId, (quantityOfPedidos - cantNPConservar));
            }
        }
    }

    private void handleDeletionOfOrphanReciboValores() {
        ReciboValorManager reciboValorManager = new ReciboValorManager(this.context);
        try {
            Collection<ReciboValor> reciboValores = reciboValorManager.findOrphanReciboValores();
            if (reciboValores != null) {
                for (ReciboValor reciboValor : reciboValores) {
                    reciboValorManager.delete(reciboValor);
                }
            }
        } catch (DataException dataException) {
            ExceptionLogger.get().logException(dataException);
        }
    }
}
