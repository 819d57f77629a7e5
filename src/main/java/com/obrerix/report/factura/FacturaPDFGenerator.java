/*
 * Renders one Factura as a PDF by drawing its data over template pages taken from the app assets.
 * generateFiles first builds a FacturaReport, which has already split the articles into typed
 * pages. buildPage then handles each page: it picks a template, stamps it, and fills in the
 * header, the article rows and the CAI with the barcode. The subtotal, tax and total block is
 * drawn only on a single page or on the final page. Every position comes from
 * FacturaMeasurementUtils.
 */
package com.obrerix.report.factura;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.UnidadMedidaManager;
import com.obrerix.report.PDFGenerator;
import com.obrerix.report.factura.vo.FacturaReport;
import com.obrerix.report.factura.vo.FacturaReportPage;
import com.obrerix.report.utils.CodebarHelper;

import java.io.IOException;
import java.math.BigDecimal;

import static com.obrerix.report.factura.FacturaMeasurementUtils.*;

public class FacturaPDFGenerator extends PDFGenerator {

    private Factura factura;

    public FacturaPDFGenerator(Context context, Factura factura) throws IOException, DocumentException {
        super(context);
        this.factura = factura;
    }

    @Override
    protected void generateFiles(Document document, PdfWriter writer, PdfContentByte cb) throws Exception {
        // The report does the pagination. Each FacturaReportPage carries its own article slice,
        // page type and carry-over amounts.
        FacturaReport facturaReport = new FacturaReport();
        facturaReport.createByFactura(context, factura,false);
        this.createFacturaReport(facturaReport,document, writer, cb);
        // The document is closed here once every page has been drawn.
        document.close();
    }

    @Override
    protected String getReportFileName() {
        // The invoice number becomes the output file name.
        return factura.getNumero();
    }

    private void createFacturaReport(FacturaReport facturaReport,Document document, PdfWriter writer, PdfContentByte cb) throws IOException, DocumentException {
        for (FacturaReportPage page : facturaReport.getReportPageList()) {
            buildPage(facturaReport,page,document, writer, cb);
        }
    }

    private void buildPage(FacturaReport facturaReport,FacturaReportPage facturaReportPage,Document document, PdfWriter writer, PdfContentByte cb) throws IOException, DocumentException {
        PdfReader reader = getReaderForFacturaPageReport(facturaReportPage.getPageType());
        // Page 1 of the chosen template is imported. It must be added after newPage, so that the
        // text drawn next lands on that same page, above the template.
        PdfImportedPage page = writer.getImportedPage(reader, 1);
        //Por cada Pagina generada volcamos los Articulos
        document.newPage();
        cb.addTemplate(page, 0, 0);
        // Header, article rows, CAI and barcode are repeated on every page.
        completeHeaderInfo(document,cb,facturaReport);
        completeArticulosInfo(cb,facturaReportPage);
        completeGeneralFooter(cb,facturaReport);
        if(facturaReportPage.getPageType().equals("PAGE_TYPE_SINGLE_REPORT") ||facturaReportPage.getPageType().equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE") ) {
            completeFooterInfo(cb,facturaReport);
        }
    }

