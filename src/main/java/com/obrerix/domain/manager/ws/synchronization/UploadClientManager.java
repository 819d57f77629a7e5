/*
 * Uploads locally created or edited clients, with their addresses, emails, phones and client
 * activities, sending one JSON-serialized entity per web-service call. After each accepted call
 * the server's id replaces the local one and local GUID links are cleared. Records that pointed at
 * the old client or address are rewritten to the new id. A failure aborts the rest of that
 * client's upload but not the other clients, and its message is added to the SyncInfo.
 */
package com.obrerix.domain.manager.ws.synchronization;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.RegistroActividad;
import com.obrerix.common.entity.Telefono;
import com.obrerix.common.entity.ws.SyncInfo;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.DomicilioManager;
import com.obrerix.domain.manager.impl.EmailManager;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.domain.manager.impl.TelefonoManager;

import java.util.Collection;
import java.util.List;

public class UploadClientManager extends UploadManager
{
    public UploadClientManager(AbstractSyncManager abstractSyncManager)
    {
        super(abstractSyncManager);
    }

    /**
     * Each client has its own try, so one client's failure adds its message and the loop moves on
     * to the next client.
     */
    public void upload(SyncInfo syncInfo) throws Exception
    {
        ClienteManager clienteManager = new ClienteManager(context);
        Collection<Cliente> clientesNotSynchronized = clienteManager.findClientsNotSynchronized();

        if (clientesNotSynchronized != null)
        {
            for (Cliente cliente : clientesNotSynchronized)
            {
                try
                {
                    uploadClient(cliente, syncInfo);
                }
                catch(Exception e)
                {
                    syncInfo.addErrorMessage(e.getMessage());
                }
            }
        }
    }

    /**
     * The client goes first because a successful save writes the server client id into its
     * addresses, emails and phones before they are serialized and sent. Activities are looked up
     * afterwards by that new id.
     */
    private void uploadClient(Cliente cliente, SyncInfo syncInfo) throws Exception
    {
        saveClient(cliente, syncInfo);

        saveAddresses(cliente.getDomicilios(), syncInfo);

        saveEmails(cliente.getEmails(), syncInfo);

        // Phones also get the client's razonSocial, which is used only in their error message.
        savePhones(cliente.getTelefonos(), cliente.getRazonSocial(), syncInfo);

        uploadActividadesRelatedToClient(cliente, syncInfo);
    }

    private void uploadActividadesRelatedToClient(Cliente cliente, SyncInfo syncInfo) throws Exception
    {
        RegistroActividadManager registroActividadManager = new RegistroActividadManager(context);
        // If saveClient uploaded the client, cliente.getClienteId() now holds the server id, the
        // same id that updateClientRelatedEntities wrote into its activities.
        Collection<RegistroActividad> actividadesRelatedToCliente = registroActividadManager.findByTipoActividadAndClientNotSynchronized(cliente.getClienteId(), 'C');

        if (actividadesRelatedToCliente != null && actividadesRelatedToCliente.size() > 0)
        {
            for (RegistroActividad actividad : actividadesRelatedToCliente)
            {
                // Each activity is serialized with its current fields, including any client id
                // written earlier.
                ObjectMapper clienteMapper = new ObjectMapper();
                String clienteJSON = clienteMapper.writeValueAsString(actividad);

                WSResponse response = tenantWebServiceInteractor.saveActividad(clienteJSON);
                // The first rejected activity stops the loop and leaves the remaining ones
                // unsynchronized.
                if (continueUploading(response, syncInfo))
                {
                    updateRegistroActividadEntity(actividad);
                }
                else
                {
                    throw new Exception("Error al sincronizar un Actividad");
                }
            }
        }
    }

    /**
     * Clients already marked synchronized are not sent again, but their child records still go
     * through the calls that follow.
     */
    private void saveClient(Cliente cliente, SyncInfo syncInfo) throws Exception
    {
        if (!cliente.getAlreadySynchronized())
        {
            ObjectMapper clienteMapper = new ObjectMapper();
            String clienteJSON = clienteMapper.writeValueAsString(cliente);

            WSResponse response = tenantWebServiceInteractor.saveCliente(clienteJSON);
            if (continueUploading(response, syncInfo))
            {
                // The response object is taken as the Integer id the server assigned to the
                // client.
                updateClientRelatedEntities(cliente, (Integer)response.getObjectResponse());
            }
            else
            {
                throw new Exception(String.format("Error al sincronizar el Cliente %s" , cliente.getRazonSocial()));
            }
        }
    }

