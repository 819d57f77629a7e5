/*
 * Provides three shared Comparator instances for sorting PedidoArticulo items: by
 * getPrecioTotalCdSI ascending, by that same price descending, and by getOrdenDeIngreso ascending.
 * The price comparators use BigDecimal.compareTo when both prices are present, so scale is ignored
 * (2.0 equals 2.00), and otherwise fall back to a null test.
 */
package com.obrerix.domain.manager.util;

import com.obrerix.common.entity.PedidoArticulo;

import java.math.BigDecimal;
import java.util.Comparator;

public class PedidoArticuloComparator {

    public static Comparator<PedidoArticulo> pedidoArticuloAscPriceComparator = new Comparator<PedidoArticulo>() {

        @Override

        public int compare(PedidoArticulo pedidoArticulo, PedidoArticulo pedidoArticuloSec)
        {
            BigDecimal firstPedidoArticuloPrice = pedidoArticulo.getPrecioTotalCdSI();
            BigDecimal secondPedidoArticuloPrice = pedidoArticuloSec.getPrecioTotalCdSI();
            // Lines with a null price sort after all priced lines; two null prices compare as equal.
            if (firstPedidoArticuloPrice != null && secondPedidoArticuloPrice != null)
                return firstPedidoArticuloPrice.compareTo(secondPedidoArticuloPrice);

            return  (firstPedidoArticuloPrice == null ? 1 : 0) - (secondPedidoArticuloPrice == null ? 1 : 0);
        }
    };

    public static Comparator<PedidoArticulo> pedidoArticuloDescPriceComparator = new Comparator<PedidoArticulo>() {

        @Override

        public int compare(PedidoArticulo pedidoArticulo, PedidoArticulo pedidoArticuloSec)
        {
            BigDecimal firstPedidoArticuloPrice = pedidoArticulo.getPrecioTotalCdSI();
            BigDecimal secondPedidoArticuloPrice = pedidoArticuloSec.getPrecioTotalCdSI();
            if (firstPedidoArticuloPrice != null && secondPedidoArticuloPrice != null)
                return secondPedidoArticuloPrice.compareTo(firstPedidoArticuloPrice);

            // The null fallback is not reversed here, so unpriced lines still sort last in
            // descending order: with the first price null and the second 5.00, the result is 1 - 0
            // = 1, placing the first after.
            return  (firstPedidoArticuloPrice == null ? 1 : 0) - (secondPedidoArticuloPrice == null ? 1 : 0);
        }
    };

    public static Comparator<PedidoArticulo> pedidoArticuloOrdenDeIngresoAscComparator = new Comparator<PedidoArticulo>() {

        @Override

        public int compare(PedidoArticulo pedidoArticulo, PedidoArticulo pedidoArticuloSec)
        {
            Integer firstPedidoArticuloOrdenDeIngreso = Integer.valueOf(pedidoArticulo.getOrdenDeIngreso());
            Integer secondPedidoArticuloOrdenDeIngreso = Integer.valueOf(pedidoArticuloSec.getOrdenDeIngreso());
            // Comparing the boxed values with compareTo gives -1, 0 or 1 and avoids the overflow
            // that subtracting two large ints could cause.
            return  firstPedidoArticuloOrdenDeIngreso.compareTo(secondPedidoArticuloOrdenDeIngreso);
        }
    };

}