    private void completeHeaderInfo(Document document, PdfContentByte cb, FacturaReport facturaReport) throws IOException, DocumentException {
        //codigoNumero y letra
        writeExtraBigBoldText(facturaReport.getLetra(), cb, X_LETRA,Y_LETRA);
        writeText(String.format(context.getResources().getString(R.string.codigo_numerico_factura),
                        facturaReport.getCodigoNumerico()), cb,
                X_CODIGO_NUMERICO, Y_CODIGO_NUMERICO);
        if (facturaReport.getByteImageLogo() != null) {
            Image image = Image.getInstance(facturaReport.getByteImageLogo());
            // The logo is stretched to exactly 100 by 61, whatever its aspect ratio, and anchored
            // at x 40.
            image.scaleAbsolute(100f, 61f);
            image.setAbsolutePosition(40, Y_IMAGEN_EMPRESA);
            cb.addImage(image);
        }
        writeBoldText(facturaReport.getRazonSocialVendedor(), cb, X_NOMBRE_COMERCIAL_EMPRESA, Y_NOMBRE_COMERCIAL_EMPRESA);
        writeText(facturaReport.getCuitVendedor(), cb, X_CUIT_EMPRESA, Y_CUIT_EMPRESA);
        writeText(facturaReport.getDomicilioLegalVendedor(), cb, X_DOMICILIO_LEGAL_EMPRESA, Y_DOMICILIO_LEGAL_EMPRESA);
        writeText(facturaReport.getPaisVendedor(), cb, X_PAIS, Y_PAIS);
        writeBoldText(facturaReport.getDocumentType(), cb, X_DOCUMENT_TYPE, Y_DOCUMENT_TYPE);
        writeBoldText(facturaReport.getNumeroComprobante(),cb,X_NUMERO_FACTURA,Y_NUMERO_FACTURA);
        writeBoldText(facturaReport.getRazonSocial(), cb, X_SENIOR, Y_SENIOR);
        String domicilio = facturaReport.getDomicilio();
        // The address and the IVA condition can be absent. In that case they are skipped, and the
        // template's blank space stays as it is.
        if(domicilio != null) {
            writeBoldText(domicilio, cb, X_DOMICILIO, Y_DOMICILIO);
        }
        String condicionIVA = facturaReport.getCondicionIVA();
        if(condicionIVA != null) {
            writeBoldText(condicionIVA, cb, X_CONDICION_IVA, Y_CONDICION_IVA);
        }
        writeBoldText(facturaReport.getCUIT(), cb, X_CUIT, Y_CUIT);
        writeText(facturaReport.getFechaEmision(), cb, X_FECHA, Y_FECHA);
    }

    private PdfReader getReaderForFacturaPageReport(String pageType) throws IOException {
        // Single and final pages use the common template, which has room for totals. First and
        // intermediate pages use the excess-items template. Any other page type yields null.
        return pageType.equals("PAGE_TYPE_SINGLE_REPORT") ? getReaderForFileAssetPath("factura", "Factura-Pagina-Comun") : pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FIRST_PAGE")? getReaderForFileAssetPath("factura", "Factura-Pagina-Exceso-Items") :pageType.equals("PAGE_TYPE_COMPLEX_REPORT_INTERMEDIATE_PAGE")? getReaderForFileAssetPath("factura", "Factura-Pagina-Exceso-Items") :  pageType.equals("PAGE_TYPE_COMPLEX_REPORT_FINAL_PAGE")? getReaderForFileAssetPath("factura", "Factura-Pagina-Comun"):null;
    }

    /**
     * Rows are filled top-down from 635, 21 points apart. Example: with a carry-over before and
     * two articles, the carry-over goes at 635, the articles at 614 and 593, and a carry-over
     * after at 572.
     */
    private void completeArticulosInfo(PdfContentByte cb, FacturaReportPage facturaReportPage) {
        final Moneda moneda = factura.getMoneda();
        BigDecimal transporteBefore = facturaReportPage.getTransporteBefore();
        float YBigText = Y_FIRST_ARTICLE;
        if(transporteBefore != null){
            writeBigBoldText(context.getResources().getString(R.string.transporte),cb,X_ARTICULO_CANTIDAD,YBigText);
            writeBigBoldText(moneda.addCurrencyToNumberWithTwoDecimalsCustomFormat(facturaReportPage.getTransporteBefore()),cb,X_TRANSPORTE_PRECIO,YBigText);
            // The incoming carry-over takes the first row slot, so the articles start one row
            // lower.
            YBigText=  YBigText-Y_INTERVAL_ARTICLE;
        }
        for (FacturaArticulo articleItem : facturaReportPage.getFacturaArticulos()) {
            fillPedidoArticuloRow(articleItem, cb,YBigText);
            YBigText = YBigText - Y_INTERVAL_ARTICLE;
        }
        // The outgoing carry-over goes in the slot right after the last article; YBigText was
        // already moved there by the loop.
        if(facturaReportPage.getTransporteAfter() != null){
            writeBigBoldText(context.getResources().getString(R.string.transporte),cb,X_ARTICULO_CANTIDAD,YBigText);
            writeBigBoldText(moneda.addCurrencyToNumberWithTwoDecimalsCustomFormat(facturaReportPage.getTransporteAfter()),cb,X_TRANSPORTE_PRECIO,YBigText);
        }
    }

