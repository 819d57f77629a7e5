/*
 * Renders one Recibo as a multi-page receipt PDF through iText. generateFiles builds a
 * ReciboReport view of the receipt. A header pass stamps a template page and fills seller, client
 * and amount fields at fixed positions. completeContent then walks seven tables and the footer
 * from top to bottom, passing a y coordinate from each step to the next. When a block would drop
 * below Y_END_COORDS_FOR_PAGE, the step throws NewPageNeededException, and written flags on the
 * report and its rows, plus observacionesInicio here, let the retry on a new page skip finished
 * work.
 */
package com.obrerix.report.recibo;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfWriter;
import com.obrerix.R;
import com.obrerix.common.entity.Recibo;
import com.obrerix.report.PDFGenerator;
import com.obrerix.report.exception.NewPageNeededException;
import com.obrerix.report.recibo.vo.ReciboChequeRecibido;
import com.obrerix.report.recibo.vo.ReciboComprobanteAplicado;
import com.obrerix.report.recibo.vo.ReciboEfectivo;
import com.obrerix.report.recibo.vo.ReciboMercadoPago;
import com.obrerix.report.recibo.vo.ReciboReport;
import com.obrerix.report.recibo.vo.ReciboRetencion;
import com.obrerix.report.recibo.vo.ReciboTarjeta;
import com.obrerix.report.recibo.vo.ReciboTransferencia;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static com.obrerix.report.recibo.ReciboMeasurementUtils.*;

/**
 * Draws a receipt PDF for one Recibo. The first page has a templated header. Below it come tables
 * for applied comprobantes and each payment kind, then observations, the amount text, a signature
 * box and a footer. Spill-over pages are used when space runs out. Coordinates are PDF points
 * from the bottom-left, so y decreases as content moves down the page.
 */
public class ReciboPDFGenerator extends PDFGenerator {

    /**
     * The receipt being rendered. generateFiles turns it into a ReciboReport, and
     * getReportFileName builds the output name from its type code and number.
     */
    private Recibo recibo;

    /**
     * Maps each table title constant to that table's column headings, each label paired with the x
     * coordinate where writeTableHeader draws it. configureTableHeaders fills it once, and four
     * titles point at the same efectivo map.
     */
    private Map<String, Map<String, Float>> encabezadosTablas;

    /**
     * Character index into the observations text where the next layout pass resumes writing. Zero
     * means no observation line has been written yet, which is also what makes completeFooter draw
     * the observations label; generateFiles resets it before each render.
     */
    private int observacionesInicio;

    /**
     * Each title string has two roles: it is the text drawn in the dark header band and the key
     * into encabezadosTablas, so changing one constant changes both.
     */
    public static final String ENCABEZADO_COMPROBANTES_APLICADOS = "COMPROBANTES APLICADOS";
    public static final String ENCABEZADO_CHEQUES_RECIBIDOS = "CHEQUES RECIBIDOS";
    public static final String ENCABEZADO_EFECTIVO_RECIBIDO = "EFECTIVO";
    public static final String ENCABEZADO_RETENCIONES_RECIBIDAS = "RETENCIONES";
    public static final String ENCABEZADO_TRANSFERENCIAS_RECIBIDAS = "TRANSFERENCIAS";
    public static final String ENCABEZADO_TARJETAS_RECIBIDO = "TARJETAS";
    public static final String ENCABEZADO_MPS_RECIBIDO = "MERCADO PAGO";

    /**
     * Column labels are resolved from the context's resources here, once, so an instance keeps the
     * labels in effect at construction. super(context) must run first because
     * configureTableHeaders reads the inherited context.
     */
    public ReciboPDFGenerator(Context context, Recibo recibo) throws IOException, DocumentException {
        super(context);
        this.recibo = recibo;
        this.configureTableHeaders();
    }

    @Override
    protected void generateFiles(Document document, PdfWriter writer, PdfContentByte cb) throws Exception {
        // A new ReciboReport per call means every written and header-made flag starts false, so
        // each call lays out the whole receipt from the top.
        ReciboReport reciboReport = new ReciboReport();
        // Reset before layout so the observations start from their first character; a leftover
        // index from an earlier call would skip text or suppress the label.
        this.observacionesInicio = 0;
        reciboReport.configureWithRecibo(context, recibo);
        this.createReciboReport(reciboReport, document, writer, cb);
        // Closed only after layout finishes; an exception from createReciboReport propagates
        // before this line runs.
        document.close();
    }

