/*
 * Prints an invoice, or its delivery note, onto pre-printed paper through a network printer found
 * by scanning port 9100. Each public method locates the printer and builds a
 * FacturaPreimpresoReport from the stored Factura to get formatted values. It then writes three
 * blocks in a fixed order: the customer header in normal text, the article table in compressed
 * text, and the totals back in normal text, finishing with endPrinter. Values from the report have
 * character 160 removed before being placed into column widths through getText and getTextRight.
 * An IOException is recorded with Crashlytics and rethrown as an Exception carrying a localized
 * message.
 */
package com.obrerix.presenter.util.preimpreso;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.UnidadMedidaManager;
import com.obrerix.presenter.task.listener.PreimpresoTaskListener;
import com.obrerix.report.factura.preimpreso.vo.FacturaPreimpresoReport;
import com.obrerix.report.remito.vo.RemitoReport;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

public class PreimpresoPrinter {

    /**
     * Column widths for the article table. The seven widths add up to 14 + 47 + 3 + 13 + 17 + 19 +
     * 17 = 130, while the normal-text blocks use 80.
     */
    private static final int COLUMNAS_CANTIDAD = 14;
    private static final int COLUMNAS_DESCRIPCION = 47;
    private static final int COLUMNAS_ESP = 3;
    private static final int COLUMNAS_PU = 13;
    private static final int COLUMNAS_PN = 17;
    private static final int COLUMNAS_DE = 19;
    private static final int COLUMNAS_ST = 17;

    /**
     * context supplies resources, the configured user and the printer scan; factura is the
     * document that both print methods render.
     */
    private Context context;
    private Factura factura;
    private PreimpresoTaskListener listener;

    public PreimpresoPrinter (Context context, Factura factura) {

        this.context = context;
        this.factura = factura;

    }

    /**
     * Asks ScanPrinter for an address answering on port 9100. An empty result means no printer was
     * found, and the method throws a localized printer_not_found Exception. Because that is not an
     * IOException, it passes through the catch blocks of both print methods unchanged.
     */
    private IPrinter getPrinter() throws Exception {

        String ip = ScanPrinter.scanPrinter(context, 9100);
        if (ip.equals("")) {
            throw new Exception(context.getResources().getString(R.string.printer_not_found));
        } else {
            //imprimo el texto
            int port = 9100; //puerto en donde la impresora recibe lo que quiere imprimir
            return new Printer(ip, port);
        }
    }

