/*
 * Holds three shared comparators for invoice lines: line total price ascending, the same price
 * descending, and entry order ascending. Both price comparators keep lines with a null price after
 * all priced lines. They do so by checking nullness separately from the numeric comparison.
 */
package com.obrerix.domain.manager.util;

import com.obrerix.common.entity.FacturaArticulo;

import java.math.BigDecimal;
import java.util.Comparator;

public class FacturaArticuloComparator {
	public static Comparator<FacturaArticulo> facturaArticuloAscPriceComparator = new Comparator<FacturaArticulo>() {
		@Override
		public int compare(FacturaArticulo lhs, FacturaArticulo rhs) {

			BigDecimal price1 = lhs.getPrecioTotalCdRenglonSi();
			BigDecimal price2 = rhs.getPrecioTotalCdRenglonSi();
			// Lines with a null price sort after all priced lines; two null prices compare as equal.
			if ((price1!= null && price2!=null)) {
				return price1.compareTo(price2);
			}
			// Example: lhs null and rhs 5 gives 1 - 0 = 1, so lhs goes after. Both null gives 1 -
			// 1 = 0.
			return (price1 == null ? 1 : 0) - (price2 == null ? 1 : 0);
		}
	};

	
	public static Comparator<FacturaArticulo> facturaArticuloDescPriceComparator = new Comparator<FacturaArticulo>() {
		@Override
		public int compare(FacturaArticulo lhs, FacturaArticulo rhs) {

			BigDecimal price1 = lhs.getPrecioTotalCdRenglonSi();
			BigDecimal price2 = rhs.getPrecioTotalCdRenglonSi();
			if ((price1!= null && price2!=null)) {
				// Swapping the operands reverses the numeric order. The null handling below is not
				// swapped.
				return price2.compareTo(price1);
			}
			// Lines with a null price sort after all priced lines here too.
			return (price1 == null ? 1 : 0) - (price2 == null ? 1 : 0);
		}
	};

	public static Comparator<FacturaArticulo> facturaArticuloOrdenDeIngresoAscComparator = new Comparator<FacturaArticulo>() {
		@Override
		public int compare(FacturaArticulo lhs, FacturaArticulo rhs) {

			Integer position1 = lhs.getOrdenDeIngreso();
			Integer position2 = rhs.getOrdenDeIngreso();

			// Both lines must have an entry order set. A null on either side throws
			// NullPointerException.
			return position1.compareTo(position2);

		}
	};
}
