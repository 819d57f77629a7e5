/*
 * Works out article discount amounts from percentages, and the article's price after its line
 * discounts, using the PedidoArticulo given at construction.
 */
package com.obrerix.domain.manager.calculate.pedidos;

import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.util.DataConversionHelper;

import java.math.BigDecimal;
import java.text.ParseException;

public class PedidoArticuloCalculator {

    private PedidoArticulo articulo;

    public PedidoArticuloCalculator(PedidoArticulo pedidoArticulo)
    {
        articulo = pedidoArticulo;
    }


    /**
     * Returns montoSdSi times the percentage divided by 100, rounded half-up to 2 decimals.
     * Example: 12.5 percent of 199.99 is 24.99875, which comes back as 25.00.
     */
    public  BigDecimal getDiscount(BigDecimal montoSdSi,BigDecimal porcentajeDescuento)
    {
        return porcentajeDescuento.multiply(montoSdSi).divide(new BigDecimal(100),2,BigDecimal.ROUND_HALF_UP);
    }

    public  BigDecimal getDiscountForPrice(BigDecimal precio,PedidoArticuloDescuentoRenglon descuento)
    {
        return getDiscount(precio,descuento.getPorcentajeDescuento());
    }

    public BigDecimal getDiscountForPrice(BigDecimal precio, PedidoDescuento descuento)
    {
        return getDiscount(precio,descuento.getPorcentajeDescuento());
    }

    public BigDecimal getPriceWithRenglonDiscounts() throws ParseException {
        BigDecimal monto;
        if (articulo.getDescuentosRenglon()!=null)
        {
            // The total is passed through a string with 4 given to the helper before any discount
            // is applied; a ParseException from that conversion goes to the caller.
            monto = DataConversionHelper.convertStringToBigDecimal( DataConversionHelper.convertBigDecimalToString(4,articulo.getPrecioTotalSdSI()));
            for (PedidoArticuloDescuentoRenglon item: articulo.getDescuentosRenglon()) {
                // Header discounts are skipped. The other discounts compound, each taken from the
                // amount already reduced: 100 with 10 then 5 percent gives 90.00, then 85.50.
                if (!item.isEsCabecera())
                   monto=monto.subtract(getDiscountForPrice(monto,item));
            }
        }
        else
        {
            monto=articulo.getPrecioTotalSdSI();
        }
        return  monto;
    }
}
