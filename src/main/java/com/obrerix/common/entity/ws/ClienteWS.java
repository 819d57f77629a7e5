/*
 * Carries one client record together with its addresses, phones, emails, discounts, taxes and
 * per-article discounts. The setters keep the given list references without copying them. Because
 * the class is Serializable, writing an instance out works only when the Cliente and every element
 * of these lists are serializable too; otherwise Java serialization throws
 * NotSerializableException.
 */
package com.obrerix.common.entity.ws;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Email;
import com.obrerix.common.entity.Telefono;

import java.io.Serializable;
import java.util.List;

/**
 * Downloaded client with its child lists; a list stays null when the server did not send it.
 */
public class ClienteWS implements Serializable {

    /**
     * Fixed version id, so serialized copies stay readable while the field set is unchanged;
     * changing the fields without raising it can break reading data serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private Cliente cliente;
    private List<Domicilio> domicilios;
    private List<Telefono> telefonos;
    private List<Email> emails;
    private List<ClienteDescuento> clienteDescuentos;
    /**
     * This field holds ClienteImpuesto rows, but its accessors drop the Cliente prefix that the
     * other child lists keep.
     */
    private List<ClienteImpuesto> impuestos;
    private List<ClienteArticuloDescuento> clienteArticuloDescuentos;

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public List<Domicilio> getDomicilios() {
        return domicilios;
    }

    public void setDomicilios(List<Domicilio> domicilios) {
        this.domicilios = domicilios;
    }

    public List<Telefono> getTelefonos() {
        return telefonos;
    }

    public void setTelefonos(List<Telefono> telefonos) {
        this.telefonos = telefonos;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    public List<ClienteDescuento> getClienteDescuentos() {
        return clienteDescuentos;
    }

    public void setClienteDescuentos(List<ClienteDescuento> clienteDescuentos) {
        this.clienteDescuentos = clienteDescuentos;
    }

    public List<ClienteImpuesto> getImpuestos() {
        return impuestos;
    }

    public void setImpuestos(List<ClienteImpuesto> impuestos) {
        this.impuestos = impuestos;
    }

    public List<ClienteArticuloDescuento> getClienteArticuloDescuentos() {
        return clienteArticuloDescuentos;
    }

    public void setClienteArticuloDescuentos(List<ClienteArticuloDescuento> clienteArticuloDescuentos) {
        this.clienteArticuloDescuentos = clienteArticuloDescuentos;
    }
}
