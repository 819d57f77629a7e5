/*
 * Has a single notification type, with a display label returned by toString and the code C.
 */
package com.obrerix.common.entity;

public enum NotificacionTipoEnum {
    COMPROBANTE_ELECTRONICO("Comprobante Electronico", "C");

    private String stringValue;
    private String codigo;

    private NotificacionTipoEnum(String toString, String codigo) {
        this.stringValue = toString;
        this.codigo = codigo;
    }

    /**
     * Returns COMPROBANTE_ELECTRONICO for every input, null and unknown codes included, since both
     * branches yield the same constant.
     */
    public static NotificacionTipoEnum fromString(String text) {
        if (COMPROBANTE_ELECTRONICO.codigo.equals(text)) {
            return COMPROBANTE_ELECTRONICO;
        }

        return COMPROBANTE_ELECTRONICO;
    }

    @Override
    public String toString() {
        return this.stringValue;
    }

    public String getCodigo() {
        return codigo;
    }
}
