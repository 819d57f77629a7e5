/*
 * Uploads locally stored orders (Pedido), invoices (Factura) and receipts (Recibo) to the tenant
 * web service, one comprobante type at a time, and sends each type's numerator after its
 * documents. For each type id from NumeradorCompManager, an anonymous Uploader sends that type's
 * unsynchronized documents as JSON. Each accepted document is marked synchronized and saved
 * locally, the listener is told, and the activity records referencing its number are uploaded.
 * When a document carries an occasional client flagged for registration, the ids returned by the
 * service are used to create a local Cliente with email and address, copying settings, discounts
 * and taxes from the IVA condition's model client. Failures are caught per type and stored as
 * messages in the shared SyncInfo.
 */
package com.obrerix.domain.manager.ws.synchronization;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brimeren.common.exception.DataException;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.NumeradorComp;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.ws.ListadoNumeradoresWS;
import com.obrerix.common.entity.ws.SyncInfo;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.domain.manager.impl.ClienteDescuentoManager;
import com.obrerix.domain.manager.impl.ClienteEventualNoRegistradoManager;
import com.obrerix.domain.manager.impl.ClienteImpuestoManager;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.CondicionIVAManager;
import com.obrerix.domain.manager.impl.DomicilioManager;
import com.obrerix.domain.manager.impl.EmailManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.NumeradorCompManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.ReciboManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.util.FacturaArticuloComparator;
import com.obrerix.domain.manager.util.PedidoArticuloComparator;
import com.obrerix.domain.manager.ws.synchronization.utils.Uploader;

import java.util.Collection;
import java.util.Collections;

public class UploadDocumentsManager extends UploadManager {

    public UploadDocumentsManager(final AbstractSyncManager manager) {
        super(manager);
    }

    /**
     * Runs the three categories in a fixed order, each one finished before the next. Errors inside
     * a type are absorbed by uploadDocument, so this method only throws if looking up a category's
     * type ids throws.
     */
    public void upload(final SyncInfo info) throws Exception {
        //PEDIDOS
        this.uploadPedidosAndNumeradores(info);

        //FACTURAS
        this.uploadFacturasAndNumeradores(info);

        //RECIBOS
        this.uploadRecibosAndNumeradores(info);

    }

    /**
     * The anonymous Uploader only routes a type id to uploadPedidosForTipoComp. uploadDocument
     * decides which ids run and uploads the numerator afterwards. The invoice and receipt variants
     * below follow the same pattern.
     */
    private void uploadPedidosAndNumeradores(final SyncInfo info) throws Exception {
        this.uploadDocument(new NumeradorCompManager(this.context).findTipoCompsPedidoIdByNumeradorCompModified(), info, new Uploader() {
            @Override
            public void upload(final SyncInfo info, final Integer tipoComprobanteId) throws Exception {
                uploadPedidosForTipoComp(info, tipoComprobanteId);
            }
        });
    }

    private void uploadFacturasAndNumeradores(final SyncInfo info) throws Exception {
        this.uploadDocument(new NumeradorCompManager(this.context).findTipoCompsFacturaIdByNumeradorCompModified(), info, new Uploader() {
            @Override
            public void upload(final SyncInfo info, final Integer tipoComprobanteId) throws Exception {
                uploadFacturasForTipoComp(info, tipoComprobanteId);
            }
        });
    }

    private void uploadRecibosAndNumeradores(final SyncInfo info) throws Exception {
        this.uploadDocument(new NumeradorCompManager(this.context).findTipoCompsReciboIdByNumeradorCompModified(), info, new Uploader() {
            @Override
            public void upload(final SyncInfo info, final Integer tipoComprobanteId) throws Exception {
                uploadRecibosForTipoComp(info, tipoComprobanteId);
            }
        });
    }