    private void saveAddresses(List<Domicilio> domicilios, SyncInfo syncInfo) throws Exception
    {
        if (domicilios != null)
        {
            for (Domicilio domicilio : domicilios)
            {
                // Only unsynchronized addresses are sent. Any rejection throws and skips the
                // remaining addresses, emails, phones and activities of this client.
                if (!domicilio.isAlreadySynchronized())
                {
                    ObjectMapper domicilioMapper = new ObjectMapper();
                    String domicilioJSON = domicilioMapper.writeValueAsString(domicilio);

                    WSResponse response = tenantWebServiceInteractor.saveDomicilio(domicilioJSON);
                    if (continueUploading(response, syncInfo))
                    {
                        updateDomicilioRelatedEntities(domicilio, (Integer)response.getObjectResponse());
                    }
                    else
                    {
                        throw new Exception("Error al sincronizar un Domicilio");
                    }
                }
            }
        }
    }

    private void saveEmails(List<Email> emails, SyncInfo syncInfo) throws Exception
    {
        if (emails != null)
        {
            for (Email email : emails)
            {
                if (!email.isAlreadySynchronized())
                {
                    ObjectMapper emailMapper = new ObjectMapper();
                    String emailJSON = emailMapper.writeValueAsString(email);

                    WSResponse response = tenantWebServiceInteractor.saveEmail(emailJSON);
                    if (continueUploading(response, syncInfo))
                    {
                        updateEmailRelatedEntities(email, (Integer)response.getObjectResponse());
                    }
                    else
                    {
                        throw new Exception("Error al sincronizar un Email");
                    }
                }
            }
        }
    }

    private void savePhones(List<Telefono> telefonos, String razonSocial, SyncInfo syncInfo) throws Exception
    {
        if (telefonos != null)
        {
            for (Telefono telefono : telefonos)
            {
                if (!telefono.isAlreadySynchronized())
                {
                    ObjectMapper telefonoMapper = new ObjectMapper();
                    String telefonoJSON = telefonoMapper.writeValueAsString(telefono);

                    WSResponse response = tenantWebServiceInteractor.saveTelefono(telefonoJSON);
                    if (continueUploading(response, syncInfo))
                    {
                        updatePhoneRelatedEntities(telefono, (Integer)response.getObjectResponse());
                    }
                    else
                    {
                        throw new Exception(String.format("Error al sincronizar un Telefono del Cliente %s", razonSocial));
                    }
                }
            }
        }
    }

    /**
     * Order matters here: the children, activities and orders are pointed at the new id while the
     * client GUID can still find them, and the GUID is cleared only afterwards.
     */
    private void updateClientRelatedEntities(Cliente cliente, Integer clienteId) throws Exception
    {
        ClienteManager clienteManager = new ClienteManager(context);

        cliente.setAlreadySynchronized(true);

        if (cliente.getDomicilios() != null)
        {
            for (Domicilio domicilio : cliente.getDomicilios())
            {
                // Children are changed only in memory here; each one is stored only if its own
                // upload later succeeds.
                domicilio.setClienteId(clienteId);
                domicilio.setClientGuid(null);
            }
        }

        if (cliente.getEmails() != null)
        {
            for (Email email : cliente.getEmails())
            {
                email.setClienteId(clienteId);
                email.setClientGuid(null);
            }
        }

        if (cliente.getTelefonos() != null)
        {
            for (Telefono telefono : cliente.getTelefonos())
            {
                telefono.setClienteId(clienteId);
                telefono.setClientGuid(null);
            }
        }

        // Activities and orders are searched by GUID, so a client without one skips this
        // re-pointing.
        if (cliente.getClienteGUID() != null)
        {
            //Actualiza todas las actividades relacionadas al cliente
            RegistroActividadManager registroActividadManager = new RegistroActividadManager(context);
            Collection<RegistroActividad> actividadesRelatedToCliente = registroActividadManager.findOnlyWithClientForClient(cliente.getClienteGUID());
            if (actividadesRelatedToCliente != null)
            {
                for (RegistroActividad registroActividad : actividadesRelatedToCliente)
                {
                    // Activities keep the client id as a String, so the Integer id is converted.
                    registroActividad.setClienteId(String.valueOf(clienteId));
                    registroActividadManager.save(registroActividad);
                }
            }

            //Actualiza los pedidos relacionados al cliente
            PedidoManager pedidoManager = new PedidoManager(context);
            Collection<Pedido> pedidosRelatedToCliente = pedidoManager.findOnlyWithClientForClient(cliente.getClienteGUID());
            if (pedidosRelatedToCliente != null)
            {
                for (Pedido pedido : pedidosRelatedToCliente)
                {
                    pedido.setClienteId(clienteId);
                    pedido.setClienteGUID(null);
                    pedidoManager.save(pedido);
                }
            }
        }

        cliente.setClienteGUID(null);

        // The entity is saved and then re-keyed by updateEntityId while it still carries its local
        // id. The new id is set in memory only after that call.
        clienteManager.save(cliente);
        clienteManager.updateEntityId(cliente, clienteId);
        cliente.setClienteId(clienteId);
    }

