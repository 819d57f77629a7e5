/*
 * Fills in the price, discount and tax fields of one FacturaArticulo invoice line. It does this
 * either step by step through a fluent builder or, after discount edits, through the static
 * applyDiscounts and recalcularImpuesto. The steps feed each other in order: precios derives unit
 * prices and undiscounted totals, descuentos cascades row discounts and then header discounts over
 * those totals, and impuestos taxes the discounted total, so each step must run after the one
 * whose fields it reads. Every amount is kept on two tracks, one from the price without taxes and
 * one from the price with non-discriminated taxes, each in origin currency and in local currency
 * got by multiplying by cotizacion. All instance methods share the line being built and a
 * FacturaArticuloCalculator bound to it.
 */
package com.obrerix.domain.manager.calculate.builder;

import android.content.Context;

import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.FacturaArticuloImpuesto;
import com.obrerix.common.entity.FacturaDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.ImpuestoArticulo;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.domain.manager.calculate.ImpuestoCalculator;
import com.obrerix.domain.manager.calculate.facturas.FacturaArticuloCalculator;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Holds the line being built, a calculator bound to it, and two settings that only precios reads;
 * each setter returns the builder so calls can be chained, and build hands back the line itself.
 */
public class FacturaArticuloBuilder {

  /**
   * Read only by precios, which passes it to ImpuestoCalculator, so set it through
   * condicionIVACliente before precios runs.
   */
  private CondicionIVA condicionIVACliente;
  /**
   * Like condicionIVACliente, read only by precios when asking ImpuestoCalculator for the price
   * with non-discriminated taxes.
   */
  private TipoCompFacturacion tipoCompFacturacion;
  /**
   * The invoice line every builder method writes to; the constructor starts it empty and the
   * facturaArticulo setter replaces it.
   */
  private FacturaArticulo facturaArticulo;
  /**
   * Bound to the current line only by the facturaArticulo or articleForDocument setters and still
   * null after the bare constructor. The descuentos overload that takes a ClienteArticuloDescuento
   * uses it when conDescuentos is true, so one of those setters must run first.
   */
  private FacturaArticuloCalculator facturaArticuloCalculator;

  public FacturaArticuloBuilder() {
    facturaArticulo = new FacturaArticulo();
  }


  /**
   * Reapplies discounts to a line that already has its discount rows, without a builder. The
   * no-tax track is computed first and the non-discriminated-tax track second, each writing its
   * own fields of facturaArticulo. With withDiscount false both tracks fall back to the
   * undiscounted totals. Run recalcularImpuesto afterwards so the tax rows pick up the new
   * PrecioTotSImp amounts.
   */
  public static void applyDiscounts(FacturaArticulo facturaArticulo, BigDecimal cotizacion,
      List<FacturaArticuloDescuentoRenglon> editedDescuentoRenglons,
      List<FacturaDescuento> facturaDescuentos, boolean withDiscount) throws ParseException

  {
    editedDiscountsForOriginalPrice(facturaArticulo, cotizacion, editedDescuentoRenglons,
        facturaDescuentos, withDiscount);
    editedDiscountsForOriginalPriceWithNoDiscriminateTaxes(facturaArticulo, cotizacion,
        editedDescuentoRenglons, facturaDescuentos, withDiscount);
  }

  /**
   * Follows the same steps as editedDiscountsForOriginalPrice, but on the amounts that include
   * non-discriminated taxes. It writes the MontoConImpuestosNoDiscriminados fields of each row and
   * the ConImpNoDiscriminado totals of the line.
   */
  private static void editedDiscountsForOriginalPriceWithNoDiscriminateTaxes(
      FacturaArticulo facturaArticulo, BigDecimal cotizacion,
      List<FacturaArticuloDescuentoRenglon> editedDescuentoRenglons,
      List<FacturaDescuento> facturaDescuentos, boolean withDiscount)

