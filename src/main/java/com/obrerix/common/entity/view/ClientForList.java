/*
 * Wraps a Cliente for list display, adding a main address, phone, email and two nullable Boolean
 * flags. Id, code, business name and removal date are read from the wrapped Cliente. isActive and
 * isCreatedFromDevice derive their answers from the removal date and from approved().
 */
package com.obrerix.common.entity.view;

import com.obrerix.common.Entity;
import com.obrerix.common.entity.Cliente;

import java.util.Date;

public class ClientForList extends Entity {

    private Cliente cliente;
    private String mainAddress;
    private String mainPhone;
    private String mainEmail;
    /**
     * Boolean wrappers, so both flags can be null until they are set.
     */
    private Boolean hasActivity;
    private Boolean errorSaldos;

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente == null ? null : cliente;
    }

    public String getMainAddress() {
        return mainAddress;
    }

    public void setMainAddress(String mainAddress) {
        this.mainAddress = mainAddress;
    }

    public String getMainPhone() {
        return mainPhone;
    }

    public void setMainPhone(String mainPhone) {
        this.mainPhone = mainPhone;
    }

    /**
     * Uses the client id as identity; cliente must be non-null.
     */
    @Override
    public Object getId() {
        return cliente.getClienteId();
    }

    public String getMainEmail() {
        return mainEmail;
    }

    public void setMainEmail(String mainEmail) {
        this.mainEmail = mainEmail;
    }

    public String getCodigoCliente() {
        return cliente.getCodigoCliente();
    }

    public String getRazonSocial() {
        return cliente.getRazonSocial();
    }

    /**
     * The reverse of approved(): an unapproved client counts as created from the device.
     */
    public boolean isCreatedFromDevice() {
        return !cliente.approved();
    }

    public Date getFechaBaja() {
        return cliente.getFechaBaja();
    }

    /**
     * Active when there is no removal date, or when that date is not before the current moment;
     * e.g. a removal date of tomorrow gives true and one of yesterday gives false.
     */
    public boolean isActive() {
        return cliente.getFechaBaja() == null || !(cliente.getFechaBaja().before(new Date()));
    }

    public Boolean getHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(Boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    public Boolean getErrorSaldos() {
        return errorSaldos;
    }

    public void setErrorSaldos(Boolean errorSaldos) {
        this.errorSaldos = errorSaldos;
    }
}
