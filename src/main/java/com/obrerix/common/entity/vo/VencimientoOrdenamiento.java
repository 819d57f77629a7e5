/*
 * Names the sort orders for vencimiento lists, each with a display label and a Comparator over
 * VencimientoListItem that a caller passes to a sort.
 */
package com.obrerix.common.entity.vo;

import java.util.Comparator;

public enum VencimientoOrdenamiento {
    FECHA_VENCIMIENTO("Fecha de Vencimiento", new Comparator<VencimientoListItem>() {
        @Override
        public int compare(VencimientoListItem o1, VencimientoListItem o2) {
            // Date.compareTo orders chronologically, so the earliest due date comes first; a null
            // date throws NullPointerException.
            return o1.getFechaVencimiento().compareTo(o2.getFechaVencimiento());
        }
    }),
    ALFABETICO("Alfabetico", new Comparator<VencimientoListItem>() {
        @Override
        public int compare(VencimientoListItem o1, VencimientoListItem o2) {
            // Sorts on referenciaERP, not on referenciaERPBuilt or cliente; comparison is by code
            // unit, so "F10" comes before "F9".
            return o1.getReferenciaERP().compareTo(o2.getReferenciaERP());
        }
    });

    private String descriptor;
    private Comparator<VencimientoListItem> comparator;

    VencimientoOrdenamiento(String descriptor, Comparator<VencimientoListItem> comparator) {
        this.descriptor = descriptor;
        this.comparator = comparator;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public Comparator<VencimientoListItem> getComparator() {
        return comparator;
    }
}
