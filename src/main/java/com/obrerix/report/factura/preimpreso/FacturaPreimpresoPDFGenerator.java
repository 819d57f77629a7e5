/*
 * Builds an invoice PDF by drawing values over pre-printed template pages. generateFiles fills a
 * FacturaPreimpresoReport from the Factura given at construction, then renders each report page in
 * order. For each page, a template chosen by page type is imported as the page background, and the
 * header and article rows are drawn on top. The footer, with observations, discounts, taxes and
 * totals, is added only on single-page or final pages. All positions come from
 * FacturaPreimpresoMeasurementUtils.
 */
package com.obrerix.report.factura.preimpreso;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.UnidadMedidaManager;
import com.obrerix.report.PDFGenerator;
import com.obrerix.report.factura.preimpreso.vo.FacturaPreimpresoReport;
import com.obrerix.report.factura.vo.FacturaReportPage;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import static com.obrerix.report.factura.preimpreso.FacturaPreimpresoMeasurementUtils.*;

public class FacturaPreimpresoPDFGenerator extends PDFGenerator {

    /**
     * Supplies the data for the report, the output file name and the currency used to format
     * transport amounts.
     */
    private Factura factura;

    public FacturaPreimpresoPDFGenerator(final Context context, final Factura factura)
            throws IOException, DocumentException {
        super(context);
        this.factura = factura;
    }

    @Override
    protected void generateFiles(final Document document,
                                 final PdfWriter writer,
                                 final PdfContentByte cb)
            throws Exception {

        //Generate
        final FacturaPreimpresoReport report = new FacturaPreimpresoReport();
        // createByFactura must run before rendering, because it fills the page list that
        // createFacturaReport iterates.
        report.createByFactura(context, factura);
        //IMPRIMO FACTURA
        createFacturaReport(report, document, writer, cb);

        //Close Document
        document.close();
    }

    @Override
    protected String getReportFileName() {
        // The output file name is the invoice number.
        return factura.getNumero();
    }

    private void createFacturaReport(final FacturaPreimpresoReport report,
                                     final Document document,
                                     final PdfWriter writer,
                                     final PdfContentByte cb)
            throws IOException, DocumentException {
        // Pages are rendered in list order, and each buildPage call starts a new PDF page.
        for (FacturaReportPage page : report.getReportPageList()) {
            buildPage(report, page, document, writer, cb);
        }
    }

    private void buildPage(final FacturaPreimpresoReport report,
                           final FacturaReportPage page,
                           final Document document,
                           final PdfWriter writer,
                           final PdfContentByte cb)
            throws IOException, DocumentException {
        // Only the first page of the template is imported; which template is used depends on the
        // page type.
        PdfImportedPage page1 = writer.getImportedPage(getReaderForFacturaPageReport(page.getPageType()), 1);
        // newPage must come before addTemplate so that the background lands on the fresh page. The
        // template is placed at 0,0, and all text drawn afterwards sits on top of it.
        document.newPage();
        cb.addTemplate(page1, 0, 0);

        this.completeHeaderInfo(document, cb, report);
        this.completeArticulosInfo(cb, page);
        this.completeGeneralFooter(cb, report);
        // First and intermediate pages of a multi-page invoice get only the header and article
        // rows; the totals appear once, on the last page.
        if (page.getPageType().equals("PAGE_TYPE_SINGLE_REPORT")
                || page.getPageType().equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE")) {
            this.completeFooterInfo(cb, report);
        }
    }

    private void completeHeaderInfo(Document document, PdfContentByte cb,
                                    final FacturaPreimpresoReport report)
            throws IOException, DocumentException {

        //Numero de factura
        writeBoldText(report.getNumeroComprobante(), cb, X_NUMERO_FACTURA, Y_NUMERO_FACTURA);
        //Empresa
        writeBoldText(report.getRazonSocial(), cb, X_SENIOR, Y_SENIOR);
        String domicilio = report.getDomicilio();
        // The address and VAT condition are optional and skipped when null, while the number,
        // company name, CUIT and date are always written.
        if(domicilio!=null) {
            writeBoldText(domicilio, cb, X_DOMICILIO, Y_DOMICILIO);
        }
        //Condicion de IVA
        String condicionIVA = report.getCondicionIVA();
        if(condicionIVA!=null) {
            writeBoldText(condicionIVA, cb, X_CONDICION_IVA, Y_CONDICION_IVA);
        }
        //CUIT
        writeBoldText(report.getCUIT(), cb, X_CUIT, Y_CUIT);
        //Fecha
        writeText(report.getFechaEmision(), cb, X_FECHA, Y_FECHA);
    }

