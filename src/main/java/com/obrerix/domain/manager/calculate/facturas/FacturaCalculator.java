/*
 * Computes and checks the money figures of an invoice reached through a
 * _IComprobanteForCalculation: article totals, line and header discounts, per-tax and per-article
 * tax amounts, and their local-currency copies, each obtained by multiplying by the comprobante's
 * cotizacion. The full recalculation (calculatePrices) runs a totals pass, re-applies discounts
 * and taxes to each article through FacturaArticuloBuilder, runs the totals pass again and ends
 * with pasaValidacion. Each totals pass handles discounts first
 * (calculateTotalFacturaWithDiscounts, which starts from calculateFacturaTotalPrice) and then
 * taxes (calculateTotalWithTaxes). Taxes are dispatched to applyTaxToFactura or
 * applyTotalTaxByFacturaImpuesto, and any rounding gap is pushed onto one article. All state lives
 * in the calculation object and the entities it returns, and these methods change them in place;
 * public ones such as calculateFacturaTotalPrice and getSubtotalCompro also write totals as a side
 * effect.
 */
package com.obrerix.domain.manager.calculate.facturas;

import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.FacturaArticuloImpuesto;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.domain.manager.calculate.ImpuestoCalculator;
import com.obrerix.domain.manager.calculate._IComprobanteForCalculation;
import com.obrerix.domain.manager.calculate.builder.FacturaArticuloBuilder;
import com.obrerix.domain.manager.util.FacturaArticuloComparator;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class FacturaCalculator {

	/**
	 * The class's only state; nothing is cached here, so every call recomputes from whatever the
	 * calculation currently holds.
	 */
	private _IComprobanteForCalculation calculation;

	public FacturaCalculator(_IComprobanteForCalculation calculation) {
		this.calculation = calculation;
	}

	/**
	 * Runs two totals passes around the per-article recalculation. The first refreshes the
	 * comprobante totals and the header discount bases and amounts. The article pass then
	 * re-applies discounts and taxes to each line, and the second pass rebuilds the totals from
	 * the changed lines before pasaValidacion compares them. Validation only reports; it never
	 * stops the calculation or throws.
	 */
	public void calculateFacturaTotalWithTaxesAndDiscountsPrice(boolean conImpuestos) {
		this.calculateAll(conImpuestos);
		this.recalculateArticlesAmounts(conImpuestos);
		this.calculateAll(conImpuestos);
		this.pasaValidacion();
	}

	/**
	 * A ParseException on one article is logged and printed and the loop moves on, so that article
	 * keeps the amounts it had while the rest are recalculated; nothing is reported to the caller.
	 * A null article list skips the pass.
	 */
	private void recalculateArticlesAmounts(boolean conImpuestos) {
		if (calculation.getArticulos() != null)
			for (FacturaArticulo articulo : calculation.getArticulos()) {
				try {
					FacturaArticuloBuilder.applyDiscounts(articulo, calculation.getComprobante().getCotizacion(),
							articulo.getDescuentosRenglon(), calculation.getComprobante().getFacturaDescuentos(),
							calculation.getComprobante().getAplicaDescuentos());
					FacturaArticuloBuilder.recalcularImpuesto(articulo,
							calculation.getComprobante().getCalculaImpuestosPorArticulo(), conImpuestos);
				} catch (ParseException e) {
					ExceptionLogger.get().logException(e);
					e.printStackTrace();
				}
			}
	}

	/**
	 * Sums the undiscounted totals of every article and, as a side effect, stores them on the
	 * comprobante, so even callers that only want the number overwrite these four fields. Local
	 * figures multiply the unrounded sum: articles of 10.005 and 5.00 with a cotizacion of 40 give
	 * 15.01 in origin and 600.2000 locally, not 600.4000. A null article list returns zero and
	 * leaves the comprobante untouched.
	 */
	public BigDecimal calculateFacturaTotalPrice() {
		if (calculation.getArticulos() != null) {
			BigDecimal totalSdSi = new BigDecimal(0);
			BigDecimal totalSdSiConImpNoDiscriminado = new BigDecimal(0);
			for (FacturaArticulo articulo : calculation.getArticulos()) {
				totalSdSi = totalSdSi.add(articulo.getPrecioTotalSdSI());
				totalSdSiConImpNoDiscriminado = totalSdSiConImpNoDiscriminado
						.add(articulo.getPrecioTotalSdSIConImpNoDiscriminado());
			}

			calculation.getComprobante()
					.setMontoTotArtConImpSinDiscriminarOrigen(totalSdSiConImpNoDiscriminado.setScale(2, BigDecimal.ROUND_HALF_UP));
			calculation.getComprobante().setMontoTotArtConImpSinDiscriminarLocal(totalSdSiConImpNoDiscriminado
					.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));

			calculation.getComprobante().setMontoTotArtMonOrigen(totalSdSi.setScale(2, BigDecimal.ROUND_HALF_UP));
			calculation.getComprobante().setMontoTotArtMonLocal(totalSdSi
					.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
			return (totalSdSi.setScale(2, BigDecimal.ROUND_HALF_UP));
		}
		return new BigDecimal(0);
	}

	/**
	 * Discounts must run before taxes because the discounted total from
	 * calculateTotalFacturaWithDiscounts is the base the taxes are tested against. The grand total
	 * is articles minus discounts plus taxes, and the balance (saldo) is reset to the same figure.
	 * For example, 100 - 10 + 19.80 = 109.80, which with a cotizacion of 2 becomes 219.6000
	 * locally.
	 */
	private void calculateAll(boolean conImpuestos) {
		calculateTotalWithTaxes(calculateTotalFacturaWithDiscounts(), conImpuestos);
		BigDecimal montoTotArtMonOrigen = calculation.getMontoTotArtMonOrigen();
		BigDecimal montoTotDescMonOrigen = calculation.getMontoTotDescMonOrigen();
		BigDecimal montoTotImpMonOrigen = calculation.getMontoTotImpMonOrigen();
		BigDecimal montoTotal = montoTotArtMonOrigen.subtract(montoTotDescMonOrigen).add(montoTotImpMonOrigen);

		calculation.getComprobante().setMontoTotMonOrigen(montoTotal); 
		calculation.getComprobante().setSaldoMonOrigen(montoTotal);

		BigDecimal montoTotalLocal = montoTotal.multiply(calculation.getComprobante().getCotizacion())
				.setScale(4, BigDecimal.ROUND_HALF_UP);

		calculation.getComprobante().setMontoTotMonLocal(montoTotalLocal);
		calculation.getComprobante().setSaldoMonLocal(montoTotalLocal);
	}

	/**
	 * Taxes are processed in the order built by getFacturaAndFacturaArticuloTaxes. For client
	 * taxes, taxCanApply tests the running totalConImpuestos rather than the original base, so a
	 * tax earlier in the list can lift a later one over its minimums. Each tax that applies is
	 * counted either as discriminated or as included in the price (incluyePrecioNoDiscriminado).
	 */
	private void calculateTotalWithTaxes(BigDecimal baseMonto, boolean conImpuestos) {

		// The running total starts at the discounted base and grows by each tax that applies.
		BigDecimal totalConImpuestos = baseMonto.multiply(new BigDecimal(1));

		if (calculation.getArticulos() != null) {
			List<FacturaImpuesto> facturaAndFacturaArticuloTaxes = getFacturaAndFacturaArticuloTaxes();

			BigDecimal impDiscriminados = new BigDecimal(0);
			BigDecimal impNoDiscriminados = new BigDecimal(0);
			// With conImpuestos false or an empty tax list the loop is skipped, so
			// totalConImpuestos stays equal to the base and both split totals stay zero.
			if (conImpuestos && (facturaAndFacturaArticuloTaxes != null && facturaAndFacturaArticuloTaxes.size() > 0))
				for (FacturaImpuesto impuesto : facturaAndFacturaArticuloTaxes) {
					// The category minimum is checked against the absolute base in local
					// currency, as taxCanApply does, so negative totals are treated like positive ones.
					if (impuesto.getCategoriaImpuesto().getImporteMinCalculo().compareTo(baseMonto.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP).abs()) <= 0) {
						BigDecimal impuestoAplicado;
						// Client taxes are spread over every article by applyTaxToFactura; other
						// taxes go through applyTotalTaxByFacturaImpuesto, which taxes only the
						// articles carrying that category.
						if (impuesto.isEsImpuestoCliente()) {
							impuestoAplicado = applyTaxToFactura(impuesto, totalConImpuestos);
							if (!impuesto.getIncluyePrecioNoDiscriminado())
								impDiscriminados = impDiscriminados.add(applyTaxToFactura(impuesto, totalConImpuestos));
							else
								impNoDiscriminados = impNoDiscriminados
										.add(applyTaxToFactura(impuesto, totalConImpuestos));
						} else {
							impuestoAplicado = applyTotalTaxByFacturaImpuesto(impuesto);
							if (!impuesto.getIncluyePrecioNoDiscriminado())
								impDiscriminados = impDiscriminados.add(applyTotalTaxByFacturaImpuesto(impuesto));
							else
								impNoDiscriminados = impNoDiscriminados.add(applyTotalTaxByFacturaImpuesto(impuesto));
						}
						totalConImpuestos = totalConImpuestos.add(impuestoAplicado);
					} else {
						impuesto.setImpuestoMonOrigen(new BigDecimal(0));
						impuesto.setImpuestoMonLocal(new BigDecimal(0));
						removeFacturaImpuestoOnArticles(impuesto);
					}
				}

			// The tax total is recovered as the taxed total minus a fresh discounted total.
			// Calling calculateTotalFacturaWithDiscounts again here rewrites the article and
			// discount totals on the comprobante. With a base of 100 and applied taxes of 21 and
			// 5, this gives 26.00.
			BigDecimal impuestoOrigen = totalConImpuestos.subtract(calculateTotalFacturaWithDiscounts())
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			calculation.getComprobante()
					.setMontoImpNoDiscriminados(impNoDiscriminados == null ? new BigDecimal(0) : impNoDiscriminados);

			calculation.getComprobante()
					.setMontoImpDiscriminados(impDiscriminados == null ? new BigDecimal(0) : impDiscriminados);

			calculation.getComprobante().setMontoImpMonOrigen(impuestoOrigen);
			BigDecimal impuestoLocal = impuestoOrigen.multiply(calculation.getComprobante().getCotizacion())
					.setScale(4, BigDecimal.ROUND_HALF_UP);
			calculation.getComprobante().setMontoImpMonLocal(impuestoLocal);
		} else {
			calculation.getComprobante().setMontoImpNoDiscriminados(new BigDecimal(0));
			calculation.getComprobante().setMontoImpDiscriminados(new BigDecimal(0));
			calculation.getComprobante().setMontoImpMonLocal(new BigDecimal(0));
			calculation.getComprobante().setMontoImpMonOrigen(new BigDecimal(0));
		}

		// Eventual taxes sit outside the per-tax list and are added to both tax totals only when
		// positive. For example, 3.50 with a cotizacion of 40 adds 3.50 in origin and 140.0000
		// locally. A zero or negative amount is ignored.
		BigDecimal montoImpuestosEventuales = calculation.getMontoImpuestosEventuales();
		BigDecimal montoEventualLocal = montoImpuestosEventuales.multiply(calculation.getComprobante().getCotizacion())
				.setScale(4, BigDecimal.ROUND_HALF_UP);

		if (montoImpuestosEventuales.compareTo(new BigDecimal(0)) > 0) {
			BigDecimal montoImpMonLocal = calculation.getComprobante().getMontoImpMonLocal();
			calculation.getComprobante().setMontoImpMonLocal(montoImpMonLocal.add(montoEventualLocal));
			BigDecimal montoImpMonOrigen = calculation.getComprobante().getMontoImpMonOrigen();
			calculation.getComprobante().setMontoImpMonOrigen(montoImpMonOrigen.add(montoImpuestosEventuales));
		}
	}

	private void removeFacturaImpuestoOnArticles(FacturaImpuesto impuesto) {
		if (calculation.getArticulos() != null)
			for (FacturaArticulo articulo : calculation.getArticulos()) {
				articulo.removeImpuestoArticuloRelatedWithImpuesto(impuesto);
			}
	}

	/**
	 * Starts from the undiscounted article total and subtracts every line discount, so the result
	 * is the base that taxes are computed on. Line discounts marked esCabecera are also summed per
	 * descuentoId in a TreeMap, which keeps the ids in ascending order, and these sums are fed
	 * back into the invoice-level discounts. When discounts do not apply, the undiscounted total
	 * is returned and both discount totals are set to zero. The origin discount total is stored as
	 * summed; the local one is rounded to 4 decimals.
	 */
	public BigDecimal calculateTotalFacturaWithDiscounts() {

		BigDecimal totalDescuentos = new BigDecimal(0);
		BigDecimal total = this.calculateFacturaTotalPrice();
		if (calculation.getComprobante().getAplicaDescuentos()) {
			Map<Integer, BigDecimal> descuentosCabecera = new TreeMap<Integer, BigDecimal>();
			if (calculation.getArticulos() != null) {
				for (FacturaArticulo articulo : calculation.getArticulos()) {
					if (articulo != null)
						if (articulo.getDescuentosRenglon() != null) {
							for (FacturaArticuloDescuentoRenglon renglon : articulo.getDescuentosRenglon()) {
								total = total.subtract(renglon.getMontoDescuento());
								totalDescuentos = totalDescuentos.add(renglon.getMontoDescuento());
								if (renglon.isEsCabecera()) {
									if (descuentosCabecera.containsKey(renglon.getDescuentoId())) {
										BigDecimal sumaDescuento = descuentosCabecera.get(renglon.getDescuentoId())
												.add(renglon.getMontoDescuento());
										descuentosCabecera.put(renglon.getDescuentoId(), sumaDescuento);
									} else
										descuentosCabecera.put(renglon.getDescuentoId(), renglon.getMontoDescuento());
								}
							}
						}
				}
			}
			calculation.getComprobante().setMontoTotDescMonOrigen(totalDescuentos);

			BigDecimal descuentoLocal = totalDescuentos.multiply(calculation.getComprobante().getCotizacion())
					.setScale(4, BigDecimal.ROUND_HALF_UP);
			calculation.getComprobante().setMontoTotDescMonLocal(descuentoLocal);

			// The base for header discounts is the article total less only the per-line price
			// reductions from calculateTotalArticleDiscount, not less the header amounts.
			BigDecimal baseDescuento = calculation.getArticulos() != null
					? this.calculateFacturaTotalPrice().subtract(this.calculateTotalArticleDiscount())
					: new BigDecimal(0);

			// Header discounts cascade in list order: each receives the running base and then
			// lowers it by its own summed amount. With a base of 200 and sums of 20 for the first
			// id and 9 for the second, the first gets base 200 and amount 20, and the second gets
			// base 180 and amount 9. A discount whose id no line carries keeps its own amount and
			// does not lower the base for the ones after it.
			if (calculation.getFacturaDescuentos() != null) {
				for (FacturaDescuento descuento : calculation.getFacturaDescuentos()) {
					if (descuento != null) {
						descuento.setMontoBaseDescuento(baseDescuento);
						if (descuentosCabecera.containsKey(descuento.getDescuentoId()))
							descuento.setMontoDescuento(descuentosCabecera.get(descuento.getDescuentoId()));
						if (descuentosCabecera.size() > 0 && descuentosCabecera.containsKey(descuento.getDescuentoId()))
							baseDescuento = baseDescuento
									.subtract(descuentosCabecera.get(descuento.getDescuentoId()));
					}
				}
			}
		} else {
			calculation.getComprobante().setMontoTotDescMonOrigen(new BigDecimal(0));
			calculation.getComprobante().setMontoTotDescMonLocal(new BigDecimal(0));
		}
		return total;
	}

	/**
	 * Adds up, per article, the gap between its undiscounted total and its total after line
	 * discounts, rounding each step to 4 decimals; totals of 50.00 and 45.00 give 5.0000. The list
	 * is iterated without a null check, so callers must make sure an article list exists.
	 */
	public BigDecimal calculateTotalArticleDiscount() {
		BigDecimal totalDescuentoArticulos = new BigDecimal(0);
		for (FacturaArticulo articulo : calculation.getArticulos()) {
			totalDescuentoArticulos = totalDescuentoArticulos
					.add(articulo.getPrecioTotalSdSI().subtract(articulo.getPrecioTotalCdRenglonSi())
							.setScale(4, BigDecimal.ROUND_HALF_UP))
					.setScale(4, BigDecimal.ROUND_HALF_UP);
		}
		return totalDescuentoArticulos;
	}

	/**
	 * Article total minus line-level reductions. Because it goes through
	 * calculateFacturaTotalPrice, it also rewrites the article totals on the comprobante.
	 */
	public BigDecimal getSubtotalCompro() {
		return calculateFacturaTotalPrice().subtract(this.calculateTotalArticleDiscount());
	}

	/**
	 * Public name for the full recalculation; it does exactly what
	 * calculateFacturaTotalWithTaxesAndDiscountsPrice does.
	 */
	public void calculatePrices(boolean conImpuestos) {
		calculateFacturaTotalWithTaxesAndDiscountsPrice(conImpuestos);
	}

	/**
	 * Builds the list the tax loop walks: the calculation's own taxes first, then one new
	 * FacturaImpuesto per article tax, marked as non-client and given a fresh random guid.
	 * Duplicates are kept out with contains, so whether two articles sharing a category yield one
	 * entry or two depends on FacturaImpuesto.equals. The article loop has no null check;
	 * calculateTotalWithTaxes calls this only after finding an article list.
	 */
	private List<FacturaImpuesto> getFacturaAndFacturaArticuloTaxes() {
		List<FacturaImpuesto> impuestos = new ArrayList<FacturaImpuesto>();

		if (calculation.getImpuestos() != null && calculation.getImpuestos().size() > 0)
			for (FacturaImpuesto impuesto : calculation.getImpuestos()) {
				if (!impuestos.contains(impuesto))
					impuestos.add(impuesto);
			}

		for (FacturaArticulo articulo : calculation.getArticulos()) {
			List<FacturaArticuloImpuesto> impuestosArticulo = articulo.getImpuestos();
			if (impuestosArticulo != null) {
				for (FacturaArticuloImpuesto impuestoArticulo : impuestosArticulo) {
					FacturaImpuesto impuestoFactura = new FacturaImpuesto();
					impuestoFactura.setFacturaGuid(impuestoArticulo.getFacturaGuid());
					impuestoFactura.setIncluyePrecioNoDiscriminado(impuestoArticulo.getIncluyePrecioNoDiscriminado());
					impuestoFactura.setCategoriaImpuesto(impuestoArticulo.getCategoriaImpuesto());
					impuestoFactura.setFacturaImpuestoGuid(UUID.randomUUID().toString());
					impuestoFactura.setEsImpuestoCliente(false);
					impuestoFactura.setCategoriaImpuestoId(impuestoArticulo.getCategoriaImpuestoId());
					impuestoFactura.setFactorConversionMontoImponible(impuestoArticulo.getFactorMontoImponible());
					impuestoFactura.setTasa(impuestoArticulo.getTasa());

					if (!impuestos.contains(impuestoFactura))
						impuestos.add(impuestoFactura);
				}
			}
		}

		return impuestos;
	}

	/**
	 * Taxes only the articles whose article taxes match the category by equals. The local-currency
	 * total from ImpuestoCalculator.applyTaxOrReturnZero serves only as a gate. When it converts
	 * back to a positive origin amount, per-article and invoice taxes are charged; otherwise they
	 * are zero.
	 */
	private BigDecimal applyTotalTaxByFacturaImpuesto(FacturaImpuesto impuesto) {
		CategoriaImpuesto categoriaImpuesto = impuesto.getCategoriaImpuesto();
		List<FacturaArticulo> articulosConImpuesto = new ArrayList<FacturaArticulo>();

		// obtenemos los articulos relacionados con el impuesto
		for (FacturaArticulo articulo : calculation.getArticulos()) {
			if (articulo.getImpuestos() != null)
				for (FacturaArticuloImpuesto impuestoArticulo : articulo.getImpuestos()) {
					if (impuestoArticulo.getCategoriaImpuesto().equals(categoriaImpuesto)) {
						articulosConImpuesto.add(articulo);
						break;
					}
				}
		}

		BigDecimal baseImponible = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
		for (FacturaArticulo articulo : articulosConImpuesto) {
			baseImponible = baseImponible.add(articulo.getPrecioTotSImpMonOrigen());
		}

		// impuesto total sobre la base imponible en moneda local
		BigDecimal impuestoTotal = ImpuestoCalculator
				.applyTaxOrReturnZero(
						calculation.getComprobante().getCotizacion().multiply(baseImponible)
								.setScale(4, BigDecimal.ROUND_HALF_UP),
						categoriaImpuesto)
				.setScale(4, BigDecimal.ROUND_HALF_UP);

		BigDecimal impuestoTotalOrigen = new BigDecimal(0);
		// A cotizacion of zero or less leaves the converted total at zero, which closes the gate
		// instead of dividing by zero.
		if (calculation.getComprobante().getCotizacion().compareTo(new BigDecimal(0)) > 0)
			impuestoTotalOrigen = impuestoTotal.divide(calculation.getComprobante().getCotizacion(), 4,
					BigDecimal.ROUND_HALF_UP);

		BigDecimal importeGravadoTotal = new BigDecimal(0);

		// calculamos los impuestos parciales de cada articulo
		BigDecimal impuestoAcumulado = new BigDecimal(0);
		for (FacturaArticulo articulo : articulosConImpuesto) {
			if (articulo.getImpuestos() != null)
				for (FacturaArticuloImpuesto impuestoArticulo : articulo.getImpuestos()) {
					if (impuestoArticulo.getCategoriaImpuesto().equals(categoriaImpuesto)) {

						// The taxed amount is recorded on every matching article tax even when the
						// gate is closed, so the invoice's importe gravado still reflects the
						// articles.
						impuestoArticulo.setImporteGravadoMonOrigen(articulo.getPrecioTotSImpMonOrigen());
						impuestoArticulo.setImporteGravadoMonLocal(articulo.getPrecioTotSImpMonOrigen()
								.multiply(calculation.getComprobante().getCotizacion())
								.setScale(4, BigDecimal.ROUND_HALF_UP));

						importeGravadoTotal = importeGravadoTotal.add(articulo.getPrecioTotSImpMonOrigen());

						if (impuestoTotalOrigen.compareTo(new BigDecimal(0)) > 0) {

							BigDecimal impuestoArticuloOrigen = ImpuestoCalculator
									.applyTax(articulo.getPrecioTotSImpMonOrigen(), categoriaImpuesto)
									.setScale(2, BigDecimal.ROUND_HALF_UP);
							impuestoAcumulado = impuestoAcumulado.add(impuestoArticuloOrigen);

							impuestoArticulo.setImpuestoMonOrigen(impuestoArticuloOrigen);
							impuestoArticulo.setImpuestoMonLocal(impuestoArticuloOrigen
									.multiply(calculation.getComprobante().getCotizacion())
									.setScale(4, BigDecimal.ROUND_HALF_UP));
						} else {
							impuestoArticulo.setImpuestoMonOrigen(new BigDecimal(0));
							impuestoArticulo.setImpuestoMonLocal(new BigDecimal(0));
						}
					}
				}
		}

		impuesto.setImporteGravadoMonOrigen(importeGravadoTotal);
		impuesto.setImporteGravadoMonLocal(importeGravadoTotal.multiply(calculation.getComprobante().getCotizacion())
				.setScale(4, BigDecimal.ROUND_HALF_UP));

		// The invoice tax is computed once on the summed base as gravado × factor × tasa / 100 at
		// 2 decimals, and the per-article roundings are reconciled to it. With three articles of
		// 10.01, a tasa of 21 and a factor of 1, the invoice figure is 30.03 × 21 / 100 = 6.3063,
		// rounded to 6.31. If applyTax gives 2.10 per article, their sum is 6.30 and the 0.01 goes
		// to one article.
		BigDecimal impuestoOrigen = impuestoTotalOrigen.compareTo(new BigDecimal(0)) > 0 ? impuesto.getImporteGravadoMonOrigen()
				.multiply(impuesto.getFactorConversionMontoImponible()).multiply(impuesto.getTasa())
				.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP) : new BigDecimal(0);

		if (impuestoAcumulado.compareTo(impuestoOrigen) != 0) {
			addDifferenceInTaxInMaxPriceArticle(impuestoOrigen.subtract(impuestoAcumulado), impuesto);
		}

		impuesto.setImpuestoMonOrigen(impuestoOrigen);
		impuesto.setImpuestoMonLocal(impuestoOrigen.multiply(calculation.getComprobante().getCotizacion())
				.setScale(4, BigDecimal.ROUND_HALF_UP));

		// Passes this instance through removeImpuesto and addImpuesto on the calculation. The
		// copies built by getFacturaAndFacturaArticuloTaxes are not handed to it anywhere else,
		// and pasaValidacion sums the taxes the calculation returns.
		calculation.removeImpuesto(impuesto);
		calculation.addImpuesto(impuesto);

		return impuestoOrigen;
	}

	/**
	 * Applies a client tax to all articles. taxCanApply is decided once from baseMonto, so either
	 * every article is taxed or every one is zeroed. An article already carrying the category
	 * (matched by id) is updated in place. An article without it gets a new
	 * FacturaArticuloImpuesto built from the invoice tax, so after this call every article carries
	 * the tax, with zero amounts when it does not apply.
	 */
	private BigDecimal applyTaxToFactura(FacturaImpuesto impuesto, BigDecimal baseMonto) {
		BigDecimal impuestoOrigen;

		BigDecimal impuestoOrigenAcumulado = new BigDecimal(0);
		BigDecimal impuestoLocalAcumulado = new BigDecimal(0);
		BigDecimal importeGravadoAcumulado = new BigDecimal(0);
		boolean taxCanApply = taxCanApply(baseMonto, impuesto);
		if (calculation.getArticulos() != null)
			for (FacturaArticulo articulo : calculation.getArticulos()) {
				boolean faltaImpuesto;
				if (articulo.getImpuestos() != null) {
					faltaImpuesto = true;
					for (FacturaArticuloImpuesto impuestoArticulo : articulo.getImpuestos()) {
						// The loop does not stop at the first match, so an article holding the
						// category twice has both entries updated and counted.
						if (impuestoArticulo.getCategoriaImpuestoId() == impuesto.getCategoriaImpuestoId()) {
							if (taxCanApply) {
								impuestoArticulo.setImporteGravadoMonLocal(
										articulo.getPrecioTotSImpMonLocal().multiply(new BigDecimal(1)));
								impuestoArticulo.setImporteGravadoMonOrigen(
										articulo.getPrecioTotSImpMonOrigen().multiply(new BigDecimal(1)));
								impuestoOrigen = ImpuestoCalculator
										.applyTax(impuestoArticulo.getImporteGravadoMonOrigen(),
												impuestoArticulo.getCategoriaImpuesto())
										.setScale(2, BigDecimal.ROUND_HALF_UP);

								BigDecimal impuestoLocal = calculation.getComprobante().getCotizacion()
										.multiply(impuestoOrigen).setScale(4, BigDecimal.ROUND_HALF_UP);
								impuestoOrigenAcumulado = impuestoOrigenAcumulado.add(impuestoOrigen);
								impuestoLocalAcumulado = impuestoLocalAcumulado.add(impuestoLocal);

								importeGravadoAcumulado = importeGravadoAcumulado
										.add(articulo.getPrecioTotSImpMonOrigen());

								impuestoArticulo.setImpuestoMonOrigen(impuestoOrigen);
								impuestoArticulo.setImpuestoMonLocal(impuestoLocal);
							} else {
								impuestoArticulo.setImpuestoMonOrigen(new BigDecimal(0));
								impuestoArticulo.setImpuestoMonLocal(new BigDecimal(0));
								impuestoArticulo.setImporteGravadoMonLocal(new BigDecimal(0));

								impuestoArticulo.setImporteGravadoMonOrigen(new BigDecimal(0));
							}
							faltaImpuesto = false;
						}
					}
				} else {
					faltaImpuesto = true;
				}
				if (faltaImpuesto) {
					FacturaArticuloImpuesto nuevoImpuesto = new FacturaArticuloImpuesto();
					nuevoImpuesto.setCategoriaImpuesto(impuesto.getCategoriaImpuesto());
					nuevoImpuesto.setCategoriaImpuestoId(impuesto.getCategoriaImpuestoId());
					nuevoImpuesto.setTasa(impuesto.getTasa());
					nuevoImpuesto.setFactorMontoImponible(impuesto.getFactorConversionMontoImponible());
					nuevoImpuesto.setFacturaArticuloGuid(articulo.getFacturaArticuloGuid());
					nuevoImpuesto.setFacturaImpuestoArticuloGuid(UUID.randomUUID().toString());
					nuevoImpuesto.setFacturaGuid(articulo.getFacturaGuid());

					// The new entry starts with the article's net price as its taxed amount, which
					// is cleared again below when the tax does not apply.
					nuevoImpuesto.setImporteGravadoMonLocal(articulo.getPrecioTotSImpMonLocal().multiply(new BigDecimal(1)));
					nuevoImpuesto.setImporteGravadoMonOrigen(articulo.getPrecioTotSImpMonOrigen().multiply(new BigDecimal(1)));

					if (taxCanApply) {
						impuestoOrigen = ImpuestoCalculator
								.applyTax(nuevoImpuesto.getImporteGravadoMonOrigen(), nuevoImpuesto.getCategoriaImpuesto())
								.setScale(2, BigDecimal.ROUND_HALF_UP);
						BigDecimal impuestoLocal = calculation.getComprobante().getCotizacion().multiply(impuestoOrigen)
								.setScale(4, BigDecimal.ROUND_HALF_UP);
						impuestoOrigenAcumulado = impuestoOrigenAcumulado.add(impuestoOrigen);
						impuestoLocalAcumulado = impuestoLocalAcumulado.add(impuestoLocal);
						importeGravadoAcumulado = importeGravadoAcumulado.add(articulo.getPrecioTotSImpMonOrigen());

						nuevoImpuesto.setImpuestoMonOrigen(impuestoOrigen);
						nuevoImpuesto.setImpuestoMonLocal(impuestoLocal);
					} else {
						nuevoImpuesto.setImporteGravadoMonLocal(new BigDecimal(0));
						nuevoImpuesto.setImporteGravadoMonOrigen(new BigDecimal(0));
						nuevoImpuesto.setImpuestoMonOrigen(new BigDecimal(0));
						nuevoImpuesto.setImpuestoMonLocal(new BigDecimal(0));
					}

					articulo.addFacturaArticuloImpuesto(nuevoImpuesto);
				}
			}

		impuesto.setImporteGravadoMonOrigen(importeGravadoAcumulado);
		impuesto.setImporteGravadoMonLocal(importeGravadoAcumulado
				.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));

		// The invoice tax starts as the sum of the per-article rounded amounts. When the tax
		// applies, it is replaced by the figure computed on the summed base and the gap is pushed
		// to one article, so article and invoice taxes add up to the same amount, as
		// pasaValidacion expects.
		impuestoOrigen = impuestoOrigenAcumulado.setScale(2, BigDecimal.ROUND_HALF_UP);

		if (taxCanApply) {
			BigDecimal impuestoCalculado = impuesto.getImporteGravadoMonOrigen()
					.multiply(impuesto.getFactorConversionMontoImponible()).multiply(impuesto.getTasa())
					.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);

			if (impuestoOrigen.compareTo(impuestoCalculado) != 0) {
				addDifferenceInTaxInMaxPriceArticle(impuestoCalculado.subtract(impuestoOrigen), impuesto);
				impuestoOrigen = impuestoCalculado;
			}
		}

		impuesto.setImpuestoMonOrigen(impuestoOrigen);
		impuesto.setImpuestoMonLocal(impuesto.getImpuestoMonOrigen().multiply(calculation.getComprobante().getCotizacion())
				.setScale(4, BigDecimal.ROUND_HALF_UP));

		return impuesto.getImpuestoMonOrigen();
	}

	/**
	 * The receiving article is chosen by entry order. The calculation's article list is sorted in
	 * place with facturaArticuloOrdenDeIngresoAscComparator, which also leaves that list in this
	 * order for every later step. Only the first matching tax of the first article whose
	 * getFacturaArticuloImpuestosQueAplican includes the category receives the difference, and its
	 * local amount is recomputed from the new origin amount. The taxed base is not touched, and if
	 * no article matches, the difference is dropped.
	 */
	private void addDifferenceInTaxInMaxPriceArticle(BigDecimal diferencia, FacturaImpuesto impuesto) {
		if (calculation.getArticulos() != null && calculation.getArticulos().size() > 0) {
			Collections.sort(calculation.getArticulos(),
					FacturaArticuloComparator.facturaArticuloOrdenDeIngresoAscComparator);

			for (FacturaArticulo articulo : calculation.getArticulos()) {
				if (articulo.getImpuestos() != null && articulo.getImpuestos().size() > 0) {
					for (FacturaArticuloImpuesto impuestoArticulo : articulo.getFacturaArticuloImpuestosQueAplican()) {
						if (impuestoArticulo.getCategoriaImpuestoId() == impuesto.getCategoriaImpuestoId()) {
							impuestoArticulo.setImpuestoMonOrigen(impuestoArticulo.getImpuestoMonOrigen().add(diferencia));
							impuestoArticulo.setImpuestoMonLocal(calculation.getComprobante().getCotizacion()
									.multiply(impuestoArticulo.getImpuestoMonOrigen()).setScale(4, BigDecimal.ROUND_HALF_UP));
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Both category minimums are inclusive and are checked on absolute values, so a negative base
	 * passes if its size is large enough. With a base of 50, a cotizacion of 40, a factor of 1 and
	 * a tasa of 10, the local amount is 2000.0000 and the estimated tax 200.0000. The tax then
	 * applies when the minimum for calculation is at most 2000 and the minimum tax at most 200.
	 */
	private boolean taxCanApply(BigDecimal baseMonto, FacturaImpuesto impuesto) {
		// comprueba los minimos de calculo y de impuesto de la categoria sobre el monto en moneda local

		BigDecimal montoLocal = baseMonto.multiply(calculation.getComprobante().getCotizacion()).setScale(4,
				BigDecimal.ROUND_HALF_UP);

		BigDecimal impuestoCalculado = montoLocal.multiply(impuesto.getFactorConversionMontoImponible())
				.multiply(impuesto.getTasa()).divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP);

		BigDecimal montoAbs = montoLocal.abs();

		BigDecimal impuestoAbs = impuestoCalculado.abs();

		return (montoAbs.compareTo(impuesto.getCategoriaImpuesto().getImporteMinCalculo()) >= 0
				&& impuestoAbs.compareTo(impuesto.getCategoriaImpuesto().getImporteMinImpuesto()) >= 0);
	}

	/**
	 * Checks the results for internal consistency and appends one line of text per mismatch. If
	 * any is found, it prints the stack trace of an Exception that is never thrown, so callers
	 * never see a failure. Its only writes replace null tax and taxed amounts with zero.
	 * BigDecimal.compareTo ignores scale, so 15.0 and 15.00 count as equal.
	 */
	public void pasaValidacion() {

		StringBuilder builder = new StringBuilder("");

		// Sumamos el total de SD SI de los articulos
		BigDecimal sumaSdSi = new BigDecimal(0);
		if (calculation.getArticulos() != null) {
			for (FacturaArticulo articulo : calculation.getArticulos()) {
				sumaSdSi = sumaSdSi.add(articulo.getPrecioTotalSdSI());
			}
		}
		// The stored article total was rounded to 2 decimals while this sum is not, so article
		// totals with more decimals are reported here.
		if ((calculation.getMontoTotArtMonOrigen().compareTo(sumaSdSi) != 0)) {
			builder.append("Suma de SD SI de Articulos distinta a Monto Tot Art de Factura\n");
		}

		// Sumamos el total de Descuentos de los articulos
		BigDecimal sumaDescuentos = new BigDecimal(0);
		if (calculation.getArticulos() != null) {
			for (FacturaArticulo articulo : calculation.getArticulos()) {
				if (articulo.getDescuentosRenglon() != null) {
					for (FacturaArticuloDescuentoRenglon renglon : articulo.getDescuentosRenglon()) {
						sumaDescuentos = sumaDescuentos.add(renglon.getMontoDescuento());
					}
				}
			}
		}

		if ((calculation.getMontoTotDescMonOrigen() != null
				&& (calculation.getMontoTotDescMonOrigen().compareTo(sumaDescuentos) != 0))) {
			builder.append("Suma de Descuentos de Articulos distinta a Monto Tot Descuentos de Factura\n");
		}

		// Comprobamos que los valores del calculo de impuestos coincida
		BigDecimal sumaImpuestosFactura = new BigDecimal(0);
		if (calculation.getImpuestos() != null) {
			for (FacturaImpuesto impuesto : calculation.getImpuestos()) {
				if (impuesto.getImpuestoMonOrigen() != null) {
					sumaImpuestosFactura = sumaImpuestosFactura.add(impuesto.getImpuestoMonOrigen());
				}
			}
		}
		if (calculation.getMontoTotImpMonOrigen().compareTo(sumaImpuestosFactura.setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
			builder.append("Suma de Impuestos de Factura distinta a Monto Tot Imp de Factura\n");
		}

		BigDecimal sumaImpuestosArticulos = new BigDecimal(0);
		if (calculation.getArticulos() != null) {
			for (FacturaArticulo articulo : calculation.getArticulos()) {
				if (articulo.getImpuestos() != null)
					for (FacturaArticuloImpuesto impuesto : articulo.getImpuestos()) {
						if (impuesto.getImpuestoMonOrigen() != null)
							sumaImpuestosArticulos = sumaImpuestosArticulos.add(impuesto.getImpuestoMonOrigen());
					}
			}
		}
		if (sumaImpuestosArticulos.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(sumaImpuestosFactura.setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
			builder.append("Suma de Impuestos de Articulos distinta a Suma de Impuestas de Factura\n");
		}

		// Comprobamos que el calculo CD SI (Precio Tot SI) sea igual al calculo SD SI menos
		// descuentos
		if (calculation.getArticulos() != null)
			for (FacturaArticulo articulo : calculation.getArticulos()) {

				BigDecimal sumaDescuentosArticulo = new BigDecimal(0);
				if (articulo.getDescuentosRenglon() != null) {
					for (FacturaArticuloDescuentoRenglon renglon : articulo.getDescuentosRenglon()) {
						sumaDescuentosArticulo = sumaDescuentosArticulo.add(renglon.getMontoDescuento());
					}
				}

				BigDecimal cdSiEsperado = articulo.getPrecioTotalSdSI().subtract(sumaDescuentosArticulo).setScale(2,
						BigDecimal.ROUND_HALF_UP);

				if (articulo.getPrecioTotSImpMonOrigen().compareTo(cdSiEsperado) != 0) {
					builder.append("CD SI distinto a SD SI - Descuentos para un Articulo\n");
				}

				// Quantity times unit price is rounded to 2 decimals before being compared with
				// the stored undiscounted total; 3 × 3.335 = 10.005 must be stored as 10.01.
				BigDecimal cantidadPorPrecio = articulo.getCantidad().multiply(articulo.getPrecioUniMonOrigen())
						.setScale(2, BigDecimal.ROUND_HALF_UP);

				if (articulo.getPrecioTotalSdSI().compareTo(cantidadPorPrecio) != 0) {
					builder.append("SD SI distinto a Cantidad * Precio Unitario\n");
				}
			}

		// Comprobamos que el impuesto de cada impuesto de factura sea igual a aplicar la tasa
		// sobre su importe gravado
		if (calculation.getImpuestos() != null)
			for (FacturaImpuesto impuesto : calculation.getImpuestos()) {
				if (impuesto.getImpuestoMonLocal() == null)
					impuesto.setImpuestoMonLocal(new BigDecimal(0));
				if (impuesto.getImporteGravadoMonLocal() == null)
					impuesto.setImporteGravadoMonLocal(new BigDecimal(0));
				if (impuesto.getImpuestoMonOrigen() == null)
					impuesto.setImpuestoMonOrigen(new BigDecimal(0));
				if (impuesto.getImporteGravadoMonOrigen() == null)
					impuesto.setImporteGravadoMonOrigen(new BigDecimal(0));

				// Recomputes each tax as gravado × factor × tasa / 100 at 2 decimals. The extra
				// setScale(2) without a rounding mode cannot throw, because the division already
				// yields scale 2.
				if (impuesto.getImporteGravadoMonOrigen().multiply(impuesto.getFactorConversionMontoImponible())
						.multiply(impuesto.getTasa()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
						.setScale(2).compareTo(
								impuesto.getImpuestoMonOrigen().setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
					builder.append("Calculo de Impuesto Origen distintio de Impuesto Mon Origen\n");
				}
			}

		// calculamos los valores moneda local de articulos y comprobamos sean iguales
		if (calculation.getArticulos() != null)
			for (FacturaArticulo articulo : calculation.getArticulos()) {
				BigDecimal precioOriginalMl = articulo.getPrecioUniOriginalMonOrigen()
						.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
				BigDecimal cdSiMl = articulo.getPrecioTotSImpMonOrigen()
						.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
				BigDecimal sdSiMl = articulo.getPrecioTotalSdSI()
						.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
				BigDecimal cdRenglonMl = articulo.getPrecioTotalCdRenglonSi()
						.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
				BigDecimal precioUnitarioMl = articulo.getPrecioUniMonOrigen()
						.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);

				if (precioOriginalMl.compareTo(articulo.getPrecioUniOriginalMonLocal().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
					builder.append("Precio Original ML calculado distinto\n");
				}

				if (cdSiMl.compareTo(articulo.getPrecioTotSImpMonLocal().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
					builder.append("Total CD SI ML calculado distinto\n");
				}

				if (sdSiMl.compareTo(articulo.getPrecioTotalSdSiML().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
					builder.append("Total SD SI ML calculado distinto\n");
				}

				if (cdRenglonMl.compareTo(articulo.getPrecioTotalCdRenglonSiML().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
					builder.append("Total CD Renglon ML calculado distinto\n");
				}

				if (precioUnitarioMl.compareTo(articulo.getPrecioUniMonLocal().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
					builder.append("Precio Unitario ML calculado distinto\n");
				}
			}

		// comprobamos los valores moneda local de los impuestos de factura
		if (calculation.getImpuestos() != null)
			for (FacturaImpuesto impuesto : calculation.getImpuestos()) {
				// Local amounts are recomputed from origin and rounded to 4 decimals, the same
				// rule the calculation used when storing them.
				BigDecimal importeGravadoMl = impuesto.getImporteGravadoMonOrigen()
						.multiply(calculation.getComprobante().getCotizacion());
				BigDecimal impuestoMl = impuesto.getImpuestoMonOrigen()
						.multiply(calculation.getComprobante().getCotizacion());

				if (importeGravadoMl.setScale(4, BigDecimal.ROUND_HALF_UP).compareTo(impuesto.getImporteGravadoMonLocal()) != 0) {
					builder.append("Importe Gravado ML calculado distinto\n");
				}

				if (impuestoMl.setScale(4, BigDecimal.ROUND_HALF_UP).compareTo(impuesto.getImpuestoMonLocal()) != 0) {
					builder.append("Impuesto ML calculado distinto\n");
				}
			}

		// The invoice totals are converted the same way and compared with the local figures the
		// calculation stored on the comprobante.
		BigDecimal totArtMl = calculation.getComprobante().getMontoTotArtMonOrigen()
				.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
		BigDecimal totDescMl = calculation.getComprobante().getMontoTotDescMonOrigen()
				.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
		BigDecimal totImpMl = calculation.getComprobante().getMontoImpMonOrigen()
				.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
		BigDecimal totMl = calculation.getComprobante().getMontoTotMonOrigen()
				.multiply(calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);

		if (totArtMl.compareTo(calculation.getComprobante().getMontoTotArtMonLocal()) != 0) {
			builder.append("Total Articulos ML calculado distinto\n");
		}

		if (totDescMl.compareTo(calculation.getComprobante().getMontoTotDescMonLocal()) != 0) {
			builder.append("Total Descuentos ML calculado distinto\n");
		}

		if (totImpMl.compareTo(calculation.getComprobante().getMontoImpMonLocal()) != 0) {
			builder.append("Total Impuestos ML calculado distinto\n");
		}

		if (totMl.compareTo(calculation.getComprobante().getMontoTotMonLocal()) != 0) {
			builder.append("Total ML calculado distinto\n");
		}

		// Sumamos Descuentos de Cabecera en Articulos
		BigDecimal descCabeceraArticulos = new BigDecimal(0);
		if (calculation.getArticulos() != null) {
			for (FacturaArticulo articulo : calculation.getArticulos()) {
				if (articulo.getDescuentosRenglon() != null) {
					for (FacturaArticuloDescuentoRenglon renglon : articulo.getDescuentosRenglon()) {
						if (renglon.isEsCabecera())
							descCabeceraArticulos = descCabeceraArticulos.add(renglon.getMontoDescuento());
					}
				}
			}
		}

		// Sumamos Descuentos de Cabecera en Factura
		BigDecimal descCabeceraFactura = new BigDecimal(0);
		if (calculation.getFacturaDescuentos() != null) {
			for (FacturaDescuento descuento : calculation.getFacturaDescuentos()) {
				if (descuento != null && descuento.getMontoDescuento() != null)
					descCabeceraFactura = descCabeceraFactura.add(descuento.getMontoDescuento());
			}
		}

		// The header amounts written back onto the invoice discounts in
		// calculateTotalFacturaWithDiscounts must add up to the esCabecera parts of the line
		// discounts; discounts with a null amount count as zero.
		if (descCabeceraFactura.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(descCabeceraArticulos) != 0) {
			builder.append("Descuentos Cabecera distintos a Descuentos Cabecera en Articulos\n");
		}

		if (builder.toString().length() > 0)
			new Exception(builder.toString()).printStackTrace();
	}

	/**
	 * True when the calculation holds at least one invoice-level discount entry, whatever its
	 * amount.
	 */
	public boolean tieneDescuentosCliente() {
		return (calculation.getFacturaDescuentos() != null && calculation.getFacturaDescuentos().size() > 0);
	}
}