      throws ParseException
  {
    // A fresh calculator bound to the line passed in, since a static method has no builder
    // calculator to use.
    FacturaArticuloCalculator facturaArticuloCalculator =
        new FacturaArticuloCalculator(facturaArticulo);

    if (withDiscount) {
      if (editedDescuentoRenglons != null) {
        // Starts from the line total, like the no-discount branch below, which uses unit price ×
        // cantidad.
        BigDecimal precioUniConImpNoDiscriminables =
            facturaArticulo.getPrecioTotalSdSIConImpNoDiscriminado();
        // Only non-header rows from the edited list are handled, in the order of that list; each
        // is matched to a stored row of the line by equals, and the stored row, not the edited
        // one, is updated. Edited rows with no match are skipped. Discounts cascade: if the
        // calculator returns 10 on a base of 100, the next matched row gets 90 as its base.
        for (FacturaArticuloDescuentoRenglon d : editedDescuentoRenglons) {
          if (!d.isEsCabecera()) {
            for (FacturaArticuloDescuentoRenglon dAA : facturaArticulo.getDescuentosRenglon()) {
              if (d.equals(dAA)) {
                dAA.setMontoConImpuestosNoDiscriminadosBaseDescuento(
                    precioUniConImpNoDiscriminables);
                BigDecimal discountForPrice = facturaArticuloCalculator
                    .getDiscountForPrice(precioUniConImpNoDiscriminables, dAA);
                dAA.setMontoConImpuestosNoDiscriminadosDescuento(discountForPrice);
                precioUniConImpNoDiscriminables =
                    precioUniConImpNoDiscriminables.subtract(discountForPrice);
              }
            }
          }
        }
      }

      // The total after row discounts comes from the calculator, not from the running value above,
      // and its local value is rounded to 4 decimals.
      BigDecimal priceWithRenglonDiscountsAndNoDiscriminatedTax =
          facturaArticuloCalculator.getPriceWithRenglonDiscountsAndNoDiscriminatedTax();
      facturaArticulo
          .setPrecioTotalCdRenglonConImpNoDiscriminados(priceWithRenglonDiscountsAndNoDiscriminatedTax);
      facturaArticulo
          .setPrecioTotalCdRenglonConImpNoDiscriminadosML(cotizacion.multiply(
              priceWithRenglonDiscountsAndNoDiscriminatedTax).setScale(4,
              BigDecimal.ROUND_HALF_UP));
      // Header discounts cascade from the total after row discounts. Each FacturaDescuento updates
      // the stored header rows it equals and copies its percentage onto them, so a changed header
      // percentage reaches this line's row before its amount is computed.
      if (facturaDescuentos != null) {
        BigDecimal subabsoluteTotalPrice =
            facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados();

        for (FacturaDescuento fd : facturaDescuentos) {
          for (FacturaArticuloDescuentoRenglon dAA : facturaArticulo.getDescuentosRenglon()) {
            if (dAA.isEsCabecera()) {
              if (dAA.equals(fd)) {
                dAA.setMontoConImpuestosNoDiscriminadosBaseDescuento(subabsoluteTotalPrice);
                BigDecimal discountForPrice =
                    facturaArticuloCalculator.getDiscountForPrice(subabsoluteTotalPrice, fd);

                dAA.setPorcentajeDescuento(fd.getPorcentajeDescuento());
                dAA.setMontoConImpuestosNoDiscriminadosDescuento(discountForPrice);
                subabsoluteTotalPrice = subabsoluteTotalPrice.subtract(discountForPrice);
              }
            }
          }
        }
        // The last remainder is the line's amount after every discount; its local value rounds
        // half up to 4 decimals, e.g. 12.34567 becomes 12.3457.
        facturaArticulo.setPrecioTotSImpConImpNoDiscriminadoMonOrigen(subabsoluteTotalPrice);
        facturaArticulo.setPrecioTotSImpConImpNoDiscriminadoMonLocal(cotizacion.multiply(
            subabsoluteTotalPrice).setScale(4, BigDecimal.ROUND_HALF_UP));

      } else {
        // With no header list the total after row discounts passes through unchanged; multiplying
        // by 1 keeps the value, and only setScale changes it, to 4 decimals.
        facturaArticulo.setPrecioTotSImpConImpNoDiscriminadoMonOrigen(facturaArticulo
            .getPrecioTotalCdRenglonConImpNoDiscriminados().multiply(new BigDecimal(1))
            .setScale(4, BigDecimal.ROUND_HALF_UP));

        facturaArticulo.setPrecioTotSImpConImpNoDiscriminadoMonLocal(cotizacion.multiply(
            facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados()).setScale(
            4, BigDecimal.ROUND_HALF_UP));
      }
    }
    else {
      // Without discounts the total is rebuilt from the stored unit price times cantidad, e.g. 242
      // × 3 = 726. The row-discounted total and the final total both get that value at 4 decimals.
      BigDecimal cantidad = facturaArticulo.getCantidad();
      BigDecimal precioTotal =
          facturaArticulo.getPrecioUniConImpNoDiscriminablesOrigen().multiply(cantidad);
      BigDecimal precioTotalML = cotizacion.multiply(precioTotal);
      facturaArticulo.setPrecioTotalCdRenglonConImpNoDiscriminados(precioTotal.setScale(
          4, BigDecimal.ROUND_HALF_UP));
      facturaArticulo.setPrecioTotalCdRenglonConImpNoDiscriminadosML(precioTotalML.setScale(
          4, BigDecimal.ROUND_HALF_UP));

      BigDecimal precioTotalCdRenglonConImpNoDiscriminados = facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados();
      BigDecimal precioTotalCdRenglonConImpNoDiscriminadosML = cotizacion.multiply
              (precioTotalCdRenglonConImpNoDiscriminados);

      facturaArticulo.setPrecioTotSImpConImpNoDiscriminadoMonOrigen(precioTotalCdRenglonConImpNoDiscriminados
              .setScale(4, BigDecimal.ROUND_HALF_UP));
      facturaArticulo.setPrecioTotSImpConImpNoDiscriminadoMonLocal(precioTotalCdRenglonConImpNoDiscriminadosML.setScale(
              4, BigDecimal.ROUND_HALF_UP));

    }
  }