    private void updateDomicilioRelatedEntities(Domicilio domicilio, Integer domicilioId) throws Exception
    {
        DomicilioManager domicilioManager = new DomicilioManager(context);
        // A returned id of 0 deletes the local address instead of re-keying it. For example, a
        // server id of 57 re-points linked orders and invoices to 57, then saves and re-keys the
        // address.
        if (domicilioId != 0)
        {
            domicilio.setAlreadySynchronized(true);
            if (domicilio.getDomicilioGuid() != null)
            {
                //Actualiza todos los pedidos relacionados al domicilio
                PedidoManager pedidoManager = new PedidoManager(context);
                // Orders are found through the address GUID and invoices through the address's
                // current local id, before either is replaced.
                Collection<Pedido> pedidosRelatedToDomicilio = pedidoManager.findWithAddressGuid(domicilio.getDomicilioGuid());
                if (pedidosRelatedToDomicilio != null)
                {
                    for (Pedido pedido : pedidosRelatedToDomicilio)
                    {
                        pedido.setDomicilioId(domicilioId);
                        pedidoManager.save(pedido);
                    }
                }

                //Actualiza todas las facturas relacionadas al domicilio
                FacturaManager facturaManager = new FacturaManager(context);
                Collection<Factura> facturasRelatedToDomicilio = facturaManager.findWithAddressId(domicilio.getDomicilioId());
                if (facturasRelatedToDomicilio != null)
                {
                    for (Factura factura : facturasRelatedToDomicilio)
                    {
                        factura.setDomicilioId(domicilioId);
                        facturaManager.save(factura);
                    }
                }
            }

            domicilio.setDomicilioGuid(null);
            domicilioManager.save(domicilio);
            domicilioManager.updateEntityId(domicilio, domicilioId);
        }
        else
        {
            domicilioManager.delete(domicilio);
        }
    }

    private void updateEmailRelatedEntities(Email email, Integer emailId) throws Exception
    {
        EmailManager emailManager = new EmailManager(context);
        // Same rule as addresses: 0 deletes the local email, and any other id marks it
        // synchronized, clears its GUID and re-keys it.
        if (emailId != 0)
        {
            email.setAlreadySynchronized(true);
            email.setEmailGuid(null);
            emailManager.save(email);
            emailManager.updateEntityId(email, emailId);
        }
        else
        {
            emailManager.delete(email);
        }
    }

    private void updatePhoneRelatedEntities(Telefono telefono, Integer telefonoId) throws Exception
    {
        TelefonoManager telefonoManager = new TelefonoManager(context);
        // Phones get the same handling as emails.
        if (telefonoId != 0)
        {
            telefono.setAlreadySynchronized(true);
            telefono.setTelefonoGuid(null);
            telefonoManager.save(telefono);
            telefonoManager.updateEntityId(telefono, telefonoId);
        }
        else
        {
            telefonoManager.delete(telefono);
        }
    }

    private void updateRegistroActividadEntity(RegistroActividad registroActividad) throws Exception
    {
        // Only the synchronized flag changes; the activity's ids are left as they are.
        registroActividad.setAlreadySinchronized(true);
        RegistroActividadManager registroActividadManager = new RegistroActividadManager(context);
        registroActividadManager.save(registroActividad);
    }
}
