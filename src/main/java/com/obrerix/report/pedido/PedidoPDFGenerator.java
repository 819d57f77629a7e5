/*
 * Renders an order as a PDF by stamping text and shapes onto template pages read from assets.
 * generateFiles builds a PedidoReport whose page list carries each page's type and articles.
 * buildPage then picks a template for each page and writes the header, the article rows and any
 * transport carry lines. The footer, with observations, discount and tax lists and totals, is
 * written only on the single or final page. Positions come from PedidoMeasurementUtils, while the
 * write helpers and context come from PDFGenerator.
 */
package com.obrerix.report.pedido;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.UnidadMedidaManager;
import com.obrerix.report.PDFGenerator;
import com.obrerix.report.pedido.vo.PedidoReport;
import com.obrerix.report.pedido.vo.PedidoReportPage;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

public class PedidoPDFGenerator extends PDFGenerator {

    /**
     * The order being printed. It also supplies the currency for transport amounts and the report
     * file name.
     */
    private Pedido pedido;

    public PedidoPDFGenerator(Context context, Pedido pedido) throws IOException, DocumentException {
        super(context);
        this.pedido = pedido;
    }

    @Override
    protected void generateFiles(Document document, PdfWriter writer, PdfContentByte cb) throws Exception {
        // The report is filled from the order before any page is drawn, and the document is closed
        // only after the last page has been written.
        PedidoReport pedidoReport = new PedidoReport();
        pedidoReport.createByPedido(context, pedido, false);
        createPedidoReport(pedidoReport, document, writer, cb);
        document.close();
    }

    private void createPedidoReport(PedidoReport pedidoReport, Document document, PdfWriter writer, PdfContentByte cb)
        throws IOException, DocumentException, ParseException {

        // Pages are written in list order, so the report's list order becomes the page order of
        // the PDF.
        for (PedidoReportPage pedidoReportPage : pedidoReport.getReportPageList()) {
            buildPage(pedidoReport, pedidoReportPage, document, writer, cb);
        }
    }

    private void buildPage(PedidoReport pedidoReport, PedidoReportPage pedidoReportPage,
        Document document, PdfWriter writer, PdfContentByte cb) throws IOException, DocumentException, ParseException {

        PdfReader reader = getReaderForPedidoPageReport(pedidoReportPage.getPageType());

        // Only the first page of the chosen template file is imported and reused as the page
        // background.
        PdfImportedPage page = writer.getImportedPage(reader, 1);

        // newPage comes before addTemplate so the template, placed at origin 0,0, and all text
        // drawn after it land on the fresh page. The header is repeated on every page.
        document.newPage();
        cb.addTemplate(page, 0, 0);
        completeHeaderInfo(cb, pedidoReport);
        completeArticulosInfo(cb, pedidoReportPage);

        // The footer goes only on single-page reports and on the last page of a multi-page report,
        // and never on first or intermediate pages.
        if (pedidoReportPage.getPageType().equals("PAGE_TYPE_SINGLE_REPORT")
            || pedidoReportPage.getPageType().equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE")) {
            completeFooterInfo(cb, pedidoReport);
        }
    }

    /**
     * Draws one row per article from Y_FIRST_ARTICLE downwards. The rows are framed by an optional
     * transport amount brought forward at the top and an optional amount carried forward after the
     * last row, both in the order's currency.
     */
    private void completeArticulosInfo(PdfContentByte cb, PedidoReportPage pedidoReportPage) throws ParseException {
        float yPosicionMatrizNumerica = PedidoMeasurementUtils.Y_FIRST_ARTICLE;
        Moneda moneda = pedido.getMoneda();

        /* Se imprime el transporte anterior si existe */
        if (pedidoReportPage.getTransporteBefore() != null) {
            writeBigBoldText(context.getResources().getString(R.string.transporte), cb,
                PedidoMeasurementUtils.X_ARTICULO_CANTIDAD, PedidoMeasurementUtils.Y_FIRST_ARTICLE);

            writeBigBoldText(moneda.addCurrencyToNumberWithTwoDecimalsCustomFormat(pedidoReportPage.getTransporteBefore()), cb,
                PedidoMeasurementUtils.X_TRANSPORTE_PRECIO, PedidoMeasurementUtils.Y_FIRST_ARTICLE);
            // 554 is Y_FIRST_ARTICLE minus one Y_INTERVAL_ARTICLE (575 - 21), so when the first
            // row holds the brought-forward transport, the articles start on the second row.
            yPosicionMatrizNumerica = 554;
        }

        // The loop counts from 1 and reads index i - 1. Each row moves Y down 21, so three
        // articles starting at 575 leave Y at 512 for whatever follows.
        for (int i = 1; i <= pedidoReportPage.getPedidoArticulos().size(); i++) {
            PedidoArticulo pedidoArticulo = pedidoReportPage.getPedidoArticulos().get(i - 1);

            fillPedidoArticuloRow(pedidoArticulo, cb, yPosicionMatrizNumerica);

            yPosicionMatrizNumerica = yPosicionMatrizNumerica - PedidoMeasurementUtils.Y_INTERVAL_ARTICLE;
        }

        /* Se agrega el transport al final de la página si existe */
        if (pedidoReportPage.getTransporteAfter() != null) {
            // The carried-forward transport uses the Y left by the loop, which puts it on the row
            // right after the last article.
            writeBigBoldText(context.getResources().getString(R.string.transporte), cb,
                PedidoMeasurementUtils.X_ARTICULO_CANTIDAD, yPosicionMatrizNumerica);

            writeBigBoldText(moneda.addCurrencyToNumberWithTwoDecimalsCustomFormat(pedidoReportPage.getTransporteAfter()), cb,
                PedidoMeasurementUtils.X_TRANSPORTE_PRECIO, yPosicionMatrizNumerica);
        }
    }

