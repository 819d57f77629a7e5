/*
 * Builds a PDF collection-rendering report (a report of cobros) for the date range given to the
 * constructor. generateFiles creates two CobrosReport objects, one with the flag false and one
 * with it true, and renders each one only if it has at least one valores page. Each valores page
 * gets a header, a header band for the table, one row per item, and sometimes a totals block.
 * After them come any standalone totals pages. Row positions are y coordinates on the iText
 * content byte, and each lower row is reached by subtracting Y_HEIGHT_FOR_TABLE_ROW.
 */
package com.obrerix.report.report.cobros;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.report.PDFGenerator;
import com.obrerix.report.report.cobros.util.TableHeaderField;
import com.obrerix.report.report.cobros.vo.CobroItem;
import com.obrerix.report.report.cobros.vo.CobroItemDetalleCheque;
import com.obrerix.report.report.cobros.vo.CobrosReport;
import com.obrerix.report.report.cobros.vo.CobrosReportPage;
import com.obrerix.report.report.cobros.vo.CobrosReportTotalesPage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_CHEQUE_TO_RIGHT;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_EFECTIVO_TO_RIGHT;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_ENCABEZADO_CLIENTE;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_ENCABEZADO_FECHA;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_ENCABEZADO_NRO_COMPROBANTE;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_ENCABEZADO_TIPO;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_END_TABLE;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_FECHA;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_IMPORTES_TOTALES;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_IMPORTES_TOTALES_AMOUNT_TO_RIGHT;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_OTROS_TO_RIGHT;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_RETENCIONES_TO_RIGHT;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_START_TABLE;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_TITULO_REPORTE;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.X_VENDEDOR_ID;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.Y_FECHA;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.Y_HEADER_TABLA_VALORES_FOR_VALORES_PAGE;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.Y_HEIGHT_FOR_TABLE_ROW;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.Y_ROW_TOTALES;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.Y_TITULO_REPORTE;
import static com.obrerix.report.report.cobros.util.CobrosReportMeasurementUtils.Y_VENDEDOR_ID;

/**
 * Supplies the page drawing and file name for the PDFGenerator base class. It uses the inherited
 * context and text helpers (writeText, writeTextToRight, writeBigText and others) for all output.
 */
public class CobrosReportPDFGenerator extends PDFGenerator {

    /**
     * Stays null until the first createTableHeader call fills it. Because it is a TreeMap,
     * iteration runs in ascending key order, so headers are drawn from the -7 key up to the 0 key.
     */
    private Map<Integer, TableHeaderField> tableHeaders;

    /**
     * The %s is replaced by the generation day in dd-MM-yyyy form by getReportFileName.
     */
    private static final String fileNameFormat = "Reporte_Rendicion_%s";

    /**
     * Each title is drawn as written, and its paired ID is only a TreeMap key that fixes the order
     * in which headers are drawn.
     */
    public static final String ENCABEZADO_FECHA = "Fecha";
    public static final int ENCABEZADO_FECHA_ID = -7;
    public static final String ENCABEZADO_NRO_COMPROBANTE = "Nro. Compro.";
    public static final int ENCABEZADO_NRO_COMPROBANTE_ID = -6;
    public static final String ENCABEZADO_TIPO = "Tipo";
    public static final int ENCABEZADO_TIPO_ID = -5;
    public static final String ENCABEZADO_CLIENTE = "Cliente";
    public static final int ENCABEZADO_CLIENTE_ID = -4;
    public static final String ENCABEZADO_EFECTIVO = "Efectivo";
    public static final int ENCABEZADO_EFECTIVO_ID = -3;
    public static final String ENCABEZADO_CHEQUE = "Cheque";
    public static final int ENCABEZADO_CHEQUE_ID = -2;
    public static final String ENCABEZADO_RETENCIONES = "Retenciones";
    public static final int ENCABEZADO_RETENCIONES_ID = -1;
    public static final String ENCABEZADO_OTROS = "Otros";
    public static final int ENCABEZADO_OTROS_ID = 0;

