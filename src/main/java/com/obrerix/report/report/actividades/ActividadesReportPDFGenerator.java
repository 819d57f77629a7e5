/*
 * Renders the activity report as a PDF: generateFiles builds an ActividadesReport for the stored
 * date range, then draws one PDF page per report page and closes the document. Each page gets the
 * same header (print timestamp, vendedor id, title and a shaded column-header band), followed by
 * one text row per activity. Header titles and row cells share the column x positions from
 * ActividadesReportMeasurementUtils, so the columns line up. The column-header map is built on
 * first use and reused for every later page.
 */
package com.obrerix.report.report.actividades;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.obrerix.R;
import com.obrerix.report.PDFGenerator;
import com.obrerix.report.report.actividades.util.ActividadesReportMeasurementUtils;
import com.obrerix.report.report.actividades.vo.ActividadForReport;
import com.obrerix.report.report.actividades.vo.ActividadesReport;
import com.obrerix.report.report.actividades.vo.ActividadesReportPage;
import com.obrerix.report.report.cobros.util.TableHeaderField;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class ActividadesReportPDFGenerator extends PDFGenerator {

    /**
     * Format used by getReportFileName; the %s receives the current day as dd-MM-yyyy.
     */
    private static final String fileNameFormat = "Reporte_Recorrido_%s";

    /**
     * Column titles keyed by the negative *_ID constants. Because this is a TreeMap, iteration
     * runs from -7 (Código) up to -2 (Lapso), which gives the left-to-right draw order. It stays
     * null until the first createTableHeader call.
     */
    private Map<Integer, TableHeaderField> tableHeaders;

    /**
     * Range passed unchanged to ActividadesReport, which queries the activity records between
     * these dates.
     */
    private Date dateFrom;
    private Date dateTo;

    /**
     * Each title is paired with an id. The ids only decide the order of the titles in
     * tableHeaders, so only their order relative to each other matters.
     */
    public static final String ENCABEZADO_CODIGO       = "Código";
    public static final int ENCABEZADO_CODIGO_ID       = -7;
    public static final String ENCABEZADO_NOMBRE_CLIENTE = "Nombre del Cliente";
    public static final int ENCABEZADO_NOMBRE_CLIENTE_ID = -6;
    public static final String ENCABEZADO_DOMICILIO_CLIENTE = "Domicilio del Cliente";
    public static final int ENCABEZADO_DOMICILIO_CLIENTE_ID = -5;
    public static final String ENCABEZADO_FECHA     = "Fecha";
    public static final int ENCABEZADO_FECHA_ID     = -4;
    public static final String ENCABEZADO_HORA      = "Hora";
    public static final int ENCABEZADO_HORA_ID      = -3;
    public static final String ENCABEZADO_LAPSO     = "Lapso";
    public static final int ENCABEZADO_LAPSO_ID     = -2;

    /**
     * Only stores the range; no data is read until generateFiles runs.
     */
    public ActividadesReportPDFGenerator(Context context, Date dateFrom, Date dateTo) throws IOException, DocumentException {
        super(context);
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    @Override
    protected void generateFiles(final Document document, final PdfWriter writer, final PdfContentByte cb) throws Exception {
        final ActividadesReport recorridoReport = new ActividadesReport(context, dateFrom, dateTo);
        createActividadesReport(recorridoReport, document, cb);
        document.close();
    }

    @Override
    protected String getReportFileName() {
        // Uses the generation time rather than dateFrom or dateTo, so two reports made on the same
        // day get the same name.
        return String.format(fileNameFormat, new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
    }

    private void createActividadesReport(ActividadesReport recorridoReport, Document document, final PdfContentByte cb) {
        // Pages are drawn in the list order built by ActividadesReport.
        for (ActividadesReportPage page : recorridoReport.getPages()) {
            buildPage(recorridoReport, page, document, cb);
        }
    }

    private void buildPage(final ActividadesReport recorridoReport, final ActividadesReportPage page, final Document document, final PdfContentByte cb) {
        // newPage comes first so that each report page starts its own PDF page, and the header and
        // rows land on it.
        document.newPage();
        fillPageHeader(recorridoReport, cb);
        fillPageContent(page, cb);
    }

    private void fillPageHeader(ActividadesReport recorridoReport, PdfContentByte cb) {
        writeText(recorridoReport.getDateReport(), cb, ActividadesReportMeasurementUtils.X_FECHA, ActividadesReportMeasurementUtils.Y_FECHA);
        writeText(String.format(context.getResources().getString(R.string.vendedor_id_pdf), recorridoReport.getVendedorId()), cb, ActividadesReportMeasurementUtils.X_VENDEDOR_ID , ActividadesReportMeasurementUtils.Y_VENDEDOR_ID);
        writeBigText(context.getResources().getString(R.string.reporte_de_recorrido), cb, ActividadesReportMeasurementUtils.X_TITULO_REPORTE, ActividadesReportMeasurementUtils.Y_TITULO_REPORTE);
		createTableHeader(cb);
    }

    private void fillPageContent(final ActividadesReportPage page, final PdfContentByte cb) {
        if (page.getActividadesForReport() != null && !page.getActividadesForReport().isEmpty()) {
            // The first data row sits one row height below the header band: 772 - 15 = 757, then
            // 742, 727 and so on. A 29-row page ends at 772 - 29*15 = 337. A null or empty page
            // gets only the header.
            float startY = ActividadesReportMeasurementUtils.Y_START_TABLE-ActividadesReportMeasurementUtils.Y_HEIGHT_FOR_TABLE_ROW;
            for (ActividadForReport actividadForReport : page.getActividadesForReport()) {
                createActividadRow(actividadForReport, cb, startY);
                startY -= ActividadesReportMeasurementUtils.Y_HEIGHT_FOR_TABLE_ROW;
            }
        }
    }

    private void createTableHeader(final PdfContentByte cb) {
        if (tableHeaders == null) {
            configureTableHeaders();
        }
        // Saving and restoring the graphics state keeps the grey fill colour from applying to the
        // text drawn later.
        cb.saveState();
        BaseColor colorCeleste = new BaseColor(230, 230, 230);
        cb.setColorFill(colorCeleste);
        // The band spans the table width of 575 (585 - 10) and one row height. It starts 4 units
        // below the header baseline, at 768, so the title text sits inside it.
        cb.rectangle(ActividadesReportMeasurementUtils.X_START_TABLE, ActividadesReportMeasurementUtils.Y_START_TABLE - 4, ActividadesReportMeasurementUtils.X_END_TABLE - ActividadesReportMeasurementUtils.X_START_TABLE, ActividadesReportMeasurementUtils.Y_HEIGHT_FOR_TABLE_ROW);
        cb.setLineWidth(0);
        cb.fillStroke();
        cb.restoreState();
		if (tableHeaders != null && tableHeaders.size() > 0) {
            for (Integer idCabecera : tableHeaders.keySet()) {
                TableHeaderField header = tableHeaders.get(idCabecera);
                writeText(header.getFieldTitle(), cb, header.getFieldPosition(), ActividadesReportMeasurementUtils.Y_START_TABLE);
            }
        }
    }

    private void createActividadRow(final ActividadForReport actividadForReport, final PdfContentByte cb, float startY) {
        // Each cell uses the same x as its column title. Values are drawn as stored; the name and
        // address were already shortened by the ActividadForReport setters.
        writeText(actividadForReport.getCodigoERPCliente()        , cb, ActividadesReportMeasurementUtils.X_ENCABEZADO_CODIGO, startY);
        writeText(actividadForReport.getNombreCliente()           , cb, ActividadesReportMeasurementUtils.X_ENCABEZADO_NOMBRE_CLIENTE, startY);
        writeText(actividadForReport.getDomicilioCliente()        , cb, ActividadesReportMeasurementUtils.X_ENCABEZADO_DOMICILIO_CLIENTE, startY);
        writeText(actividadForReport.getFechaActividad()          , cb, ActividadesReportMeasurementUtils.X_ENCABEZADO_FECHA, startY);
        writeText(actividadForReport.getHoraActividad()           , cb, ActividadesReportMeasurementUtils.X_ENCABEZADO_HORA, startY);
        writeText(actividadForReport.getLapsoActividades()        , cb, ActividadesReportMeasurementUtils.X_ENCABEZADO_LAPSO, startY);
    }

    private void configureTableHeaders() {
        // Insertion order here does not matter, because the TreeMap sorts entries by id.
        tableHeaders = new TreeMap<>();
        tableHeaders.put(ENCABEZADO_CODIGO_ID         , new TableHeaderField(ENCABEZADO_CODIGO        , ActividadesReportMeasurementUtils.X_ENCABEZADO_CODIGO.floatValue()));
        tableHeaders.put(ENCABEZADO_NOMBRE_CLIENTE_ID , new TableHeaderField(ENCABEZADO_NOMBRE_CLIENTE, ActividadesReportMeasurementUtils.X_ENCABEZADO_NOMBRE_CLIENTE.floatValue()));
        tableHeaders.put(ENCABEZADO_DOMICILIO_CLIENTE_ID, new TableHeaderField(ENCABEZADO_DOMICILIO_CLIENTE, ActividadesReportMeasurementUtils.X_ENCABEZADO_DOMICILIO_CLIENTE.floatValue()));
        tableHeaders.put(ENCABEZADO_FECHA_ID          , new TableHeaderField(ENCABEZADO_FECHA         , ActividadesReportMeasurementUtils.X_ENCABEZADO_FECHA.floatValue()));
        tableHeaders.put(ENCABEZADO_HORA_ID           , new TableHeaderField(ENCABEZADO_HORA          , ActividadesReportMeasurementUtils.X_ENCABEZADO_HORA.floatValue()));
        tableHeaders.put(ENCABEZADO_LAPSO_ID          , new TableHeaderField(ENCABEZADO_LAPSO         , ActividadesReportMeasurementUtils.X_ENCABEZADO_LAPSO.floatValue()));
    }

}
