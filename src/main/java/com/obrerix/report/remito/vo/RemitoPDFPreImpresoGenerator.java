/*
 * Renders a PDF by drawing text over preprinted template pages. generateFiles first builds a
 * RemitoReport from the Factura, then draws each of its pages in order. For each page, buildPage
 * picks a template by page type and stamps that template's first page as the background. It then
 * writes the header, the article rows and the footer text at fixed coordinates from
 * RemitoMeasurementUtils. The Factura passed to the constructor is read by the report, the file
 * name and the article rows. Observations and totals go only on the last page of a series.
 */
package com.obrerix.report.remito.vo;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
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

import java.io.IOException;
import java.util.List;

import static com.obrerix.report.remito.RemitoMeasurementUtils.*;

public class RemitoPDFPreImpresoGenerator extends PDFGenerator {

    /**
     * Supplies the report data, the output file name and the currency used to format transporte
     * amounts; it is set once, in the constructor.
     */
    private Factura factura;

    public RemitoPDFPreImpresoGenerator(Context context, Factura factura) throws IOException, DocumentException {
        super(context);
        this.factura = factura;
    }

    /**
     * Gathers all report data before any drawing starts, then closes the document once every page
     * is written, so nothing can be added after this returns.
     */
    @Override
    protected void generateFiles(Document document, PdfWriter pdfWriter, PdfContentByte contentByte) throws Exception {
        RemitoReport report = new RemitoReport();
        report.createByFactura(context, this.factura);
        createFacturaReport(report, document, pdfWriter, contentByte);
        document.close();
    }

    /**
     * The factura number is used as the output file name.
     */
    @Override
    protected String getReportFileName() {
        return factura.getNumero();
    }

    /**
     * Draws pages in the order the report built them; each page's carried transporte amounts
     * depend on that order.
     */
    private void createFacturaReport(RemitoReport remitoReport, Document document, PdfWriter pdfWriter, PdfContentByte contentByte) throws IOException, DocumentException {
        List<RemitoReportPage> remitoReportPages = remitoReport.getReportPageList();
        for (RemitoReportPage page: remitoReportPages)
        {
            buildPage(remitoReport, page, document, pdfWriter, contentByte);
        }
    }