    /**
     * Both CobrosReport instances built in generateFiles use these bounds, so the cobros part and
     * the solicitudes part cover the same period.
     */
    private Date dateFrom;
    private Date dateTo;

    public CobrosReportPDFGenerator(Context context, Date dateFrom, Date dateTo) throws IOException, DocumentException {
        super(context);
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    /**
     * Cobros are always written before solicitudes. The document is closed only after both, so no
     * drawing may follow this method.
     */
    protected void generateFiles(Document document, PdfWriter writer, PdfContentByte cb) throws Exception {
        CobrosReport cobrosReport = new CobrosReport(context, dateFrom, dateTo, false);
        // A report with no valores pages is skipped entirely, including its totales pages. The
        // title suffix is the single receipt type when exactly one exists, otherwise a generic
        // label.
        if(cobrosReport.getCobrosReportValoresPages().size() > 0){
            createCobrosReport(cobrosReport, document, cb, cobrosReport.getTiposRecibo().size() == 1 ? cobrosReport.getTiposRecibo().get(0): "COBROS");
        }
        CobrosReport solicitudesReport = new CobrosReport(context, dateFrom, dateTo, true);
        if(solicitudesReport.getCobrosReportValoresPages().size() > 0){
            createCobrosReport(solicitudesReport, document, cb, solicitudesReport.getTiposRecibo().size() == 1 ? solicitudesReport.getTiposRecibo().get(0): "SOLICITUDES DE COBRO");
        }
        document.close();
    }

    /**
     * Draws every valores page first and then every totales page, so the standalone totals always
     * follow the detail pages of the same report.
     */
    private void createCobrosReport(CobrosReport cobrosReport, Document document, PdfContentByte cb, String reportType) throws IOException {
        for(CobrosReportPage cobrosReportPage: cobrosReport.getCobrosReportValoresPages()){
            buildPageValores(cobrosReport, cobrosReportPage, document, cb, reportType);
        }
        for(CobrosReportTotalesPage cobrosReportTotalesPage: cobrosReport.getCobrosReportTotalesPages()) {
            buildPageTotales(cobrosReportTotalesPage, document, cb);
        }
    }
    
    /*
    * VALORES
    * */
    private void buildPageValores(CobrosReport cobrosReport, CobrosReportPage cobrosReportPage, Document document, PdfContentByte cb, String reportType) throws IOException {
        // Starts a fresh page so the header and rows below do not overprint the previous page.
        document.newPage();
        fillPageValoresHeader(cobrosReport, cb, reportType);
        // The returned y is the next free row below the last item, and it positions the optional
        // in-page totals block.
        float rowNumber = fillPageValoresContent(cobrosReportPage, cb);
        if(cobrosReportPage.getCobrosReportTotalesPage() != null){
            buildPageTotalesInValoresPage(cobrosReportPage.getCobrosReportTotalesPage(), cb, rowNumber);
        }
    }

    private void fillPageValoresHeader(CobrosReport cobrosReport, PdfContentByte cb, String reportType) {
        writeText(cobrosReport.getReportCreationDate(), cb, X_FECHA, Y_FECHA);
        writeText(String.format(context.getResources().getString(R.string.vendedor_id_pdf), cobrosReport.getVendedorId()), cb, X_VENDEDOR_ID, Y_VENDEDOR_ID);
        writeBigText(context.getResources().getString(R.string.reporte_de_rendicion) + " - " + reportType, cb, X_TITULO_REPORTE, Y_TITULO_REPORTE);
        createTableHeader(cb, Y_HEADER_TABLA_VALORES_FOR_VALORES_PAGE);
    }

    private float fillPageValoresContent(CobrosReportPage cobrosReportPage, PdfContentByte cb) {
        // 510 is the y of the first data row, under the header band. Example with row height h: an
        // item with two cheques returns 510 - 2h, the loop subtracts h, and the next item starts
        // at 510 - 3h. With null or empty cobros, 510 is returned unchanged.
        float rowNumber = 510;
        if(cobrosReportPage.getCobros() != null && cobrosReportPage.getCobros().size() > 0) {
            for (CobroItem cobroItem : cobrosReportPage.getCobros()) {
                // Both row builders return the y of the last line they wrote, so the decrement
                // below always lands on a free row.
                rowNumber = cobroItem.getAnulated() ? createAnulatedValorRow(cobroItem, cb, rowNumber) : createValorRow(cobroItem, cb, rowNumber);
                rowNumber = rowNumber - Y_HEIGHT_FOR_TABLE_ROW;
            }
        }
        return rowNumber;
    }

    private float createAnulatedValorRow(CobroItem cobroItem, PdfContentByte cb, float rowNumber){
        writeText(cobroItem.getDate(), cb, X_ENCABEZADO_FECHA, rowNumber);
        writeText(cobroItem.getCliente(), cb, X_ENCABEZADO_CLIENTE, rowNumber);
        writeText(cobroItem.getNroComprobante(), cb, X_ENCABEZADO_NRO_COMPROBANTE, rowNumber);
        writeText(cobroItem.getTipo(), cb, X_ENCABEZADO_TIPO, rowNumber);
        // A grey line is drawn 3 units above the baseline across the amount columns, striking them
        // through. The ANULADO label replaces the amounts, so an annulled item uses exactly one
        // row.
        writeHorizontalGreyLine(15, X_EFECTIVO_TO_RIGHT, X_OTROS_TO_RIGHT, rowNumber + 3, cb);
        writeTextToCenter("-- ANULADO --", cb, X_RETENCIONES_TO_RIGHT, rowNumber);
        return rowNumber;
    }

    private float createValorRow(CobroItem cobroItem, PdfContentByte cb, float rowNumber){
        writeText(cobroItem.getDate(), cb, X_ENCABEZADO_FECHA, rowNumber);
        writeText(cobroItem.getNroComprobante(), cb, X_ENCABEZADO_NRO_COMPROBANTE, rowNumber);
        writeText(cobroItem.getTipo(), cb, X_ENCABEZADO_TIPO, rowNumber);
        writeText(cobroItem.getCliente(), cb, X_ENCABEZADO_CLIENTE, rowNumber);
        writeTextToRight(cobroItem.getEfectivoImporteAsString(), cb, X_EFECTIVO_TO_RIGHT, rowNumber);
        writeTextToRight(cobroItem.getChequeImporteAsString(), cb, X_CHEQUE_TO_RIGHT, rowNumber);
        writeTextToRight(cobroItem.getRetencionImporteAsString(), cb, X_RETENCIONES_TO_RIGHT, rowNumber);
        writeTextToRight(cobroItem.getOtrosImporteAsString(), cb, X_OTROS_TO_RIGHT, rowNumber);
        // Each cheque adds a sub-row under the item, with its details in the date column and its
        // amount in the cheque column. The returned y is the last sub-row's, not the item's.
        if(cobroItem.getChequesForItem() != null && !cobroItem.getChequesForItem().isEmpty()){
            for(CobroItemDetalleCheque chequeItem: cobroItem.getChequesForItem()){
                rowNumber = rowNumber - Y_HEIGHT_FOR_TABLE_ROW;
                writeText(chequeItem.getDetallesCheque(), cb, X_ENCABEZADO_FECHA, rowNumber);
                writeTextToRight(chequeItem.getImporteCheque(), cb, X_CHEQUE_TO_RIGHT, rowNumber);
            }
        }
        return rowNumber;
    }

    private void buildPageTotalesInValoresPage(CobrosReportTotalesPage cobrosReportTotalesPage, PdfContentByte cb, float rowNumber) {
        // Two decrements leave a blank row between the last item and the totals band, because the
        // incoming y is already the next free row.
        rowNumber = rowNumber - Y_HEIGHT_FOR_TABLE_ROW;
        rowNumber = rowNumber - Y_HEIGHT_FOR_TABLE_ROW;
        fillRowTotales(cb, cobrosReportTotalesPage, rowNumber);
        fillTableTotalesInPage(cobrosReportTotalesPage, cb, rowNumber);
    }


    /***
     * TOTALES
     */
    private void buildPageTotales(CobrosReportTotalesPage cobrosReportTotalesPage, Document document, PdfContentByte cb) {
        document.newPage();
        fillPageTotalesContent(cobrosReportTotalesPage, cb);
    }

    private void fillPageTotalesContent(CobrosReportTotalesPage cobrosReportTotalesPage, PdfContentByte cb) {
        // The fixed Y_ROW_TOTALES replaces the running row position used on valores pages.
        fillRowTotales(cb, cobrosReportTotalesPage, Y_ROW_TOTALES);
        fillTableTotalesInPage(cobrosReportTotalesPage, cb, Y_ROW_TOTALES);
    }

    /**
     * Draws a grey band from x=10, 822 wide and 15 tall, starting 4 below the baseline so the text
     * at rowNumber sits inside it. Over the band it writes the receipt count, the totals label,
     * the four column totals, and a separator 10 below.
     */
    private void fillRowTotales(PdfContentByte cb, CobrosReportTotalesPage cobrosReportTotalesPage, float rowNumber) {
        // saveState and restoreState limit the grey fill to the rectangle, so later text keeps the
        // previous fill colour.
        cb.saveState();
        cb.setColorFill(new BaseColor(230, 230, 230));
        cb.rectangle(10,rowNumber-4,822f,15f);
        cb.setLineWidth(0f);
        cb.fillStroke();
        cb.restoreState();
        writeText(String.format(context.getResources().getString(R.string.total_comprobantes), cobrosReportTotalesPage.getRecibosQuantity()), cb, 10, rowNumber);
        writeTextToRight(context.getResources().getString(R.string.importes_totales), cb,X_IMPORTES_TOTALES, rowNumber);
        writeTextToRight(cobrosReportTotalesPage.getTotalEfectivo(), cb, X_EFECTIVO_TO_RIGHT, rowNumber);
        writeTextToRight(cobrosReportTotalesPage.getTotalCheque(), cb, X_CHEQUE_TO_RIGHT , rowNumber);
        writeTextToRight(cobrosReportTotalesPage.getTotalRetencion(), cb, X_RETENCIONES_TO_RIGHT, rowNumber);
        writeTextToRight(cobrosReportTotalesPage.getTotalOtros(), cb, X_OTROS_TO_RIGHT, rowNumber);
        writeHorizontalGreyLine(2, X_START_TABLE, X_END_TABLE, rowNumber - 10, cb);
    }

    private void fillTableTotalesInPage(CobrosReportTotalesPage cobrosReportTotalesPage, PdfContentByte cb, float rowNumber) {
        // The per-key breakdown starts 25 units below the totals row.
        rowNumber = rowNumber - 25;
        if(cobrosReportTotalesPage.getTotalImportsInPage() != null && !cobrosReportTotalesPage.getTotalImportsInPage().isEmpty()) {
            for (String key : cobrosReportTotalesPage.getTotalImportsInPage().keySet()) {
                String value = cobrosReportTotalesPage.getTotalImportsInPage().get(key);
                // The comparison is on the exact text "0.00", so only amounts formatted that way
                // are omitted. Each printed entry moves the next one down one row.
                if (!value.equals("0.00")) {
                    writeText(key.toUpperCase(), cb, X_IMPORTES_TOTALES, rowNumber);
                    writeTextToRight(value, cb, X_IMPORTES_TOTALES_AMOUNT_TO_RIGHT, rowNumber);
                    rowNumber = rowNumber - Y_HEIGHT_FOR_TABLE_ROW;
                }
            }
        }
        // The local currency is looked up on every call, and its symbol fills the format of the
        // total-to-render label. That line sits right after the last printed entry, or at
        // rowNumber - 25 when none were printed.
        MonedaManager monedaManager = new MonedaManager(context);
        Moneda moneda = monedaManager.find(ParameterConfiguration.getInstance(context).getMonedaLocalId());
        writeText(String.format(context.getResources().getString(R.string.total_a_rendir), moneda.getSimbolo()), cb, X_IMPORTES_TOTALES, rowNumber);
        // The amount is drawn large and right-aligned at the same x as the per-key amounts, so
        // they line up in one column.
        writeBigTextToRight(cobrosReportTotalesPage.getTotalARendir(), cb, X_IMPORTES_TOTALES_AMOUNT_TO_RIGHT, rowNumber);
    }

    /**
     * Draws the same grey band geometry as fillRowTotales, so header and totals bands match in
     * width and height.
     */
    private void createTableHeader(PdfContentByte cb, float rowNumber){
        if(tableHeaders == null){
            configureTableHeaders();
        }
        cb.saveState();
        cb.setColorFill(new BaseColor(230, 230, 230));
        cb.rectangle(10,rowNumber-4,822f,15f);
        cb.setLineWidth(0f);
        cb.fillStroke();
        cb.restoreState();
        if(tableHeaders != null && tableHeaders.size() > 0) {
            for (Integer key : tableHeaders.keySet()) {
                TableHeaderField field = tableHeaders.get(key);
                // Amount columns are right-aligned at the same x used by writeTextToRight for
                // their values, so each heading lines up with its numbers. The text columns start
                // at their left x instead.
                if (field.getToRight()) {
                    writeTextToRight(field.getFieldTitle(), cb, field.getFieldPosition(), rowNumber);
                } else {
                    writeText(field.getFieldTitle(), cb, field.getFieldPosition(), rowNumber);
                }
            }
        }
    }

    /**
     * The text columns use the two-argument constructor, and the four amount columns pass true to
     * be drawn right-aligned.
     */
    private void configureTableHeaders() {
        tableHeaders = new TreeMap<>();
        tableHeaders.put(ENCABEZADO_FECHA_ID, new TableHeaderField(ENCABEZADO_FECHA, X_ENCABEZADO_FECHA));
        tableHeaders.put(ENCABEZADO_NRO_COMPROBANTE_ID, new TableHeaderField(ENCABEZADO_NRO_COMPROBANTE, X_ENCABEZADO_NRO_COMPROBANTE));
        tableHeaders.put(ENCABEZADO_TIPO_ID, new TableHeaderField(ENCABEZADO_TIPO, X_ENCABEZADO_TIPO));
        tableHeaders.put(ENCABEZADO_CLIENTE_ID, new TableHeaderField(ENCABEZADO_CLIENTE, X_ENCABEZADO_CLIENTE));
        tableHeaders.put(ENCABEZADO_EFECTIVO_ID, new TableHeaderField(ENCABEZADO_EFECTIVO, X_EFECTIVO_TO_RIGHT, true));
        tableHeaders.put(ENCABEZADO_CHEQUE_ID, new TableHeaderField(ENCABEZADO_CHEQUE, X_CHEQUE_TO_RIGHT, true));
        tableHeaders.put(ENCABEZADO_RETENCIONES_ID, new TableHeaderField(ENCABEZADO_RETENCIONES, X_RETENCIONES_TO_RIGHT, true));
        tableHeaders.put(ENCABEZADO_OTROS_ID, new TableHeaderField(ENCABEZADO_OTROS, X_OTROS_TO_RIGHT, true));
    }

    /**
     * The name uses the day the file is generated, not dateFrom or dateTo. SimpleDateFormat
     * formats it in the device's default time zone.
     */
    protected String getReportFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String actualDay = dateFormat.format(new Date());
        return String.format(fileNameFormat, actualDay);
    }
}