    private void completeArticulosInfo(PdfContentByte cb, FacturaReportPage page) {
        // The cursor starts at the first row and moves down by Y_INTERVAL_ARTICLE after each row.
        float y = Y_FIRST_ARTICLE;

        Moneda currency = factura.getMoneda();

        // A carried-over transport amount takes the first row and pushes the items down. With a
        // transport row and two articles, the rows land at 625, 604 and 583.
        if (page.getTransporteBefore() != null) {
            writeBigBoldText(context.getResources().getString(R.string.transporte), cb, X_ARTICULO_CANTIDAD, y);
            writeBigBoldText(currency.addCurrencyToNumberWithTwoDecimalsCustomFormat(page.getTransporteBefore()), cb, X_TRANSPORTE_PRECIO, y);
            y -= Y_INTERVAL_ARTICLE;
        }

        for (int item = 1; item <= page.getFacturaArticulos().size(); item++) {
            final FacturaArticulo facturaArticulo = page.getFacturaArticulos().get(item - 1);
            fillPedidoArticuloRow(facturaArticulo, cb, y);
            y -= Y_INTERVAL_ARTICLE;
        }

        // The closing transport row is drawn at the y left after the last item, directly below it.
        if (page.getTransporteAfter() != null) {
            writeBigBoldText(context.getResources().getString(R.string.transporte), cb, X_ARTICULO_CANTIDAD, y);
            writeBigBoldText(currency.addCurrencyToNumberWithTwoDecimalsCustomFormat(page.getTransporteAfter()), cb, X_TRANSPORTE_PRECIO, y);
        }
    }