  /**
   * Recomputes the no-tax amounts of the line after discount edits. Row discounts cascade from
   * PrecioTotalSdSI into MontoBaseDescuento and MontoDescuento, and the calculator's total after
   * row discounts becomes PrecioTotalCdRenglonSi. Header discounts then cascade from there into
   * PrecioTotSImp, the amount recalcularImpuesto later taxes.
   */
  private static void editedDiscountsForOriginalPrice(FacturaArticulo facturaArticulo,
      BigDecimal cotizacion, List<FacturaArticuloDescuentoRenglon> editedDescuentoRenglons,
      List<FacturaDescuento> facturaDescuentos, boolean withDiscount) throws ParseException {
    FacturaArticuloCalculator facturaArticuloCalculator =
        new FacturaArticuloCalculator(facturaArticulo);

    if (withDiscount) {
      if (editedDescuentoRenglons != null) {
        // Starts at the line total PrecioTotalSdSI and shrinks as each matched row's discount is
        // subtracted, so each row's base is what the earlier rows left.
        BigDecimal precioUniConImpNoDiscriminables = facturaArticulo.getPrecioTotalSdSI();
        for (FacturaArticuloDescuentoRenglon d : editedDescuentoRenglons) {
          if (!d.isEsCabecera()) {
            for (FacturaArticuloDescuentoRenglon dAA : facturaArticulo.getDescuentosRenglon()) {
              if (d.equals(dAA)) {
                dAA.setMontoBaseDescuento(precioUniConImpNoDiscriminables);
                BigDecimal discountForPrice =
                    facturaArticuloCalculator.getDiscountForPrice(
                        precioUniConImpNoDiscriminables, dAA);
                dAA.setMontoDescuento(discountForPrice);
                precioUniConImpNoDiscriminables =
                    precioUniConImpNoDiscriminables.subtract(discountForPrice);
              }
            }
          }
        }
        // Recomputed from the current rows; without edited rows the existing line discounts are
        // kept as they are.
        BigDecimal priceWithRenglonDiscounts =
            facturaArticuloCalculator.getPriceWithRenglonDiscounts();
        facturaArticulo.setPrecioTotalCdRenglonSi(priceWithRenglonDiscounts);
        facturaArticulo.setPrecioTotalCdRenglonSiML(cotizacion.multiply(priceWithRenglonDiscounts)
                .setScale(4, BigDecimal.ROUND_HALF_UP));
      } else {
        // With no edited rows the row discounts are not recomputed; only the line total after them
        // is refreshed from the calculator.
        BigDecimal priceWithRenglonDiscounts =
            facturaArticuloCalculator.getPriceWithRenglonDiscounts();
        facturaArticulo.setPrecioTotalCdRenglonSi(priceWithRenglonDiscounts);
        facturaArticulo.setPrecioTotalCdRenglonSiML(cotizacion.multiply(priceWithRenglonDiscounts)
                .setScale(4, BigDecimal.ROUND_HALF_UP));
      }

      if (facturaDescuentos != null) {
        // Header discounts start from the total after row discounts and cascade the same way: a
        // header discount of 9 on a base of 90 leaves 81 as the next header's base.
        BigDecimal subabsoluteTotalPrice = facturaArticulo.getPrecioTotalCdRenglonSi();

        for (FacturaDescuento fd : facturaDescuentos) {

          for (FacturaArticuloDescuentoRenglon dAA : facturaArticulo.getDescuentosRenglon()) {

            if (dAA.isEsCabecera()) {
              if (dAA.equals(fd)) {
                dAA.setMontoBaseDescuento(subabsoluteTotalPrice);
                BigDecimal discountForPrice =
                    facturaArticuloCalculator.getDiscountForPrice(subabsoluteTotalPrice, fd);

                dAA.setPorcentajeDescuento(fd.getPorcentajeDescuento());
                dAA.setMontoDescuento(discountForPrice);
                subabsoluteTotalPrice = subabsoluteTotalPrice.subtract(discountForPrice);
              }
            }
          }
        }
        // The origin amount is stored as computed, while the local amount is rounded to 4
        // decimals.
        facturaArticulo.setPrecioTotSImpMonOrigen(subabsoluteTotalPrice);
        facturaArticulo.setPrecioTotSImpMonLocal(cotizacion.multiply(subabsoluteTotalPrice)
                .setScale(4, BigDecimal.ROUND_HALF_UP));
      } else {
        facturaArticulo.setPrecioTotSImpMonOrigen(facturaArticulo.getPrecioTotalCdRenglonSi()
            .multiply(new BigDecimal(1))
            .setScale(4, BigDecimal.ROUND_HALF_UP));
        facturaArticulo.setPrecioTotSImpMonLocal(cotizacion.multiply(
            facturaArticulo.getPrecioTotalCdRenglonSi()).setScale(4,
                BigDecimal.ROUND_HALF_UP));
      }
    }
    else {
      // Without discounts, the row-discounted and final no-tax totals both equal PrecioTotalSdSI
      // at 4 decimals, and the local values are cotizacion times that total.
      facturaArticulo.setPrecioTotalCdRenglonSi(facturaArticulo.getPrecioTotalSdSI()
          .multiply(new BigDecimal(1))
          .setScale(4, BigDecimal.ROUND_HALF_UP));
      facturaArticulo.setPrecioTotalCdRenglonSiML(cotizacion.multiply(
          facturaArticulo.getPrecioTotalSdSI()).setScale(4,
              BigDecimal.ROUND_HALF_UP));

      facturaArticulo.setPrecioTotSImpMonOrigen(facturaArticulo.getPrecioTotalCdRenglonSi()
          .multiply(new BigDecimal(1))
          .setScale(4, BigDecimal.ROUND_HALF_UP));
      facturaArticulo.setPrecioTotSImpMonLocal(cotizacion.multiply(
          facturaArticulo.getPrecioTotalCdRenglonSi()).setScale(4,
              BigDecimal.ROUND_HALF_UP));
    }
  }