    private void buildPage(RemitoReport remitoReport, RemitoReportPage remitoReportPage, Document document, PdfWriter pdfWriter, PdfContentByte contentByte) throws IOException, DocumentException {
        // Opens the template that matches this page type and imports its first page; any page type
        // other than the four known ones gets a null reader.
        PdfImportedPage page = pdfWriter.getImportedPage(getReaderForFacturaPageReport(remitoReportPage.getPageType()), 1);

        //Inicio Remito page
        document.newPage();

        // The template is stamped at the origin before any text, so every field written afterwards
        // lies on top of it.
        contentByte.addTemplate(page, 0, 0);
        completeHeaderInfo(document, contentByte, remitoReport);
        completeArticulosInfo(contentByte, remitoReportPage);
        completeGeneralFooter(contentByte, remitoReport, remitoReportPage);
        //Check if it's the end of the document to complete with its following details
        if ((remitoReportPage.getPageType().equals("PAGE_TYPE_SINGLE_REPORT")) ||
                (remitoReportPage.getPageType().equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE")))
        {
            // Only a single-page report and the final page of a multi-page series get
            // observations, the invoice reference and the two totals.
            completeFooterInfo(contentByte, remitoReport);
        }
    }

    private void completeHeaderInfo(Document document, PdfContentByte contentByte, RemitoReport report)
            throws IOException, DocumentException {
        // The logo is optional; when present it is scaled to a fixed 100 by 61 point box at the
        // left margin.
        if (report.getByteImageLogo() != null) {
            Image logoImage = Image.getInstance(report.getByteImageLogo());
            logoImage.scaleAbsolute(100.0f, 61.0f);
            logoImage.setAbsolutePosition(40.0f, Y_IMAGEN_EMPRESA);
            contentByte.addImage(logoImage);
        }

        // Client name and CUIT are always printed, and a null value is printed as the text null;
        // the address and IVA lines are skipped when absent.
        String senorEs = "SENOR/ES: " + report.getRazonSocial();
        writeBoldText(senorEs, contentByte, 40.0f, Y_SENIOR);
        String domicilio = report.getDomicilio();
        if (domicilio != null) {
            // getDomicilio has already collapsed inner runs of spaces; trim removes the leading
            // and trailing ones.
            String domicilioPrint = "DOMICILIO: " + domicilio.trim();
            writeBoldText(domicilioPrint, contentByte, 40.0f, Y_DOMICILIO);
        }

        String iva = report.getCondicionIVA();
        if (iva != null) {
            String ivaPrint = "I.V.A: " + iva;
            writeBoldText(ivaPrint, contentByte, X_CONDICION_IVA, Y_CONDICION_IVA);
        }

        String cuit = "CUIT: " + report.getCUIT();
        writeBoldText(cuit, contentByte, X_CUIT, Y_CUIT);

        String fecha = "Fecha: " + report.getFechaEmision();
        writeText(fecha, contentByte, X_FECHA, Y_FECHA);
    }

    /**
     * Lays out one page's rows from the top down: an optional carried-in transporte row, one row
     * per article, then an optional carried-out transporte row, each row Y_INTERVAL_ARTICLE lower
     * than the one before.
     */
    private void completeArticulosInfo(PdfContentByte contentByte, RemitoReportPage remitoReportPage) {

        Moneda moneda = this.factura.getMoneda();

        float rowStarPosition = Y_FIRST_ARTICLE;
        if (remitoReportPage.getTransporteBefore() != null)
        {
            //Write transporte before in bold
            writeBigBoldText(this.context.getResources().getString(R.string.transporte), contentByte, X_ARTICULO_CANTIDAD, rowStarPosition);
            // The footer legend appears only on pages with a carried-in transporte, which are the
            // intermediate and final pages of a multi-page series.
            writeText(this.context.getResources().getString(R.string.leyenda_footer), contentByte, X_LEYENDA_FOOTER, Y_LEYENDA_FOOTER);

            writeBigBoldText(moneda.addCurrencyToNumberWithTwoDecimalsCustomFormat(remitoReportPage.getTransporteBefore()), contentByte, X_TRANSPORTE_PRECIO, rowStarPosition);
            rowStarPosition -= Y_INTERVAL_ARTICLE;
        }
        // Example: with a carried-in row at Y_FIRST_ARTICLE, 23 articles occupy intervals 1 to 23
        // below it, and the carried-out row lands 24 intervals below.
        for(int i=1; i<=remitoReportPage.getFacturaArticulos().size(); i++){
            int index=i-1;
            this.fillPedidoArticuloRow(remitoReportPage.getFacturaArticulos().get(index), contentByte, rowStarPosition);
            rowStarPosition -= Y_INTERVAL_ARTICLE;
        }
        if (remitoReportPage.getTransporteAfter() != null) {

            //Write transporte value in bold
            writeBigBoldText(this.context.getResources().getString(R.string.transporte), contentByte, X_ARTICULO_CANTIDAD, rowStarPosition);
            writeBigBoldText(moneda.addCurrencyToNumberWithTwoDecimalsCustomFormat(remitoReportPage.getTransporteAfter()), contentByte, X_TRANSPORTE_PRECIO, rowStarPosition);
        }
    }

    /**
     * Writes the unit symbol, a code / name description and the quantity side by side at the given
     * height.
     */
    private void fillPedidoArticuloRow(FacturaArticulo facturaArticulo, PdfContentByte contentByte, float rowStarPosition) {
        String articleUnitMeasure = facturaArticulo.getSimboloUnidadMedida();
        writeText(articleUnitMeasure, contentByte, X_ARTICULO_UM, rowStarPosition);
        String articleDescription = facturaArticulo.getArticleForDocument().getArticleCode()
                + " / " + facturaArticulo.getArticleForDocument().getArticleName();
        // A description longer than MAX_LENGTH_FOR_DESCRIPTION is cut to its first 67 characters,
        // followed by a single ellipsis character.
        if (articleDescription.length() > MAX_LENGTH_FOR_DESCRIPTION)
        {
            articleDescription = articleDescription.substring(0, 67).concat("\u2026");
        }
        writeText(articleDescription, contentByte, X_ARTICULO_DESCRIPCION, rowStarPosition);

        // The number of decimal places for the quantity comes from the article's unit of measure,
        // which is looked up once for each row.
        Integer decimales = new UnidadMedidaManager(context).find(facturaArticulo.getUnidadMedidaId()).getDecimales();
        String cant = DataConversionHelper.convertBigDecimalToStringCustomFormat(decimales, facturaArticulo.getCantidad());
        writeText(cant, contentByte, X_ARTICULO_CANTIDAD, rowStarPosition);
    }

    /**
     * Writes the observations block when it is not blank, then the line naming the invoice number,
     * then the declared (subtotal) and final totals right-aligned under their labels.
     */
    private void completeFooterInfo(PdfContentByte contentByte, RemitoReport remitoReport) {

        //Print obsevaciones
        if (remitoReport.getObservaciones() != null && remitoReport.getObservaciones().trim().length() > 0)
        {
            String observaciones = context.getResources().getString(R.string.observations);
            writeBoldText(observaciones, contentByte, X_OBSERVACIONES, Y_OBSERVACIONES);
            // Observation lines start at Y 213 and each further line is HEIGHT_OBSERVATIONS_LINE
            // lower.
            writeObservations(213.0f, contentByte, remitoReport.getObservaciones());
        }

        String infoRemito = "REMITO CORRESPONDIENTE A LA FACTURA N: " + remitoReport.getNumeroComprobante();
        writeBigBoldText(infoRemito, contentByte, 95.0f, 188.0f);

        //Valor declarado - remito
        writeBigBoldTextToRight("Valor Declarado", contentByte, X_VALOR_DECLARADO, 159.0f);
        writeBigBoldTextToRight(remitoReport.getSubtotalAmount(), contentByte, X_VALOR_DECLARADO, Y_VALOR_DECLARADO);

        //Value total
        writeBigBoldTextToRight("Valor Final", contentByte, X_VALOR_FINAL, 159.0f);
        writeBigBoldTextToRight(remitoReport.getTotalAmount(), contentByte, X_VALOR_FINAL, Y_VALOR_FINAL);
    }

    /**
     * Cuts the text into consecutive chunks of MAX_CHARACTERS_IN_OBSERVATIONS_LINE characters, one
     * per line. Example with a width of 10 and 25 characters: it writes 0–10, then 10–20, then the
     * shorter remainder 20–25, after which startPos becomes 45 and the loop stops.
     */
    private void writeObservations(float rowPoint, PdfContentByte contentByte, String observaciones) {
        int startPos = 0;
        int charCount = MAX_CHARACTERS_IN_OBSERVATIONS_LINE;

        while (startPos <= observaciones.length()) {
            int valueAfterMath;

            if (observaciones.length() >= startPos + charCount) {
                writeText(observaciones.substring(startPos, startPos + charCount), contentByte, X_OBSERVACIONES, rowPoint);
                valueAfterMath = startPos + charCount;

                if (valueAfterMath > observaciones.length()) {
                    startPos = observaciones.length() - (valueAfterMath - charCount);
                } else {
                    startPos += charCount;
                }
            } else {
                writeText(observaciones.substring(startPos, observaciones.length()), contentByte, X_OBSERVACIONES, rowPoint);
                startPos += observaciones.length();
            }

            rowPoint -= HEIGHT_OBSERVATIONS_LINE;
        }
    }

    /**
     * The expiry date is printed with a Vto: label on a single-page report. In a multi-page
     * series, only pages with a carried-in transporte print it, as the bare date, so the first
     * page shows none.
     */
    private void completeGeneralFooter(PdfContentByte contentByte, RemitoReport remitoReport, RemitoReportPage pedidoReportPage) {

        //Remito Page Value in every page
        if (pedidoReportPage.getPageType().equals("PAGE_TYPE_SINGLE_REPORT")) {
            //Write fecha vencimiento
            writeText("Vto:" + remitoReport.getFechaVencimiento(), contentByte, X_FECHA_VTO, Y_FECHA_VTO);
        } else {
            if (pedidoReportPage.getTransporteBefore() != null) {
                //Write fecha vencimiento
                writeText(remitoReport.getFechaVencimiento(), contentByte, X_FECHA_VTO, Y_FECHA_VTO);
            }
        }
    }

    /**
     * Single and final pages share one template, and first and intermediate pages share the other;
     * an unknown type returns null.
     */
    private PdfReader getReaderForFacturaPageReport(String pageType) throws IOException {
        if (pageType.equals("PAGE_TYPE_SINGLE_REPORT")) {
            return getReaderForFileAssetPath("remito", "Remito-Pagina-Comun-New");
        }else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE")) {
            return getReaderForFileAssetPath("remito", "Remito-Pagina-Exceso-Items");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE")) {
            return getReaderForFileAssetPath("remito", "Remito-Pagina-Exceso-Items");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE")) {
            return getReaderForFileAssetPath("remito", "Remito-Pagina-Comun-New");
        } else {
            return null;
        }
    }

}