    /**
     * Returns the local client whose id matches and whose tax key equals the occasional client's
     * document number. Otherwise it builds and persists a new client with one email (if given) and
     * one principal address. Every failure is logged and rethrown to the calling upload method.
     */
    private Cliente crearCliente(int clienteId,
                                 int domicilioId,
                                 int emailId,
                                 ClienteEventualNoRegistrado eventualNoRegistrado,
                                 Integer listaPreciosId) throws DataException {

        try {
            Cliente cliente = new ClienteManager(this.context).find(clienteId);
            if (cliente != null && cliente.getClaveTributaria().equals(eventualNoRegistrado.getNumeroDocumento())) {
                return cliente;
            }

            cliente = new Cliente();
            cliente.setClienteId(clienteId);
            cliente.setEstado("A");
            cliente.setRazonSocial(eventualNoRegistrado.getRazonSocial());
            cliente.setNombreComercial(eventualNoRegistrado.getNombreComercial());
            cliente.setCondicionIVAId(eventualNoRegistrado.getCondicionId());
            cliente.setTipoDocumentoId(eventualNoRegistrado.getTipoDocumentoId());
            cliente.setClaveTributaria(eventualNoRegistrado.getNumeroDocumento());
            // The client code is the decimal form of the id, e.g. id 1532 gives "1532".
            cliente.setCodigoCliente(String.format("%s", clienteId));

            //El cliente eventual no registrado se carga en el WS, entonces el cliente que nostros
            //creamos los notifica como ya sincronizado, de esta manera evitamos que se vuelva a
            //enviar al WS un cliente ya enviado.
            cliente.setAlreadySynchronized(Boolean.TRUE);

            cliente.setHabilitado(true);
            cliente.setModificable(false);

            // The model client is reached through the IVA condition's clienteModeloId. When it is
            // not found, the new client keeps its defaults for header discounts, per-article
            // taxes, price list and group.
            CondicionIVA ivaCondition = new CondicionIVAManager(this.context).find(eventualNoRegistrado.getCondicionId());
            Cliente clienteModelo = new ClienteManager(this.context).find(ivaCondition.getClienteModeloId());
            if (clienteModelo != null) {
                cliente.setAplicaDescuentosCabecera(clienteModelo.getAplicaDescuentosCabecera());
                cliente.setCalculaImpuestosPorArticulo(clienteModelo.getCalculaImpuestosPorArticulo());
            }
            // An explicit positive price list wins. Null or a value of zero or less falls back to
            // the model client's default. For example, listaPreciosId 0 with a model list of 3
            // gives 3. Receipts always pass null.
            if (listaPreciosId == null || listaPreciosId <= 0) {
                if (clienteModelo != null) {
                    cliente.setListaPreciosDefectoId(clienteModelo.getListaPreciosDefectoId());
                }
            } else {
                cliente.setListaPreciosDefectoId(listaPreciosId);
            }

            if (clienteModelo != null) {
                cliente.setGrupoId(clienteModelo.getGrupoId());
            }

            // The client is persisted before the discount, tax, email and address rows below,
            // which all carry its id.
            new ClienteManager(this.context).create(cliente);


            //Replico los descuentos del cliente modelo
            if (clienteModelo != null) {
                ClienteDescuentoManager clienteDescuentoManager = new ClienteDescuentoManager(this.context);
                if (clienteModelo.getDescuentos() != null) {
                    // The model client's own discount objects are reused: each gets a fresh id and
                    // the new client's id, then it is created. A failure on one discount is
                    // caught, so the remaining ones are still copied.
                    for (ClienteDescuento descuento : clienteModelo.getDescuentos()) {
                        try {
                            int descuentoId = clienteDescuentoManager.getNewIdForCreation();
                            descuento.setIdClienteDescuento(descuentoId);
                            descuento.setClienteId(cliente.getClienteId());
                            clienteDescuentoManager.create(descuento);
                        } catch (Exception e) {
                            descuento.setIdClienteDescuento(1);
                        }
                    }
                }

                //Replico los impuestos del cliente modelo
                if (clienteModelo.getImpuestos() != null) {
                    ClienteImpuestoManager clienteImpuestoManager = new ClienteImpuestoManager(this.context);
                    // The model client's taxes are copied the same way as the discounts, and
                    // failures are handled per item in the same way.
                    for (ClienteImpuesto impuesto : clienteModelo.getImpuestos()) {
                        try {
                            int impuestoId = clienteImpuestoManager.getNewIdForCreation();
                            impuesto.setIdClienteImpuesto(impuestoId);
                            impuesto.setClienteId(cliente.getClienteId());
                            clienteImpuestoManager.create(impuesto);
                        } catch (Exception e) {
                            impuesto.setIdClienteImpuesto(1);
                        }
                    }
                }
            }

            // An email row is created only for a non-null, non-empty address.
            if (eventualNoRegistrado.getEmail() != null && eventualNoRegistrado.getEmail().length() > 0) {
                Email email = new Email();
                int curCount = new EmailManager(context).getNewIdForCreation();
                // The id is the larger of the service id and the local next id. For example,
                // service 40 and local 35 give 40, while service 30 and local 35 give 35. Equal
                // values take the local one.
                if (emailId > curCount)
                    email.setEmailId(emailId);
                else
                    email.setEmailId(curCount);
                email.setClienteId(clienteId);
                email.setTipoEmail("P");
                email.setEmail(eventualNoRegistrado.getEmail());
                email.setHabilitado(true);
                email.setPredeterminado(true);

                new EmailManager(this.context).create(email);
            }

            // An address is always created, even when the occasional client's address fields are
            // empty.
            Domicilio domicilio = new Domicilio();
            int curCount = new DomicilioManager(context).getNewIdForCreation();
            // The id is chosen by the same larger-of rule used for the email.
            if (domicilioId > curCount)
                domicilio.setDomicilioId(domicilioId);
            else
                domicilio.setDomicilioId(curCount);
            domicilio.setClienteId(clienteId);
            domicilio.setPrincipal(true);
            domicilio.setProvinciaId(eventualNoRegistrado.getProvinciaId());

            domicilio.setCalle(eventualNoRegistrado.getCalle());
            domicilio.setEsUtilizable(true);
            // A null number leaves the Domicilio's default number untouched.
            if (eventualNoRegistrado.getNumero() != null) {
                domicilio.setNumero(eventualNoRegistrado.getNumero());
            }
            // Like the client, the address is marked synchronized so it is not sent back to the
            // service.
            domicilio.setAlreadySynchronized(true);

            domicilio.setDepartamento(eventualNoRegistrado.getDepartamento());
            domicilio.setCodigoPostal(eventualNoRegistrado.getCodigoPostal());
            domicilio.setLocalidad(eventualNoRegistrado.getLocalidad());
            new DomicilioManager(this.context).create(domicilio);

            return cliente;


        } catch (Exception e) {
            // The rethrow ends the current type's loop before the document is saved as
            // synchronized. uploadDocument then records the message.
            ExceptionLogger.get().logException(e);
            throw e;
        }
    }

