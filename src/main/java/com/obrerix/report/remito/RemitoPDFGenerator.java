/*
 * Builds a remito PDF from one Factura. The Factura is first turned into a paged RemitoReport
 * model. For each page of that model, a one-page template PDF from the assets, chosen by page
 * type, is stamped as the background. Header data, article rows and the CAI footer are then
 * written over it at the fixed coordinates of RemitoMeasurementUtils. Observations and amounts are
 * added only on a single page or on the final page. generateFiles and getReportFileName fill in
 * the PDFGenerator hooks, and generateFiles closes the document once every page is written.
 */
package com.obrerix.report.remito;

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
import com.obrerix.report.remito.vo.RemitoReport;
import com.obrerix.report.remito.vo.RemitoReportPage;

import java.io.IOException;
import java.math.BigDecimal;

import static com.obrerix.report.remito.RemitoMeasurementUtils.*;

public class RemitoPDFGenerator extends PDFGenerator {

    private Factura factura;

    /**
     * super(context) runs first; the inherited context is later used for string resources and for
     * the unit-of-measure lookup.
     */
    public RemitoPDFGenerator(Context context, Factura factura) throws IOException, DocumentException {
        super(context);
        this.factura = factura;
    }

    @Override
    protected void generateFiles(Document document, PdfWriter writer, PdfContentByte pdfContentByte) throws Exception {
        RemitoReport reportModel = new RemitoReport();
        // The model must be built before any page is drawn, because each page is driven by one
        // RemitoReportPage.
        reportModel.createByFactura(context, factura);

        createFacturaReport(reportModel, document, writer, pdfContentByte);

        // Closing here finishes the PDF, so nothing can be added to the document after this method
        // returns.
        document.close();
    }

    @Override
    protected String getReportFileName() {
        return factura.getNumero();
    }

    private void createFacturaReport(RemitoReport facturaReport, Document document, PdfWriter writer, PdfContentByte pdfContentByte) throws IOException, DocumentException {

        // Pages are emitted in list order, one PDF page per model page.
        for (com.obrerix.report.remito.vo.RemitoReportPage facturaReportPage: facturaReport.getReportPageList()){
            buildPage(facturaReport, facturaReportPage, document, writer, pdfContentByte);
        }
    }

    private void buildPage(RemitoReport facturaReport, RemitoReportPage facturaReportPage, Document document, PdfWriter writer, PdfContentByte pdfContentByte) throws IOException, DocumentException {
        // Only page 1 of the chosen template is imported.
        PdfReader reader = getReaderForFacturaPageReport(facturaReportPage.getPageType());
        PdfImportedPage page = writer.getImportedPage(reader, 1);

        // newPage comes first so the template lands on a fresh page; text drawn afterwards
        // overlays the template drawn at 0,0.
        document.newPage();
        pdfContentByte.addTemplate(page, 0, 0);


        // Header and CAI footer go on every page, so each page of a multi-page remito carries the
        // same seller, client and number.
        modifyHeaderInfo(document, pdfContentByte, facturaReport);
        modifyArticulosInfo(pdfContentByte, facturaReportPage);
        modifyGeneralFooter(pdfContentByte, facturaReport, facturaReportPage);

        //only for single report or the last page of a complex report
        if (facturaReportPage.getPageType().equals("PAGE_TYPE_SINGLE_REPORT") ||
                facturaReportPage.getPageType().equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE")){
            modifyFooterInfo(pdfContentByte, facturaReport);
        }

    }

