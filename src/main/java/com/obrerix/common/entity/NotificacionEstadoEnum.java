/*
 * Lists notification states, each with a display label returned by toString and a one-letter code;
 * fromString maps a code back to its constant.
 */
package com.obrerix.common.entity;

public enum NotificacionEstadoEnum {
    SIN_ESTADO("Sin Estado", "_"),
    COMPROBANTE_PENDIENTE("Comprobante Pendiente","P"),
    COMPROBANTE_RECHAZADO("Comprobante Rechazado", "R"),
    COMPROBANTE_AUTORIZADO("Comprobante Autorizado", "A");

    private String stringValue;
    private String codigo;

    private NotificacionEstadoEnum(String toString, String codigo) {
        this.stringValue = toString;
        this.codigo = codigo;
    }

    /**
     * Matches only the exact codes P, R and A, case included. Any other text, such as "p", null or
     * the SIN_ESTADO code itself, falls through to SIN_ESTADO. Lookup is by code, never by label
     * or constant name.
     */
    public static NotificacionEstadoEnum fromString(String text) {
        if (COMPROBANTE_PENDIENTE.codigo.equals(text)) {
            return COMPROBANTE_PENDIENTE;
        }

        if (COMPROBANTE_RECHAZADO.codigo.equals(text)) {
            return COMPROBANTE_RECHAZADO;
        }

        if (COMPROBANTE_AUTORIZADO.codigo.equals(text)) {
            return COMPROBANTE_AUTORIZADO;
        }

        return SIN_ESTADO;
    }

    @Override
    public String toString() {
        return this.stringValue;
    }

    public String getCodigo() {
        return codigo;
    }
}