  /**
   * Refreshes each tax row already on the line from the current PrecioTotSImp amounts, which
   * become its taxable base in both currencies; ImpuestoCalculator derives the tax from the row's
   * category. Nothing changes unless both flags are true and the line has a tax list. No rows are
   * added or removed here; new tax rows come only from the impuestos overload that takes a
   * collection.
   */
  public static void recalcularImpuesto(FacturaArticulo facturaArticulo, boolean withDiscount,
      boolean withImpuestos) {
    if (withDiscount && withImpuestos && facturaArticulo.getImpuestos() != null) {
      for (FacturaArticuloImpuesto facturaArticuloImpuesto : facturaArticulo.getImpuestos()) {
        // Read inside the loop, so every tax row gets the same base in both currencies.
        BigDecimal precioTotSImpMonLocal = facturaArticulo.getPrecioTotSImpMonLocal();
        BigDecimal precioTotSImpMonOrigen = facturaArticulo.getPrecioTotSImpMonOrigen();

        facturaArticuloImpuesto.setImporteGravadoMonLocal(precioTotSImpMonLocal);
        facturaArticuloImpuesto.setImporteGravadoMonOrigen(precioTotSImpMonOrigen);

        facturaArticuloImpuesto.setImpuestoMonLocal(ImpuestoCalculator.applyTaxOrReturnZero(
            precioTotSImpMonLocal, facturaArticuloImpuesto.getCategoriaImpuesto()));
        // Only the origin-currency tax is rounded to 2 decimals.
        facturaArticuloImpuesto.setImpuestoMonOrigen(ImpuestoCalculator.applyTaxOrReturnZero(
            precioTotSImpMonOrigen, facturaArticuloImpuesto.getCategoriaImpuesto()).setScale(
            2, BigDecimal.ROUND_HALF_UP));
      }
    }
  }

  /**
   * Replaces the line being built and rebinds the calculator to it, so later discount calculations
   * work on this line; use it to continue with an existing line.
   */
  public FacturaArticuloBuilder facturaArticulo(FacturaArticulo facturaArticulo) {
    this.facturaArticulo = facturaArticulo;
    facturaArticuloCalculator = new FacturaArticuloCalculator(this.facturaArticulo);
    return this;
  }


  /**
   * Attaches the article and copies its measurement unit id, so a null argument throws. The
   * calculator is rebound to the current line, which gives the private discount methods a
   * calculator when no line was passed in.
   */
  public FacturaArticuloBuilder articleForDocument(ArticleForDocument articleForDocument) {
    this.facturaArticulo.setArticleForDocument(articleForDocument);
    facturaArticulo.setUnidadMedidaId(articleForDocument.getMeasurementUnitId());
    facturaArticuloCalculator = new FacturaArticuloCalculator(this.facturaArticulo);
    return this;
  }

  /**
   * Stored only for precios, which hands it to ImpuestoCalculator.
   */
  public FacturaArticuloBuilder tipoCompFacturacion(TipoCompFacturacion tipoCompFacturacion) {
    this.tipoCompFacturacion = tipoCompFacturacion;
    return this;
  }

  public FacturaArticuloBuilder condicionIVACliente(CondicionIVA condicionIVA) {
    this.condicionIVACliente = condicionIVA;
    return this;
  }

  /**
   * The descuentos overload that reads client discounts copies this GUID into each row it creates
   * from them, so set it before that call.
   */
  public FacturaArticuloBuilder facturaGUID(String facturaGUID) {
    this.facturaArticulo.setFacturaGuid(facturaGUID);
    return this;
  }

  /**
   * precios multiplies unit prices by this quantity, so set it before precios; a null quantity
   * makes that multiplication throw.
   */
  public FacturaArticuloBuilder cantidad(BigDecimal cantidad) {
    this.facturaArticulo.setCantidad(cantidad);
    return this;
  }

  /**
   * Stored on the line as given; no other method here reads it.
   */
  public FacturaArticuloBuilder articuloId(Integer articuloId) {
    this.facturaArticulo.setArticuloId(articuloId);
    return this;
  }