    /**
     * For each selected type, the type's documents go first and then its numerator. An exception
     * in either one is caught and its message added to info, and the loop moves on to the next
     * type.
     */
    private void uploadDocument(final Collection<Integer> tiposCompIds, final SyncInfo info, final Uploader uploader) {
        if (tiposCompIds != null && tiposCompIds.size() > 0) {
            for (final Integer tipoComprobanteId : tiposCompIds) {
                // A positive first filter lets through only that id, or the second filter's id
                // when it is positive. A first filter of zero or less lets every type run. For
                // example, filters 5 and 7 run types 5 and 7 and skip 9, while filter 0 runs all.
                if (info.getTipoComprobanteId() > 0 && info.getTipoComprobanteId() != tipoComprobanteId && !(info.getTipoComprobanteId_2() > 0 && info.getTipoComprobanteId_2() == tipoComprobanteId)) {
                    continue;
                }

                try {
                    uploader.upload(info, tipoComprobanteId);
                    this.uploadNumeradorComprobante(info, tipoComprobanteId);
                } catch (final Exception e) {
                    info.addErrorMessage(e.getMessage());
                }
            }
        }
    }

    /**
     * The numerator is sent only when it is flagged modified, as a one-entry ListadoNumeradoresWS
     * serialized to JSON. The flag is cleared and saved only after the service accepts it, so a
     * rejected numerator stays flagged for a later sync.
     */
    private void uploadNumeradorComprobante(final SyncInfo info, final Integer tipoComprobanteId) throws Exception {
        final NumeradorCompManager manager = new NumeradorCompManager(this.context);
        final NumeradorComp numeradorComprobante = manager.findByTipoCompId(tipoComprobanteId);
        if (numeradorComprobante != null && numeradorComprobante.isModificado()) {
            final ListadoNumeradoresWS listado = new ListadoNumeradoresWS();
            listado.addNumerador(numeradorComprobante);

            final ObjectMapper om = new ObjectMapper();
            final String entityExtracted = om.writeValueAsString(listado);

            final WSResponse wsResponse = this.tenantWebServiceInteractor.saveNumerador(entityExtracted);
            // continueUploading has already copied the service's messages into info. The thrown
            // text is added as well by uploadDocument.
            if (!this.continueUploading(wsResponse, info)) {
                throw new Exception("Error al sincronizar Numerador Comprobante.\n");
            }
            numeradorComprobante.setModificado(false);
            manager.save(numeradorComprobante);
        }
    }

