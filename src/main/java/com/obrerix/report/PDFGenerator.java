/*
 * Base for PDF report writers. A subclass supplies an output file name and a generateFiles body.
 * This class opens an iText Document over a file in the app's PDF folder, passes the body the
 * document, writer and direct-content canvas, and returns the written File. Three page setups
 * exist: portrait A4, landscape A4 and a fixed 637 by 864 point page. Subclasses read template
 * pages from assets through getReaderForFileAssetPath and draw text and ruled lines at absolute
 * coordinates with the write helpers, which share the two fonts built in the constructor.
 */
package com.obrerix.report;

import android.content.Context;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.obrerix.report.utils.PDFHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PDFGenerator {

    /**
     * These are asset subfolders below PDF_DIR_PATH. For example, "pedido" plus
     * PEDIDO_FILE_PAGINA_COMUN resolves to pdf/pedido/Pedido-Pagina-Comun.pdf.
     */
    protected static final String PDF_DIR_PATH_PEDIDO = "pedido";
    protected static final String PDF_DIR_PATH_FACTURA = "factura";
    protected static final String PDF_DIR_PATH_FACTURA_PREIMPRESO = "factura/preimpreso";
    protected static final String PDF_DIR_PATH_REMITO = "remito";
    protected static final String PDF_DIR_PATH_RECIBO = "recibo";
    protected static final String PDF_DIR_PATH = "pdf";

    protected static final String PDF_EXTENSION = "pdf";

    /**
     * Template base names without the .pdf extension, passed as fileName to
     * getReaderForFileAssetPath.
     */
    protected static final String FACTURA_FILE_PAGINA_EXCESO_ITEMS = "Factura-Pagina-Exceso-Items";
    protected static final String FACTURA_FILE_PAGINA_COMUN = "Factura-Pagina-Comun";
    protected static final String REMITO_FILE_PAGINA_COMUN = "Remito-Pagina-Comun";
    protected static final String REMITO_FILE_PAGINA_COMUN_NEW = "Remito-Pagina-Comun-New";
    protected static final String REMITO_FILE_PAGINA_EXCESO_ITEMS = "Remito-Pagina-Exceso-Items";
    protected static final String PEDIDO_FILE_PAGINA_EXCESO_ITEMS = "Pedido-Pagina-Exceso-Items";
    protected static final String PEDIDO_FILE_PAGINA_COMUN = "Pedido-Pagina-Comun";
    protected static final String RECIBO_FILE_PAGINA_ENCABEZADO = "Recibo-Pagina-Encabezado";
    protected static final String FACTURA_PREIMPRESO_FILE_PAGINA_COMUN = "Factura-Preimpreso-Pagina-Comun";
    protected static final String FACTURA_PREIMPRESO_FILE_PAGINA_EXCESO_ITEMS = "Factura-Preimpreso-Pagina-Exceso-Items";

    /**
     * Point sizes: the plain, ToRight and ToCenter helpers use 9, the Big helpers 11, the Small
     * helpers 8 and the ExtraBig bold helpers 19.
     */
    private static final float FONT_SIZE_EXTRA_BIG = 19f;
    private static final float FONT_SIZE_BIG = 11f;
    private static final float FONT_SIZE = 9f;
    private static final float FONT_SIZE_SMALL = 8f;

    protected BaseFont boldFont;
    protected BaseFont normalFont;

    protected Context context;

    public PDFGenerator(Context context) throws IOException, DocumentException {
        this.context = context;
        // Both fonts are the standard Helvetica faces with Cp1252 encoding, so text is encoded
        // through that code page.
        this.boldFont = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, BaseFont.EMBEDDED);
        this.normalFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, BaseFont.EMBEDDED);
    }

    /**
     * getReportFile is called a second time with delete false, so the path of the file just
     * written is returned without removing it.
     */
    public File generate(Context context) throws Exception {
        generateFile(context);
        return getReportFile(context, false);
    }

    public File generateLandscape(Context context) throws Exception {
        generateFileLandscape(context);
        return getReportFile(context, false);
    }

    /**
     * Rotating A4 makes the page wider than tall. The old file is deleted before writing, and the
     * stream is closed in finally even if generateFiles throws.
     */
    private void generateFileLandscape(Context context) throws Exception {
        Rectangle pageSize = new RectangleReadOnly(PageSize.A4).rotate();
        Document document = new Document(pageSize);
        FileOutputStream outputStream = new FileOutputStream(getReportFile(context, true));
        try {
            PdfWriter writer = PdfWriter.getInstance(document, outputStream);
            document.open();
            generateFiles(document, writer, writer.getDirectContent());
        } finally {
            outputStream.close();
        }
    }

    public File generatePreimpreso(Context context) throws Exception {
        generateFilePreimpreso(context);
        return getReportFile(context, false);
    }

    private void generateFilePreimpreso(Context context) throws Exception {
        // A custom page size in points rather than a standard PageSize constant.
        Rectangle pageSize = new RectangleReadOnly(637f, 864f);
        Document document = new Document(pageSize);
        FileOutputStream outputStream = new FileOutputStream(getReportFile(context, true));
        try {
            PdfWriter writer = PdfWriter.getInstance(document, outputStream);
            document.open();
            generateFiles(document, writer, writer.getDirectContent());
        } finally {
            outputStream.close();
        }
    }

    /**
     * The writer is attached before document.open(), as iText requires. The document is closed
     * while the stream is still open so the finished PDF reaches the file, and then the finally
     * block closes the stream.
     */
    private void generateFile(Context context) throws Exception {
        Document document = new Document(PageSize.A4);
        FileOutputStream outputStream = new FileOutputStream(getReportFile(context, true));
        try {
            PdfWriter writer = PdfWriter.getInstance(document, outputStream);
            document.open();
            generateFiles(document, writer,writer.getDirectContent());
            // The document is closed only if the subclass body has not already closed it.
            if (document.isOpen()) {
                document.close();
            }
        } finally {
            outputStream.close();
        }
    }

    /**
     * Builds <folder>/<getReportFileName()>.pdf inside the folder that PDFHelper returns. With
     * delete true, an existing file is removed before writing. With false, the path is only
     * wrapped in a File.
     */
    private File getReportFile(Context context, boolean delete) {
        // The extension is concatenated into the format, making the pattern "%s/%s.pdf"; folder F
        // and name N give F/N.pdf.
        String path = String.format("%s/%s." + PDF_EXTENSION, new PDFHelper().generatePdfFolder(context).getPath(), getReportFileName());
        File reportFile = new File(path);
        if(delete && reportFile.exists()){
            reportFile.delete();
            reportFile = new File(path);
        }
        return reportFile;
    }

    /**
     * The subclass draws every page here on the already open document. canvas is the writer's
     * direct content, where the helpers below place text and lines.
     */
    protected abstract void generateFiles(Document document, PdfWriter writer, PdfContentByte canvas) throws Exception;
    /**
     * This must return the same name on both getReportFile calls within one generate, or the
     * returned File will not be the file that was written.
     */
    protected abstract String getReportFileName();

    /**
     * Opens a bundled template at pdf/<subDirPath>/<fileName>.pdf through the constructor's
     * Context. A missing asset surfaces as an IOException from AssetManager.open.
     */
    protected PdfReader getReaderForFileAssetPath(String subDirPath, String fileName) throws IOException {
        String fileAssetPath = String.format("%s/%s/%s." + PDF_EXTENSION, PDF_DIR_PATH, subDirPath, fileName);
        return new PdfReader(context.getAssets().open(fileAssetPath));
    }

    protected void pageBreak(Document document){
        document.newPage();
    }

    /**
     * x and y place the start of the text baseline, measured in points from the page's lower-left
     * corner.
     */
    protected void writeText(String text, PdfContentByte canvas, float x, float y) {
        writeTextFontAndSize(text, canvas, x, y, FONT_SIZE);
    }

    /**
     * x is the horizontal midpoint of the text.
     */
    protected void writeTextToCenter(String text, PdfContentByte canvas, float x, float y) {
        writeTextFontAndSizeToCenter(text, canvas, x, y, FONT_SIZE);
    }

    /**
     * x is where the text ends on the right.
     */
    protected void writeTextToRight(String text, PdfContentByte canvas, float x, float y) {
        writeTextFontAndSizeAlignedRight(text, canvas, x, y, FONT_SIZE);
    }

    protected void writeExtraBigBoldText(String text, PdfContentByte canvas, float x, float y) {
        writeBoldTextFontAndSize(text, canvas, x, y, FONT_SIZE_EXTRA_BIG);
    }

    protected void writeExtraBigBoldTextToRight(String text, PdfContentByte canvas, float x, float y) {
        writeBoldTextFontAndSizeAlignedRight(text, canvas, x, y, FONT_SIZE_EXTRA_BIG);
    }

    protected void writeBoldText(String text, PdfContentByte canvas, float x, float y) {
        writeBoldTextFontAndSize(text, canvas, x, y, FONT_SIZE);
    }

    protected void writeBoldTextToRight(String text, PdfContentByte canvas, float x, float y) {
        writeBoldTextFontAndSizeAlignedRight(text, canvas, x, y, FONT_SIZE);
    }

    protected void writeBigText(String text, PdfContentByte canvas, float x, float y) {
        writeTextFontAndSize(text, canvas, x, y, FONT_SIZE_BIG);
    }

    protected void writeBigTextToRight(String text, PdfContentByte canvas, float x, float y) {
        writeTextFontAndSizeAlignedRight(text, canvas, x, y, FONT_SIZE_BIG);
    }

    protected void writeBigBoldText(String text, PdfContentByte canvas, float x, float y) {
        writeBoldTextFontAndSize(text, canvas, x, y, FONT_SIZE_BIG);
    }

    protected void writeBigBoldTextToRight(String text, PdfContentByte canvas, float x, float y) {
    	writeBoldTextFontAndSizeAlignedRight(text, canvas, x, y, FONT_SIZE_BIG);
    }

    protected void writeSmallText(String text, PdfContentByte canvas, float x, float y) {
        writeTextFontAndSize(text, canvas, x, y, FONT_SIZE_SMALL);
    }

    protected void writeSmallTextToRight(String text, PdfContentByte canvas, float x, float y) {
        writeTextFontAndSizeAlignedRight(text, canvas, x, y, FONT_SIZE_SMALL);
    }

    protected void writeSmallBoldText(String text, PdfContentByte canvas, float x, float y) {
        writeBoldTextFontAndSize(text, canvas, x, y, FONT_SIZE_SMALL);
    }

    protected void writeSmallBoldTextToRight(String text, PdfContentByte canvas, float x, float y) {
        writeBoldTextFontAndSizeAlignedRight(text, canvas, x, y, FONT_SIZE_SMALL);
    }

    /**
     * Font and size are set on every call, so the result does not depend on what an earlier helper
     * left on the canvas.
     */
    private void writeBoldTextFontAndSize(String text, PdfContentByte canvas, float x, float y, float fontSize){
        canvas.beginText();
        canvas.setFontAndSize(boldFont, fontSize);
        canvas.setTextMatrix(x, y);
        canvas.showText(text);
        canvas.endText();
    }

    /**
     * showTextAligned positions the text itself at x, y with rotation 0, so no text matrix is set.
     */
    private void writeBoldTextFontAndSizeAlignedRight(String text, PdfContentByte canvas, float x, float y, float fontSize){
        canvas.beginText();
        canvas.setFontAndSize(boldFont, fontSize);
        canvas.showTextAligned(PdfContentByte.ALIGN_RIGHT, text, x, y, 0);
        canvas.endText();
    }

    /**
     * saveState and restoreState wrap the text object so that state changes made here end with the
     * call.
     */
    private void writeTextFontAndSize(String text, PdfContentByte canvas, float x, float y, float fontSize){
        canvas.saveState();
        canvas.beginText();
        canvas.setFontAndSize(normalFont, fontSize);
        canvas.setTextMatrix(x, y);
        canvas.showText(text);
        canvas.endText();
        canvas.restoreState();
    }

    /**
     * With ALIGN_CENTER, showTextAligned puts the midpoint of the text at x.
     */
    private void writeTextFontAndSizeToCenter(String text, PdfContentByte canvas, float x, float y, float fontSize){
        canvas.saveState();
        canvas.beginText();
        canvas.setFontAndSize(normalFont, fontSize);
        canvas.setTextMatrix(x, y);
        canvas.showTextAligned(PdfContentByte.ALIGN_CENTER, text, x, y, 0);
        canvas.endText();
        canvas.restoreState();
    }

    /**
     * This helper is protected, unlike its siblings, so subclasses can right-align normal text at
     * a size of their own choosing.
     */
    protected void writeTextFontAndSizeAlignedRight(String text, PdfContentByte canvas, float x, float y, float fontSize){
        canvas.beginText();
        canvas.setFontAndSize(normalFont, fontSize);
        canvas.showTextAligned(PdfContentByte.ALIGN_RIGHT, text, x, y, 0);
        canvas.endText();
    }

    /**
     * Draws a 0.5-point line from (startX, startY) to (endX, startY) in grey RGB 192,192,192 (hex
     * c0). Restoring state keeps the width and stroke colour from affecting later drawing.
     */
    protected void writeHorizontalGreyLine(float startX, float endX, float startY, PdfContentByte canvas){
        canvas.saveState();
        canvas.setLineWidth(.5f);
        canvas.moveTo(startX, startY);
        canvas.lineTo(endX, startY);
        canvas.setColorStroke(new BaseColor(Integer.parseInt("c0", 16), Integer.parseInt("c0", 16), Integer.parseInt("c0", 16)));
        canvas.stroke();
        canvas.restoreState();
    }

    /**
     * Same as the grey line but darker, 126 per channel (hex 7e).
     */
    protected void writeHorizontalDarkGreyLine(float startX, float endX, float startY, PdfContentByte canvas){
        canvas.saveState();
        canvas.setLineWidth(.5f);
        canvas.moveTo(startX, startY);
        canvas.lineTo(endX, startY);
        canvas.setColorStroke(new BaseColor(Integer.parseInt("7e", 16), Integer.parseInt("7e", 16), Integer.parseInt("7e", 16)));
        canvas.stroke();
        canvas.restoreState();
    }

    
    /**
     * The argument order is startY, endY, then the x position, so the line runs from (startX,
     * startY) to (startX, endY).
     */
    protected void writeVerticalGreyLine(float startY, float endY, float startX, PdfContentByte canvas){
        canvas.saveState();
        canvas.setLineWidth(.5f);
        canvas.moveTo(startX, startY);
        canvas.lineTo(startX, endY);
        canvas.setColorStroke(new BaseColor(Integer.parseInt("c0", 16), Integer.parseInt("c0", 16), Integer.parseInt("c0", 16)));
        canvas.stroke();
        canvas.restoreState();
    }

    protected void writeVerticalDarkGreyLine(float startY, float endY, float startX, PdfContentByte canvas){
        canvas.saveState();
        canvas.setLineWidth(.5f);
        canvas.moveTo(startX, startY);
        canvas.lineTo(startX, endY);
        canvas.setColorStroke(new BaseColor(Integer.parseInt("7e", 16), Integer.parseInt("7e", 16), Integer.parseInt("7e", 16)));
        canvas.stroke();
        canvas.restoreState();
    }

    /**
     * The stroke is centred on the path, so width 10 at startY 300 paints white from y 295 to 305
     * between startX and endX.
     */
    protected void writeHorizontalWhiteLine(float width, float startX, float endX, float startY, PdfContentByte canvas){
        canvas.saveState();

        canvas.setLineWidth(width);
        canvas.moveTo(startX, startY);
        canvas.lineTo(endX, startY);
        canvas.setColorStroke(new BaseColor(Integer.parseInt("FF", 16), Integer.parseInt("FF", 16), Integer.parseInt("FF", 16)));
        canvas.stroke();

        canvas.restoreState();
    }

    /**
     * Overloads that take the stroke width first and otherwise match the 0.5-point helpers with
     * the same name and colour.
     */
    protected void writeHorizontalGreyLine(float width, float startX, float endX, float startY, PdfContentByte canvas){
        canvas.saveState();

        canvas.setLineWidth(width);
        canvas.moveTo(startX, startY);
        canvas.lineTo(endX, startY);
        canvas.setColorStroke(new BaseColor(Integer.parseInt("c0", 16), Integer.parseInt("c0", 16), Integer.parseInt("c0", 16)));
        canvas.stroke();

        canvas.restoreState();
    }

    protected void writeHorizontalDarkGreyLine(float width, float startX, float endX, float startY, PdfContentByte canvas){
        canvas.saveState();

        canvas.setLineWidth(width);
        canvas.moveTo(startX, startY);
        canvas.lineTo(endX, startY);
        canvas.setColorStroke(new BaseColor(Integer.parseInt("7e", 16), Integer.parseInt("7e", 16), Integer.parseInt("7e", 16)));
        canvas.stroke();

        canvas.restoreState();
    }

    protected void writeVerticalGreyLine(float width, float startY, float endY, float startX, PdfContentByte canvas){
        canvas.saveState();

        canvas.setLineWidth(width);
        canvas.moveTo(startX, startY);
        canvas.lineTo(startX, endY);
        canvas.setColorStroke(new BaseColor(Integer.parseInt("c0", 16), Integer.parseInt("c0", 16), Integer.parseInt("c0", 16)));
        canvas.stroke();

        canvas.restoreState();
    }

    protected void writeVerticalDarkGreyLine(float width, float startY, float endY, float startX, PdfContentByte canvas){
        canvas.saveState();

        canvas.setLineWidth(width);
        canvas.moveTo(startX, startY);
        canvas.lineTo(startX, endY);
        canvas.setColorStroke(new BaseColor(Integer.parseInt("7e", 16), Integer.parseInt("7e", 16), Integer.parseInt("7e", 16)));
        canvas.stroke();

        canvas.restoreState();
    }
}