  /**
   * Creates the client's row discounts and the header discounts for a new line and computes every
   * discounted total. It needs precios to have set PrecioTotalSdSI and
   * PrecioTotalSdSIConImpNoDiscriminado. When conDescuentos is true, it also needs a calculator
   * from the facturaArticulo or articleForDocument setters.
   */
  public FacturaArticuloBuilder descuentos(BigDecimal cotizacionMoneda,
      ClienteArticuloDescuento clienteArticuloDescuento,
      List<FacturaDescuento> descuentosCabecera, boolean conDescuentos)
      throws ParseException {

    if (conDescuentos) {

      // Up to three row discounts come from the client's article discount. Slot n becomes a
      // non-header row with descuentoId and ordenAplicacion n, added only when both its
      // description and its percentage are present. A skipped slot leaves a gap, e.g. filled slots
      // 1 and 3 give ids 1 and 3, and each row gets a new random GUID.
      if (clienteArticuloDescuento != null) {
        if ((clienteArticuloDescuento.getDescuentoDescripcion1() != null)
            && (clienteArticuloDescuento.getDescuentoPorcentaje1() != null)) {
          FacturaArticuloDescuentoRenglon d = new FacturaArticuloDescuentoRenglon();
          d.setDescuentoId(1);
          d.setDescripcion(clienteArticuloDescuento.getDescuentoDescripcion1());
          d.setOrdenAplicacion(1);
          d.setFacturaGUID(facturaArticulo.getFacturaGuid());
          d.setFacturaArticuloGUID(facturaArticulo.getFacturaArticuloGuid());
          d.setPorcentajeDescuento(clienteArticuloDescuento.getDescuentoPorcentaje1());
          d.setPorcentageDescuentoMax(clienteArticuloDescuento.getDescuentoPorcentaje1Maximo());
          d.setEsCabecera(false);
          d.setFacturaArticuloDescuentoRenglonGUID(UUID.randomUUID().toString());
          facturaArticulo.addFacturaArticuloDescuentoRenglon(d);
        }
        if ((clienteArticuloDescuento.getDescuentoDescripcion2() != null)
            && (clienteArticuloDescuento.getDescuentoPorcentaje2() != null)) {
          FacturaArticuloDescuentoRenglon d = new FacturaArticuloDescuentoRenglon();
          d.setDescuentoId(2);
          d.setDescripcion(clienteArticuloDescuento.getDescuentoDescripcion2());
          d.setOrdenAplicacion(2);
          d.setFacturaGUID(facturaArticulo.getFacturaGuid());
          d.setFacturaArticuloGUID(facturaArticulo.getFacturaArticuloGuid());
          d.setPorcentajeDescuento(clienteArticuloDescuento.getDescuentoPorcentaje2());
          d.setPorcentageDescuentoMax(clienteArticuloDescuento.getDescuentoPorcentaje2Maximo());
          d.setEsCabecera(false);
          d.setFacturaArticuloDescuentoRenglonGUID(UUID.randomUUID().toString());
          facturaArticulo.addFacturaArticuloDescuentoRenglon(d);
        }
        if ((clienteArticuloDescuento.getDescuentoDescripcion3() != null)
            && (clienteArticuloDescuento.getDescuentoPorcentaje3() != null)) {
          FacturaArticuloDescuentoRenglon d = new FacturaArticuloDescuentoRenglon();
          d.setDescuentoId(3);
          d.setDescripcion(clienteArticuloDescuento.getDescuentoDescripcion3());
          d.setOrdenAplicacion(3);
          d.setFacturaGUID(facturaArticulo.getFacturaGuid());
          d.setFacturaArticuloGUID(facturaArticulo.getFacturaArticuloGuid());
          d.setPorcentajeDescuento(clienteArticuloDescuento.getDescuentoPorcentaje3());
          d.setPorcentageDescuentoMax(clienteArticuloDescuento.getDescuentoPorcentaje3Maximo());
          d.setEsCabecera(false);
          d.setFacturaArticuloDescuentoRenglonGUID(UUID.randomUUID().toString());
          facturaArticulo.addFacturaArticuloDescuentoRenglon(d);
        }
      }
      // Both passes use the same header list and rate; the first writes the no-tax fields and
      // totals, the second the non-discriminated-tax ones.
      descuentosForOriginalPrice(descuentosCabecera, cotizacionMoneda);

      descuentosForOriginalPriceWithNoDiscriminateTaxes(descuentosCabecera, cotizacionMoneda);
    } else {
      // Without discounts, the no-tax totals are the undiscounted PrecioTotalSdSI with local
      // values at 4 decimals. The static helper, called with withDiscount false, then rebuilds the
      // non-discriminated track from the unit price times cantidad.
      facturaArticulo.setPrecioTotalCdRenglonSi(facturaArticulo.getPrecioTotalSdSI());
      facturaArticulo.setPrecioTotalCdRenglonSiML(cotizacionMoneda.multiply(
          facturaArticulo.getPrecioTotalSdSI()).setScale(4,
              BigDecimal.ROUND_HALF_UP));

      facturaArticulo.setPrecioTotSImpMonOrigen(facturaArticulo.getPrecioTotalSdSI());
      facturaArticulo.setPrecioTotSImpMonLocal(cotizacionMoneda.multiply(
          facturaArticulo.getPrecioTotalSdSI()).setScale(4,
              BigDecimal.ROUND_HALF_UP));
      editedDiscountsForOriginalPriceWithNoDiscriminateTaxes(facturaArticulo, cotizacionMoneda,
          null, null, false);
    }
    return this;
  }

