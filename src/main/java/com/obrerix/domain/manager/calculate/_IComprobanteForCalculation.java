/*
 * Describes what a calculation needs from an invoice-like document: its article lines, taxes,
 * getImpuestosEventuales entries and discounts, the origin-currency totals, and the underlying
 * Factura returned by getComprobante.
 */
package com.obrerix.domain.manager.calculate;

import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.FacturaImpuestoEventual;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public interface _IComprobanteForCalculation {
    Collection<FacturaImpuesto> getImpuestos();

    Collection<FacturaImpuestoEventual> getImpuestosEventuales();

    List<FacturaArticulo> getArticulos();

    BigDecimal getMontoTotArtMonOrigen();

    BigDecimal getMontoTotImpMonOrigen();

    BigDecimal getMontoImpuestosEventuales();

    BigDecimal getMontoTotDescMonOrigen();

    /**
     * Adding and removing tax entries are the only changes this interface exposes.
     */
    void addImpuesto(FacturaImpuesto impuesto);

    void removeImpuesto(FacturaImpuesto impuesto);

    List<FacturaDescuento> getFacturaDescuentos();

    Factura getComprobante();
}
