/*
 * Lists four states, each with a display label that toString returns and a code, and maps a code
 * back to its state.
 */
package com.obrerix.common.entity;

public enum FacturaEstadoComprobanteElectronico {
    SIN_ESTADO("Sin Estado", ""),
    PENDIENTE("Pendiente", "P"),
    AUTORIZADO("Autorizado", "A"),
    RECHAZADO("Rechazado", "R");

    private String stringValue;
    private String codigo;

    private FacturaEstadoComprobanteElectronico(String toString, String codigo) {
        this.stringValue = toString;
        this.codigo = codigo;
    }

    /**
     * Matches only A, R or P, case-sensitively; any other value, null included, yields SIN_ESTADO.
     */
    public static FacturaEstadoComprobanteElectronico fromString(String value) {
        if(AUTORIZADO.getCodigo().equals(value)) {
            return AUTORIZADO;
        }else if(RECHAZADO.getCodigo().equals(value)){
            return RECHAZADO;
        }else if(PENDIENTE.getCodigo().equals(value)){
            return PENDIENTE;
        }else {
            return SIN_ESTADO;
        }
    }

    /**
     * Returns the label, not the constant name; use name() with valueOf.
     */
    @Override
    public String toString() {
        return stringValue;
    }

    public String getCodigo() {
        return codigo;
    }
}