    /**
     * Maps a page type to a template. Single and final pages share Pedido-Pagina-Comun, and first
     * and intermediate pages share Pedido-Pagina-Exceso-Items. Any other string leaves the reader
     * null.
     */
    private PdfReader getReaderForPedidoPageReport(String pageType) throws IOException {
        PdfReader reader = null;

        if (pageType.equals("PAGE_TYPE_SINGLE_REPORT")) {
            reader = getReaderForFileAssetPath("pedido", "Pedido-Pagina-Comun");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE")) {
            reader = getReaderForFileAssetPath("pedido", "Pedido-Pagina-Exceso-Items");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE")) {
            reader = getReaderForFileAssetPath("pedido", "Pedido-Pagina-Exceso-Items");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE")) {
            reader = getReaderForFileAssetPath("pedido", "Pedido-Pagina-Comun");
        }

        return reader;
    }

    /**
     * Writes one article row at the given Y: code, description, quantity, unit price, discount
     * percentage, discount amount and net line total.
     */
    private void fillPedidoArticuloRow(PedidoArticulo pa, PdfContentByte cb,
                                       float articleYPosition) throws ParseException {
        String articleCode = pa.getArticleForDocument().getArticleCode();
        String articleName = pa.getArticleForDocument().getArticleName();
        // The quantity is rounded to the decimals of the article's unit of measure, which is
        // looked up through a new UnidadMedidaManager for every row.
        BigDecimal articleQuantity = DataConversionHelper
                .getBigDecimalWithCustomDecimalsQuantity(new UnidadMedidaManager(context).find(pa.getUnidadMedidaId()).getDecimales(), pa.getCantidad());

        if(articleCode.length()>PedidoMeasurementUtils.MAX_LENGTH_FOR_ARTICLE_CODE){
            // A code longer than the limit is cut to 7 characters plus an ellipsis, so "ABC12345"
            // prints as "ABC1234…".
            articleCode = articleCode.substring(0, PedidoMeasurementUtils.MAX_LENGTH_FOR_ARTICLE_CODE).concat("\u2026");
        }

        if(articleName.length()>PedidoMeasurementUtils.MAX_LENGTH_FOR_DESCRIPTION){
            // A description keeps MAX_LENGTH_FOR_DESCRIPTION - 3 characters before the ellipsis,
            // so a 35-character name prints as its first 26 characters followed by "…".
            articleName = articleName.substring(0, PedidoMeasurementUtils.MAX_LENGTH_FOR_DESCRIPTION-3).concat("\u2026");
        }

        // Código
        writeText(articleCode, cb, PedidoMeasurementUtils.X_ARTICULO_CODIGO, articleYPosition);

        // Descripción
        writeText(articleName, cb, PedidoMeasurementUtils.X_ARTICULO_DESCRIPCION, articleYPosition);

        // Cantidad, redondeada según las decimales de la unidad de medida
        String articleQuantString = getNumberWithoutDecimalsIfPossible(articleQuantity.stripTrailingZeros());
        // Trailing zeros are stripped first, so a quantity of 4.000 reaches the formatter as 4 and
        // prints without decimals, right aligned ending at X 295.
        writeTextToRight(articleQuantString, cb, PedidoMeasurementUtils.X_ARTICULO_CANTIDAD, articleYPosition);

        // Precio unitario
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(pa.getPrecioUnitario()), cb,
                PedidoMeasurementUtils.X_ARTICULO_PRECIO_UNITARIO, articleYPosition);