    /**
     * Label keys come from resource strings and the values are x positions from
     * ReciboMeasurementUtils. HashMap iteration order is unspecified, which does not matter
     * because each label carries its own x. If two resource strings in one table resolved to the
     * same text, the later put would replace the earlier column.
     */
    private void configureTableHeaders() {
        encabezadosTablas = new HashMap<>();
        Map<String, Float> encabezadosComprobanteAplicado = new HashMap<>();
        encabezadosComprobanteAplicado.put(context.getResources().getString(R.string.date), X_TABLE_FECHA_COMPROBANTE_APLICADO_HEADER);
        encabezadosComprobanteAplicado.put(context.getResources().getString(R.string.comprobante), X_TABLE_COMPROBANTE_COMPROBANTE_APLICADO_HEADER);
        encabezadosComprobanteAplicado.put(context.getResources().getString(R.string.saldo_origen), X_TABLE_SALDO_ORIGEN_COMPROBANTE_APLICADO_HEADER);
        encabezadosComprobanteAplicado.put(context.getResources().getString(R.string.importe_origen), X_TABLE_IMPORTE_ORIGEN_COMPROBANTE_APLICADO_HEADER);
        encabezadosComprobanteAplicado.put(context.getResources().getString(R.string.importe_local), X_TABLE_IMPORTE_LOCAL_COMPROBANTE_APLICADO_HEADER);
        encabezadosTablas.put(ENCABEZADO_COMPROBANTES_APLICADOS, encabezadosComprobanteAplicado);

        Map<String, Float> encabezadosChequesRecibidos = new HashMap<>();
        encabezadosChequesRecibidos.put(context.getResources().getString(R.string.date), X_TABLE_FECHA_CHEQUE_RECIBIDO_HEADER);
        encabezadosChequesRecibidos.put(context.getResources().getString(R.string.numero), X_TABLE_NUMERO_CHEQUE_RECIBIDO_HEADER);
        encabezadosChequesRecibidos.put(context.getResources().getString(R.string.banco), X_TABLE_BANCO_CHEQUE_RECIBIDO_HEADER);
        encabezadosChequesRecibidos.put(context.getResources().getString(R.string.cotizacion), X_TABLE_COTIZACION_CHEQUE_RECIBIDO_HEADER);
        // In the cheques table the origin-amount column is labelled with the plain importe string
        // rather than importe_origen.
        encabezadosChequesRecibidos.put(context.getResources().getString(R.string.importe), X_TABLE_IMPORTE_ORIGEN_CHEQUE_RECIBIDO_HEADER);
        encabezadosChequesRecibidos.put(context.getResources().getString(R.string.importe_local), X_TABLE_IMPORTE_LOCAL_CHEQUE_RECIBIDO_HEADER);
        encabezadosTablas.put(ENCABEZADO_CHEQUES_RECIBIDOS, encabezadosChequesRecibidos);

        Map<String, Float> encabezadosEfectivoRecibido = new HashMap<>();
        encabezadosEfectivoRecibido.put(context.getResources().getString(R.string.moneda), X_TABLE_MONEDA_EFECTIVO_HEADER);
        encabezadosEfectivoRecibido.put(context.getResources().getString(R.string.cotizacion), X_TABLE_COTIZACION_EFECTIVO_HEADER);
        encabezadosEfectivoRecibido.put(context.getResources().getString(R.string.importe_origen), X_TABLE_IMPORTE_ORIGEN_EFECTIVO_HEADER);
        encabezadosEfectivoRecibido.put(context.getResources().getString(R.string.importe_local), X_TABLE_IMPORTE_LOCAL_EFECTIVO_HEADER);
        encabezadosTablas.put(ENCABEZADO_EFECTIVO_RECIBIDO, encabezadosEfectivoRecibido);

        Map<String, Float> encabezadosRetencionesRecibidos = new HashMap<>();
        encabezadosRetencionesRecibidos.put(context.getResources().getString(R.string.moneda), X_TABLE_MONEDA_RETENCIONES_HEADER);
        encabezadosRetencionesRecibidos.put(context.getResources().getString(R.string.retencion), X_TABLE_NOMBRE_RETENCION_RETENCIONES_HEADER);
        encabezadosRetencionesRecibidos.put(context.getResources().getString(R.string.cotizacion), X_TABLE_COTIZACION_RETENCIONES_HEADER);
        encabezadosRetencionesRecibidos.put(context.getResources().getString(R.string.importe_origen), X_TABLE_IMPORTE_ORIGEN_RETENCIONES_HEADER);
        encabezadosRetencionesRecibidos.put(context.getResources().getString(R.string.importe_local), X_TABLE_IMPORTE_LOCAL_RETENCIONES_HEADER);
        encabezadosTablas.put(ENCABEZADO_RETENCIONES_RECIBIDAS, encabezadosRetencionesRecibidos);

        // Transferencias, tarjetas and Mercado Pago reuse the very same map object as efectivo, so
        // their headers show the four efectivo labels at the efectivo x positions, and any change
        // made through one of these entries shows up in all four tables.
        encabezadosTablas.put(ENCABEZADO_TRANSFERENCIAS_RECIBIDAS, encabezadosEfectivoRecibido);
        encabezadosTablas.put(ENCABEZADO_TARJETAS_RECIBIDO, encabezadosEfectivoRecibido);
        encabezadosTablas.put(ENCABEZADO_MPS_RECIBIDO, encabezadosEfectivoRecibido);
    }

    /**
     * Lays out the receipt over as many pages as needed. The first pass draws on the header page.
     * Any section that would cross the bottom margin throws NewPageNeededException, and the next
     * pass resumes on a fresh page. Each row and section sets a written flag on the report, so a
     * retry skips what earlier passes already drew.
     */
    private void createReciboReport(ReciboReport reportReport, Document document,
                                    PdfWriter writer, PdfContentByte cb) throws IOException, DocumentException {
        // The template header is drawn once, before the retry loop, so continuation pages never
        // receive it.
        this.completeHeaderInfo(reportReport, document, writer, cb);
        // True only for the first pass; it makes completeContent start at the first-page y below
        // the template header, and it stays false after the first overflow.
        boolean reciboCompleto = true;
        while (true) {
            try {
                this.completeContent(reportReport, document, cb, reciboCompleto);
                break;
            } catch (NewPageNeededException e) {
                reciboCompleto = false;
                // Each retry resumes the unwritten content on a fresh continuation page.
                document.newPage();
            }
        }
    }

