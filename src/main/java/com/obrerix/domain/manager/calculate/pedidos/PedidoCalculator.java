/*
 * Computes an order's article, discount and tax totals in both origin and local currency, writes
 * them onto the order document held by a PedidoForCalculation, and then cross-checks them. The
 * usual entry point is calculatePrices. It runs the discount step, which recomputes the article
 * total. Next comes the tax step over the after-discount amount, which fills per-article tax rows
 * and order-level taxes. Last, the grand total is built from the totals those steps stored, so
 * they must run first. All methods share the one calculation object: they read and write its
 * articles, taxes and discounts, and can reorder its article list.
 */
package com.obrerix.domain.manager.calculate.pedidos;

import com.obrerix.common.entity.CategoriaImpuesto;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.PedidoArticuloImpuesto;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.domain.manager.calculate.ImpuestoCalculator;
import com.obrerix.domain.manager.util.PedidoArticuloComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PedidoCalculator {

    /**
     * Serves as both input and output: articles, taxes, discounts and cotizacion are read from it,
     * and every computed total and tax row is written back into it.
     */
    private PedidoForCalculation calculation;

    public PedidoCalculator(PedidoForCalculation calculation) {
        this.calculation = calculation;
    }

    /**
     * Drives the full calculation in a fixed order: discounts, then taxes, then the grand total,
     * then validation. applyTaxes false skips tax computation and stores zero tax totals.
     */
    public void calculatePedidoTotalWithTaxesAndDiscountsPrice(boolean applyTaxes) {

        // Also recomputes and stores the article totals through calculatePedidoTotalPrice, and
        // stores the discount totals the grand total below reads back.
        BigDecimal totalPedidoWithDescuentos  = this.calculateTotalPedidoWithDiscounts();
        BigDecimal totalWithImpuestos = this.calculateTotalWithTaxes(totalPedidoWithDescuentos,applyTaxes);
        BigDecimal total;
        // The grand total is articles minus discounts plus taxes, read from what the earlier steps
        // stored. Example: 100.00 - 10.00 + 18.90 = 108.90; with cotizacion 40 the local total is
        // 4356.0000.
        total =  new BigDecimal( this.calculation.getMontoTotArtMonOrigen().subtract( this.calculation.getMontoTotDescMonOrigen() ).add(this.calculation.getMontoTotImpMonOrigen() ).toString() );

        BigDecimal totalLocal = (total.multiply(this.calculation.getComprobante().getCotizacion()));
        totalLocal = totalLocal.setScale(4, BigDecimal.ROUND_HALF_UP);

        this.calculation.getComprobante().setMontoTotMonLocal(  totalLocal  );
        this.calculation.getComprobante().setMontoTotMonOrigen(  total );

        // Runs last so every stored value is checked; it only prints problems and never interrupts
        // the caller.
        this.pasaValidacion();
    }

    /**
     * Sums getPrecioTotalSdSI over all articles and stores the origin total rounded to 2 decimals.
     * The local total is converted from the unrounded sum and rounded to 4. Example: a sum of
     * 10.005 with cotizacion 2 stores 10.01 and 20.0100 and returns 10.01.
     */
    public BigDecimal calculatePedidoTotalPrice() {
        // With no article list the stored comprobante totals are left as they were and zero is
        // returned.
        if(this.calculation.getArticulos() != null) {
            BigDecimal total =  new BigDecimal(0);

            for(PedidoArticulo articulo : this.calculation.getArticulos()) {
                total = total.add(articulo.getPrecioTotalSdSI());
            }

            this.calculation.getComprobante().setMontoTotArtMonOrigen(total.setScale(2, BigDecimal.ROUND_HALF_UP));
            this.calculation.getComprobante().setMontoTotArtMonLocal( (total.multiply(this.calculation.getComprobante().getCotizacion())).setScale(4, BigDecimal.ROUND_HALF_UP));

            return total.setScale(2, BigDecimal.ROUND_HALF_UP);
        } else {
            return new BigDecimal(0);
        }
    }

    /**
     * Adds each applicable order tax to the after-discount amount and stores the tax total as the
     * growth of that amount. The returned value is the after-discount amount plus taxes, or the
     * unchanged amount when taxes are off or there are no articles.
     */
    private BigDecimal calculateTotalWithTaxes(BigDecimal totalRemainedAfterDescuentos ,boolean aplicaImpuestos) {

        // Multiplying by 1 keeps the value and scale. total accumulates taxes, while baseImponible
        // stays at the after-discount amount for client taxes.
        BigDecimal total = totalRemainedAfterDescuentos.multiply(new BigDecimal(1));
        BigDecimal baseImponible = totalRemainedAfterDescuentos.multiply(new BigDecimal(1));

        if (aplicaImpuestos) {
            if (this.calculation.getArticulos() != null) {
                List<PedidoImpuesto> pedidoAndPedidoArticuloTaxes = this.getPedidoAndPedidoArticuloTaxes();
                // With an empty tax list total stays equal to the input, so the stored tax total
                // comes out as zero.
                if (pedidoAndPedidoArticuloTaxes != null && pedidoAndPedidoArticuloTaxes.size() > 0) {
                    for (PedidoImpuesto pedidoImpuesto : pedidoAndPedidoArticuloTaxes) {

                        // The category minimum is compared with the after-discount total converted
                        // to local currency, as taxCanApply does. A tax below the minimum is zeroed
                        // and detached from the
                        // articles.
                        if (pedidoImpuesto.getCategoriaImpuesto().getImporteMinCalculo().compareTo(totalRemainedAfterDescuentos.multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP)) <= 0) {
                            // Client taxes are spread over all articles by applyTaxToPedido. Taxes
                            // derived from article rows only hit the articles carrying that
                            // category, through applyTotalTaxByPedidoImpuesto.
                            total = total.add(pedidoImpuesto.getEsImpuestoCliente() ? applyTaxToPedido(pedidoImpuesto, baseImponible) : applyTotalTaxByPedidoImpuesto(pedidoImpuesto));
                        } else {
                            pedidoImpuesto.setImpuestoMonOrigen(new BigDecimal(0));
                            pedidoImpuesto.setImpuestoMonLocal(new BigDecimal(0));
                            this.removeFacturaImpuestoOnArticles(pedidoImpuesto);
                        }
                    }
                }

                // Tax total = accumulated total minus the after-discount total, recomputed here.
                // Example: 100.00 with taxes 21.00 and 5.00 gives 126.00 - 100.00 = 26.00.
                BigDecimal montoTot = total.subtract(this.calculateTotalPedidoWithDiscounts()).setScale(2, BigDecimal.ROUND_HALF_UP);
                BigDecimal montoTotLocal = montoTot.multiply(this.calculation.getComprobante().getCotizacion());
                montoTotLocal = montoTotLocal.setScale(4, BigDecimal.ROUND_HALF_UP);
                this.calculation.getComprobante().setMontoTotImpMonLocal(montoTotLocal);
                this.calculation.getComprobante().setMontoTotImpMonOrigen(montoTot);
            } else {
                // Without an article list no tax is computed, even if header taxes exist.
                this.calculation.getComprobante().setMontoTotImpMonLocal(new BigDecimal(0));
                this.calculation.getComprobante().setMontoTotImpMonOrigen(new BigDecimal(0));
            }
        } else {
            this.calculation.getComprobante().setMontoTotImpMonLocal(new BigDecimal(0));
            this.calculation.getComprobante().setMontoTotImpMonOrigen(new BigDecimal(0));
        }

        return total;
    }

    /**
     * Detaches from each article the tax rows tied to the given order tax; which rows match is
     * decided by PedidoArticulo.removeImpuestoArticuloRelatedWithImpuesto.
     */
    private  void  removeFacturaImpuestoOnArticles(PedidoImpuesto pedidoImpuesto) {
        if(this.calculation.getArticulos() != null) {
            for(PedidoArticulo pedidoArticulo : this.calculation.getArticulos()) {
                pedidoArticulo.removeImpuestoArticuloRelatedWithImpuesto(pedidoImpuesto);
            }
        }
    }

    /**
     * Returns the article total minus every row discount and stores the discount totals. It also
     * assigns cascading bases and amounts to the order-level discounts. When discounts are not
     * enabled on the comprobante it stores zero discount totals and returns the plain article
     * total.
     */
    public BigDecimal calculateTotalPedidoWithDiscounts() {
        BigDecimal totalDescuentos =  new BigDecimal(0);
        BigDecimal totalPedido     =  this.calculatePedidoTotalPrice();

        if(this.calculation.getComprobante().getAplicaDescuentos()) {
            // Accumulates, per discount id, the amounts of header-flagged row discounts across all
            // articles. A discount applied to several articles ends up as one summed entry.
            Map<Integer, BigDecimal> descuentosMap = new TreeMap<Integer, BigDecimal>();

            if(this.calculation.getArticulos() != null) {
                for(PedidoArticulo articulo : this.calculation.getArticulos()) {
                    if(articulo != null) {
                        if(articulo.getDescuentosRenglon() != null) {
                            for(PedidoArticuloDescuentoRenglon descuentoRenglon : articulo.getDescuentosRenglon()) {
                                // Every row discount, header or not, lowers the returned total and
                                // raises the stored discount total.
                                totalPedido    = totalPedido.subtract(descuentoRenglon.getMontoDescuento());
                                totalDescuentos = totalDescuentos.add(descuentoRenglon.getMontoDescuento());

                                if(descuentoRenglon.isEsCabecera()) {
                                    if(descuentosMap.containsKey(descuentoRenglon.getDescuentoId())) {
                                        BigDecimal montoActual = descuentosMap.get(descuentoRenglon.getDescuentoId());
                                        montoActual = montoActual.add( descuentoRenglon.getMontoDescuento());

                                        descuentosMap.put(descuentoRenglon.getDescuentoId(), montoActual);
                                    } else {
                                        descuentosMap.put(descuentoRenglon.getDescuentoId(), descuentoRenglon.getMontoDescuento());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The origin discount total is stored unrounded; only the local conversion is rounded
            // to 4 decimals.
            this.calculation.getComprobante().setMontoTotDescMonOrigen( totalDescuentos  );
            BigDecimal montoTotalLocal = (totalDescuentos.multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP));
            this.calculation.getComprobante().setMontoTotDescMonLocal(montoTotalLocal);

            // The starting base is the article total less the per-article differences computed by
            // calculateTotalArticleDiscount. With no articles, nothing is subtracted.
            BigDecimal baseCalculo = this.calculatePedidoTotalPrice().subtract(this.calculation.getArticulos() != null ? this.calculateTotalArticleDiscount() : new BigDecimal(0));

            if(this.calculation.getPedidoDescuentos() != null) {
                for (PedidoDescuento descuentoCliente: this.calculation.getPedidoDescuentos()) {
                    if(descuentoCliente != null) {
                        // Each order discount gets the current base before its own amount is taken
                        // off, so bases cascade in list order. Example: base 90.00, discount A of
                        // 9.00 gets base 90.00, and the next discount gets base 81.00.
                        descuentoCliente.setMontoBaseDescuento(baseCalculo);

                        if(descuentosMap.containsKey(descuentoCliente.getDescuentoId())) {
                            // A discount with no header rows keeps whatever amount it already had
                            // and does not reduce later bases.
                            descuentoCliente.setMontoDescuento(descuentosMap.get(descuentoCliente.getDescuentoId()));
                        }

                        if(descuentosMap.size() > 0 && descuentosMap.containsKey(descuentoCliente.getDescuentoId())) {
                            baseCalculo = baseCalculo.subtract(descuentosMap.get(descuentoCliente.getDescuentoId()));
                        }
                    }
                }

            }

        }  else {
            this.calculation.getComprobante().setMontoTotDescMonOrigen( new BigDecimal(0));
            this.calculation.getComprobante().setMontoTotDescMonLocal( new BigDecimal(0) );
        }

        return totalPedido;
    }

    /**
     * Sums getPrecioTotalSdSI minus getPrecioTotalCdRenglonSi for each article, rounding each
     * difference and the running sum to 4 decimals. The article list must be non-null. Example:
     * 50.00 - 45.00 plus 20.00 - 20.00 gives 5.0000.
     */
    public BigDecimal calculateTotalArticleDiscount( ) {
        BigDecimal totalDescuento = new BigDecimal(0);

        for(PedidoArticulo articulo : this.calculation.getArticulos()) {
            BigDecimal descuentoArticulo = articulo.getPrecioTotalSdSI().subtract( articulo.getPrecioTotalCdRenglonSi() ).setScale(4,BigDecimal.ROUND_HALF_UP);
            totalDescuento = totalDescuento.add(descuentoArticulo).setScale(4,BigDecimal.ROUND_HALF_UP);
        }

        return totalDescuento;
    }

    /**
     * Article total minus per-article discounts; as a side effect it re-stores the comprobante
     * article totals through calculatePedidoTotalPrice.
     */
    public BigDecimal getSubtotalCompro() {
        return this.calculatePedidoTotalPrice().subtract(this.calculateTotalArticleDiscount());
    }

    /**
     * Same as calculatePedidoTotalWithTaxesAndDiscountsPrice, including the final validation.
     */
    public void  calculatePrices(boolean applyTaxes) {
        this.calculatePedidoTotalWithTaxesAndDiscountsPrice(applyTaxes);
    }

    /**
     * Builds the list of taxes to apply: header taxes first, then one new order tax per article
     * tax row, marked as not a client tax. The article list must be non-null; the only caller
     * checks it first.
     */
    private List<PedidoImpuesto> getPedidoAndPedidoArticuloTaxes() {
        List<PedidoImpuesto> taxes = new ArrayList<PedidoImpuesto>();

        if(this.calculation.getImpuestos() != null) {
            for (PedidoImpuesto pedidoImpuesto : this.calculation.getImpuestos()) {
                // contains relies on PedidoImpuesto.equals, so whether repeated entries collapse
                // into one depends on that method.
                if(!taxes.contains(pedidoImpuesto)) {
                    taxes.add(pedidoImpuesto); //Agrego los impuestos que fueron agregados en el campo impuestos del Pedido a Nivel Cabecera
                }
            }
        }

        for(PedidoArticulo pedidoArticulo : this.calculation.getArticulos()) {
            List<PedidoArticuloImpuesto> impuestosVenta = pedidoArticulo.getImpuestos();

            if(impuestosVenta != null) {
                for (PedidoArticuloImpuesto pedidoArticuloImpuesto : impuestosVenta) {
                    // Each article row yields a fresh order tax with a random GUID, copying
                    // category, id, factor and rate from the row.
                    PedidoImpuesto pedidoImpuesto = new PedidoImpuesto();
                    pedidoImpuesto.setPedidoGUID( pedidoArticuloImpuesto.getPedidoGUID());
                    pedidoImpuesto.setCategoriaImpuesto( pedidoArticuloImpuesto.getCategoriaImpuesto());
                    pedidoImpuesto.setPedidoImpuestoGUID( UUID.randomUUID().toString() );
                    pedidoImpuesto.setEsImpuestoCliente(false);
                    pedidoImpuesto.setCategoriaImpuestoId(pedidoArticuloImpuesto.getCategoriaImpuestoId());
                    pedidoImpuesto.setFactorMontoImponible( pedidoArticuloImpuesto.getFactorMontoimponible() );
                    pedidoImpuesto.setTasa( pedidoArticuloImpuesto.getTasa());

                    // Whether rows of the same category on several articles merge into one order
                    // tax depends on PedidoImpuesto.equals.
                    if(!taxes.contains(pedidoImpuesto))
                        taxes.add(pedidoImpuesto);
                }
            }
        }

        return  taxes;
    }

    /**
     * Computes an article-derived tax. Each article row of the category is taxed through
     * ImpuestoCalculator.applyTax on its getPrecioTotalCdSI. The order-level amount is gravado ×
     * factor × tasa / 100, and any rounding gap between the two goes to one article row. The tax
     * is then registered on the calculation and its order-level amount returned.
     */
    private BigDecimal applyTotalTaxByPedidoImpuesto(PedidoImpuesto facturaImpuesto) {

        CategoriaImpuesto categoriaImpuesto = facturaImpuesto.getCategoriaImpuesto();

        List<PedidoArticulo> articulosAplica = new ArrayList<PedidoArticulo>();

        // Collects articles with at least one row whose category equals the tax's. The break keeps
        // an article from being added twice.
        for(PedidoArticulo articulo : this.calculation.getArticulos()) {
            if(articulo.getImpuestos() != null) {
                for(PedidoArticuloImpuesto impuestoArticulo : articulo.getImpuestos()) {
                    if( impuestoArticulo.getCategoriaImpuesto().equals(categoriaImpuesto) ) {
                        articulosAplica.add(articulo);
                        break;
                    }
                }
            }
        }

        // Starting at scale 2 makes the sum keep at least two decimals.
        BigDecimal montoTotal = new BigDecimal(0).setScale(2,BigDecimal.ROUND_HALF_UP);

        for(PedidoArticulo pedidoArticulo : articulosAplica) {
            montoTotal = montoTotal.add(pedidoArticulo.getPrecioTotalCdSI());
        }

        {
            // Only whether this converted-and-back amount is above zero matters below. With a
            // cotizacion of zero or less, the back-conversion stays 0 and every matching row gets
            // zero tax, and so does the header tax.
            BigDecimal montoTotalGlobal = ImpuestoCalculator.applyTaxOrReturnZero(  this.calculation.getComprobante().getCotizacion().multiply(montoTotal).setScale(4,BigDecimal.ROUND_HALF_UP),  categoriaImpuesto).setScale(4,BigDecimal.ROUND_HALF_UP);
            BigDecimal montoTotalGlobalOriginal = new BigDecimal(0);

            // Guards the division: with cotizacion zero or less, the origin amount stays 0.
            if(this.calculation.getComprobante().getCotizacion().compareTo(new BigDecimal(0)) > 0) {
                montoTotalGlobalOriginal =   montoTotalGlobal.divide(this.calculation.getComprobante().getCotizacion(),4, BigDecimal.ROUND_HALF_UP);
            }

            // Taxable base and row-tax sums accumulate over matching rows only; an article with
            // two matching rows counts twice.
            BigDecimal importeGravadoTotal = new BigDecimal(0);
            BigDecimal importeTotalDiscriminado = new BigDecimal(0);

            for (PedidoArticulo pedidoArticulo : articulosAplica) {
                if(pedidoArticulo.getImpuestos() != null) {
                    for(PedidoArticuloImpuesto itemVentaImpuesto : pedidoArticulo.getImpuestos()) {
                        if(itemVentaImpuesto.getCategoriaImpuesto().equals(categoriaImpuesto)) {
                            // Every matching row gets its article's full getPrecioTotalCdSI as
                            // taxable amount, whether or not tax is charged.
                            itemVentaImpuesto.setImporteGravadoMonOrigen(pedidoArticulo.getPrecioTotalCdSI());
                            itemVentaImpuesto.setImporteGravadoMonLocal( (pedidoArticulo.getPrecioTotalCdSI().multiply(this.calculation.getComprobante().getCotizacion())).setScale(4,BigDecimal.ROUND_HALF_UP) );
                            importeGravadoTotal = importeGravadoTotal.add(pedidoArticulo.getPrecioTotalCdSI());

                            if(montoTotalGlobalOriginal.compareTo(new BigDecimal(0)) > 0) {
                                // Row tax is rounded to 2 decimals, so the sum of rows can drift
                                // from the order-level formula; that gap is settled below.
                                BigDecimal montoComputadoParaImpuesto = ImpuestoCalculator.applyTax(  pedidoArticulo.getPrecioTotalCdSI(),  categoriaImpuesto).setScale(2, BigDecimal.ROUND_HALF_UP);
                                importeTotalDiscriminado = importeTotalDiscriminado.add(montoComputadoParaImpuesto);
                                itemVentaImpuesto.setImpuestoMonOrigen(montoComputadoParaImpuesto);
                                itemVentaImpuesto.setImpuestoMonLocal((montoComputadoParaImpuesto.multiply(this.calculation.getComprobante().getCotizacion())).setScale(4,BigDecimal.ROUND_HALF_UP));
                            } else {
                                itemVentaImpuesto.setImpuestoMonOrigen(new BigDecimal(0));
                                itemVentaImpuesto.setImpuestoMonLocal(new BigDecimal(0));
                            }
                        }
                    }
                }
            }

            facturaImpuesto.setImporteGravadoMonOrigen(importeGravadoTotal);
            facturaImpuesto.setImporteGravadoMonLocal((facturaImpuesto.getImporteGravadoMonOrigen().multiply(this.calculation.getComprobante().getCotizacion())).setScale(4,BigDecimal.ROUND_HALF_UP));
            // Order-level tax from the summed base. Example: gravado 30.05, factor 1, tasa 21
            // gives 631.05 / 100 = 6.3105, rounded to 6.31.
            BigDecimal montoCalculadoTasaPedido = montoTotalGlobalOriginal.compareTo(new BigDecimal(0)) > 0 ? (( (facturaImpuesto.getImporteGravadoMonOrigen().multiply(facturaImpuesto.getFactorMontoImponible())).multiply(facturaImpuesto.getTasa())).divide( new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)) : new BigDecimal(0);

            // If the rows summed to 6.30 against 6.31, the 0.01 difference is added to one
            // article's row so rows and header agree.
            if(importeTotalDiscriminado.compareTo(montoCalculadoTasaPedido) != 0) {
                this.addDifferenceInTaxInMaxPriceArticle(montoCalculadoTasaPedido.subtract(importeTotalDiscriminado), facturaImpuesto);
            }

            facturaImpuesto.setImpuestoMonOrigen(montoCalculadoTasaPedido);
            facturaImpuesto.setImpuestoMonLocal( (facturaImpuesto.getImpuestoMonOrigen().multiply(this.calculation.getComprobante().getCotizacion())).setScale(4,BigDecimal.ROUND_HALF_UP) );

            // Removing before adding keeps the calculation from holding this tax next to an entry
            // it matches. It is also what registers article-derived taxes, which otherwise exist
            // only in the local list.
            this.calculation.removeImpuesto(facturaImpuesto);

            this.calculation.addImpuesto(facturaImpuesto);

            return montoCalculadoTasaPedido;
        }
    }

    /**
     * Applies a client tax to every article. Matching rows are recomputed; articles without a row
     * of the category get a new row. The header amount is the sum of row taxes, replaced by the
     * formula value when they differ, with the gap pushed to one article. When the tax cannot
     * apply, rows and header are zeroed but still present.
     */
    private BigDecimal applyTaxToPedido(PedidoImpuesto pedidoImpuestoToApply, BigDecimal baseImponible) {
        BigDecimal importeTotalDiscriminado = new BigDecimal(0);
        BigDecimal importeTotalLocalDiscriminado =  new BigDecimal(0);

        BigDecimal importeGravadoTotal = new BigDecimal(0);

        // The check uses the after-discount order amount, not per-article amounts, so all articles
        // get the tax or none do.
        boolean canApply = this.taxCanApply(baseImponible,pedidoImpuestoToApply);

        if(this.calculation.getArticulos() != null) {
            for (PedidoArticulo pedidoArticulo : this.calculation.getArticulos()) {

                // Stays true only when no row of the article matches the category id, which
                // triggers creation of a new row.
                boolean applyInNewRow = true;

                if (pedidoArticulo.getImpuestos() != null) {
                    for (PedidoArticuloImpuesto itemVentaImpuesto : pedidoArticulo.getImpuestos()) {
                        // Matching here is by category id, whereas applyTotalTaxByPedidoImpuesto
                        // matches by category object.
                        if( itemVentaImpuesto.getCategoriaImpuestoId() == pedidoImpuestoToApply.getCategoriaImpuestoId()) {

                            if(canApply) {
                                itemVentaImpuesto.setImporteGravadoMonLocal(pedidoArticulo.getPrecioTotalCdSiML().multiply(new BigDecimal(1)));
                                itemVentaImpuesto.setImporteGravadoMonOrigen(pedidoArticulo.getPrecioTotalCdSI().multiply(new BigDecimal(1)));

                                // Despite the names, montoComputadoParaImpuestoLocal holds the
                                // origin-currency tax, rounded to 2 decimals.
                                // montoComputadoParaImpuesto holds that amount times cotizacion,
                                // rounded to 4.
                                BigDecimal montoComputadoParaImpuestoLocal = ImpuestoCalculator.applyTax( itemVentaImpuesto.getImporteGravadoMonOrigen(), itemVentaImpuesto.getCategoriaImpuesto()).setScale(2, BigDecimal.ROUND_HALF_UP);
                                BigDecimal montoComputadoParaImpuesto = this.calculation.getComprobante().getCotizacion().multiply(montoComputadoParaImpuestoLocal).setScale(4, BigDecimal.ROUND_HALF_UP);

                                importeTotalDiscriminado         = importeTotalDiscriminado.add(montoComputadoParaImpuestoLocal);
                                importeTotalLocalDiscriminado   = importeTotalLocalDiscriminado.add(montoComputadoParaImpuesto);

                                // Only taxed articles add to the taxable base, so when canApply is
                                // false the header base and amount both end at zero.
                                importeGravadoTotal = importeGravadoTotal.add(pedidoArticulo.getPrecioTotalCdSI());

                                itemVentaImpuesto.setImpuestoMonOrigen(montoComputadoParaImpuestoLocal);
                                itemVentaImpuesto.setImpuestoMonLocal(montoComputadoParaImpuesto);
                            } else {
                                itemVentaImpuesto.setImpuestoMonOrigen(new BigDecimal(0));
                                itemVentaImpuesto.setImpuestoMonLocal(new BigDecimal(0));
                                itemVentaImpuesto.setImporteGravadoMonLocal(new BigDecimal(0));
                                itemVentaImpuesto.setImporteGravadoMonOrigen(new BigDecimal(0));
                            }

                            // Set after any match, so several matching rows on one article are all
                            // recomputed and no new row is added.
                            applyInNewRow = false;
                        }
                    }
                }

                if (applyInNewRow) {
                    PedidoArticuloImpuesto pedidoArticuloImpuestoNew = new PedidoArticuloImpuesto();
                    pedidoArticuloImpuestoNew.setCategoriaImpuesto(pedidoImpuestoToApply.getCategoriaImpuesto());
                    pedidoArticuloImpuestoNew.setCategoriaImpuestoId(pedidoImpuestoToApply.getCategoriaImpuestoId());
                    pedidoArticuloImpuestoNew.setTasa(pedidoImpuestoToApply.getTasa());
                    pedidoArticuloImpuestoNew.setFactorMontoimponible(pedidoImpuestoToApply.getFactorMontoImponible());
                    pedidoArticuloImpuestoNew.setPedidoArticuloGUID(pedidoArticulo.getPedidoArticuloGUID());
                    pedidoArticuloImpuestoNew.setPedidoArticuloImpuestoGUID(UUID.randomUUID().toString());
                    pedidoArticuloImpuestoNew.setPedidoGUID(pedidoArticulo.getPedidoGUID());

                    // The new row starts with the article's prices as taxable amounts; the else
                    // branch below zeroes them again when the tax cannot apply.
                    pedidoArticuloImpuestoNew.setImporteGravadoMonLocal(pedidoArticulo.getPrecioTotalCdSiML().multiply(new BigDecimal(1)));
                    pedidoArticuloImpuestoNew.setImporteGravadoMonOrigen(pedidoArticulo.getPrecioTotalCdSI().multiply(new BigDecimal(1)));

                    if(canApply) {
                        BigDecimal montoComputadoParaImpuestoLocal = ImpuestoCalculator.applyTax(pedidoArticuloImpuestoNew.getImporteGravadoMonOrigen(), pedidoArticuloImpuestoNew.getCategoriaImpuesto() ).setScale(2, BigDecimal.ROUND_HALF_UP);
                        BigDecimal montoComputadoParaImpuesto = this.calculation.getComprobante().getCotizacion().multiply(montoComputadoParaImpuestoLocal).setScale(4, BigDecimal.ROUND_HALF_UP);

                        importeTotalDiscriminado         = importeTotalDiscriminado.add(montoComputadoParaImpuestoLocal);
                        importeTotalLocalDiscriminado   = importeTotalLocalDiscriminado.add(montoComputadoParaImpuesto);
                        importeGravadoTotal          = importeGravadoTotal.add(pedidoArticulo.getPrecioTotalCdSI());

                        pedidoArticuloImpuestoNew.setImpuestoMonOrigen(montoComputadoParaImpuestoLocal);
                        pedidoArticuloImpuestoNew.setImpuestoMonLocal(montoComputadoParaImpuesto);
                    }  else {
                        pedidoArticuloImpuestoNew.setImporteGravadoMonLocal(new BigDecimal(0));
                        pedidoArticuloImpuestoNew.setImporteGravadoMonOrigen(new BigDecimal(0));
                        pedidoArticuloImpuestoNew.setImpuestoMonOrigen(new BigDecimal(0));
                        pedidoArticuloImpuestoNew.setImpuestoMonLocal(new BigDecimal(0));
                    }

                    // A row is attached even when the tax cannot apply, so every article ends with
                    // a row of this category.
                    pedidoArticulo.addPedidoArticuloImpuesto(pedidoArticuloImpuestoNew);
                }

            }
        }

        // The header's taxable base is the sum of taxed articles' getPrecioTotalCdSI, converted to
        // local at 4 decimals.
        pedidoImpuestoToApply.setImporteGravadoMonOrigen(importeGravadoTotal);
        pedidoImpuestoToApply.setImporteGravadoMonLocal( (pedidoImpuestoToApply.getImporteGravadoMonOrigen().multiply(this.calculation.getComprobante().getCotizacion())).setScale(4,BigDecimal.ROUND_HALF_UP) );

        BigDecimal montoFacturaImpuesto = importeTotalDiscriminado.setScale(2,BigDecimal.ROUND_HALF_UP);

        if(canApply) {
            // Formula value at 2 decimals. Example: base 200.00, factor 0.5, tasa 10 gives 1000.00
            // / 100 = 10.00. If rows summed 9.99, 0.01 goes to one article and 10.00 is kept.
            BigDecimal montoFacturaImpuestoCalculo = ((pedidoImpuestoToApply.getImporteGravadoMonOrigen().multiply(pedidoImpuestoToApply.getFactorMontoImponible())).multiply(pedidoImpuestoToApply.getTasa())).divide( new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);

            if(montoFacturaImpuesto.compareTo(montoFacturaImpuestoCalculo) != 0) {
                this.addDifferenceInTaxInMaxPriceArticle(  montoFacturaImpuestoCalculo.subtract(montoFacturaImpuesto), pedidoImpuestoToApply);
                montoFacturaImpuesto = montoFacturaImpuestoCalculo;
            }
        }

        pedidoImpuestoToApply.setImpuestoMonOrigen(montoFacturaImpuesto);
        pedidoImpuestoToApply.setImpuestoMonLocal( pedidoImpuestoToApply.getImpuestoMonOrigen().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4,BigDecimal.ROUND_HALF_UP));

        // Returns the origin-currency header amount, which calculateTotalWithTaxes adds to the
        // running total.
        return pedidoImpuestoToApply.getImpuestoMonOrigen();
    }

    /**
     * Adds a rounding difference to the first matching tax row of the first article in sorted
     * order that has tax rows. The row's local amount is recomputed. If no row matches, the
     * difference is not placed anywhere.
     */
    private void addDifferenceInTaxInMaxPriceArticle(BigDecimal difference, PedidoImpuesto pedidoImpuesto) {
        if(this.calculation.getArticulos() != null && this.calculation.getArticulos().size() > 0) {
            // Sorts the calculation's own article list in place, so later loops and validation see
            // articles in this new order; sums are unaffected.
            Collections.sort(this.calculation.getArticulos(), PedidoArticuloComparator.pedidoArticuloDescPriceComparator);

            for (PedidoArticulo pedidoArticulo : this.calculation.getArticulos()) {
                // The guard checks getImpuestos, but the rows searched come from
                // getPedidoArticuloImpuestosQueAplican.
                if(pedidoArticulo.getImpuestos() != null && pedidoArticulo.getImpuestos().size() > 0) {

                    Iterator<PedidoArticuloImpuesto> iterator = pedidoArticulo.getPedidoArticuloImpuestosQueAplican().iterator();
                    while (iterator.hasNext()) {
                        PedidoArticuloImpuesto pedidoArticuloImpuesto = iterator.next();
                        if(pedidoArticuloImpuesto.getCategoriaImpuestoId() == pedidoImpuesto.getCategoriaImpuestoId()) {
                            pedidoArticuloImpuesto.setImpuestoMonOrigen(pedidoArticuloImpuesto.getImpuestoMonOrigen().add(difference));
                            pedidoArticuloImpuesto.setImpuestoMonLocal( (this.calculation.getComprobante().getCotizacion().multiply(pedidoArticuloImpuesto.getImpuestoMonOrigen())).setScale(4,BigDecimal.ROUND_HALF_UP) );
                            // Stops after the first match so the difference is added exactly once.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether a client tax applies to the whole order. The after-discount amount is
     * converted to local at 4 decimals, and its tax is computed as amount × factor × tasa / 100 at
     * 4 decimals. Example: 100.00 at cotizacion 40 is 4000.0000; factor 1, tasa 21 gives 840.0000,
     * and both are checked against the category minimums.
     */
    private boolean taxCanApply(BigDecimal baseImponible, PedidoImpuesto pedidoImpuesto) {
        BigDecimal importeConmverted =  baseImponible.multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);

        BigDecimal montoCalculadoTasaPedidoConverted = ( ( (importeConmverted.multiply(pedidoImpuesto.getFactorMontoImponible())).multiply(pedidoImpuesto.getTasa())).divide( new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP));
        // Absolute values let a negative order amount pass when its magnitude reaches the
        // minimums.
        importeConmverted = importeConmverted.abs();
        montoCalculadoTasaPedidoConverted = montoCalculadoTasaPedidoConverted.abs();

        // Both the base and the resulting tax must reach the category minimums
        return importeConmverted.compareTo(pedidoImpuesto.getCategoriaImpuesto().getImporteMinCalculo()) >= 0 && montoCalculadoTasaPedidoConverted.compareTo(pedidoImpuesto.getCategoriaImpuesto().getImporteMinImpuesto()) >= 0;
    }

    /**
     * Re-derives stored totals and tax rows from their parts and appends one message line per
     * mismatch. If any line was added it prints the stack trace of a new Exception holding all
     * messages. Nothing is thrown and no result is returned.
     */
    public void pasaValidacion() {
        StringBuilder problemas = new StringBuilder("");
        BigDecimal montoTotalArtAux = new BigDecimal(0);
        if(this.calculation.getArticulos() != null) {

            for(PedidoArticulo articulo : this.calculation.getArticulos()) {
                montoTotalArtAux  = montoTotalArtAux.add(articulo.getPrecioTotalSdSI());
            }
        }

        // compareTo ignores scale, so 10.50 and 10.5 are equal; only differing values are flagged.
        if(this.calculation.getMontoTotArtMonOrigen().compareTo(montoTotalArtAux) != 0) {
            problemas.append("Suma de SD SI de Articulos distinta a Monto Tot Art de Pedido\n");
        }

        BigDecimal descuentosArticulos = new BigDecimal(0);

        if(this.calculation.getArticulos() != null) {
            for(PedidoArticulo articulo : this.calculation.getArticulos()) {
                if(articulo.getDescuentosRenglon() != null) {
                    for (PedidoArticuloDescuentoRenglon desRenglon : articulo.getDescuentosRenglon()) {
                        descuentosArticulos = descuentosArticulos.add(desRenglon.getMontoDescuento());
                    }
                }
            }
        }

        // Skipped when no discount total has been stored.
        if(this.calculation.getMontoTotDescMonOrigen() != null) {
            if (this.calculation.getMontoTotDescMonOrigen().compareTo(descuentosArticulos) != 0) {
                problemas.append("Suma de Descuentos de Articulos distinta a Monto Tot Descuentos de Pedido\n");
            }
        }

        BigDecimal montoTotalImp  = new BigDecimal(0);

        if(this.calculation.getImpuestos() != null) {
            for(PedidoImpuesto facturaImpuesto : this.calculation.getImpuestos()) {
                if(facturaImpuesto.getImpuestoMonOrigen() != null) {
                    montoTotalImp  = montoTotalImp.add(facturaImpuesto.getImpuestoMonOrigen());
                }
            }
        }

        // The stored tax total is compared with the sum of the calculation's taxes, rounded to 2
        // decimals.
        if(this.calculation.getMontoTotImpMonOrigen().compareTo(montoTotalImp.setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
            problemas.append("Suma de Impuestos de Pedido distinta a Monto Tot Imp de Pedido\n");
        }

        BigDecimal montoTotalImpArticulos  = new BigDecimal(0);

        if(this.calculation.getArticulos() != null) {
            for(PedidoArticulo articulo : this.calculation.getArticulos()) {
                if(articulo.getImpuestos() != null) {
                    for (PedidoArticuloImpuesto artImp : articulo.getImpuestos()) {
                        if(artImp.getImpuestoMonOrigen() != null && artImp.getImpuestoMonOrigen() != null) {
                            montoTotalImpArticulos  = montoTotalImpArticulos.add(artImp.getImpuestoMonOrigen());
                        }
                    }
                }
            }
        }

        // Article tax rows, summed and rounded to 2, must match the header tax sum.
        if(montoTotalImpArticulos.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(montoTotalImp.setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
            problemas.append("Suma de Impuestos de Articulos distinta a Suma de Impuestas de Pedido\n");
        }

        if(this.calculation.getArticulos() != null) {
            for(PedidoArticulo articulo : this.calculation.getArticulos()) {
                BigDecimal totalDescuentoRenglon = new BigDecimal(0);

                if(articulo.getDescuentosRenglon() != null) {
                    for (PedidoArticuloDescuentoRenglon ventaArtDescRenglon : articulo.getDescuentosRenglon()) {
                        totalDescuentoRenglon = totalDescuentoRenglon.add(ventaArtDescRenglon.getMontoDescuento());
                    }
                }


                // Each article's getPrecioTotalCdSI must equal its getPrecioTotalSdSI minus all
                // its row discounts, rounded to 2 decimals.
                totalDescuentoRenglon = articulo.getPrecioTotalSdSI().subtract(totalDescuentoRenglon);
                totalDescuentoRenglon = totalDescuentoRenglon.setScale(2, BigDecimal.ROUND_HALF_UP);

                if(articulo.getPrecioTotalCdSI().compareTo(totalDescuentoRenglon) != 0) {
                    problemas.append("CD SI distinto a SD SI - Descuentos para un Articulo\n");
                }

                // Example: quantity 3 at unit price 3.335 gives 10.005, rounded to 10.01, which
                // must equal getPrecioTotalSdSI.
                totalDescuentoRenglon = articulo.getCantidad().multiply(articulo.getPrecioUnitario());
                totalDescuentoRenglon = totalDescuentoRenglon.setScale(2, BigDecimal.ROUND_HALF_UP);

                if(articulo.getPrecioTotalSdSI().compareTo(totalDescuentoRenglon) != 0) {
                    problemas.append("SD SI distinto a Cantidad * Precio Unitario\n");
                }
            }
        }

        // Each header tax is recomputed from its base, factor and rate; taxes missing any of these
        // are skipped.
        if(this.calculation.getImpuestos() != null) {
            for(PedidoImpuesto facturaImpuesto : this.calculation.getImpuestos()) {
                if(facturaImpuesto.getImporteGravadoMonOrigen() != null && facturaImpuesto.getFactorMontoImponible() != null && facturaImpuesto.getTasa() != null && facturaImpuesto.getImpuestoMonOrigen() != null) {
                    BigDecimal impuestoCalculado = ( ( (facturaImpuesto.getImporteGravadoMonOrigen().multiply(facturaImpuesto.getFactorMontoImponible())).multiply(facturaImpuesto.getTasa())).divide( new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP));
                    // impuestoCalculado is already at scale 2, so setScale(2) without a rounding
                    // mode cannot fail here.
                    if(impuestoCalculado.setScale(2).compareTo(facturaImpuesto.getImpuestoMonOrigen().setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
                        problemas.append("Calculo de Impuesto Origen distintio de Impuesto Mon Origen\n");
                    }
                }
            }
        }

        // Each local-currency article field must equal its origin field times cotizacion, rounded
        // to 4 decimals.
        if(this.calculation.getArticulos() != null) {
            for(PedidoArticulo articulo : this.calculation.getArticulos()) {
                BigDecimal precioOriginalML = articulo.getPrecioOriginal().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
                BigDecimal cdSiML = articulo.getPrecioTotalCdSI().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
                BigDecimal sdSiML = articulo.getPrecioTotalSdSI().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
                BigDecimal cdRenglonSiML = articulo.getPrecioTotalCdRenglonSi().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);

                BigDecimal precioUnitarioML = articulo.getPrecioUnitario().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);

                if(precioOriginalML.compareTo(articulo.getPrecioOriginalML().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
                    problemas.append("Precio Original ML calculado distinto\n");
                }

                if(cdSiML.compareTo(articulo.getPrecioTotalCdSiML().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
                    problemas.append("Total CD SI ML calculado distinto\n");
                }

                if(sdSiML.compareTo(articulo.getPrecioTotalSdSiML().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
                    problemas.append("Total SD SI ML calculado distinto\n");
                }

                if(cdRenglonSiML.compareTo(articulo.getPrecioTotalCdRenglonSiML().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
                    problemas.append("Total CD Renglon ML calculado distinto\n");
                }

                if(precioUnitarioML.compareTo(articulo.getPrecioUnitarioML().setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
                    problemas.append("Precio Unitario ML calculado distinto\n");
                }
            }
        }

        // Header tax local amounts are checked the same way, only for taxes with all four amounts
        // set.
        if(this.calculation.getImpuestos() != null) {
            for(PedidoImpuesto facturaImpuesto : this.calculation.getImpuestos()) {
                if(facturaImpuesto.getImporteGravadoMonOrigen() != null && facturaImpuesto.getImpuestoMonOrigen() != null && facturaImpuesto.getImporteGravadoMonLocal() != null && facturaImpuesto.getImpuestoMonLocal() != null) {
                    BigDecimal importeGravadoMonLocal = facturaImpuesto.getImporteGravadoMonOrigen().multiply(this.calculation.getComprobante().getCotizacion());
                    BigDecimal impuestoMonLocal = facturaImpuesto.getImpuestoMonOrigen().multiply(this.calculation.getComprobante().getCotizacion());

                    if(importeGravadoMonLocal.setScale(4, BigDecimal.ROUND_HALF_UP).compareTo(facturaImpuesto.getImporteGravadoMonLocal()) != 0) {
                        problemas.append("Importe Gravado ML calculado distinto\n");
                    }

                    if(impuestoMonLocal.setScale(4, BigDecimal.ROUND_HALF_UP).compareTo(facturaImpuesto.getImpuestoMonLocal()) != 0) {
                        problemas.append("Impuesto ML calculado distinto\n");
                    }
                }
            }
        }


        // Order totals are re-converted from the comprobante's stored origin totals and compared
        // with the stored local totals.
        BigDecimal montoTotArtML = this.calculation.getComprobante().getMontoTotArtMonOrigen().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal montoTotDescML = this.calculation.getComprobante().getMontoTotDescMonOrigen().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal montoTotImpML = this.calculation.getComprobante().getMontoTotImpMonOrigen().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal montoTotML = this.calculation.getComprobante().getMontoTotMonOrigen().multiply(this.calculation.getComprobante().getCotizacion()).setScale(4, BigDecimal.ROUND_HALF_UP);

        if(montoTotArtML.compareTo(this.calculation.getComprobante().getMontoTotArtMonLocal()) != 0) {
            problemas.append("Total Articulos ML calculado distinto\n");
        }

        if(montoTotDescML.compareTo(this.calculation.getComprobante().getMontoTotDescMonLocal()) != 0) {
            problemas.append("Total Descuentos ML calculado distinto\n");
        }

        if(montoTotImpML.compareTo(this.calculation.getComprobante().getMontoTotImpMonLocal()) != 0) {
            problemas.append("Total Impuestos ML calculado distinto\n");
        }

        if(montoTotML.compareTo(this.calculation.getComprobante().getMontoTotMonLocal()) != 0) {
            problemas.append("Total ML calculado distinto\n");
        }

        // Header-flagged row discounts across articles must add up to the amounts on the order
        // discounts, rounded to 2.
        BigDecimal totalDescuentosCabecera = new BigDecimal(0);

        if(this.calculation.getArticulos() != null) {
            for(PedidoArticulo articulo : this.calculation.getArticulos()) {
                if(articulo.getDescuentosRenglon() != null) {
                    for(PedidoArticuloDescuentoRenglon descuentoRenglon : articulo.getDescuentosRenglon()) {
                        if(descuentoRenglon.isEsCabecera()) {
                            totalDescuentosCabecera = totalDescuentosCabecera.add(descuentoRenglon.getMontoDescuento());
                        }
                    }
                }
            }
        }

        BigDecimal totalDescuentosCabeceraPedido = new BigDecimal(0);

        if(this.calculation.getPedidoDescuentos() != null) {
            for(PedidoDescuento descuentoPedido : this.calculation.getPedidoDescuentos()) {
                if(descuentoPedido.getMontoDescuento() != null) {
                    totalDescuentosCabeceraPedido = totalDescuentosCabeceraPedido.add(descuentoPedido.getMontoDescuento());
                }
            }
        }

        if(totalDescuentosCabeceraPedido.setScale(2,BigDecimal.ROUND_HALF_UP).compareTo(totalDescuentosCabecera) != 0) {
            problemas.append("Descuentos Cabecera distintos a Descuentos Cabecera en Articulos\n");
        }

        // Any message at all means at least one check failed.
        if(problemas.toString().length() > 0) {
            Exception ex = new Exception(problemas.toString());
            ex.printStackTrace();
        }
    }

    /**
     * True only for a non-null, non-empty order discount list.
     */
    public boolean tieneDescuentosCliente() {
        return this.calculation.getPedidoDescuentos() != null && this.calculation.getPedidoDescuentos().size() > 0;
    }
}