    private void modifyHeaderInfo(Document document, PdfContentByte pdfContentByte, RemitoReport facturaReport) throws IOException, DocumentException {
        writeExtraBigBoldText(context.getResources().getString(R.string.letra_remito), pdfContentByte, X_LETRA, Y_LETRA);
        writeText(context.getResources().getString(R.string.codigo_numerico_remito), pdfContentByte, X_CODIGO_NUMERICO, Y_CODIGO_NUMERICO);

        // The logo is optional; when present, its lower-left corner sits at x 40, y 746, and it is
        // stretched to 100 by 61 points whatever its own proportions.
        if (facturaReport.getByteImageLogo() != null) {
            Image imageLogo = Image.getInstance(facturaReport.getByteImageLogo());
            imageLogo.scaleAbsolute(100, 61); //100 x 61
            imageLogo.setAbsolutePosition(40, Y_IMAGEN_EMPRESA);

            pdfContentByte.addImage(imageLogo);
        }

        writeBoldText(facturaReport.getRazonSocialVendedor(), pdfContentByte, X_NOMBRE_COMERCIAL_EMPRESA, Y_NOMBRE_COMERCIAL_EMPRESA);
        writeText(facturaReport.getCuitVendedor(), pdfContentByte, X_CUIT_EMPRESA, Y_CUIT_EMPRESA);
        writeText(facturaReport.getDomicilioLegalVendedor(), pdfContentByte, X_DOMICILIO_LEGAL_EMPRESA, Y_DOMICILIO_LEGAL_EMPRESA);
        writeText(facturaReport.getPaisVendedor(), pdfContentByte, X_PAIS, Y_PAIS);

        writeBoldText(context.getResources().getString(R.string.comp_no_valido_como_factura), pdfContentByte, X_COMP_NO_VALIDO_COMO_FACTURA, Y_COMP_NO_VALIDO_COMO_FACTURA);
        writeBoldText(facturaReport.getDocumentType(), pdfContentByte, X_DOCUMENT_TYPE, Y_DOCUMENT_TYPE);
        writeBoldText(facturaReport.getNumeroComprobante(), pdfContentByte, X_NUMERO_FACTURA, Y_NUMERO_FACTURA);
        writeBoldText(facturaReport.getRazonSocial(), pdfContentByte, X_SENIOR, Y_SENIOR);

        // Domicilio and condicion IVA are skipped when null, while the other header fields are
        // written unconditionally.
        String domicilio = facturaReport.getDomicilio();
        if (domicilio != null) {
            writeBoldText(domicilio, pdfContentByte, X_DOMICILIO, Y_DOMICILIO);
        }

        String condicionIVA = facturaReport.getCondicionIVA();
        if (condicionIVA != null) {
            writeBoldText(condicionIVA, pdfContentByte, X_CONDICION_IVA, Y_CONDICION_IVA);
        }

        writeBoldText(facturaReport.getCUIT(), pdfContentByte, X_CUIT, Y_CUIT);
        writeText(facturaReport.getFechaEmision(), pdfContentByte, X_FECHA, Y_FECHA);
    }

    private void modifyArticulosInfo(PdfContentByte pdfContentByte, RemitoReportPage facturaReportPage) {
        float startY = Y_FIRST_ARTICLE;
        Moneda moneda = factura.getMoneda();

        //Transport before
        if (facturaReportPage.getTransporteBefore() != null){
            startY = Y_FIRST_ARTICLE - Y_INTERVAL_ARTICLE;

            writeBigBoldText(context.getResources().getString(R.string.transporte), pdfContentByte, X_ARTICULO_CANTIDAD, Y_FIRST_ARTICLE);
            writeText(context.getResources().getString(R.string.leyenda_footer), pdfContentByte, X_LEYENDA_FOOTER, Y_LEYENDA_FOOTER);
            writeBigBoldText(moneda.addCurrencyToNumberWithTwoDecimalsCustomFormat(facturaReportPage.getTransporteBefore()), pdfContentByte, X_TRANSPORTE_PRECIO, Y_FIRST_ARTICLE);
        }

        // The 1-based counter reads element i-1. Example without a carried-in transport and with
        // three articles: rows at 635, 614 and 593, and startY ends at 572.
        for (int i = 1 ; i <= facturaReportPage.getFacturaArticulos().size();i++){
            FacturaArticulo facturaArticulo = facturaReportPage.getFacturaArticulos().get(i-1);
            fillPedidoArticuloRow(facturaArticulo, pdfContentByte, startY);
            startY -= Y_INTERVAL_ARTICLE;
        }

        //Transport after
        if (facturaReportPage.getTransporteAfter() != null){
            writeBigBoldText(context.getResources().getString(R.string.transporte), pdfContentByte, X_ARTICULO_CANTIDAD, startY);
            writeBigBoldText(moneda.addCurrencyToNumberWithTwoDecimalsCustomFormat(facturaReportPage.getTransporteAfter()), pdfContentByte, X_TRANSPORTE_PRECIO, startY);
        }
    }

    private void fillPedidoArticuloRow(FacturaArticulo facturaArticulo, PdfContentByte pdfContentByte, float coordY) {
        writeText(facturaArticulo.getSimboloUnidadMedida(), pdfContentByte, X_ARTICULO_UM, coordY);

        // Example: a 75-character code-plus-name is cut to its first 67 characters, and the single
        // ellipsis character makes it 68.
        String description = facturaArticulo.getArticleForDocument().getArticleCode() + " " + facturaArticulo.getArticleForDocument().getArticleName();

        if (description.length() > MAX_LENGTH_FOR_DESCRIPTION){
            description = description.substring(0, MAX_LENGTH_FOR_DESCRIPTION - 3);
            description = description.concat("…");
        }

        writeText(description, pdfContentByte, X_ARTICULO_DESCRIPCION, coordY);
        // A manager is created and queried for every row; the unit's decimal count decides how
        // many decimals the quantity shows.
        UnidadMedidaManager unidadMedidaManager = new UnidadMedidaManager(context);
        Integer cantidadDecimales = unidadMedidaManager.find(facturaArticulo.getUnidadMedidaId()).getDecimales();
        writeText(DataConversionHelper.convertBigDecimalToStringCustomFormat(cantidadDecimales, facturaArticulo.getCantidad()), pdfContentByte, X_ARTICULO_CANTIDAD, coordY);
    }