    private void completeHeaderInfo(ReciboReport reporteRemito, Document document,
                                    PdfWriter writer, PdfContentByte cb) throws IOException, DocumentException {
        // Page 1 of the Recibo-Pagina-Encabezado asset is imported and stamped at origin (0, 0)
        // right after newPage, so the whole template page becomes the background of the first page
        // and the fields below are written over its fixed boxes.
        PdfImportedPage page = writer.getImportedPage(getReaderForFileAssetPath("recibo", "Recibo-Pagina-Encabezado"), 1);
        document.newPage();
        cb.addTemplate(page, 0, 0);
        // The logo is optional. When image bytes exist they are scaled to 100 by 61 points and
        // pinned at (47, 761.5), so the logo's top edge sits at 822.5.
        if (reporteRemito.getByteImageLogo() != null) {
            Image logo = Image.getInstance(reporteRemito.getByteImageLogo());
            logo.scaleAbsolute(100, 61f);
            logo.setAbsolutePosition(47f, 761.5f);
            document.add(logo);
        }
        // Every field position here is a ReciboMeasurementUtils constant and must line up with the
        // boxes printed in the template page.
        writeBigBoldText(reporteRemito.getRazonSocialVendedor(), cb, X_NOMBRE_COMERCIAL_EMPRESA, Y_NOMBRE_COMERCIAL_EMPRESA);
        writeBigText(reporteRemito.getDireccionVendedor(), cb, X_DIRECCION_EMPRESA, Y_DIRECCION_EMPRESA);
        writeText(reporteRemito.getCuitVendedor(), cb, X_CUIT_EMPRESA, Y_CUIT_EMPRESA);

        writeBigText(reporteRemito.getReciboOSolicitudCodigo(), cb, X_RECIBO_O_SOLICITUD_COBRO, Y_RECIBO_O_SOLICITUD_COBRO);
        writeText(reporteRemito.getFecha(), cb, X_FECHA, Y_FECHA);

        writeBigText(reporteRemito.getRazonSocialCliente(), cb, X_CLIENTE_NOMBRE, Y_CLIENTE_NOMBRE);
        writeBoldText(reporteRemito.getCuitCliente(), cb, X_CLIENTE_CUIT, Y_CLIENTE_CUIT);

        writeBigText(reporteRemito.getMonedaOrigen(), cb, X_MONEDA_ORIGEN, Y_MONEDA_ORIGEN);

        writeText(reporteRemito.getImporteMonedaOrigen(), cb, X_TOTAL_IMPORTE, Y_TOTAL_IMPORTE);
        writeText(reporteRemito.getCotizacion(), cb, X_COTIZACION, Y_COTIZACION);
        // Local anchor for the band under the header: the white rule lands at 715 - 13.5 = 701.5,
        // the pago a cuenta row at 715 - 65 = 650, and its grey rule at 645.
        float y = 715f;
        writeHorizontalWhiteLine(10, 47, 110, y - 13.5f, cb);

        // This row is only drawn here, on the first page; completeContent lowers its starting y by
        // 33 whenever hasPagoACuenta is true so the first table clears it.
        if(reporteRemito.hasPagoACuenta()) {
            float x = X_IMPORTE_LOCAL_LABEL;
            writeBoldText(context.getResources().getString(R.string.pago_a_cuenta_report), cb, X_PAGO_A_CUENTA_LABEL, y - 65f);
            writeBoldText(context.getResources().getString(R.string.importe_origen), cb, X_IMPORTE_ORIGEN_LABEL, y - 65f);
            // The local amount is written before its label and the origin amount after; each call
            // uses its own x, so the order of calls does not change the output.
            writeText(reporteRemito.getPagoACuentaImporteLocal(), cb, X_IMPORTE_LOCAL, y - 65f);
            writeBoldText(context.getResources().getString(R.string.importe_local), cb, x, y - 65f);
            writeText(reporteRemito.getPagoACuentaImporteOrigen(), cb, X_IMPORTE_ORIGEN, y - 65f);

            writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y - 70f, cb);
        }
    }

    private void completeContent(ReciboReport reportReport, Document document,
                                 PdfContentByte cb, boolean reciboCompleto) throws NewPageNeededException, DocumentException {
        float y;
        // A continuation page has no template header, so layout there begins at
        // Y_START_COORDS_FOR_OTHER_PAGE instead.
        if(reciboCompleto) {
            y = Y_START_COORDS_FOR_FIRST_PAGE;
        } else {
            y = Y_START_COORDS_FOR_OTHER_PAGE;
        }

        // Leave room for the pago a cuenta row
        if(reportReport.hasPagoACuenta()) {
            // The offset is taken on every pass where hasPagoACuenta is true, continuation pages
            // included, because the test depends only on the report and not on which page is being
            // filled.
            y -= 33;
        }

        // Sections run in a fixed order, and each returns the y below what it drew. A finished or
        // empty section returns y unchanged, so on a retry the first unfinished section begins at
        // the page's starting y.
        y = this.completeComprobantesAplicados(reportReport, cb, document, y);
        y = this.completeChequesRecibidos(reportReport, cb, document, y);
        y = this.completeEfectivoRecibido(reportReport, cb, document, y);
        y = this.completeRetenciones(reportReport, cb, document, y);
        y = this.completeTransferencias(reportReport, cb, document, y);
        y = this.completeTarjetas(reportReport, cb, document, y);
        y = this.completeMPs(reportReport, cb, document, y);

        // The gap before the footer is taken on every pass, including one that only resumes part
        // of the footer.
        y -= Y_SPACE_BETWEEN_TABLES_AND_FOOTER;
        this.completeFooter(reportReport, cb, y);
    }

    /**
     * Four blocks run in order: observations, the amount text line, the signature box, then the
     * closing text. Each checks space and throws NewPageNeededException before drawing when it
     * would cross Y_END_COORDS_FOR_PAGE, and it sets its written flag only after drawing, so a
     * retry resumes at the first block whose flag is still unset.
     */
    private void completeFooter(ReciboReport reportReport, PdfContentByte cb, float y) throws NewPageNeededException {
        // Null, empty or whitespace-only observations skip the whole block, label included, and
        // leave y unchanged.
        if(!reportReport.areObservationsWritten() && (reportReport.getObservaciones() != null && reportReport.getObservaciones().trim().length() > 0)) {
            float marginBottom = Y_END_COORDS_FOR_PAGE;
            float minimumSectionSize = HEIGHT_OBSERVATIONS_LINE;
            // The check reserves one 12-point line. Each wrapped line below is checked too, and
            // the lines that do not fit continue on the next page.
            if((y - minimumSectionSize) < marginBottom) {
                throw new NewPageNeededException();
            }
            // The label is drawn only when no text has been written yet; a pass resuming mid-text
            // at observacionesInicio continues without it. If the first space check threw, the
            // index is still zero and the label appears on the next page.
            if(observacionesInicio == 0) {
                writeBoldText(context.getResources().getString(R.string.observations), cb, X_START_OBSERVATIONS, y);
            }
            // Lines are cut by character count rather than at spaces, so a word can be split
            // between two lines.
            int maxCharsPerLine = MAX_CHARACTERS_IN_OBSERVATIONS_LINE;
            String observaciones = reportReport.getObservaciones();

            // Each iteration lowers y by one line before writing, so the first line sits one line
            // below the label. A full line advances i by maxCharsPerLine; for example, 250
            // characters with a limit of 100 print as 0–99, 100–199 and 200–249.
            for (int i = observacionesInicio; i < observaciones.length(); ) {
                // Before the next line would cross the margin, the current index is saved, so the
                // following pass resumes with exactly this line on the new page.
                if((y - minimumSectionSize) < marginBottom) {
                    observacionesInicio = i;
                    throw new NewPageNeededException();
                }
                y = y - HEIGHT_OBSERVATIONS_LINE;
                if(observaciones.length() >= (i + maxCharsPerLine)) {
                    String line = observaciones.substring(i, i + maxCharsPerLine);
                    writeText(line, cb, X_START_OBSERVATIONS, y);
                    if((i + maxCharsPerLine) > observaciones.length()) {
                        i += maxCharsPerLine - maxCharsPerLine;
                        i = observaciones.length() - i;
                    } else {
                        i += maxCharsPerLine;
                    }
                } else {
                    // The tail shorter than a full line is written; adding the whole text length
                    // then moves i past the end, which ends the loop.
                    String line = observaciones.substring(i, observaciones.length());
                    writeText(line, cb, X_START_OBSERVATIONS, y);
                    i += observaciones.length();
                }
            }

            // One extra line of space separates the observations from the amount text that
            // follows.
            y -= HEIGHT_OBSERVATIONS_LINE;
            reportReport.setObservationsWritten(true);
        }

        if(!reportReport.isImporteMonedaOrigenTextWritten()) {
            float marginBottom = Y_END_COORDS_FOR_PAGE;
            // Thirteen points are reserved for the single amount line. Afterwards y drops by 4 in
            // total: the grey rule goes 2 points under the text baseline.
            float minimumSectionSize = 13;
            if((y - minimumSectionSize) < marginBottom) {
                throw new NewPageNeededException();
            }
            // Written at x 47, the same left edge as the table bands.
            writeText(reportReport.getImporteMonedaOrigenText(), cb, 47, y);
            y -= 2;
            writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y, cb);
            y -= 2;
            reportReport.setImporteMonedaOrigenTextWritten(true);
        }

        if(!reportReport.isTablaRecibeConformeWritten()) {
            float marginBottom = Y_END_COORDS_FOR_PAGE;
            // The whole Y_HEIGHT_FOOTER_RECIBE_CONFORME height is reserved as one block, so the
            // signature box is never split across pages.
            float minimumSectionSize = Y_HEIGHT_FOOTER_RECIBE_CONFORME;
            if((y - minimumSectionSize) < marginBottom) {
                throw new NewPageNeededException();
            }

            //Background
            cb.saveState();
            cb.setColorFill(new BaseColor(192, 192, 192));
            float x = X_START_TABLE_RECIBI_CONFORME;
            float sectionWidth = 175;
            float sectionHeight = Y_HEIGHT_FOR_TABLE_HEADER_RECIBI_CONFORME;
            // The shaded band's bottom edge sits 9 points below the incoming y, and its heading is
            // drawn at y + 2, that is 7 points below where this block began.
            y -= 9;
            cb.rectangle(x, y, sectionWidth, sectionHeight);
            cb.setLineWidth(0.50f);
            cb.setColorStroke(new BaseColor(126, 126, 126));
            cb.fillStroke();
            cb.restoreState();
            writeText(context.getResources().getString(R.string.recibi_conforme), cb, X_LABEL_TABLE_HEADER_RECIBI_CONFORME, y + 2.0f);

            float firstSectionSize = 50;
            float secondSectionSize = Y_HEIGHT_SECTION_TABLE_RECIBI_CONFORME;
            float lastSectionSize = Y_HEIGHT_SECTION_TABLE_RECIBI_CONFORME;
            float sectionOffset = 10;
            float startFirstSectionY = y;
            // The three vertical dividers run 50 points down from the band, at the box's left
            // edge, at the middle divider and at its right edge.
            float endFirstSectionY = startFirstSectionY - firstSectionSize;

            writeVerticalDarkGreyLine(startFirstSectionY, endFirstSectionY, X_START_TABLE_RECIBI_CONFORME, cb);
            writeVerticalDarkGreyLine(startFirstSectionY, endFirstSectionY, X_TABLE_VERTICAL_DIVIDER_RECIBI_CONFORME, cb);
            writeVerticalDarkGreyLine(startFirstSectionY, endFirstSectionY, X_END_TABLE_RECIBI_CONFORME, cb);

            // Each lower section moves y down by Y_HEIGHT_SECTION_TABLE_RECIBI_CONFORME; its
            // caption sits sectionOffset (10) points above the horizontal line that closes it.
            y -= secondSectionSize;
            writeSmallText(context.getResources().getString(R.string.firma), cb, X_LABEL_FIRMA, y + sectionOffset);
            writeHorizontalDarkGreyLine(X_START_TABLE_RECIBI_CONFORME, X_END_TABLE_RECIBI_CONFORME, y, cb);

            // The two-part notice shares the firma line's y: the first part 10 points above it and
            // the bold second part 5 points below it.
            writeBigText(context.getResources().getString(R.string.no_congela_precios_1), cb, X_LABEL_NO_CONGELA_PRECIOS, y + sectionOffset);
            writeBigBoldText(context.getResources().getString(R.string.no_congela_precios_2), cb, X_LABEL_NO_CONGELA_PRECIOS, y - 5);

            y -= lastSectionSize;
            writeSmallText(context.getResources().getString(R.string.aclaracion), cb, X_LABEL_ACLARACION, y + sectionOffset);
            writeHorizontalDarkGreyLine(X_START_TABLE_RECIBI_CONFORME, X_END_TABLE_RECIBI_CONFORME, y, cb);

            // A 13-point gap before the full-width grey rule that closes the signature section.
            y -= 13;
            writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y, cb);
            reportReport.setTablaRecibeConformeWritten(true);
        }

        if(!reportReport.isFinalFooterWritten()) {
            float marginBottom = Y_END_COORDS_FOR_PAGE;
            // 39 reserves exactly what this block consumes: with alignText at 13, the two lines
            // land at y - 26 and y - 39.
            float minimumSectionSize = 39;
            if((y - minimumSectionSize) < marginBottom) {
                throw new NewPageNeededException();
            }

            float alignText = 13;
            y -= alignText * 2;
            writeText(context.getResources().getString(R.string.footer_text_recibo_report_1), cb, 50, y);
            y -= alignText;

            writeText(context.getResources().getString(R.string.footer_text_recibo_report_2), cb, 50, y);
            reportReport.setFinalFooterWritten(true);
        }
    }

    /**
     * Every table method follows one pattern: when its list is non-null and non-empty, draw the
     * header once, then each unwritten row, then the totals row once. The header-made flag is set
     * as soon as writeTableHeader returns, so a page break among the rows continues the table on
     * the next page without a new header. A null or empty list draws nothing and returns y
     * unchanged.
     */
    private float completeComprobantesAplicados(ReciboReport reciboReport, PdfContentByte cb, Document document,
                                                float y) throws NewPageNeededException, DocumentException {
        if(reciboReport.getComprobanteAplicados() != null && reciboReport.getComprobanteAplicados().size() > 0) {
            if(!reciboReport.isComprobantesAplicadosHeaderMade()) {
                y = this.writeTableHeader(ENCABEZADO_COMPROBANTES_APLICADOS, cb, document, y);
                reciboReport.setComprobantesAplicadosHeaderMade(true);
            }
            for (ReciboComprobanteAplicado reciboComprobanteAplicado: reciboReport.getComprobanteAplicados()) {
                if(!reciboComprobanteAplicado.isWritten()) {
                    y = this.buildReciboComprobanteAplicado(reciboComprobanteAplicado, cb, document, y);
                }
            }

            // Totals follow the last row because a page break during the rows throws out of the
            // loop before this point. For example, at y = 400 the label and total sit on baseline
            // 400 and the rule at 398; y then returns to 400 and drops by Y_SPACE_BETWEEN_TABLES.
            if(!reciboReport.isComprobantesAplicadosTotalsWritten()) {
                writeHorizontalGreyLine(550, 550, y + 13 - 1, cb);

                writeBoldText(context.getResources().getString(R.string.total_comprobantes_aplicados),
                        cb, X_START_TABLE_TOTAL, y);

                writeBoldTextToRight(reciboReport.getTotalComprobantesAplicadosText(), cb, X_END_TABLE, y);
                y -= 2;
                writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y, cb);

                y += 2;
                y -= Y_SPACE_BETWEEN_TABLES;

                reciboReport.setComprobantesAplicadosTotalsWritten(true);
            }
        }
        return y;
    }

    /**
     * Same flow as the comprobantes table, using the cheques column set, buildReciboCheque for
     * each row and the cheques total.
     */
    private float completeChequesRecibidos(ReciboReport reciboReport, PdfContentByte cb, Document document,
                                                float y) throws NewPageNeededException, DocumentException {
        if(reciboReport.getChequeRecibidos() != null && reciboReport.getChequeRecibidos().size() > 0) {
            if(!reciboReport.isChequesHeaderMade()) {
                y = this.writeTableHeader(ENCABEZADO_CHEQUES_RECIBIDOS, cb, document, y);
                reciboReport.setChequesHeaderMade(true);
            }

            for (ReciboChequeRecibido chequeRecibido: reciboReport.getChequeRecibidos()) {
                if(!chequeRecibido.isWritten()) {
                    y = this.buildReciboCheque(chequeRecibido, cb, document, y);
                }
            }

            // Set only after the totals are drawn, so a retry that reaches this point with all
            // rows written draws the totals exactly once.
            if(!reciboReport.isChequesTotalsWritten()) {
                writeHorizontalGreyLine(550, 550, y + 13 - 1, cb);

                writeBoldText(context.getResources().getString(R.string.total_cheques_ingresados),
                        cb, X_START_TABLE_TOTAL, y);

                writeBoldTextToRight(reciboReport.getTotalChequesIngresadosText(), cb, X_END_TABLE, y);
                y -= 2;
                writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y, cb);

                y += 2;
                y -= Y_SPACE_BETWEEN_TABLES;

                reciboReport.setChequesTotalsWritten(true);
            }
        }
        return y;
    }

    /**
     * Efectivo table; its heading map is the one also shown above the transferencias, tarjetas and
     * Mercado Pago tables.
     */
    private float completeEfectivoRecibido(ReciboReport reciboReport, PdfContentByte cb, Document document,
                                                float y) throws NewPageNeededException, DocumentException {
        if(reciboReport.getEfectivoRecibidos() != null && reciboReport.getEfectivoRecibidos().size() > 0) {
            if(!reciboReport.isEfectivoHeaderMade()) {
                y = this.writeTableHeader(ENCABEZADO_EFECTIVO_RECIBIDO, cb, document, y);
                reciboReport.setEfectivoHeaderMade(true);
            }

            for (ReciboEfectivo reciboEfectivo: reciboReport.getEfectivoRecibidos()) {
                if(!reciboEfectivo.isWritten()) {
                    y = this.buildReciboEfectivo(reciboEfectivo, cb, document, y);
                }
            }

            if(!reciboReport.isEfectivoTotalsWritten()) {
                writeHorizontalGreyLine(550, 550, y + 13 - 1, cb);

                writeBoldText(context.getResources().getString(R.string.total_efectivo_ingresado),
                        cb, X_START_TABLE_TOTAL, y);

                writeBoldTextToRight(reciboReport.getTotalEfectivoIngresadoText(), cb, X_END_TABLE, y);
                y -= 2;
                writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y, cb);

                y += 2;
                y -= Y_SPACE_BETWEEN_TABLES;

                reciboReport.setEfectivoTotalsWritten(true);
            }
        }
        return y;
    }

    /**
     * Retenciones has its own five-column heading set, which adds the retention name column to the
     * efectivo layout.
     */
    private float completeRetenciones(ReciboReport reciboReport, PdfContentByte cb, Document document,
                                           float y) throws NewPageNeededException, DocumentException {
        if(reciboReport.getRetencionsRecibidas() != null && reciboReport.getRetencionsRecibidas().size() > 0) {
            if(!reciboReport.isRetencionesHeaderMade()) {
                y = this.writeTableHeader(ENCABEZADO_RETENCIONES_RECIBIDAS, cb, document, y);
                reciboReport.setRetencionesHeaderMade(true);
            }

            for (ReciboRetencion reciboRetencion: reciboReport.getRetencionsRecibidas()) {
                if(!reciboRetencion.isWritten()) {
                    y = this.buildReciboRetencion(reciboRetencion, cb, document, y);
                }
            }

            if(!reciboReport.isRetencionesTotalsWritten()) {
                writeHorizontalGreyLine(550, 550, y + 13 - 1, cb);

                writeBoldText(context.getResources().getString(R.string.total_retenciones_ingresado),
                        cb, X_START_TABLE_TOTAL, y);

                writeBoldTextToRight(reciboReport.getTotalRetencionesIngresadoText(), cb, X_END_TABLE, y);
                y -= 2;
                writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y, cb);

                y += 2;
                y -= Y_SPACE_BETWEEN_TABLES;

                reciboReport.setRetencionesTotalsWritten(true);
            }
        }
        return y;
    }

    /**
     * Transfer rows place their values at the transfer x constants, while the heading labels come
     * from the shared efectivo map.
     */
    private float completeTransferencias(ReciboReport reciboReport, PdfContentByte cb, Document document,
                                              float y) throws NewPageNeededException, DocumentException {
        if(reciboReport.getTransferenciasRecibidas() != null && reciboReport.getTransferenciasRecibidas().size() > 0) {
            if(!reciboReport.isTransferenciasHeaderMade()) {
                y = this.writeTableHeader(ENCABEZADO_TRANSFERENCIAS_RECIBIDAS, cb, document, y);
                reciboReport.setTransferenciasHeaderMade(true);
            }

            for (ReciboTransferencia reciboTransferencia: reciboReport.getTransferenciasRecibidas()) {
                if(!reciboTransferencia.isWritten()) {
                    y = this.buildReciboTransferencia(reciboTransferencia, cb, document, y);
                }
            }

            if(!reciboReport.isTransferenciasTotalsWritten()) {
                writeHorizontalGreyLine(550, 550, y + 13 - 1, cb);

                writeBoldText(context.getResources().getString(R.string.total_Transferencias_ingresado),
                        cb, X_START_TABLE_TOTAL, y);

                writeBoldTextToRight(reciboReport.getTotalTransferenciasIngresadoText(), cb, X_END_TABLE, y);
                y -= 2;
                writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y, cb);

                y += 2;
                y -= Y_SPACE_BETWEEN_TABLES;

                reciboReport.setTransferenciasTotalsWritten(true);
            }
        }
        return y;
    }

    /**
     * Cards table; its rows use the tarjetas x constants under headings from the shared efectivo
     * map.
     */
    private float completeTarjetas(ReciboReport reciboReport, PdfContentByte cb, Document document,
                                         float y) throws NewPageNeededException, DocumentException {
        if(reciboReport.getTarjetasRecibidas() != null && reciboReport.getTarjetasRecibidas().size() > 0) {
            if(!reciboReport.isTarjetasHeaderMade()) {
                y = this.writeTableHeader(ENCABEZADO_TARJETAS_RECIBIDO, cb, document, y);
                reciboReport.setTarjetasHeaderMade(true);
            }

            for (ReciboTarjeta reciboTarjeta: reciboReport.getTarjetasRecibidas()) {
                if(!reciboTarjeta.isWritten()) {
                    y = this.buildReciboTarjeta(reciboTarjeta, cb, document, y);
                }
            }

            if(!reciboReport.isTarjetasTotalsWritten()) {
                writeHorizontalGreyLine(550, 550, y + 13 - 1, cb);

                writeBoldText(context.getResources().getString(R.string.total_tarjetas_ingresado),
                        cb, X_START_TABLE_TOTAL, y);

                writeBoldTextToRight(reciboReport.getTotalTarjetasIngresadoText(), cb, X_END_TABLE, y);
                y -= 2;
                writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y, cb);

                y += 2;
                y -= Y_SPACE_BETWEEN_TABLES;

                reciboReport.setTarjetasTotalsWritten(true);
            }
        }
        return y;
    }

    /**
     * Mercado Pago is the last table before the gap that leads into the footer.
     */
    private float completeMPs(ReciboReport reciboReport, PdfContentByte cb, Document document,
                                    float y) throws NewPageNeededException, DocumentException {
        if(reciboReport.getMPsRecibidas() != null && reciboReport.getMPsRecibidas().size() > 0) {
            if(!reciboReport.isMpsHeaderMade()) {
                y = this.writeTableHeader(ENCABEZADO_MPS_RECIBIDO, cb, document, y);
                reciboReport.setMpsHeaderMade(true);
            }

            for (ReciboMercadoPago reciboMercadoPago: reciboReport.getMPsRecibidas()) {
                if(!reciboMercadoPago.isWritten()) {
                    y = this.buildReciboMercadoPago(reciboMercadoPago, cb, document, y);
                }
            }

            if(!reciboReport.isMpsTotalsWritten()) {
                writeHorizontalGreyLine(550, 550, y + 13 - 1, cb);

                writeBoldText(context.getResources().getString(R.string.total_mps_ingresado),
                        cb, X_START_TABLE_TOTAL, y);

                writeBoldTextToRight(reciboReport.getTotalMPsIngresadoText(), cb, X_END_TABLE, y);
                y -= 2;
                writeHorizontalGreyLine(X_START_TABLE, X_END_TABLE, y, cb);

                y += 2;
                y -= Y_SPACE_BETWEEN_TABLES;

                reciboReport.setMpsTotalsWritten(true);
            }
        }
        return y;
    }

    /**
     * Every row builder first checks that a full Y_HEIGHT_FOR_TABLE_ROW fits above
     * Y_END_COORDS_FOR_PAGE, so a row is never half drawn. Text sits on baseline y, then y drops
     * by one row height. setWritten comes last, so a throw leaves the row unwritten and the retry
     * draws it on the new page.
     */
    private float buildReciboComprobanteAplicado(ReciboComprobanteAplicado reciboComprobanteAplicado,
                                            PdfContentByte cb, Document document, float y) throws NewPageNeededException {
        float heightSectionFloat = Y_HEIGHT_FOR_TABLE_ROW;
        float pageBottomMargin = Y_END_COORDS_FOR_PAGE;
        if((y - heightSectionFloat) < pageBottomMargin) {
            throw new NewPageNeededException();
        }

        writeText(reciboComprobanteAplicado.getFecha(), cb, X_TABLE_FECHA_COMPROBANTE_APLICADO, y);
        writeBoldText(reciboComprobanteAplicado.getComprobante(), cb, X_TABLE_COMPROBANTE_COMPROBANTE_APLICADO, y);
        writeTextToRight(reciboComprobanteAplicado.getSaldoOrigen(), cb, X_TABLE_SALDO_ORIGEN_COMPROBANTE_APLICADO, y);
        writeTextToRight(reciboComprobanteAplicado.getImporteOrigen(), cb, X_TABLE_IMPORTE_ORIGEN_COMPROBANTE_APLICADO, y);
        writeTextToRight(reciboComprobanteAplicado.getImporteLocal(), cb, X_TABLE_IMPORTE_LOCAL_COMPROBANTE_APLICADO, y);
        y -= heightSectionFloat;
        reciboComprobanteAplicado.setWritten(true);
        return y;
    }

    /**
     * A cheque row fills six columns: date, number, bank, exchange rate, origin amount and local
     * amount.
     */
    private float buildReciboCheque(ReciboChequeRecibido chequeRecibido, PdfContentByte cb,
                                              Document document, float y) throws NewPageNeededException {
        float heightSectionFloat = Y_HEIGHT_FOR_TABLE_ROW;
        float pageBottomMargin = Y_END_COORDS_FOR_PAGE;
        if((y - heightSectionFloat) < pageBottomMargin) {
            throw new NewPageNeededException();
        }

        writeText(chequeRecibido.getFecha(), cb, X_TABLE_FECHA_CHEQUE_RECIBIDO, y);
        writeText(chequeRecibido.getNumero(), cb, X_TABLE_NUMERO_CHEQUE_RECIBIDO, y);
        writeText(chequeRecibido.getBanco(), cb, X_TABLE_BANCO_CHEQUE_RECIBIDO, y);
        writeTextToRight(chequeRecibido.getCotizacion(), cb, X_TABLE_COTIZACION_CHEQUE_RECIBIDO, y);
        writeTextToRight(chequeRecibido.getImporteOrigen(), cb, X_TABLE_IMPORTE_ORIGEN_CHEQUE_RECIBIDO, y);
        writeTextToRight(chequeRecibido.getImporteLocal(), cb, X_TABLE_IMPORTE_LOCAL_CHEQUE_RECIBIDO, y);
        y -= heightSectionFloat;
        chequeRecibido.setWritten(true);
        return y;
    }

    /**
     * A cash row fills four columns: currency, exchange rate, origin amount and local amount,
     * matching the four efectivo headings.
     */
    private float buildReciboEfectivo(ReciboEfectivo reciboEfectivo, PdfContentByte cb,
                                    Document document, float y) throws NewPageNeededException {
        float heightSectionFloat = Y_HEIGHT_FOR_TABLE_ROW;
        float pageBottomMargin = Y_END_COORDS_FOR_PAGE;
        if((y - heightSectionFloat) < pageBottomMargin) {
            throw new NewPageNeededException();
        }

        writeText(reciboEfectivo.getMoneda(), cb, X_TABLE_MONEDA_EFECTIVO, y);
        writeTextToRight(reciboEfectivo.getCotizacion(), cb, X_TABLE_COTIZACION_EFECTIVO, y);
        writeTextToRight(reciboEfectivo.getImporteOrigen(), cb, X_TABLE_IMPORTE_ORIGEN_EFECTIVO, y);
        writeTextToRight(reciboEfectivo.getImporteLocal(), cb, X_TABLE_IMPORTE_LOCAL_EFECTIVO, y);
        y -= heightSectionFloat;
        reciboEfectivo.setWritten(true);
        return y;
    }

    /**
     * A withholding row adds the retention name between the currency and exchange-rate columns.
     */
    private float buildReciboRetencion(ReciboRetencion reciboRetencion, PdfContentByte cb,
                                      Document document, float y) throws NewPageNeededException {
        float heightSectionFloat = Y_HEIGHT_FOR_TABLE_ROW;
        float pageBottomMargin = Y_END_COORDS_FOR_PAGE;
        if((y - heightSectionFloat) < pageBottomMargin) {
            throw new NewPageNeededException();
        }

        writeText(reciboRetencion.getMoneda(), cb, X_TABLE_MONEDA_RETENCIONES, y);
        writeText(reciboRetencion.getNombreRetencion(), cb, X_TABLE_NOMBRE_RETENCION_RETENCIONES, y);
        writeTextToRight(reciboRetencion.getCotizacion(), cb, X_TABLE_COTIZACION_RETENCIONES, y);
        writeTextToRight(reciboRetencion.getImporteOrigen(), cb, X_TABLE_IMPORTE_ORIGEN_RETENCIONES, y);
        writeTextToRight(reciboRetencion.getImporteLocal(), cb, X_TABLE_IMPORTE_LOCAL_RETENCIONES, y);
        y -= heightSectionFloat;
        reciboRetencion.setWritten(true);
        return y;
    }

    /**
     * A transfer row writes its datos text in the second column, between the currency and the
     * exchange rate.
     */
    private float buildReciboTransferencia(ReciboTransferencia reciboTransferencia, PdfContentByte cb,
                                       Document document, float y) throws NewPageNeededException {
        float heightSectionFloat = Y_HEIGHT_FOR_TABLE_ROW;
        float pageBottomMargin = Y_END_COORDS_FOR_PAGE;
        if((y - heightSectionFloat) < pageBottomMargin) {
            throw new NewPageNeededException();
        }

        writeText(reciboTransferencia.getMoneda(), cb, X_TABLE_MONEDA_TRANSFERENCIAS, y);
        writeText(reciboTransferencia.getDatos(), cb, X_TABLE_DATOS_TRANSFERENCIAS, y);
        writeTextToRight(reciboTransferencia.getCotizacion(), cb, X_TABLE_COTIZACION_TRANSFERENCIAS, y);
        writeTextToRight(reciboTransferencia.getImporteOrigen(), cb, X_TABLE_IMPORTE_ORIGEN_TRANSFERENCIAS, y);
        writeTextToRight(reciboTransferencia.getImporteLocal(), cb, X_TABLE_IMPORTE_LOCAL_TRANSFERENCIAS, y);
        y -= heightSectionFloat;
        reciboTransferencia.setWritten(true);
        return y;
    }

    /**
     * The Mercado Pago datos text goes in the column at X_TABLE_NOMBRE_RETENCION_MPS, the second
     * column of this table.
     */
    private float buildReciboMercadoPago(ReciboMercadoPago reciboMercadoPago, PdfContentByte cb,
                                           Document document, float y) throws NewPageNeededException {
        float heightSectionFloat = Y_HEIGHT_FOR_TABLE_ROW;
        float pageBottomMargin = Y_END_COORDS_FOR_PAGE;
        if((y - heightSectionFloat) < pageBottomMargin) {
            throw new NewPageNeededException();
        }

        writeText(reciboMercadoPago.getMoneda(), cb, X_TABLE_MONEDA_MPS, y);
        writeText(reciboMercadoPago.getDatos(), cb, X_TABLE_NOMBRE_RETENCION_MPS, y);
        writeTextToRight(reciboMercadoPago.getCotizacion(), cb, X_TABLE_COTIZACION_MPS, y);
        writeTextToRight(reciboMercadoPago.getImporteOrigen(), cb, X_TABLE_IMPORTE_ORIGEN_MPS, y);
        writeTextToRight(reciboMercadoPago.getImporteLocal(), cb, X_TABLE_IMPORTE_LOCAL_MPS, y);
        y -= heightSectionFloat;
        reciboMercadoPago.setWritten(true);
        return y;
    }

    /**
     * A card row has the same five columns as the Mercado Pago row, using the tarjetas x
     * constants.
     */
    private float buildReciboTarjeta(ReciboTarjeta reciboTarjeta, PdfContentByte cb,
                                         Document document, float y) throws NewPageNeededException {
        float heightSectionFloat = Y_HEIGHT_FOR_TABLE_ROW;
        float pageBottomMargin = Y_END_COORDS_FOR_PAGE;
        if((y - heightSectionFloat) < pageBottomMargin) {
            throw new NewPageNeededException();
        }

        writeText(reciboTarjeta.getMoneda(), cb, X_TABLE_MONEDA_TARJETAS, y);
        writeText(reciboTarjeta.getDatos(), cb, X_TABLE_NOMBRE_RETENCION_TARJETAS, y);
        writeTextToRight(reciboTarjeta.getCotizacion(), cb, X_TABLE_COTIZACION_TARJETAS, y);
        writeTextToRight(reciboTarjeta.getImporteOrigen(), cb, X_TABLE_IMPORTE_ORIGEN_TARJETAS, y);
        writeTextToRight(reciboTarjeta.getImporteLocal(), cb, X_TABLE_IMPORTE_LOCAL_TARJETAS, y);
        y -= heightSectionFloat;
        reciboTarjeta.setWritten(true);
        return y;
    }

    /**
     * Draws two bands, each 503 points wide (x 47 to 550) and 15 points tall: a dark band with the
     * title and a light band with the column labels. Space is checked against
     * Y_HEIGHT_FOR_TABLE_HEADER before anything is drawn. Example from y = 600: the dark band
     * spans 596–611 with the title at 600, the light band spans 581–596 with labels at 585, and
     * 570 is returned for the first row.
     */
    private float writeTableHeader(String encabezado, PdfContentByte cb, Document document, float y)
            throws NewPageNeededException, DocumentException {
        float marginBottom = Y_END_COORDS_FOR_PAGE;
        float minimumSection = Y_HEIGHT_FOR_TABLE_HEADER;
        if((y - minimumSection) < marginBottom) {
            throw new NewPageNeededException();
        }

        float heightSectionFloat = 15;
        // A title without an entry in encabezadosTablas would get null here. Both bands would still
        // be painted, but no column names written, and y would drop by only 15.
        Map<String, Float> encabezados = this.encabezadosTablas.get(encabezado);
        // White bold 11-point Helvetica keeps the title readable on the dark grey band.
        Font boldChunkFont = new Font(Font.FontFamily.HELVETICA, 11.0f, Font.BOLD, BaseColor.WHITE);

        // Encabezado
        cb.saveState();
        cb.setColorFill(new BaseColor(126, 126, 126));
        // Each band starts 4 points below the text baseline, so descenders stay inside the fill.
        cb.rectangle(47, y - 4, 503, heightSectionFloat);
        cb.setLineWidth(0);
        cb.fillStroke();
        cb.restoreState();

        Chunk chunk = new Chunk(encabezado, boldChunkFont);
        ColumnText.showTextAligned(cb, Element.ALIGN_MIDDLE, new Phrase(chunk), 251.5f, y, 0);
        y -= heightSectionFloat;

        cb.saveState();
        cb.setColorFill(new BaseColor(192, 192, 192));
        cb.rectangle(47, y - 4, 503, heightSectionFloat);
        cb.setLineWidth(0);
        cb.fillStroke();
        cb.restoreState();

        // Labels are drawn in map iteration order, each at its own x, all on the light band's
        // baseline.
        if(encabezados != null && encabezados.size() > 0) {
            for (String columna: encabezados.keySet()) {
                writeBoldText(columna, cb, encabezados.get(columna), y);
            }
            y -= heightSectionFloat;
        }
        return y;
    }

    @Override
    protected String getReportFileName() {
        // Type code and receipt number joined by a hyphen; for example, code RC and number 15 give
        // RC-15.
        return recibo.getTipoComprobante().getCodigo() + "-" + recibo.getNumero();
    }

}