    /**
     * Prints the full invoice: the customer header, then a seven-column article table with prices
     * and discounts, then the amount in words, discounts, subtotals, taxes and total.
     */
    public void printInvoice() throws Exception {

        try {

            IPrinter printer = this.getPrinter();

            FacturaPreimpresoReport preimpresoReport =
                    new FacturaPreimpresoReport();

            // The report supplies every formatted string printed below, so it is built before any
            // output is sent.
            preimpresoReport.createByFactura(context, factura);

            // Normal text for the header block, whose lines are laid out within 80 columns.
            printer.decompressText();

            // numero comprobante
            String fechaEmisionSL =
                    printer.getTextRight(preimpresoReport.getNumeroComprobante().replace(
                            String.valueOf((char)160), ""), 80);

            // The value right-aligned in 80 columns here is the voucher number from the report.
            printer.printInLine(fechaEmisionSL, 7);

            // fecha emision
            String fechaEmision =
                    printer.getTextRight(preimpresoReport.getFechaEmision().replace(
                            String.valueOf((char)160), ""), 80);

            printer.print(fechaEmision);

            // señores
            String razonSocial =
                    printer.getText(context
                            .getResources().getString(R.string.señores_preimpreso)
                            + " " +
                            preimpresoReport.getRazonSocial(), 55);

            // Customer name, prefixed with its localized label, in a 55-column slot.
            printer.printInLine(razonSocial, 13);


            printer.printWhiteLine();

            // domicilio
            String domicilio =
                    printer.getText(context
                            .getResources().getString(R.string.domicilio_preimpreso)
                            + " " +
                            preimpresoReport.getDomicilio(), 50);

            // nombre del vendedor
            String vendedor =
                    context.getResources()
                            .getString(R.string.vendedor_uppercase)
                            + " "  + AppConfiguration.getInstance(context).getUserNameForDisplay();

            // The address gets a 50-column slot. The seller label and the configured user's
            // display name follow on the same line, with no width of their own.
            printer.print(domicilio + vendedor);

            //
            // LOCALIDAD
            //
            String locality =
                    printer.getText(context
                            .getResources().getString(R.string.locality_uppercase)
                            + " " +
                            preimpresoReport.getLocalidad(), 50);

            //
            // COND IVA
            //
            String ivaCond =
                    context.getResources()
                            .getString(R.string.iva_preimpreso)
                            + " " +
                            preimpresoReport.getCondicionIVA().replaceAll(String.valueOf((char)160),"");

            // Same pattern as the address line: the locality gets a 50-column slot and the tax
            // condition is appended after it.
            printer.print(locality + ivaCond);

            //
            // PROVINCIA
            //
            String province =
                    printer.getText(context
                            .getResources().getString(R.string.province_uppercase)
                            + " " +
                            preimpresoReport.getProvincia(), 50);

            //
            // cuit
            //
            String cuit =
                    context.getResources()
                            .getString(R.string.cuit_preimpreso)
                            + " " +
                            preimpresoReport.getCUIT().replaceAll(String.valueOf((char)160),"");

            printer.print(province + cuit);

            // Six blank lines separate the customer block from the article table.
            for (int line = 0; line < 6; line ++) {

                printer.printWhiteLine();
            }

            // cambio la config de la letra
            printer.compressText();

            // cantidad
            String header =
                    printer.getText(context
                            .getResources().getString(R.string.columna_cant_preimpreso),
                            this.COLUMNAS_CANTIDAD);

            // descripcion
            header +=
                    printer.getText(context
                            .getResources().getString(R.string.columna_desc_preimpreso),
                            this.COLUMNAS_DESCRIPCION);

            // A 3-column spacer between the description and the unit price.
            header += printer.getText("  ", this.COLUMNAS_ESP);

            // pu
            header +=
                    printer.getTextRight(context
                            .getResources().getString(R.string.columna_punitario_preimpreso),
                            COLUMNAS_PU);

            // st
            header +=
                    printer.getTextRight(context
                            .getResources().getString(R.string.columna_subtotal_preimpreso),
                            COLUMNAS_ST);

            // dto
            header +=
                    printer.getTextRight(context
                            .getResources().getString(R.string.columna_descuento_preimpreso),
                            COLUMNAS_DE);

            // pn
            header +=
                    printer.getTextRight(context
                            .getResources().getString(R.string.columna_pneto_preimpreso),
                            COLUMNAS_PN);

            // The header order is quantity, description, spacer, unit price, subtotal, discount,
            // net price. The item rows below append in the same order with the same widths so the
            // columns line up.
            printer.printInLine(header, 16);

            printer.printWhiteLine();

            //agrego los articulos
            for (FacturaArticulo articulo : factura.getFacturaArticulos()) {

                String lineaArticulo = "";

                // cantidad
                UnidadMedidaManager unidadMedidaManager =
                        new UnidadMedidaManager(context);

                BigDecimal cantidad = articulo.getCantidad();
                // The quantity is formatted using the decimal count of the article's unit of
                // measure, looked up through UnidadMedidaManager. Character 160 and every '.' are
                // then removed, and the unit symbol is appended after a space.
                lineaArticulo +=
                        printer.getText
                                (DataConversionHelper
                                        .convertBigDecimalToStringCustomFormat(
                                                unidadMedidaManager.find(articulo.getUnidadMedidaId()).getDecimales(), cantidad)
                                        .replace(String.valueOf((char)160),"")
                                        .replace(".","") + " " + articulo.getSimboloUnidadMedida(),
                                        this.COLUMNAS_CANTIDAD);

                //codigo + nombre
                lineaArticulo +=
                        printer.getText
                                ((articulo.getArticleForDocument().getArticleCode() != null ?
                                articulo.getArticleForDocument().getArticleCode() + " " : "") +

                                articulo.getArticleForDocument().getArticleName(), this.COLUMNAS_DESCRIPCION);

                // The description slot holds the article code and a space before the name when a
                // code exists, and only the name otherwise. The unit price passes 4 to the
                // formatter, while the subtotal uses the overload without a decimal count. Both
                // are right-aligned after removing '.' and character 160.
                lineaArticulo += printer.getText("  ", COLUMNAS_ESP);

                // precio unitario
                lineaArticulo +=
                        printer.getTextRight
                                (DataConversionHelper
                                        .convertBigDecimalToStringCustomFormat(
                                                4, articulo.getPrecioUniConImpNoDiscriminablesOrigen())
                                        .replace(String.valueOf((char)160),"")
                                        .replace(".","")
                                , this.COLUMNAS_PU);

                // subtotal
                lineaArticulo +=printer.getTextRight
                        (DataConversionHelper
                                .convertBigDecimalToStringCustomFormat(
                                        articulo.getPrecioTotalSdSIConImpNoDiscriminado())
                                .replace(String.valueOf((char)160),"")
                                .replace(".","")
                        , this.COLUMNAS_ST);

                // descuentos
                String descuentos = "";

                // dto
                if (articulo.getDescuentosRenglon() != null) {

                    // Line discounts are gathered into one compact string for the discount column.
                    // Entries flagged with isEsCabecera are skipped.
                    Iterator<FacturaArticuloDescuentoRenglon> it =
                            articulo.getDescuentosRenglon().iterator();

                    while (it.hasNext()) {

                        FacturaArticuloDescuentoRenglon descuentoArticulo = it.next();

                        if (descuentoArticulo.isEsCabecera()) {

                            continue;
                        }

                        // Only percentages above zero are added; a zero percentage leaves the
                        // string untouched.
                        if (descuentoArticulo.getPorcentajeDescuento().compareTo(new BigDecimal(0)) > 0) {

                            // The opening parenthesis is added only before the first percentage
                            // that passes the check.
                            if (descuentos.equals("")) {

                                descuentos += "(";
                            }

                            descuentos +=
                                    DataConversionHelper
                                            .convertBigDecimalToStringCustomFormat(
                                                    descuentoArticulo.getPorcentajeDescuento())
                                            .replace(String.valueOf((char)160),"")
                                            .replace(".","");

                            descuentos += "+";
                        }
                    }

                    if (!descuentos.equals("")) {

                        // Drops the trailing '+' and closes the parenthesis. For example,
                        // percentages formatted as 10 and 5 build '(10+5+' and end as '(10+5)'.
                        // When no percentage passed, the column is printed empty.
                        descuentos =
                                descuentos.substring(0, descuentos.length() - 1).concat(")");
                    }
                }

                lineaArticulo +=
                        printer.getTextRight(descuentos, COLUMNAS_DE);

                // precio neto
                lineaArticulo +=
                        printer.getTextRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(
                                articulo.getPrecioTotalCdRenglonConImpNoDiscriminados())
                                .replace(String.valueOf((char)160),"")
                                .replace(".","")
                        , COLUMNAS_PN);

                // One printed line per article, assembled from the seven column slots.
                printer.print(lineaArticulo);
            }

            // Back to normal text for the totals, which use 80-column lines.
            printer.decompressText();

            // moneda en letras
            String textoMoneda =
                printer.getText(preimpresoReport.getTotalCurrencyAndAmountAsString(), 80);

            // The total amount with its currency written out, in an 80-column slot.
            printer.printInLine(textoMoneda, 54);

            //DESCUENTOS
            if (preimpresoReport.getDiscounts() != null && preimpresoReport.getDiscounts().size() > 0) {

                // Each discount string gets ' + ' appended, so after the loop the last 3
                // characters are cut: 'DTO: a + b + ' becomes 'DTO: a + b'. The size() > 0 check
                // guarantees at least one entry, so the cut never reaches into the 'DTO: ' prefix.
                String discountList = "DTO: ";
                Iterator it =
                        preimpresoReport.getDiscounts().iterator();

                while (it.hasNext()) {

                    String discount = (String)it.next();
                    discountList += discount.replace(String.valueOf((char)160), "") + " + ";
                }

                // quita el " + " final
                discountList = discountList.substring(0, discountList.length() - 3);
                printer.print(printer.getText(discountList,80));
            } else {

                // With no discounts, a blank line is printed instead, so the number of lines stays
                // the same.
                printer.printWhiteLine();
            }

            printer.printWhiteLine();

            // The subtotal labels and the amounts on the next line share the same order and
            // 19-column slots. Subtotal 1 and the header discounts appear only when
            // getDiscountsCabeceraAmount is not null, and subtotal 2 always follows. That gives 3
            // × 19 = 57 columns, or 19 without header discounts, right-aligned within 80.
            String subtotalBottom = "";
            //SUBTOTAL
            if (preimpresoReport.getDiscountsCabeceraAmount() != null) {

                String textoSubtotal =
                    printer.getTextRight(
                        String.format(" %s",
                                context.getResources().getString(R.string.subtotal_1_preimpreso)), COLUMNAS_DE);

                subtotalBottom += textoSubtotal;

                String textoDescuentosCabecera =
                    printer.getTextRight(
                        String.format(" %s",
                                context.getResources().getString(R.string.total_desc_cabecera_preimpreso)), COLUMNAS_DE);

                subtotalBottom += textoDescuentosCabecera;
            }

            String textoSubtotal2 =
                printer.getTextRight(
                    String.format(" %s",
                            context.getResources().getString(R.string.subtotal_2_preimpreso)), COLUMNAS_DE);

            subtotalBottom += textoSubtotal2;

            subtotalBottom = printer.getTextRight(subtotalBottom, 80);
            printer.print(subtotalBottom);

            // The amounts follow the same condition as the labels above, so each value lands under
            // its label.
            String subtotalBottom2 = "";

            //SUBTOTAL
            if (preimpresoReport.getDiscountsCabeceraAmount() != null) {

                subtotalBottom2 += printer.getTextRight(preimpresoReport.getSubtotalAmount1().replace(
                        String.valueOf((char)160), ""), COLUMNAS_DE);

                subtotalBottom2 += printer.getTextRight(preimpresoReport.getDiscountsCabeceraAmount().replace(
                        String.valueOf((char)160), ""), COLUMNAS_DE);
            }

            subtotalBottom2 +=
                printer.getTextRight(preimpresoReport.getSubtotalAmount2().replace(
                    String.valueOf((char)160), ""), COLUMNAS_DE);

            subtotalBottom2 = printer.getTextRight(subtotalBottom2,80);
            printer.print(subtotalBottom2);

            // TAXES
            if (preimpresoReport.getTaxes() != null && preimpresoReport.getTaxes().size() > 0) {

                // Each tax entry maps a tax name to its formatted amount; each one prints on its
                // own line.
                Iterator it = preimpresoReport.getTaxes().entrySet().iterator();

                while (it.hasNext()) {

                    Map.Entry<String, String> pair = (Map.Entry<String, String>)it.next();
                    String taxName = pair.getKey().toString().replace(String.valueOf((char)160),"");

                    String amount = pair.getValue().toString();

                    String taxLine = "";

                    // The name gets a 61-column slot and the amount 19, so the line totals 80
                    // before the final right alignment.
                    if (taxName.length() > 60) {

                        taxLine += printer.getText(taxName,61);
                        taxLine += printer.getTextRight(amount.replace(String.valueOf((char)160),""), COLUMNAS_DE);
                    } else {

                        taxLine += printer.getText(taxName,61);
                        taxLine += (printer.getTextRight(amount.replace(String.valueOf((char)160),""), COLUMNAS_DE));
                    }

                    printer.print(printer.getTextRight(taxLine, 80));
                }
            }

            // The total label and amount take 19 columns each, 38 in all, right-aligned within 80.
            String total = printer.getText(context
                    .getResources().getString(R.string.total_preimpreso), COLUMNAS_DE);

            total += printer.getTextRight(preimpresoReport.getTotalAmount().replace(
                    String.valueOf((char)160), ""), COLUMNAS_DE);

            total = printer.getTextRight(total, 80);

            printer.print(total);

            // endPrinter runs last, after all content has been sent.
            printer.endPrinter();

        } catch (IOException e) {

            // Only an IOException is converted here: it is recorded, then replaced by the
            // localized error message. Any other exception propagates as it is.
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new Exception(context.getResources().getString(R.string.error_imprimiendo_documento));
        }
    }

    /**
     * Prints the delivery note for the same invoice using the invoice's header layout. It leaves
     * out the voucher number line and prints only the quantity and description columns. It ends
     * with a reference message and the declared and final values instead of the price totals.
     */
    public void printRemito() throws Exception {

        try {

            IPrinter printer = this.getPrinter();

            FacturaPreimpresoReport preimpresoReport =
                    new FacturaPreimpresoReport();

            preimpresoReport.createByFactura(context, factura);

            printer.decompressText();

            // fecha emision
            String fechaEmision =
                    printer.getTextRight(preimpresoReport.getFechaEmision().replace(
                            String.valueOf((char)160), ""), 80);

            // Unlike the invoice, the header starts directly with the emission date.
            printer.print(fechaEmision);

            // señores
            String razonSocial =
                    printer.getText(context
                            .getResources().getString(R.string.señores_preimpreso)
                            + " " +
                            preimpresoReport.getRazonSocial(), 55);

            printer.printInLine(razonSocial, 13);


            printer.printWhiteLine();

            // domicilio
            String domicilio =
                    printer.getText(context
                            .getResources().getString(R.string.domicilio_preimpreso)
                            + " " +
                            preimpresoReport.getDomicilio(), 50);

            // nombre del vendedor
            String vendedor =
                    context.getResources()
                            .getString(R.string.vendedor_uppercase)
                            + " "  + AppConfiguration.getInstance(context).getUserNameForDisplay();

            printer.print(domicilio + vendedor);

            //
            // LOCALIDAD
            //
            String locality =
                    printer.getText(context
                            .getResources().getString(R.string.locality_uppercase)
                            + " " +
                            preimpresoReport.getLocalidad(), 50);

            //
            // COND IVA
            //
            String ivaCond =
                    context.getResources()
                            .getString(R.string.iva_preimpreso)
                            + " " +
                            preimpresoReport.getCondicionIVA().replaceAll(String.valueOf((char)160),"");

            printer.print(locality + ivaCond);

            //
            // PROVINCIA
            //
            String province =
                    printer.getText(context
                            .getResources().getString(R.string.province_uppercase)
                            + " " +
                            preimpresoReport.getProvincia(), 50);

            //
            // cuit
            //
            String cuit =
                    context.getResources()
                            .getString(R.string.cuit_preimpreso)
                            + " " +
                            preimpresoReport.getCUIT().replaceAll(String.valueOf((char)160),"");

            printer.print(province + cuit);

            for (int line = 0; line < 6; line ++) {

                printer.printWhiteLine();
            }

            // cambio la config de la letra
            printer.compressText();

            // cantidad
            String header =
                    printer.getText(context
                            .getResources().getString(R.string.columna_cant_preimpreso),
                            this.COLUMNAS_CANTIDAD);

            // descripcion
            header +=
                    printer.getText(context
                            .getResources().getString(R.string.columna_desc_preimpreso),
                            this.COLUMNAS_DESCRIPCION);

            header += printer.getText("  ", this.COLUMNAS_ESP);

            // Only the first three columns, 14 + 47 + 3 = 64 widths, since the delivery note shows
            // no prices.
            printer.printInLine(header, 16);

            printer.printWhiteLine();

            //agrego los articulos
            for (FacturaArticulo articulo : factura.getFacturaArticulos()) {

                String lineaArticulo = "";

                // cantidad
                UnidadMedidaManager unidadMedidaManager =
                        new UnidadMedidaManager(context);

                BigDecimal cantidad = articulo.getCantidad();
                lineaArticulo +=
                        printer.getText
                                (DataConversionHelper
                                        .convertBigDecimalToStringCustomFormat(
                                                unidadMedidaManager.find(articulo.getUnidadMedidaId()).getDecimales(), cantidad)
                                        .replace(String.valueOf((char)160),"")
                                        .replace(".","") + " " + articulo.getSimboloUnidadMedida(),
                                        this.COLUMNAS_CANTIDAD);

                //codigo + nombre
                lineaArticulo +=
                        printer.getText
                                (((articulo.getArticleForDocument().getArticleCode() != null) ?
                                        articulo.getArticleForDocument().getArticleCode() + " - " : "(SIN CODIGO) - ") +

                                articulo.getArticleForDocument().getArticleName(), this.COLUMNAS_DESCRIPCION);

                // Unlike the invoice, a missing code prints '(SIN CODIGO) - ', and a present code
                // is followed by ' - ' before the name.
                lineaArticulo += printer.getText("  ", this.COLUMNAS_ESP);


                printer.print(lineaArticulo);
            }

            printer.decompressText();

            // mensaje
            String numeroComprobante =
                preimpresoReport
                    .getNumeroComprobante()
                    .replace(String.valueOf((char)160),"");

            String textoMensaje = "";
            // Electronic invoices print the full emission date as the ID. Other invoices print the
            // voucher number with character 160 removed.
            if (preimpresoReport.getEsElectronica()) {

                textoMensaje =
                    printer.getText("REMITO CORRESPONDIENTE A LA FACTURA SIN NUMERAR. ID  "
                            + preimpresoReport.getFechaEmisionFull(), 80);
            } else {

                textoMensaje =
                    printer.getText("REMITO CORRESPONDIENTE A LA FACTURA N: "
                            + numeroComprobante, 80);
            }

            printer.printInLine(textoMensaje, 54);

            RemitoReport remitoReport =
                    new RemitoReport();

            remitoReport.createByFactura(context, factura);

            // valor declarado
            String totalCol1 =
                printer.getText(context
                    .getResources().getString(R.string.valor_declarado), 30);

            // valor final
            String totalCol2 =
                printer.getTextRight(context.getResources().getString(R.string.valor_final), 120);

            // Label row: the declared value takes 30 columns and the final value is right-aligned
            // in 120, for 150 widths in total.
            printer.printInLine(totalCol1 + totalCol2, 56);

            // imprimo totales
            // subtotal
            String totalDataCol1 =
                printer.getText(preimpresoReport.getSubtotalAmount1().replace(
                String.valueOf((char)160), ""), 30);

            String totalDataCol2 =
                printer.getTextRight(preimpresoReport.getTotalAmount().replace(
                String.valueOf((char)160), ""), 120);

            // The values under those labels use the same 30 and 120 widths: subtotal 1 is the
            // declared value and the total amount is the final value.
            printer.printInLine(totalDataCol1 + totalDataCol2, 57);

            printer.endPrinter();

        } catch (IOException e) {

            FirebaseCrashlytics.getInstance().recordException(e);
            throw new Exception(context.getResources().getString(R.string.error_imprimiendo_documento));
        }
    }
}