    private void fillPedidoArticuloRow(FacturaArticulo facturaArticulo, PdfContentByte cb,float Y) {
        writeText(facturaArticulo.getSimboloUnidadMedida(), cb, X_ARTICULO_UM, Y);
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaArticulo.getPrecioUniConImpNoDiscriminablesOrigen()), cb, X_ARTICULO_PRECIO_UNITARIO, Y);
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaArticulo.getPrecioTotalSdSIConImpNoDiscriminado()), cb, X_ARTICULO_SUBTOTAL, Y);
        // The discount column is the line total before discount minus the net line total. For
        // example, 1000.00 - 900.00 gives 100.00.
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaArticulo.getPrecioTotalSdSIConImpNoDiscriminado().subtract(facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados())), cb, X_ARTICULO_DESCUENTO, Y);
        writeTextToRight(DataConversionHelper.convertBigDecimalToStringCustomFormat(facturaArticulo.getPrecioTotalCdRenglonConImpNoDiscriminados()), cb, X_ARTICULO_PRECIO_NETO, Y);
        String descripcion = facturaArticulo.getArticleForDocument().getArticleCode()+" "+facturaArticulo.getArticleForDocument().getArticleName();
        if(descripcion.length()> MAX_LENGTH_FOR_DESCRIPTION) {
            // Example: a 40-character "code name" string becomes its first 27 characters followed
            // by "…".
            descripcion = descripcion.substring(0, MAX_LENGTH_FOR_DESCRIPTION-3).concat("…");
        }
        writeText(descripcion, cb, X_ARTICULO_DESCRIPCION, Y);
        UnidadMedidaManager unidadMedidaManager = new UnidadMedidaManager(context);
        // The quantity is formatted with the decimals of its unit of measure, which is looked up
        // for each row.
        writeText(DataConversionHelper.convertBigDecimalToStringCustomFormat(unidadMedidaManager.find(facturaArticulo.getUnidadMedidaId()).getDecimales(),facturaArticulo.getCantidad()), cb, X_ARTICULO_CANTIDAD, Y);
    }

    private void completeFooterInfo(PdfContentByte cb, FacturaReport facturaReport) {
        float startY =  Y_OBSERVACIONES;
        //Observaciones
        if(facturaReport.getObservaciones() != null &&  facturaReport.getObservaciones().trim().length()>0 ) {
            writeBoldText(context.getResources().getString(R.string.observations),cb,X_OBSERVACIONES,startY);
            writeObservations(startY - HEIGHT_OBSERVATIONS_LINE,cb,facturaReport.getObservaciones());
        }
        //TotalEnLetras
        writeText(facturaReport.getTotalCurrencyAndAmountAsString(), cb, X_TOTAL_EN_LETRAS, Y_TOTAL_EN_LETRAS);
        startY = Y_FIRST_DESCUENTO_IMPUESTO;
        //Descuentos
        if(facturaReport.getDiscounts() != null && facturaReport.getDiscounts().size()>0) {
            for (String discount : facturaReport.getDiscounts()) {
                writeSmallText(discount, cb, X_DESCUENTO, startY);
                startY = startY - Y_INTERVAL_DESCUENTO_IMPUESTO;
            }
        }
        //Impuestos
        startY = Y_FIRST_DESCUENTO_IMPUESTO;
        if(facturaReport.getTaxes()!=null && facturaReport.getTaxes().size()>0) {
            for (String tax : facturaReport.getTaxes()) {
                writeSmallText(tax, cb, X_IMPUESTO, startY);
                startY = startY - Y_INTERVAL_DESCUENTO_IMPUESTO;
            }
        }
        //SubTotal
        writeBigBoldTextToRight(facturaReport.getSubtotalAmount(),cb,X_FOOTER_AMOUNTS,Y_SUBTOTAL);
        //Total
        writeBigBoldTextToRight(facturaReport.getTotalAmount(),cb,X_FOOTER_AMOUNTS,Y_TOTAL);
        //DescuentoCabecera
        if(facturaReport.getDiscountsCabeceraAmount() != null) {
            writeBigTextToRight(facturaReport.getDiscountsCabeceraAmount(),cb,X_FOOTER_AMOUNTS,Y_DESCUENTOS);
        }else {
            // With no header discount, a white 187 by 15 box starting at x 353 is painted over
            // that strip of the template. saveState and restoreState keep the white fill and
            // stroke from leaking into later drawing.
            cb.saveState();
            cb.setColorFill(new BaseColor(255, 255, 255));
            cb.rectangle(X_START_TOTAL_AMOUNTS, Y_DESCUENTOS-5F, 187F, 15F);
            cb.setLineWidth(0f);
            cb.setColorStroke(new BaseColor(255, 255, 255));
            cb.fillStroke();
            cb.restoreState();
        }
        if(facturaReport.getTotalTaxesAmount() != null) {
            writeBigTextToRight(facturaReport.getTotalTaxesAmount(),cb,X_FOOTER_AMOUNTS,Y_IMPUESTOS);
        }else {
            // The tax total row gets the same white box when there is no tax total.
            cb.saveState();
            cb.setColorFill(new BaseColor(255, 255, 255));
            cb.rectangle(X_START_TOTAL_AMOUNTS, Y_IMPUESTOS-5F, 187F, 15F);
            cb.setLineWidth(0f);
            cb.setColorStroke(new BaseColor(255, 255, 255));
            cb.fillStroke();
            cb.restoreState();
        }
    }

    /**
     * Draws the text in 82-character slices, 12 points apart. Example for 100 characters:
     * characters 0 to 82 are drawn, then the remaining 82 to 100. The tail branch then adds the
     * full length to startIndex, which pushes it past the end and stops the loop.
     */
    private void writeObservations(float startY, PdfContentByte cb, String textToSplit) {
        int startIndex=0;
        while (startIndex<=textToSplit.length()){
            if(textToSplit.length() >=startIndex+MAX_CHARACTERS_IN_OBSERVATIONS_LINE){
                writeText(textToSplit.substring(startIndex, startIndex+MAX_CHARACTERS_IN_OBSERVATIONS_LINE),cb,X_OBSERVACIONES,startY);
                if(startIndex+MAX_CHARACTERS_IN_OBSERVATIONS_LINE > textToSplit.length()){
                    startIndex = textToSplit.length() - (startIndex + MAX_CHARACTERS_IN_OBSERVATIONS_LINE - MAX_CHARACTERS_IN_OBSERVATIONS_LINE );
                }else {
                    startIndex=startIndex+MAX_CHARACTERS_IN_OBSERVATIONS_LINE;
                }
            }else {
                writeText(textToSplit.substring(startIndex,textToSplit.length()),cb,X_OBSERVACIONES,startY);
                startIndex=startIndex+textToSplit.length();
            }
            startY = startY -HEIGHT_OBSERVATIONS_LINE;
        }
    }

    /**
     * The CAI is drawn at (55, 77.5), and the barcode is drawn on every page.
     */
    private void completeGeneralFooter(PdfContentByte cb,FacturaReport facturaReport) {
         //CAI
        writeText(facturaReport.getCAI(), cb, X_CAI, Y_CAI);
        //CodeBar
        completeBarcode(cb, facturaReport);
    }

    private void completeBarcode(PdfContentByte cb,FacturaReport facturaReport ) {
        Image image = CodebarHelper.generateBarcode(cb,facturaReport.getCodeBar());
        // The barcode image is forced to 255 by 55, so it fills the same box whatever the code's
        // length.
        image.scaleAbsolute(255,55);

        PdfPCell cell = new PdfPCell(image);
        cell.setBorder(Rectangle.NO_BORDER);
        // A single-column, borderless table with the image's width holds the barcode, so that
        // writeSelectedRows can place it.
        PdfPTable table = new PdfPTable(1);
        table.setTotalWidth(image.getScaledWidth());
        table.addCell(cell);
        // Rows 0 to -1 means every row. The y argument is the table's top edge, so adding its
        // height places the bottom edge at y 25.5, with the left edge at x 290.
        table.writeSelectedRows(0,-1,290,table.getTotalHeight()+25.5f,cb);
    }
}