  /**
   * Runs the non-discriminated-tax track for a new line. Every row already on the line cascades
   * from PrecioTotalSdSIConImpNoDiscriminado, then header discounts cascade from the calculator's
   * total after row discounts, and the remainder becomes PrecioTotSImpConImpNoDiscriminado.
   */
  private void descuentosForOriginalPriceWithNoDiscriminateTaxes(
      List<FacturaDescuento> descuentosCabecera, BigDecimal cotizacionMoneda)
      throws ParseException
      {
    if (facturaArticulo.getDescuentosRenglon() != null) {
      // Each row's base is what the previous rows left; the first row starts from the undiscounted
      // non-discriminated total set by precios.
      BigDecimal precioUniConImpNoDiscriminables =
          facturaArticulo.getPrecioTotalSdSIConImpNoDiscriminado();
      for (FacturaArticuloDescuentoRenglon descuentoRenglon : facturaArticulo
          .getDescuentosRenglon()) {
        descuentoRenglon.setMontoConImpuestosNoDiscriminadosBaseDescuento(
            precioUniConImpNoDiscriminables);

        BigDecimal discountForPrice = facturaArticuloCalculator.getDiscountForPrice(
            precioUniConImpNoDiscriminables,
            descuentoRenglon);

        descuentoRenglon.setMontoConImpuestosNoDiscriminadosDescuento(discountForPrice);
        precioUniConImpNoDiscriminables =
            precioUniConImpNoDiscriminables.subtract(discountForPrice);
      }
    }

    BigDecimal priceWithRenglonDiscountsAndNoDiscriminatedTax =
        facturaArticuloCalculator.getPriceWithRenglonDiscountsAndNoDiscriminatedTax();
    facturaArticulo
        .setPrecioTotalCdRenglonConImpNoDiscriminados(priceWithRenglonDiscountsAndNoDiscriminatedTax);
    facturaArticulo.setPrecioTotalCdRenglonConImpNoDiscriminadosML(cotizacionMoneda.multiply(
        priceWithRenglonDiscountsAndNoDiscriminatedTax).setScale(4,
        BigDecimal.ROUND_HALF_UP));

    BigDecimal subabsoluteTotalPrice =
        facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados();

    if (descuentosCabecera != null) {
      for (FacturaDescuento descuentoCabecera : descuentosCabecera) {

        // Each header discount gets a row built here with its base, amount and a new GUID, and the
        // running remainder drops by that amount before the next header discount.
        FacturaArticuloDescuentoRenglon d = new FacturaArticuloDescuentoRenglon();

        d.setDescuentoId(descuentoCabecera.getDescuentoId());
        d.setFacturaGUID(descuentoCabecera.getFacturaGuid());
        d.setPorcentajeDescuento(descuentoCabecera.getPorcentajeDescuento());

        d.setMontoConImpuestosNoDiscriminadosBaseDescuento(subabsoluteTotalPrice);

        d.setMontoConImpuestosNoDiscriminadosDescuento(facturaArticuloCalculator
            .getDiscountForPrice(subabsoluteTotalPrice, descuentoCabecera));
        d.setDescripcion(descuentoCabecera.getDescripcion());
        d.setOrdenAplicacion(descuentoCabecera.getOrdenAplicacion());
        d.setFacturaArticuloGUID(facturaArticulo.getFacturaArticuloGuid());
        d.setPorcentageDescuentoMax(descuentoCabecera.getPorcentajeDescuentoMax());
        d.setFacturaArticuloDescuentoRenglonGUID(UUID.randomUUID().toString());
        d.setEsCabecera(true);
        subabsoluteTotalPrice =
            subabsoluteTotalPrice.subtract(d.getMontoConImpuestosNoDiscriminadosDescuento());
      }
    }
    facturaArticulo.setPrecioTotSImpConImpNoDiscriminadoMonOrigen(subabsoluteTotalPrice);
    facturaArticulo.setPrecioTotSImpConImpNoDiscriminadoMonLocal(cotizacionMoneda.multiply(
        subabsoluteTotalPrice).setScale(4, BigDecimal.ROUND_HALF_UP));
      }

  /**
   * Runs the no-tax track for a new line. Rows already on the line cascade from PrecioTotalSdSI,
   * then each header discount becomes a new header row added to the line, whose base is the
   * remainder after the previous header.
   */
  private void descuentosForOriginalPrice(List<FacturaDescuento> descuentosCabecera,
      BigDecimal cotizacionMoneda) throws ParseException {
    if (facturaArticulo.getDescuentosRenglon() != null) {
      BigDecimal precioUniConImpNoDiscriminables = facturaArticulo.getPrecioTotalSdSI();
      for (FacturaArticuloDescuentoRenglon descuentoRenglon : facturaArticulo.getDescuentosRenglon()) {
        descuentoRenglon.setMontoBaseDescuento(precioUniConImpNoDiscriminables);

        BigDecimal discountForPrice = facturaArticuloCalculator.getDiscountForPrice(
            precioUniConImpNoDiscriminables,
            descuentoRenglon);

        descuentoRenglon.setMontoDescuento(discountForPrice);
        precioUniConImpNoDiscriminables =
            precioUniConImpNoDiscriminables.subtract(discountForPrice);
      }
    }

    // The total after row discounts comes from the calculator and is the starting point for header
    // discounts below.
    BigDecimal priceWithRenglonDiscounts =
        facturaArticuloCalculator.getPriceWithRenglonDiscounts();
    facturaArticulo.setPrecioTotalCdRenglonSi(priceWithRenglonDiscounts);
    facturaArticulo.setPrecioTotalCdRenglonSiML(cotizacionMoneda.multiply(priceWithRenglonDiscounts)
        .setScale(4, BigDecimal.ROUND_HALF_UP));

    BigDecimal subabsoluteTotalPrice = facturaArticulo.getPrecioTotalCdRenglonSi();

    if (descuentosCabecera != null) {
      for (FacturaDescuento descuentoCabecera : descuentosCabecera) {

        FacturaArticuloDescuentoRenglon d = new FacturaArticuloDescuentoRenglon();

        d.setDescuentoId(descuentoCabecera.getDescuentoId());
        d.setFacturaGUID(descuentoCabecera.getFacturaGuid());
        d.setPorcentajeDescuento(descuentoCabecera.getPorcentajeDescuento());

        d.setMontoBaseDescuento(subabsoluteTotalPrice);

        d.setMontoDescuento(facturaArticuloCalculator.getDiscountForPrice(
            subabsoluteTotalPrice, descuentoCabecera));
        d.setDescripcion(descuentoCabecera.getDescripcion());
        d.setOrdenAplicacion(descuentoCabecera.getOrdenAplicacion());
        d.setFacturaArticuloGUID(facturaArticulo.getFacturaArticuloGuid());
        d.setPorcentageDescuentoMax(descuentoCabecera.getPorcentajeDescuentoMax());
        d.setFacturaArticuloDescuentoRenglonGUID(UUID.randomUUID().toString());
        d.setEsCabecera(true);
        // The row is added with its amount already set, and the remainder is reduced only
        // afterwards, so with a remainder of 90 and a discount of 9 the next header's base is 81.
        facturaArticulo.addFacturaArticuloDescuentoRenglon(d);

        subabsoluteTotalPrice = subabsoluteTotalPrice.subtract(d.getMontoDescuento());
      }
    }
    facturaArticulo.setPrecioTotSImpMonOrigen(subabsoluteTotalPrice);
    facturaArticulo.setPrecioTotSImpMonLocal(cotizacionMoneda.multiply(subabsoluteTotalPrice)
        .setScale(4, BigDecimal.ROUND_HALF_UP));

  }

