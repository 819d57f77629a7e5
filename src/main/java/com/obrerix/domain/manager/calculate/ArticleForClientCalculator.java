/*
 * Works out a client's unit price for one article: it starts from the price-list price, applies
 * discounts, and then adds taxes. Discounts come from either the article-specific discount or the
 * client's header discounts, never both. Each discount is applied to the price left by the one
 * before it, so the discounts compound. Taxes are a sum of amounts, each taken from the discounted
 * base and not from a running total. All state comes from the single ArticleForClient passed to
 * the constructor, which the public methods read again on each call.
 */
package com.obrerix.domain.manager.calculate;

import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.ClienteDescuento;
import com.obrerix.common.entity.ClienteImpuesto;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.common.entity.calculate.ArticleForClient;

import java.math.BigDecimal;

public class ArticleForClientCalculator {

	private ArticleForClient articleForClient;

	public ArticleForClientCalculator(ArticleForClient articleForClient) {
		this.articleForClient = articleForClient;
	}

	/**
	 * Discounts one unit, then multiplies by the quantity and rounds half-up to 4 decimals, so
	 * rounding happens once on the line total and not per unit.
	 */
	public BigDecimal calculatePriceForUnits(Integer cantidad) {
		BigDecimal subTotal = getPriceWithDiscounts().multiply(
				new BigDecimal(cantidad));
		return subTotal.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * The taxes are worked out on the same discounted base that is added back, so price 100 with a
	 * 21% tax gives 121.0000.
	 */
	public BigDecimal getPriceWithDiscountAndTax() {
		BigDecimal base = getPriceWithDiscounts();
		BigDecimal taxes = applyTaxes(base);
		return taxes != null ? base.add(taxes).setScale(4, BigDecimal.ROUND_HALF_UP) :  null;
	}

	/**
	 * Chooses the discount source by precedence: an article-specific discount wins, header
	 * discounts apply only when the flag allows them, and otherwise the list price is used without
	 * discount.
	 */
	public BigDecimal getPriceWithDiscounts() {
		if (articleForClient.getClienteArticuloDescuento() != null) {
			return applyDiscountsForArticle();
		} else if (articleForClient.isAplicaDescuentosCabecera()) {
			return applyClientDiscounts();
		} else {
			return getRealPrice();
		}
	}

	/**
	 * Client discounts are applied in the order the collection returns them. An empty collection
	 * leaves the list price unchanged.
	 */
	private BigDecimal applyClientDiscounts() {
		BigDecimal discountedPrice = new BigDecimal(String.valueOf(getRealPrice()));
		for (ClienteDescuento desc : articleForClient.getClienteDescuentos()) {
			discountedPrice = calculateDiscount(discountedPrice, desc.getPorcentajeDescuento());
		}
		return discountedPrice;
	}

	/**
	 * The three article percentages are chained. For example, 100 with 10 and 5 gives 90 and then
	 * 85.5, not 85. A null percentage is skipped by calculateDiscount.
	 */
	private BigDecimal applyDiscountsForArticle() {
		BigDecimal discountedPrice = new BigDecimal(String.valueOf(getRealPrice()));
		discountedPrice = calculateDiscount(discountedPrice,
				getPercentageArticleDiscount1());
		discountedPrice = calculateDiscount(discountedPrice,
				getPercentageArticleDiscount2());
		discountedPrice = calculateDiscount(discountedPrice,
				getPercentageArticleDiscount3());
		return discountedPrice;
	}

	/**
	 * Returns the subtotal unchanged when either argument is null. The int 4 passed to divide is
	 * BigDecimal's half-up rounding mode, not a scale, so the quotient keeps the scale of subtotal
	 * times percent.
	 */
	public BigDecimal calculateDiscount(BigDecimal subtotal,
			BigDecimal discountPercent) {
		BigDecimal discountedPrice = subtotal;
		if (discountPercent != null && subtotal != null) {
			BigDecimal discount = new BigDecimal(String.valueOf(subtotal))
					.multiply(discountPercent).divide(new BigDecimal(100), 4);
			discountedPrice = subtotal.subtract(discount);
		}

		return discountedPrice;
	}

	private BigDecimal applyTaxes(BigDecimal base) {
		if (articleForClient.isCalculaImpuestosPorArticulo()) {
			return calculateTotalPercentageOfTaxesWithArticleTaxes(base);
		} else {
			return calculateTotalPercentageOfTaxesWithClientTaxes(base);
		}
	}

	private BigDecimal calculateTotalPercentageOfTaxesWithClientTaxes(
			BigDecimal applyTo) {
		BigDecimal totalTaxes = new BigDecimal(0);
		for(ClienteImpuesto clienteImpuesto : articleForClient.getImpuestosCliente()) {
			totalTaxes = totalTaxes.add(ImpuestoCalculator.applyTaxOrReturnZero(
					applyTo, clienteImpuesto.getCategoriaImpuesto()));
		}
		return totalTaxes;
	}

	/**
	 * Every article tax is added. A client tax is added only when no article tax has a category of
	 * the same class, so with an article VAT and a client VAT plus a client surcharge, only the
	 * article VAT and the surcharge are counted.
	 */
	private BigDecimal calculateTotalPercentageOfTaxesWithArticleTaxes(BigDecimal applyTo) {
		BigDecimal totalTaxes = new BigDecimal(0);
		for (ImpuestoArticulo impuestoArticulo : articleForClient.getImpuestosArticulo()) {
			totalTaxes = totalTaxes.add(ImpuestoCalculator.applyTaxOrReturnZero(applyTo, impuestoArticulo.getCategoriaImpuesto()));
		}
		for (ClienteImpuesto clienteImpuesto : articleForClient.getImpuestosCliente()) {
			boolean esta = false;
			for (ImpuestoArticulo impuestoArticulo : articleForClient.getImpuestosArticulo()) {
				if (impuestoArticulo.getCategoriaImpuesto() != null && clienteImpuesto.getCategoriaImpuesto() != null && 
					impuestoArticulo.getCategoriaImpuesto().getClase() == clienteImpuesto.getCategoriaImpuesto().getClase()) {
					esta = true;
				}
			}
			
			if (!esta) {
				totalTaxes = totalTaxes.add(ImpuestoCalculator.applyTaxOrReturnZero(applyTo,
						clienteImpuesto.getCategoriaImpuesto()));
			}
		}
		return totalTaxes;
	}

	/**
	 * Recomputes the discounted price on each call, so the result follows the current state of the
	 * wrapped article.
	 */
	public BigDecimal applyTaxOrReturnZero(CategoriaImpuesto impuesto) {
		return ImpuestoCalculator.applyTaxOrReturnZero(getPriceWithDiscounts(), impuesto);
	}

	/**
	 * These three getters assume getClienteArticuloDescuento() is non-null, which
	 * getPriceWithDiscounts checks before reaching them.
	 */
	private BigDecimal getPercentageArticleDiscount1() {
		return articleForClient.getClienteArticuloDescuento()
				.getDescuentoPorcentaje1();
	}

	private BigDecimal getPercentageArticleDiscount2() {
		return articleForClient.getClienteArticuloDescuento()
				.getDescuentoPorcentaje2();
	}

	private BigDecimal getPercentageArticleDiscount3() {
		return articleForClient.getClienteArticuloDescuento()
				.getDescuentoPorcentaje3();
	}

	public BigDecimal getRealPrice() {
		return articleForClient.getListaPrecioDetalle().getPrecio();
	}

}