    private void modifyFooterInfo(PdfContentByte pdfContentByte, RemitoReport facturaReport) {
        // Blank or whitespace-only observations print neither the heading nor any lines.
        if ((facturaReport.getObservaciones() != null) && (facturaReport.getObservaciones().trim().length() > 0)) {
            writeBoldText(context.getResources().getString(R.string.observations), pdfContentByte, X_OBSERVACIONES, Y_OBSERVACIONES);
            // 213 is the heading's 225 minus one 12-point line, so the first observation line sits
            // directly under the heading.
            writeObservations(213, pdfContentByte, facturaReport.getObservaciones());
        }

        writeBigBoldTextToRight(facturaReport.getSubtotalAmount(), pdfContentByte, X_VALOR_DECLARADO, Y_VALOR_DECLARADO);
        writeBigBoldTextToRight(facturaReport.getTotalAmount(), pdfContentByte, X_VALOR_FINAL, Y_VALOR_FINAL);
    }

    /**
     * Draws fixed-width 82-character chunks, each 12 points below the previous one. Example with
     * 200 characters: chunks 0–82 at 213 and 82–164 at 201, then the else branch draws 164–200 at
     * 189. That branch adds the whole length to fromIndex, which ends the loop. When the length is
     * an exact multiple of 82, a final empty chunk is also written.
     */
    private void writeObservations(float startPointY, PdfContentByte pdfContentByte, String observations) {
        float y = startPointY;
        int fromIndex = 0;
        int toIndex = 0;

        while (fromIndex <= observations.length()) {
            // This test keeps toIndex within the string, so the ternary below resolves to toIndex.
            if (observations.length() >= fromIndex + MAX_CHARACTERS_IN_OBSERVATIONS_LINE) {
                toIndex = fromIndex + MAX_CHARACTERS_IN_OBSERVATIONS_LINE;
                writeText(observations.substring(fromIndex, toIndex), pdfContentByte, X_OBSERVACIONES, y);
                fromIndex = toIndex > observations.length() ? observations.length() - (toIndex - MAX_CHARACTERS_IN_OBSERVATIONS_LINE) : toIndex;
            } else {
                writeText(observations.substring(fromIndex, observations.length()), pdfContentByte, X_OBSERVACIONES, y);
                fromIndex += observations.length();
            }
            y -= HEIGHT_OBSERVATIONS_LINE;
        }
    }

    /**
     * Single page: CAI and due date both at height 104. Other pages: a carried-in transport gives
     * CAI and due date at 104, and a carried-out transport gives CAI at 78. A page with both gets
     * CAI twice, and a page with neither gets no CAI.
     */
    private void modifyGeneralFooter(PdfContentByte pdfContentByte, RemitoReport facturaReport, RemitoReportPage facturaReportPage) {

        if (!facturaReportPage.getPageType().equals("PAGE_TYPE_SINGLE_REPORT")){
            if (facturaReportPage.getTransporteBefore() != null){
                writeText(facturaReport.getCAI(), pdfContentByte, X_CAI, Y_CAI_AFTER_TRANSPORT);
                writeText(facturaReport.getFechaVencimiento(), pdfContentByte, X_FECHA_VTO, Y_FECHA_VTO);
            }
            if (facturaReportPage.getTransporteAfter() != null){
                writeText(facturaReport.getCAI(), pdfContentByte, X_CAI, Y_CAI_BEFORE_TRANSPORT);
            }
        } else {
            writeText(facturaReport.getCAI(), pdfContentByte, X_CAI, Y_CAI_AFTER_TRANSPORT);
            writeText(facturaReport.getFechaVencimiento(), pdfContentByte, X_FECHA_VTO, Y_FECHA_VTO);
        }
    }

    /**
     * Single and final pages share the common template, while first and intermediate pages use the
     * excess-items template; any other type string yields null.
     */
    private PdfReader getReaderForFacturaPageReport(String pageType) throws IOException {
        if (pageType.equals("PAGE_TYPE_SINGLE_REPORT")) {
            return getReaderForFileAssetPath("remito", "Remito-Pagina-Comun");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE")) {
            return getReaderForFileAssetPath("remito", "Remito-Pagina-Exceso-Items");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE")) {
            return getReaderForFileAssetPath("remito", "Remito-Pagina-Exceso-Items");
        } else if (pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE")) {
            return getReaderForFileAssetPath("remito", "Remito-Pagina-Comun");
        }

        return null;
    }
}
