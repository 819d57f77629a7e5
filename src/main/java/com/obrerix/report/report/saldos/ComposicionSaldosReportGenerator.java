/*
 * Writes an A4 PDF of a client's balance composition into the app's PDF folder and returns it as a
 * File. generate first calls generateFile, which deletes any earlier file at the same path, writes
 * the header paragraphs and then one table per currency through iText, and removes the partial
 * file if anything throws. generate then rebuilds the path without deleting anything. The path
 * depends on the client id and today's date, so runs for the same client on the same day overwrite
 * one file. Every drawing method uses the fonts loaded in the constructor and the client, seller
 * and balances it stores.
 */
package com.obrerix.report.report.saldos;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.common.entity.view.MonedaSaldo;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.report.utils.PDFHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ComposicionSaldosReportGenerator {

    // Tamaño de Título y texto
    private static final float FONT_SIZE_TITLE = 15.0f;
    private static final float FONT_SIZE_CONTENT = 11.0f;

    protected BaseFont boldFont;
    protected BaseFont normalFont;

    private Cliente cliente;
    private String vendedor;
    private Moneda monedaLocal;
    private List<MonedaSaldo> saldos;

    public ComposicionSaldosReportGenerator(Cliente cliente, String vendedor, Moneda monedaLocal, List<MonedaSaldo> saldos) throws IOException, DocumentException {
        this.cliente = cliente;
        this.vendedor = vendedor;
        this.monedaLocal = monedaLocal;
        this.saldos = saldos;

        // Both faces use CP1252 and are embedded in the output; if font loading fails, the
        // constructor throws IOException or DocumentException.
        boldFont = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, BaseFont.EMBEDDED);
        normalFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, BaseFont.EMBEDDED);
    }

    public File generate(Context mCtx) throws Exception {
        generateFile(mCtx);
        return getReportFile(mCtx, false);
    }

    /**
     * The path is the PDF folder plus the report name plus .pdf. With eraseOldFile true, any
     * existing file at that path is deleted first; otherwise the file is only referenced, not
     * created.
     */
    private File getReportFile(Context mCtx, boolean eraseOldFile) {
        PDFHelper pdfHelper = new PDFHelper();
        String nombreArchivoLargo = String.format("%s/%s.%s",pdfHelper.generatePdfFolder(mCtx).getPath(),getReportFileName(), "pdf");
        File reportFile = new File(nombreArchivoLargo);

        if (eraseOldFile && reportFile.exists()) {
            reportFile.delete();
            reportFile = new File(nombreArchivoLargo);
        }

        return reportFile;
    }

    /**
     * Crea el documento
     * @throws Exception
     */
    private void generateFile(Context mCtx) throws Exception {

        Document document = new Document(PageSize.A4);
        File reportFile = getReportFile(mCtx, true);
        // The stream is opened before the try, so a failure here propagates with nothing to clean
        // up; from the try onward, the finally always closes the stream.
        FileOutputStream outputStream = new FileOutputStream(reportFile);
        boolean completed = false;
        try {
            PdfWriter writer = PdfWriter.getInstance(document, outputStream);
            document.open();

            PdfContentByte canvas = writer.getDirectContent();
            generateFile(document, writer, canvas);

            // Closing the document before the stream lets iText finish writing the PDF; only after
            // that is the run marked completed.
            document.close();
            completed = true;
        } finally {
            outputStream.close();
            // Any exception leaves completed false, so the incomplete file is deleted and the
            // exception still propagates.
            if (!completed)
                reportFile.delete();
        }
    }

    /**
     * Starts a page, writes the header block, then the per-currency tables; iText moves content
     * that does not fit onto further pages as it is added.
     */
    private void generateFile(Document document, PdfWriter writer, PdfContentByte canvas) throws DocumentException {
        document.newPage();
        fillPageHeader(document);
        fillPageContent(canvas, document, writer);
    }

    /**
     * The header is the centred title, a blank line, then the client code and trade name, today's
     * date as dd/MM/yyyy and the seller, followed by two blank lines; all of it uses the bold
     * face.
     */
    private void fillPageHeader(Document document) throws DocumentException {
        Paragraph paragraph = new Paragraph();
        paragraph.setFont(new Font(boldFont, FONT_SIZE_TITLE));
        paragraph.setAlignment(Paragraph.ALIGN_CENTER);
        paragraph.add("COMPOSICIÓN DE SALDOS");
        document.add(paragraph);

        createEmptyRow(document);

        paragraph = new Paragraph();
        paragraph.setFont(new Font(boldFont, FONT_SIZE_CONTENT));
        paragraph.setAlignment(Paragraph.ALIGN_LEFT);
        paragraph.add(String.format("Cliente: %s - %s", cliente.getCodigoCliente(), cliente.getNombreComercial()));
        document.add(paragraph);

        paragraph = new Paragraph();
        paragraph.setFont(new Font(boldFont, FONT_SIZE_CONTENT));
        paragraph.setAlignment(Paragraph.ALIGN_LEFT);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        paragraph.add(String.format("Fecha Emisión: %s", dateFormat.format(new Date())));
        document.add(paragraph);

        paragraph = new Paragraph();
        paragraph.setFont(new Font(boldFont, FONT_SIZE_CONTENT));
        paragraph.setAlignment(Paragraph.ALIGN_LEFT);
        paragraph.add(String.format("Vendedor: %s", vendedor));
        document.add(paragraph);

        createEmptyRow(document);
        createEmptyRow(document);

    }

    /**
     * A paragraph holding a single space, used as vertical spacing between blocks.
     */
    private void createEmptyRow(Document document) throws DocumentException {
        Paragraph paragraph = new Paragraph();
        paragraph.setFont(new Font(normalFont, FONT_SIZE_CONTENT));
        paragraph.add(" ");
        document.add(paragraph);
    }

    private void fillPageContent(PdfContentByte canvas, Document document, PdfWriter writer) throws DocumentException {
        createContentForTable(document);
    }

    private void createContentForTable(Document document) throws DocumentException {

        PdfPTable table;
        PdfPCell cell;
        BigDecimal saldoTotal;
        String simboloMoneda = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        for (MonedaSaldo monedaSaldo : saldos) {
            // Five columns with relative widths 13:14:24:12:19.5, for issue date, due date,
            // reference, proforma flag and balance.
            table = new PdfPTable(new float[] {13, 14, 24, 12, 19.5f});
            table.setWidthPercentage(100);
            table.setHorizontalAlignment(PdfPTable.ALIGN_CENTER);

            // Reset for each currency so each table totals only its own entries.
            saldoTotal = BigDecimal.ZERO;
            simboloMoneda = "";

            // Net balance: entries in the client's favour subtract their absolute saldo and all
            // others add it, so the stored sign does not matter. For example, debts of 100 and 50
            // and a credit of 30 give 120. The symbol kept is the last entry's, and an empty list
            // leaves a total of 0 and an empty symbol.
            for (ComposicionSaldo cs : monedaSaldo.getComposicionSaldos()) {
                simboloMoneda = cs.getSimboloMoneda();
                if(cs.tieneSaldoAFavorDeCliente()){
                    saldoTotal = saldoTotal.subtract(cs.getSaldo().abs());
                }else{
                    saldoTotal = saldoTotal.add(cs.getSaldo().abs());
                }
            }

            // The footer cells are added first, so the total row sits at the top of the table,
            // above the column headers and the detail rows.
            createFooterForTable(table, saldoTotal, simboloMoneda);
            createHeadersForTable(table);

            for (ComposicionSaldo cs : monedaSaldo.getComposicionSaldos()) {
                // Missing dates print as empty cells, so the format call is never reached with
                // null.
                String fechaEmision = "";
                if(cs.getFechaEmision() != null){
                    fechaEmision = dateFormat.format(cs.getFechaEmision());
                }
                cell = new PdfPCell(new Phrase(fechaEmision, new Font(normalFont, FONT_SIZE_CONTENT)));
                cell.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
                table.addCell(cell);

                String fechaVencimiento = "";
                if(cs.getFechaVencimiento() != null){
                    fechaVencimiento = dateFormat.format(cs.getFechaVencimiento());
                }
                cell = new PdfPCell(new Phrase(fechaVencimiento, new Font(normalFont, FONT_SIZE_CONTENT)));
                cell.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(cs.getReferencia(), new Font(normalFont, FONT_SIZE_CONTENT)));
                cell.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
                table.addCell(cell);

                String proformaStr = "";
                // A null proforma flag prints blank; otherwise the cell shows SI or NO.
                if(cs.isEsProforma() != null){
                    proformaStr = cs.isEsProforma() ? "SI" : "NO";
                }
                cell = new PdfPCell(new Phrase(proformaStr, new Font(normalFont, FONT_SIZE_CONTENT)));
                cell.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(cs.getSaldoCorrectoWithPointsString(), new Font(normalFont, FONT_SIZE_CONTENT)));
                cell.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
                table.addCell(cell);
            }

            document.add(table);
            createEmptyRow(document);
        }
    }

    /**
     * A positive total reads as a balance to pay. Zero or a negative total reads as a balance in
     * favour and shows the absolute amount in parentheses, so -30 prints as the symbol and 30
     * inside brackets. The label spans the first four columns and the amount fills the fifth,
     * which completes one row.
     */
    private void createFooterForTable(PdfPTable table, BigDecimal importeTotal, String simboloMoneda){
        PdfPCell cell;

        Boolean esAPagar = importeTotal.compareTo(new BigDecimal(0))>0;

        String simboloMonedaStrCapital = esAPagar ? "SALDO A PAGAR EN "+simboloMoneda : "SALDO A FAVOR EN "+ simboloMoneda;

        cell = new PdfPCell(new Phrase(simboloMonedaStrCapital, new Font(boldFont, FONT_SIZE_CONTENT)));
        cell.setColspan(4);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
        table.addCell(cell);

        String importeStr = simboloMoneda+" "+DataConversionHelper.convertBigDecimalToStringCustomFormat(importeTotal.abs());

        if(!esAPagar){
            importeStr = "("+simboloMoneda+" "+DataConversionHelper.convertBigDecimalToStringCustomFormat(importeTotal.abs())+")";
        }

        cell = new PdfPCell(new Phrase(importeStr, new Font(boldFont, FONT_SIZE_CONTENT)));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
        table.addCell(cell);
    }

    private void createHeadersForTable(PdfPTable table){
        PdfPCell cell;

        cell = new PdfPCell(new Phrase("Emisión", new Font(boldFont, FONT_SIZE_CONTENT)));
        cell.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase("Vencimiento", new Font(boldFont, FONT_SIZE_CONTENT)));
        cell.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase("Referencia", new Font(boldFont, FONT_SIZE_CONTENT)));
        cell.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase("Proforma", new Font(boldFont, FONT_SIZE_CONTENT)));
        cell.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
        table.addCell(cell);
        // The amount column has a blank header.
        cell = new PdfPCell(new Phrase("", new Font(boldFont, FONT_SIZE_CONTENT)));
        cell.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
        table.addCell(cell);
    }

    private String getReportFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // The file name holds the client id and today's date; the date uses hyphens, so no slashes
        // end up in the file name.
        return String.format("ComposicionSaldos-%s-%s", cliente.getClienteId(), dateFormat.format(new Date()));
    }
}