  /**
   * Builder form of applyDiscounts for a line whose discount rows already exist. The static path
   * makes its own calculator, so this overload does not need the facturaArticulo or
   * articleForDocument setters first.
   */
  public FacturaArticuloBuilder descuentos(BigDecimal cotizacionMoneda,
      List<FacturaArticuloDescuentoRenglon> editedDescuentoRenglons,
      List<FacturaDescuento> facturaDescuentos, boolean withDiscount) throws ParseException {
    applyDiscounts(facturaArticulo, cotizacionMoneda, editedDescuentoRenglons, facturaDescuentos,
        withDiscount);
    return this;
  }

  /**
   * Adds a tax row for each article tax valid today, only when conImpuestos and condicionCliente
   * are both true. Base and amounts come from PrecioTotSImp, so call it after descuentos.
   */
  public FacturaArticuloBuilder impuestos(Collection<ImpuestoArticulo> impuestoArticulos,
      boolean condicionCliente, boolean tipoComprobante, boolean conImpuestos) {

    if (conImpuestos) {

      if (condicionCliente) {// if client have discriminate taxes
        if (impuestoArticulos != null)
        {
            for(ImpuestoArticulo impuestoArticulo : impuestoArticulos) {

                FacturaArticuloImpuesto facturaArticuloImpuesto = new FacturaArticuloImpuesto();

                // All three dates are cut to the day by handleDate, so the window test compares
                // days, not times of day.
                Date inicioVigencia = handleDate(impuestoArticulo.getFechaVigenciaInicio());
                Date finVigencia = handleDate(impuestoArticulo.getFechaVigenciaFin());
                Date hoy = handleDate(new Date());

                // The tax is applied only when today falls within its validity window, with both
                // ends inclusive. A missing date leaves that end open.
                if ((inicioVigencia == null || (inicioVigencia.before(hoy)) || inicioVigencia.equals(hoy))
                  && (finVigencia == null || (finVigencia.after(hoy)) || finVigencia.equals(hoy))) {

                    facturaArticuloImpuesto.setFacturaArticuloGuid(facturaArticulo.getFacturaArticuloGuid());
                    facturaArticuloImpuesto.setFacturaGuid(facturaArticulo.getFacturaGuid());

                    facturaArticuloImpuesto.setCategoriaImpuestoId(impuestoArticulo.getCategoriaImpuestoId());
                    // getCategoriaImpuesto is used without a null check, so every in-window
                    // article tax must carry a category or this line throws.
                    facturaArticuloImpuesto.setTasa(impuestoArticulo.getCategoriaImpuesto().getTasa());

                    facturaArticuloImpuesto.setIncluyePrecioNoDiscriminado(impuestoArticulo.getIncluyePrecioNoDiscriminado());

                    facturaArticuloImpuesto.setFactorMontoImponible(impuestoArticulo
                        .getCategoriaImpuesto().getFactorMontoImponible());
                    facturaArticuloImpuesto.setCategoriaImpuesto(impuestoArticulo
                        .getCategoriaImpuesto());

                    // The taxable base is the line's total after all discounts, without taxes, in
                    // both currencies.
                    BigDecimal precioTotalSdSIMonOrigen = facturaArticulo.getPrecioTotSImpMonOrigen();
                    BigDecimal precioTotalSdSIMonLocal = facturaArticulo.getPrecioTotSImpMonLocal();
                    facturaArticuloImpuesto.setImporteGravadoMonLocal(precioTotalSdSIMonLocal);
                    facturaArticuloImpuesto.setImporteGravadoMonOrigen(precioTotalSdSIMonOrigen);

                    facturaArticuloImpuesto.setImpuestoMonLocal(ImpuestoCalculator.applyTaxOrReturnZero(
                        precioTotalSdSIMonLocal, facturaArticuloImpuesto.getCategoriaImpuesto()));
                    facturaArticuloImpuesto.setImpuestoMonOrigen(ImpuestoCalculator.applyTaxOrReturnZero(
                        precioTotalSdSIMonOrigen, facturaArticuloImpuesto.getCategoriaImpuesto())
                        .setScale(2, BigDecimal.ROUND_HALF_UP));

                    facturaArticulo.addFacturaArticuloImpuesto(facturaArticuloImpuesto);
                }

            }
        }
      }
    }
    return this;
  }


