/*
 * Carries the id, GUID and commercial name of a client offered as a filter choice, where the id -1
 * marks a placeholder entry.
 */
package com.obrerix.common.entity.vo;

public class ClientForFilter {
    /**
     * Reserved id that isFake tests for; real client ids are expected never to take this value.
     */
    public static final Integer FAKE_CLIENT_ID = -1;

    private Integer clienteId;
    private String clienteGUID;
    private String nombreComercial;

    public Integer getClienteId() {
        return clienteId;
    }

    public void setClienteId(Integer clienteId) {
        this.clienteId = clienteId;
    }

    public String getClienteGUID() {
        return clienteGUID;
    }

    public void setClienteGUID(String clienteGUID) {
        this.clienteGUID = clienteGUID;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }

    /**
     * Uses Integer.equals, so it compares values rather than boxed identity; it throws
     * NullPointerException if clienteId was never set.
     */
    public boolean isFake() {
        return clienteId.equals(FAKE_CLIENT_ID);
    }
}