    private void fillPedidoArticuloRow(final FacturaArticulo facturaArticulo,
                                       final PdfContentByte cb,
                                       final float y) {

        // The unit symbol and description are left-aligned, and the amounts are right-aligned at
        // their column edges. The discount column is derived as the gross line total minus the net
        // line total; for example, 1000.00 - 850.00 prints 150.00.
        writeText(facturaArticulo.getSimboloUnidadMedida(), cb, X_ARTICULO_UM, y);
        //precio unitario
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaArticulo.getPrecioUniConImpNoDiscriminablesOrigen()),
                cb, X_ARTICULO_PRECIO_UNITARIO, y);
        //precio total renglon
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaArticulo.getPrecioTotalSdSIConImpNoDiscriminado()),
                cb, X_ARTICULO_SUBTOTAL, y);
        //Total descontado
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(
                facturaArticulo.getPrecioTotalSdSIConImpNoDiscriminado()
                .subtract(facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados())),
                cb, X_ARTICULO_DESCUENTO, y);
        //Precio total renglon luego de descuento
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados()),
                cb, X_ARTICULO_PRECIO_NETO, y);
        //nombre de articulo
        String nombreArticulo = facturaArticulo.getArticleForDocument().getArticleName();
        // The cut keeps 27 characters so that, with the ellipsis, the name stays under the
        // 30-character limit.
        if(nombreArticulo.length() >MAX_LENGTH_FOR_DESCRIPTION){
            nombreArticulo = nombreArticulo.substring(0, MAX_LENGTH_FOR_DESCRIPTION-3).concat("…");
        }
        writeText(nombreArticulo, cb, X_ARTICULO_DESCRIPCION, y);
        //cantidad
        UnidadMedidaManager unidadMedidaManager = new UnidadMedidaManager(context);
        // The quantity is formatted using the decimal count of its unit of measure, looked up by
        // id through a new UnidadMedidaManager for every row.
        writeText(DataConversionHelper.convertBigDecimalToStringCustomFormat(
                unidadMedidaManager.find(Integer.valueOf(facturaArticulo.getUnidadMedidaId())).getDecimales(),
                facturaArticulo.getCantidad()), cb, X_ARTICULO_CANTIDAD, y);

    }

    /**
     * This runs for every page but draws nothing.
     */
    private void completeGeneralFooter(final PdfContentByte cb,
                                       final FacturaPreimpresoReport report) {
    }

    private void completeFooterInfo(PdfContentByte cb,
                                    final FacturaPreimpresoReport report) {

        // Observations are printed only when they contain non-whitespace text: a heading at
        // Y_OBSERVACIONES, then the text starting one line below it.
        if (report.getObservaciones() != null && report.getObservaciones().trim().length() > 0) {
            //Observaciones
            writeBoldText(context.getResources().getString(R.string.observations), cb, X_OBSERVACIONES, Y_OBSERVACIONES);
            writeObservations(Y_OBSERVACIONES - HEIGHT_OBSERVATIONS_LINE, cb, report.getObservaciones());
        }
        //Total en letras
        writeText(report.getTotalCurrencyAndAmountAsString(), cb, X_TOTAL_EN_LETRAS, Y_TOTAL_EN_LETRAS);

        float offsetImpuesto = Y_FIRST_DESCUENTO_IMPUESTO;

        //Descuentos
        List<String> discounts = report.getDiscounts();
        // A null or empty discount list prints nothing in the discount column.
        if ((discounts != null) && (report.getDiscounts().size() > 0)) {
            for (String discount : report.getDiscounts()) {
                writeSmallText(discount, cb, X_DESCUENTO, offsetImpuesto);
                offsetImpuesto -= Y_INTERVAL_DESCUENTO_IMPUESTO;
            }
        }
        // The offset is reset so that the tax column starts at the same top height as the discount
        // column.
        offsetImpuesto = Y_FIRST_DESCUENTO_IMPUESTO;
        if ((report.getTaxes() != null) && (report.getTaxes().size() > 0)) {
            // Each tax is printed as "name value", in the map's iteration order.
            for (final Map.Entry<String, String> tax : report.getTaxes().entrySet()) {
                writeSmallText(tax.getKey() + " " + tax.getValue(), cb, X_IMPUESTO, offsetImpuesto);
                offsetImpuesto -= Y_INTERVAL_DESCUENTO_IMPUESTO;
            }
        }

        //Subtotal
        writeBigBoldTextToRight(report.getSubtotalAmount1(), cb, X_FOOTER_AMOUNTS, Y_SUBTOTAL);

        //total
        writeBigBoldTextToRight(report.getTotalAmount(), cb, X_FOOTER_AMOUNTS, Y_TOTAL);

        // When there is no header discount, a white 187x15 box is painted over that row instead.
        // It spans x 357 to 544 and y 102 to 117, hiding whatever the template prints there.
        if (report.getDiscountsCabeceraAmount() != null) {
            //descuentos cabecera
            writeBigTextToRight(report.getDiscountsCabeceraAmount(), cb, X_FOOTER_AMOUNTS, Y_DESCUENTOS);
        } else {
            //Dibujar un cuadrado blanco que tape esa zona
            cb.saveState();
            cb.setColorFill(new BaseColor(255, 255, 255));
            cb.rectangle(X_START_TOTAL_AMOUNTS, Y_DESCUENTOS - 5, 187, 15);
            cb.setLineWidth(0);
            cb.setColorStroke(new BaseColor(255, 255, 255));
            cb.fillStroke();
            cb.restoreState();
        }

        //total_impuestos
        if (report.getTotalTaxesAmount() != null) {
            writeBigTextToRight(report.getTotalTaxesAmount(), cb, X_FOOTER_AMOUNTS, Y_IMPUESTOS);
        } else {
            //Dibujar un cuadrado blanco que tape esa zona
            cb.saveState();
            cb.setColorFill(new BaseColor(255, 255, 255));
            // The same masking is applied to the tax-total row, covering y 89 to 104.
            cb.rectangle(X_START_TOTAL_AMOUNTS, Y_IMPUESTOS - 5, 187, 15);
            cb.setLineWidth(0);
            cb.setColorStroke(new BaseColor(255, 255, 255));
            cb.fillStroke();
            cb.restoreState();
        }

    }

    /**
     * Prints the text in 82-character chunks, moving down HEIGHT_OBSERVATIONS_LINE per chunk.
     */
    private void writeObservations(float y, PdfContentByte cb, String observaciones) {
        int initialIdx = 0;
        // Tracing 100 characters: chunk 0 to 82 prints at y and the index becomes 82. The tail 82
        // to 100 then prints at y - 12, and adding the full length pushes the index past the end,
        // which ends the loop.
        while (initialIdx <= observaciones.length()) {
            if (observaciones.length() >= (initialIdx + MAX_CHARACTERS_IN_OBSERVATIONS_LINE)) {
                writeText(observaciones.substring(initialIdx, initialIdx + MAX_CHARACTERS_IN_OBSERVATIONS_LINE), cb, X_OBSERVACIONES, y);
                if ((initialIdx + MAX_CHARACTERS_IN_OBSERVATIONS_LINE) > observaciones.length()) {
                    initialIdx = observaciones.length() - initialIdx;
                } else {
                    initialIdx = initialIdx + MAX_CHARACTERS_IN_OBSERVATIONS_LINE;
                }
            } else {
                writeText(observaciones.substring(initialIdx, observaciones.length()), cb, X_OBSERVACIONES, y);
                initialIdx = initialIdx + observaciones.length();
            }
            y -= HEIGHT_OBSERVATIONS_LINE;
        }
    }

    /**
     * Single and final pages use the common template, while first and intermediate pages use the
     * excess-items template; any other page type returns null.
     */
    private PdfReader getReaderForFacturaPageReport(final String pageType)
            throws IOException {
        if (pageType.equals("PAGE_TYPE_SINGLE_REPORT")) {
            return getReaderForFileAssetPath("factura/preimpreso", "Factura-Preimpreso-Pagina-Comun");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE")) {
            return getReaderForFileAssetPath("factura/preimpreso", "Factura-Preimpreso-Pagina-Exceso-Items");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE")) {
            return getReaderForFileAssetPath("factura/preimpreso", "Factura-Preimpreso-Pagina-Exceso-Items");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE")) {
            return getReaderForFileAssetPath("factura/preimpreso", "Factura-Preimpreso-Pagina-Comun");
        }
        return null;
    }

}