  /**
   * Drops the time of day by formatting to day/month/year and parsing back in the default time
   * zone, e.g. 15:30 on a day becomes 00:00 that day. Returns null for null and the input
   * unchanged if parsing fails. A new formatter per call means no SimpleDateFormat instance is
   * shared between calls.
   */
  public Date handleDate(Date date) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    if (date == null) {
      return null;
    }
    try {
      return dateFormat.parse(dateFormat.format(date));
    } catch (ParseException e) {
      return date;
    }

  }


  /**
   * Builder form of recalcularImpuesto, for refreshing existing tax rows after descuentos has
   * updated PrecioTotSImp.
   */
  public FacturaArticuloBuilder impuestos(boolean conDescuentos, boolean withImpuestos) {
    recalcularImpuesto(facturaArticulo, conDescuentos, withImpuestos);

    return this;
  }

  /**
   * Derives unit and total prices for the line and needs articleForDocument, cantidad,
   * tipoCompFacturacion and condicionIVACliente set first. percentageDiscount multiplies the
   * price-list price, e.g. 0.9 keeps 90 percent of it.
   */
  public FacturaArticuloBuilder precios(Context context, BigDecimal cotizacionMoneda,
      BigDecimal percentageDiscount, BigDecimal precioNoDiscriminable,
      BigDecimal originalPriceComputedWithoutClientDiscounts,
      Collection<FacturaImpuesto> facturaImpuestos, boolean usarSoloImpuestosPorta) throws Exception {

    BigDecimal precioUniConImpuestos = facturaArticulo.getArticleForDocument().getPriceListPrice()
        .multiply(percentageDiscount).setScale(4, BigDecimal.ROUND_HALF_UP);

    BigDecimal precioUniConImpuestosNoDiscriminados =
        new ImpuestoCalculator().calcularPrecioUniConImpuestosNoDiscriminados(
            tipoCompFacturacion, condicionIVACliente, facturaImpuestos, precioUniConImpuestos,
            facturaArticulo.getArticleForDocument().getArticleTaxes(), usarSoloImpuestosPorta,
            context);

    // The tax that ImpuestoCalculator adds on top of the price becomes a ratio. A price of 100
    // that is 121 with taxes gives 21 and a coeficiente of 1.21, kept at 30 decimals so the later
    // division loses little.
    BigDecimal acumImpuesto = precioUniConImpuestosNoDiscriminados.subtract(precioUniConImpuestos);

    BigDecimal coeficiente;
    if (precioUniConImpuestos.compareTo(new BigDecimal(0)) > 0) {
      coeficiente =
          new BigDecimal(1).add(acumImpuesto.divide(precioUniConImpuestos, 30,
              BigDecimal.ROUND_HALF_UP));
    }

    else {
      // A zero or negative price gives coeficiente 0 here instead of dividing by zero.
      coeficiente = new BigDecimal(0);
    }


    BigDecimal unitPriceWithoutTaxes;
    // With a coeficiente of 1.21, a precioNoDiscriminable of 242 gives 200.0000.
    if (coeficiente.compareTo(new BigDecimal(0)) > 0) {
      // the discountable base is the no-discriminable price without its taxes
      unitPriceWithoutTaxes =
          precioNoDiscriminable.divide(coeficiente, 4, BigDecimal.ROUND_HALF_UP);
    }

    else {
      // A coeficiente of 0 or below sets the price without taxes to 0, so the line's no-tax totals
      // become 0 too.
      unitPriceWithoutTaxes = new BigDecimal(0);
    }

    BigDecimal precioUniMonOrigen = unitPriceWithoutTaxes;

    // The reference unit price without client discounts, scaled by the same percentageDiscount
    // multiplier.
    BigDecimal precioUniOriginalMonOrigen =
        percentageDiscount.multiply(originalPriceComputedWithoutClientDiscounts).setScale(
            4, BigDecimal.ROUND_HALF_UP);

    // Local unit prices are not rounded; BigDecimal.multiply gives them the sum of both operands'
    // scales.
    BigDecimal precioUniMonLocal = cotizacionMoneda.multiply(precioUniMonOrigen);

    BigDecimal preciUniOriginalMinLocal = cotizacionMoneda.multiply(precioUniOriginalMonOrigen);

    facturaArticulo
        .setPrecioUniConImpNoDiscriminablesOrigen(precioNoDiscriminable);
    facturaArticulo
        .setPrecioUniConImpNoDiscriminablesLocal(facturaArticulo
            .getPrecioUniConImpNoDiscriminablesOrigen().multiply(cotizacionMoneda)
            .setScale(4, BigDecimal.ROUND_HALF_UP));
    facturaArticulo.setPrecioUniMonOrigen(precioUniMonOrigen);
    facturaArticulo.setPrecioUniMonLocal(precioUniMonLocal);
    facturaArticulo.setPrecioUniOriginalMonOrigen(precioUniOriginalMonOrigen);
    facturaArticulo.setPrecioUniOriginalMonLocal(preciUniOriginalMinLocal);

    // Origin totals round to 2 decimals and their local values to 4. For example, 200.0000 × 3
    // gives 600.00, which at a rate of 2 gives 1200.0000.
    facturaArticulo.setPrecioTotalSdSI(precioUniMonOrigen
        .multiply(facturaArticulo.getCantidad())
        .setScale(2, BigDecimal.ROUND_HALF_UP));
    facturaArticulo.setPrecioTotalSdSiML(facturaArticulo.getPrecioTotalSdSI()
        .multiply(cotizacionMoneda)
        .setScale(4, BigDecimal.ROUND_HALF_UP));

    // This non-discriminated total multiplies precioNoDiscriminable directly, with no division by
    // coeficiente.
    facturaArticulo.setPrecioTotalSdSIConImpNoDiscriminado(precioNoDiscriminable.multiply(
        facturaArticulo.getCantidad()).setScale(2,
        BigDecimal.ROUND_HALF_UP));



    facturaArticulo.setPrecioTotalSdSIConImpNoDiscriminadoML(facturaArticulo
        .getPrecioTotalSdSIConImpNoDiscriminado().multiply(cotizacionMoneda)
        .setScale(4, BigDecimal.ROUND_HALF_UP));

    return this;
  }

  /**
   * Returns the same object the builder keeps writing to, not a copy, so later builder calls still
   * change it.
   */
  public FacturaArticulo build() {
    return this.facturaArticulo;
  }

  /**
   * Stored on the line as given; no calculation here reads it.
   */
  public FacturaArticuloBuilder ordenDeIngreso(int ordenDeDigreso) {
    this.facturaArticulo.setOrdenDeIngreso(ordenDeDigreso);
    return this;
  }
}
