/*
 * Computes an invoice article's price after its per-line percentage discounts, for the one article
 * given at construction. Both price methods read the article's line discount list and apply each
 * non-header percentage to the running price in list order, so the discounts compound instead of
 * adding up. getDiscount holds the shared arithmetic. The two getDiscountForPrice overloads only
 * choose where the percentage comes from: a line discount or an invoice-level discount.
 */
package com.obrerix.domain.manager.calculate.facturas;

import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.text.ParseException;

public class FacturaArticuloCalculator {
    private FacturaArticulo articulo;

    public FacturaArticuloCalculator(FacturaArticulo articulo) {
        this.articulo = articulo;
    }

    /**
     * The discount is a percentage, so the result is price × discount ÷ 100, kept at two decimals
     * with half-up rounding. For price 33.33 and discount 10: 333.30 ÷ 100 = 3.333, returned as
     * 3.33.
     */
    public BigDecimal getDiscount(BigDecimal price, BigDecimal discount) {
        BigDecimal bigDecimalCent = new BigDecimal(100);
        // scale 2, rounding mode 4 (ROUND_HALF_UP)
        return discount.multiply(price).divide(bigDecimalCent, 2, 4);
    }

    public BigDecimal getDiscountForPrice(BigDecimal price, FacturaArticuloDescuentoRenglon renglon) {
        return getDiscount(price, renglon.getPorcentajeDescuento());
    }

    public BigDecimal getDiscountForPrice(BigDecimal price, FacturaDescuento descuento) {
        return getDiscount(price, descuento.getPorcentajeDescuento());
    }

    public BigDecimal getPriceWithRenglonDiscounts() throws ParseException {

        if (articulo.getDescuentosRenglon() != null) {
            // The start price goes through the helper's string form with 4 and is parsed back
            // before any discount is taken. This round trip only happens when a discount list
            // exists; a null list returns the stored total untouched.
            String precioTotSdSIstrFormat = DataConversionHelper.convertBigDecimalToString(4, articulo.getPrecioTotalSdSI());
            BigDecimal precioTotSdSIFormat = DataConversionHelper.convertStringToBigDecimal(precioTotSdSIstrFormat);

            BigDecimal lastUpdatedPrice = precioTotSdSIFormat;
            BigDecimal currentPrice;

            // Each non-header line takes its percentage of the running price, not of the start
            // price. For 100 with lines of 10 and 5: 100 − 10.00 = 90.00, then 90.00 − 4.50 =
            // 85.50. An empty list returns the converted start price.
            for (FacturaArticuloDescuentoRenglon renglon : articulo.getDescuentosRenglon()) {
                currentPrice = lastUpdatedPrice;
                // Header lines leave the running price as it is.
                if (renglon.isEsCabecera()) {
                    continue;
                }
                lastUpdatedPrice = currentPrice.subtract(getDiscountForPrice(currentPrice, renglon));
            }

            return lastUpdatedPrice;
        }

        return articulo.getPrecioTotalSdSI();
    }

    public BigDecimal getPriceWithRenglonDiscountsAndNoDiscriminatedTax() throws ParseException {

        if (articulo.getDescuentosRenglon() != null) {
            // Same round trip, compounding and null fallback as the method above, but starting
            // from the total that includes non-discriminated tax.
            String precioTSINoDiscriminadostrFormat = DataConversionHelper.convertBigDecimalToString(4, articulo.getPrecioTotalSdSIConImpNoDiscriminado());
            BigDecimal precioTSINoDiscriminadostrFormatParsed = DataConversionHelper.convertStringToBigDecimal(precioTSINoDiscriminadostrFormat);

            BigDecimal lastUpdatedPriceND = precioTSINoDiscriminadostrFormatParsed;
            BigDecimal currentPriceND;

            for (FacturaArticuloDescuentoRenglon renglon : articulo.getDescuentosRenglon()) {
                currentPriceND = lastUpdatedPriceND;
                if (renglon.isEsCabecera()) {
                    continue;
                }
                lastUpdatedPriceND = currentPriceND.subtract(getDiscountForPrice(currentPriceND, renglon));
            }

            return lastUpdatedPriceND;
        }

        return articulo.getPrecioTotalSdSIConImpNoDiscriminado();
    }
}