        // The percentage and discount columns are left blank when their value compares equal to
        // zero. The percentage is formatted with two decimals and a trailing percent sign.
        BigDecimal totalPercentageValue = pa.getDiscountsPercentageSum(true);

        if(totalPercentageValue.compareTo(BigDecimal.ZERO) != 0){
            writeTextToRight(String.format("%s%%",
                DataConversionHelper.convertBigDecimalToStringCustomFormat(
                    2, totalPercentageValue)),
                cb, PedidoMeasurementUtils.X_ARTICULO_DESCUENTO_PORCENTAJE, articleYPosition);
        }

        BigDecimal totalDiscountValue = pa.getDescuentosAplicados(true);

        if(totalDiscountValue.compareTo(BigDecimal.ZERO) != 0){
            writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(totalDiscountValue), cb,
                PedidoMeasurementUtils.X_ARTICULO_DESCUENTO, articleYPosition);
        }

        // Sub-Total Neto
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(pa.getPrecioTotalCdRenglonSi()), cb,
                PedidoMeasurementUtils.X_ARTICULO_PRECIO_NETO, articleYPosition);
    }

    /**
     * Writes the seller, order and client header fields at their fixed positions on the current
     * page.
     */
    private void completeHeaderInfo(PdfContentByte cb, PedidoReport pedidoReport) throws IOException, DocumentException {
        //Logo
        if (pedidoReport.getByteImageLogo() != null) {
            Image image = Image.getInstance(pedidoReport.getByteImageLogo());
            // The logo is always scaled to 100 by 61 points, whatever its own size, with its
            // bottom-left corner at (45, 730).
            image.scaleAbsolute(100f, 61f);
            image.setAbsolutePosition(PedidoMeasurementUtils.X_IMAGEN_EMPRESA, PedidoMeasurementUtils.Y_IMAGEN_EMPRESA);
            cb.addImage(image);
        }

        // Razón Social
        writeBoldText(pedidoReport.getRazonSocialVendedor(), cb, PedidoMeasurementUtils.X_NOMBRE_COMERCIAL_EMPRESA,
            PedidoMeasurementUtils.Y_NOMBRE_COMERCIAL_EMPRESA);

        // Cuit
        writeText(pedidoReport.getCuitVendedor(), cb, PedidoMeasurementUtils.X_CUIT_EMPRESA,
            PedidoMeasurementUtils.Y_CUIT_EMPRESA);

        // Domicilio
        writeText(pedidoReport.getDomicilioLegalVendedor(), cb, PedidoMeasurementUtils.X_DOMICILIO_LEGAL_EMPRESA,
            PedidoMeasurementUtils.Y_DOMICILIO_LEGAL_EMPRESA);

        // País
        writeText(pedidoReport.getPaisVendedor(), cb, PedidoMeasurementUtils.X_PAIS, PedidoMeasurementUtils.Y_PAIS);

        // Numero de pedido
        writeBoldText(pedidoReport.getNumeroPedido(), cb, PedidoMeasurementUtils.X_NUMERO_PEDIDO, PedidoMeasurementUtils.Y_NUMERO_PEDIDO);

        // Presupuesto
        if (pedidoReport.isEsPresupuesto()) {
            writeBoldText("PRESUPUESTO", cb, PedidoMeasurementUtils.X_ES_PRESUPUESTO,
                PedidoMeasurementUtils.Y_ES_PRESUPUESTO);
        }

        // Cliente Nombre Razón Social
        writeBoldText(pedidoReport.getRazonSocialCliente(), cb, PedidoMeasurementUtils.X_SENIOR, PedidoMeasurementUtils.Y_SENIOR);

        // Cliente Domicilio
        String domicilioCliente = pedidoReport.getDomicilioPrincipalCliente();
        // The client address and VAT condition are skipped when null. The other header values are
        // passed to the write helpers as they come.
        if (domicilioCliente != null) {
            writeBoldText(domicilioCliente, cb, PedidoMeasurementUtils.X_DOMICILIO, PedidoMeasurementUtils.Y_DOMICILIO);
        }

        // Cliente condición del IVA
        String condicionIvaCliente = pedidoReport.getCondicionIVACliente();
        if(condicionIvaCliente != null) {
            writeBoldText(condicionIvaCliente, cb, PedidoMeasurementUtils.X_CONDICION_IVA,
                PedidoMeasurementUtils.Y_CONDICION_IVA);
        }

        // Cliente CUIT
        writeBoldText(pedidoReport.getCuitCliente(), cb, PedidoMeasurementUtils.X_CUIT, PedidoMeasurementUtils.Y_CUIT);

        // Vendedor nombre
        writeBoldText(pedidoReport.getNombreVendedor(), cb, PedidoMeasurementUtils.X_VENDEDOR,
            PedidoMeasurementUtils.Y_VENDEDOR);

        // Cliente Domicilio entrega
        writeBoldText(pedidoReport.getDomicilioEntrega(), cb, PedidoMeasurementUtils.X_DOMICILIO_ENTREGA,
            PedidoMeasurementUtils.Y_DOMICILIO_ENTREGA);

        // Observaciones Blank White Line
        writeHorizontalWhiteLine(10.0f, PedidoMeasurementUtils.X_OBSERVACIONES,
            PedidoMeasurementUtils.X_OBSERVACIONES, 223.5f, cb);

        // Pedido Fecha Realizado
        writeText(pedidoReport.getCurrentDate(), cb, PedidoMeasurementUtils.X_FECHA, PedidoMeasurementUtils.Y_FECHA);

        // Pedido Fecha de Entrega
        writeBoldText(pedidoReport.getFechaEntrega(), cb, PedidoMeasurementUtils.X_FECHA_ENTREGA,
            PedidoMeasurementUtils.Y_FECHA_ENTREGA);
    }

    /**
     * Writes the footer: observations, total in words, the discount and tax lists, the fixed
     * exemption note, and the subtotal, discount, tax and total amounts. A missing discount or tax
     * amount has its row painted over in white.
     */
    private void completeFooterInfo(PdfContentByte cb, PedidoReport pedidoReport) {

        // Observaciones
        if (pedidoReport.getObservaciones() != null && pedidoReport.getObservaciones().trim().length() > 0) {
            // The heading sits at Y 220 and the observation text starts one line lower, at 220 -
            // 12 = 208.
            writeBoldText(context.getResources().getString(R.string.observations), cb, PedidoMeasurementUtils.X_OBSERVACIONES,
                PedidoMeasurementUtils.Y_OBSERVACIONES);
            writeObservations(PedidoMeasurementUtils.Y_OBSERVACIONES - PedidoMeasurementUtils.HEIGHT_OBSERVATIONS_LINE,
                cb, pedidoReport.getObservaciones());
        }

        // Total en letras
        writeText(pedidoReport.getTotalCurrencyAndAmountAsString(), cb,
            PedidoMeasurementUtils.X_TOTAL_EN_LETRAS, PedidoMeasurementUtils.Y_TOTAL_EN_LETRAS);

        // Descuentos
        List<String> descuentos = pedidoReport.getDiscounts();
        // Discounts and taxes start at the same Y but in different columns, so their lines print
        // side by side, one every 12 points.
        if (descuentos != null && pedidoReport.getDiscounts().size() > 0) {
            float yAccountVariation = PedidoMeasurementUtils.Y_FIRST_DESCUENTO_IMPUESTO;

            for (String descuento : pedidoReport.getDiscounts()) {
                writeSmallText(descuento, cb, PedidoMeasurementUtils.X_DESCUENTO, yAccountVariation);
                yAccountVariation = yAccountVariation - PedidoMeasurementUtils.Y_INTERVAL_DESCUENTO_IMPUESTO;
            }
        }

        // Impuestos
        if (pedidoReport.getTaxes() != null && pedidoReport.getTaxes().size() > 0) {
            float yAccountVariation = PedidoMeasurementUtils.Y_FIRST_DESCUENTO_IMPUESTO;

            for (String impuesto : pedidoReport.getTaxes()) {
                writeSmallText(impuesto, cb, PedidoMeasurementUtils.X_IMPUESTO, yAccountVariation);
                yAccountVariation = yAccountVariation - PedidoMeasurementUtils.Y_INTERVAL_DESCUENTO_IMPUESTO;
            }
        }

        /* Para este CUIT de vendedor debe estar el siguiente mensaje: Los precios declarados están exentos de impuestos */
        if(pedidoReport.getCuitVendedor().equals("30710817673")) {
            // The exemption note is written only when the seller CUIT equals the literal in the
            // condition. getCuitVendedor must not be null at that point, since equals is called on
            // it.
            writeText("Los precios declarados están exentos de impuestos", cb, PedidoMeasurementUtils.X_OBERVACIONES_FOOTER,
                PedidoMeasurementUtils.Y_OBERVACIONES_FOOTER);
        }

        // Total Neto
        writeBigBoldTextToRight(pedidoReport.getSubtotalAmount(), cb, PedidoMeasurementUtils.X_FOOTER_AMOUNTS,
            PedidoMeasurementUtils.Y_SUBTOTAL);

        // Total
        writeBigBoldTextToRight(pedidoReport.getTotalAmount(), cb, PedidoMeasurementUtils.X_FOOTER_AMOUNTS,
            PedidoMeasurementUtils.Y_TOTAL);

        // Total descuentos
        if (pedidoReport.getDiscountsCabeceraAmount() != null) {
            // When there is no header discount amount, the row is hidden instead by a white
            // rectangle drawn over the template.
            writeBigTextToRight(pedidoReport.getDiscountsCabeceraAmount(), cb, PedidoMeasurementUtils.X_FOOTER_AMOUNTS,
                PedidoMeasurementUtils.Y_DESCUENTOS);

        } else {
            // saveState and restoreState keep the white fill and stroke from affecting later
            // drawing. The rectangle spans X 300 to 470 and Y 108 to 123, that is 113 - 5 for a
            // height of 15.
            cb.saveState();
            cb.setColorFill(new BaseColor(255, 255, 255));

            double boxWidth = PedidoMeasurementUtils.X_END_TOTAL_AMOUNTS - PedidoMeasurementUtils.X_START_TOTAL_AMOUNTS;
            cb.rectangle(PedidoMeasurementUtils.X_START_TOTAL_AMOUNTS, PedidoMeasurementUtils.Y_DESCUENTOS - 5, boxWidth, 15);
            cb.setLineWidth(0f);
            cb.setColorStroke(new BaseColor(255, 255, 255));
            cb.fillStroke();

            cb.restoreState();
        }

        // Total impuestos
        if (pedidoReport.getTotalTaxesAmount() != null) {
            writeBigTextToRight(pedidoReport.getTotalTaxesAmount(), cb, PedidoMeasurementUtils.X_FOOTER_AMOUNTS,
                PedidoMeasurementUtils.Y_IMPUESTOS);

        } else {
            // This is the same blanking as for discounts, applied to the tax row: Y 95 to 110
            // across the same 170-point width.
            cb.saveState();
            cb.setColorFill(new BaseColor(255, 255, 255));

            double boxWidth = PedidoMeasurementUtils.X_END_TOTAL_AMOUNTS - PedidoMeasurementUtils.X_START_TOTAL_AMOUNTS;
            cb.rectangle(PedidoMeasurementUtils.X_START_TOTAL_AMOUNTS, PedidoMeasurementUtils.Y_IMPUESTOS - 5, boxWidth, 15);
            cb.setLineWidth(0f);
            cb.setColorStroke(new BaseColor(255, 255, 255));
            cb.fillStroke();

            cb.restoreState();
        }
    }

    private void writeObservations(float yPosition, PdfContentByte cb, String text) {
        int count = 0;
        while (count <= text.length()) {
            if (text.length() >= count + PedidoMeasurementUtils.MAX_CHARACTERS_IN_OBSERVATIONS_LINE) {
                writeText(text.substring(count, count + PedidoMeasurementUtils.MAX_CHARACTERS_IN_OBSERVATIONS_LINE), cb,
                    PedidoMeasurementUtils.X_OBSERVACIONES, yPosition);

                count = count + PedidoMeasurementUtils.MAX_CHARACTERS_IN_OBSERVATIONS_LINE;

                if (count > text.length()) {
                    count = text.length() - (count - PedidoMeasurementUtils.MAX_CHARACTERS_IN_OBSERVATIONS_LINE);
                }
            } else {
                writeText(text.substring(count, text.length()), cb, PedidoMeasurementUtils.X_OBSERVACIONES, yPosition);
                count = count + text.length();
            }

            yPosition = yPosition - PedidoMeasurementUtils.HEIGHT_OBSERVATIONS_LINE;
        }
    }

    /**
     * Whole numbers are formatted with zero decimals and all other values with the custom format,
     * so 7 prints with no decimal part while 2.5 keeps its fraction.
     */
    private String getNumberWithoutDecimalsIfPossible(BigDecimal number) {
        BigDecimal remainder = number.remainder(BigDecimal.ONE);
        if (remainder == null || remainder.compareTo(BigDecimal.ZERO) == 0) {
            return DataConversionHelper.convertBigDecimalToString(0, number);
        } else {
            return DataConversionHelper.convertBigDecimalToStringCustomFormat(number);
        }
    }

    @Override
    protected String getReportFileName() {
        // The generated file is named after the order number.
        return pedido.getNumeroPedido();
    }
}