    /**
     * Orders are sent one by one, and the isAlreadySynchronized check skips any already sent. Each
     * order is saved as synchronized right after acceptance, so a later failure in the same type
     * leaves the earlier ones synchronized and the rest pending. Activities referencing the order
     * number follow each order.
     */
    private void uploadPedidosForTipoComp(final SyncInfo info, final Integer tipoComprobanteId) throws Exception {
        final PedidoManager manager = new PedidoManager(this.context);
        final Collection<Pedido> pedidos = manager.findPedidosToUploadForTipoComp(tipoComprobanteId);
        if (pedidos != null && pedidos.size() > 0) {
            for (final Pedido pedido : pedidos) {
                if (!pedido.isAlreadySynchronized()) {
                    final Pedido sincronizado = this.uploadPedido(info, pedido);
                    sincronizado.setAlreadySynchronized(Boolean.TRUE);
                    manager.save(sincronizado);

                    final String message = String.format("Pedido %s sincronizado.\n", sincronizado.getNumeroPedido());
                    this.listener.showInfoMessageFromSynchronization(message, true, true);

                    this.uploadActividadesByReference(info, sincronizado.getNumeroPedido());
                }
            }
        }
    }

    /**
     * Invoices follow the same one-by-one flow as orders. Their activities are looked up by the
     * invoice number.
     */
    private void uploadFacturasForTipoComp(final SyncInfo info, final Integer tipoComprobanteId) throws Exception {
        final FacturaManager manager = new FacturaManager(this.context);
        final Collection<Factura> facturas = manager.findFacturasToUploadForTipoComp(tipoComprobanteId);
        if (facturas != null && facturas.size() > 0) {
            for (final Factura factura : facturas) {
                if (!factura.isAlreadySynchronized()) {
                    final Factura sincronizado = this.uploadFactura(info, factura);
                    sincronizado.setAlreadySynchronized(Boolean.TRUE);
                    manager.save(sincronizado);

                    final String message;
                    // Electronic invoices get a generic success message instead of one with the
                    // invoice number.
                    if (sincronizado.getEsElectronico()) {
                        message = "Comprobante enviado correctamente.\n";
                    } else {
                        message = String.format("Factura %s sincronizada.\n", sincronizado.getNumero());
                    }
                    this.listener.showInfoMessageFromSynchronization(message, true, true);

                    this.uploadActividadesByReference(info, sincronizado.getNumero());
                }
            }
        }
    }

    /**
     * Receipts follow the same one-by-one flow, keyed by the receipt number for their activities.
     */
    private void uploadRecibosForTipoComp(final SyncInfo info, final Integer tipoComprobanteId) throws Exception {
        final ReciboManager manager = new ReciboManager(this.context);
        final Collection<Recibo> recibos = manager.findRecibosToUploadForTipoComp(tipoComprobanteId);
        if (recibos != null && recibos.size() > 0) {
            for (final Recibo recibo : recibos) {
                if (!recibo.isAlreadySynchronized()) {
                    final Recibo sincronizado = this.uploadRecibo(info, recibo);
                    sincronizado.setAlreadySynchronized(Boolean.TRUE);
                    manager.save(sincronizado);

                    final String message = String.format("Recibo %s sincronizado.\n", sincronizado.getNumero());
                    this.listener.showInfoMessageFromSynchronization(message, true, true);

                    this.uploadActividadesByReference(info, sincronizado.getNumero());
                }
            }
        }
    }

    private Factura uploadFactura(final SyncInfo info, final Factura factura) throws Exception {
        // Sorting by entry order sends the articles in input order. It reorders the invoice's own
        // list before serialization.
        Collections.sort(factura.getFacturaArticulos(), FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);
        final ObjectMapper om = new ObjectMapper();
        final String entityExtracted = om.writeValueAsString(factura);

        final WSResponse wsResponse = this.tenantWebServiceInteractor.saveFactura(entityExtracted);
        if (!this.continueUploading(wsResponse, info)) {
            throw new Exception("Error al sincronizar una Factura.\n");
        }

        ClienteEventualNoRegistrado cenr = factura.getClienteEventualNoRegistrado();
        if (cenr != null && cenr.getRegistrarCliente()) {
            // The service response is read as a pipe-separated string whose fields at index 2, 3
            // and 4 are the new client, address and email ids. For example, "a|b|120|45|8" gives
            // client 120, address 45 and email 8. Fewer than five fields, or a non-numeric field,
            // throws here.
            String x = wsResponse.getObjectResponse().toString();
            String clienteId = x.split("\\|")[2];
            String domicilioId = x.split("\\|")[3];
            String emailId = x.split("\\|")[4];
            Cliente cliente = this.crearCliente(
                    Integer.parseInt(clienteId),
                    Integer.parseInt(domicilioId),
                    Integer.parseInt(emailId),
                    cenr,
                    factura.getListaPrecioId()
            );

            // The invoice is re-pointed to the registered client and its occasional-client
            // reference is cleared. The occasional record is then removed by its unique id, and
            // the caller saves the invoice afterwards.
            factura.setClienteId(cliente.getClienteId());
            factura.setClient(cliente);
            factura.setClienteEventualNoRegistradoId(null);

            new ClienteEventualNoRegistradoManager(this.context).bajaPorId(cenr.getIdentificadorUnicoId());
        }

        return factura;
    }

    /**
     * Mirrors uploadFactura for orders: it sorts articles by entry order, sends the order, and
     * registers the occasional client from the same response fields.
     */
    private Pedido uploadPedido(final SyncInfo info, final Pedido pedido) throws Exception {
        Collections.sort(pedido.getPedidoArticulos(), PedidoArticuloComparator.pedidoArticuloOrdenDeIngresoAscComparator);
        final ObjectMapper om = new ObjectMapper();
        final String entityExtracted = om.writeValueAsString(pedido);

        final WSResponse wsResponse = this.tenantWebServiceInteractor.savePedido(entityExtracted);
        if (!this.continueUploading(wsResponse, info)) {
            throw new Exception("Error al sincronizar un Pedido.\n");
        }

        ClienteEventualNoRegistrado cenr = pedido.getClienteEventualNoRegistrado();
        if (cenr != null && cenr.getRegistrarCliente()) {
            String x = wsResponse.getObjectResponse().toString();
            String clienteId = x.split("\\|")[2];
            String domicilioId = x.split("\\|")[3];
            String emailId = x.split("\\|")[4];
            Cliente cliente = this.crearCliente(
                    Integer.parseInt(clienteId),
                    Integer.parseInt(domicilioId),
                    Integer.parseInt(emailId),
                    cenr,
                    pedido.getListaPrecioId()
            );

            pedido.setClienteId(cliente.getClienteId());
            pedido.setClient(cliente);
            pedido.setClienteEventualNoRegistradoId(null);

            new ClienteEventualNoRegistradoManager(this.context).bajaPorId(cenr.getIdentificadorUnicoId());
        }

        return pedido;
    }

    /**
     * Receipts are not sorted. A null price list is passed, so a registered client gets the model
     * client's default list.
     */
    private Recibo uploadRecibo(final SyncInfo info, final Recibo recibo) throws Exception {
        final ObjectMapper om = new ObjectMapper();
        final String entityExtracted = om.writeValueAsString(recibo);

        final WSResponse wsResponse = this.tenantWebServiceInteractor.saveRecibo(entityExtracted);
        if (!this.continueUploading(wsResponse, info)) {
            throw new Exception("Error al sincronizar un Recibo.\n");
        }

        ClienteEventualNoRegistrado cenr = recibo.getClienteEventualNoRegistrado();
        if (cenr != null && cenr.getRegistrarCliente()) {
            String x = wsResponse.getObjectResponse().toString();
            String clienteId = x.split("\\|")[2];
            String domicilioId = x.split("\\|")[3];
            String emailId = x.split("\\|")[4];
            Cliente cliente = this.crearCliente(
                    Integer.parseInt(clienteId),
                    Integer.parseInt(domicilioId),
                    Integer.parseInt(emailId),
                    cenr,
                    null
            );

            recibo.setClienteId(cliente.getClienteId());
            recibo.setCliente(cliente);
            recibo.setClienteEventualNoRegistradoId(null);

            new ClienteEventualNoRegistradoManager(this.context).bajaPorId(cenr.getIdentificadorUnicoId());
        }

        return recibo;
    }

    /**
     * Activities for a reference are sent one at a time. Each is marked and saved right after its
     * own acceptance. The first rejection throws, leaving the remaining activities pending and
     * ending the current type's loop.
     */
    private void uploadActividadesByReference(final SyncInfo info, final String referenceNumber) throws Exception {
        final Collection<RegistroActividad> registroActividads = new RegistroActividadManager(this.context).findActividadesToUploadForReference(referenceNumber);
        if (registroActividads != null && registroActividads.size() > 0) {
            for (final RegistroActividad registroActividad : registroActividads) {
                final ObjectMapper om = new ObjectMapper();
                final String entityExtracted = om.writeValueAsString(registroActividad);

                final WSResponse wsResponse = this.tenantWebServiceInteractor.saveActividad(entityExtracted);
                if (!this.continueUploading(wsResponse, info)) {
                    throw new Exception("Error al sincronizar una Actividad.\n");
                }
                registroActividad.setAlreadySinchronized(true);
                new RegistroActividadManager(this.context).save(registroActividad);
            }
        }
    }
}
