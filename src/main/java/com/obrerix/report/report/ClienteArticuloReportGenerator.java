/*
 * Builds a one-page A4 PDF price list for a single client, with a header followed by a
 * three-column table of code, name and price before tax. generate writes the file and then returns
 * a File for the same path. The write path is generateFile(Context), then the header, then
 * createReportTable. Prices come from a throwaway Pedido that is run through PedidoForCalculation
 * with quantity 1 per article, and the pedido-level discounts are then applied on top.
 * createReportTable must set pedidoForCalculation before createContentForTable reads it.
 */
package com.obrerix.report.report;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.CurrencyFormatter;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.report.utils.PDFHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ClienteArticuloReportGenerator {

    private static final float FONT_SIZE_TITLE = 15f;
    private static final float FONT_SIZE_CONTENT = 11f;

    private Cliente cliente;
    private String vendedor;

    private Context context;
    private Moneda monedaLocal;

    private Collection<ArticleForList> articles;
    private PedidoForCalculation pedidoForCalculation;

    protected Font boldFont;
    protected Font normalFont;
    protected Font fontTachado;
    protected Font fontSubheader;
    protected Font fontSubheaderBold;
    protected Font fontReportTitle;

    public ClienteArticuloReportGenerator(Context context, Cliente cliente, String vendedor, Moneda monedaLocal, Collection<ArticleForList> articles) throws IOException,
            DocumentException {

        this.cliente = cliente;
        this.context = context;
        this.vendedor = vendedor;
        this.monedaLocal = monedaLocal;
        this.articles = articles;
        this.boldFont = new Font(Font.FontFamily.HELVETICA, 10f, Font.BOLD);
        this.normalFont = new Font(Font.FontFamily.HELVETICA, 10f, Font.NORMAL);
        this.fontTachado = new Font(Font.FontFamily.HELVETICA, 10f, Font.STRIKETHRU);
        this.fontTachado.setColor(100,100,100);
        this.fontSubheader = new Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL);
        this.fontSubheaderBold = new Font(Font.FontFamily.HELVETICA, 12f, Font.BOLD);
        this.fontReportTitle = new Font(Font.FontFamily.HELVETICA, 24f, Font.BOLD);
    }

    /**
     * Writes the PDF first, then rebuilds the same path without deleting. The path is made from
     * the client id and today's date.
     */
    public File generate(Context context) throws Exception {

        generateFile(context);
        return getReportFile(context, false);
    }

    /**
     * With delete true, any earlier file at this path is removed before writing. The File object
     * is then recreated for the same path.
     */
    private File getReportFile(Context context, boolean delete) {

        String fileName = String.format("%s/%s.%s", new PDFHelper().generatePdfFolder(context).getPath(), getReportFileName(), "pdf");
        File pdfFile = new File(fileName);
        if(delete && pdfFile.exists()) {
            pdfFile.delete();
            pdfFile = new File(fileName);
        }
        return pdfFile;
    }

    /**
     * completed becomes true only after document.close() returns. If any step throws, the finally
     * block still closes the stream and deletes the partly written file instead of leaving a
     * broken PDF behind.
     */
    private void generateFile(Context context) throws Exception {

        Document document = new Document(PageSize.A4);
        File reportFile = getReportFile(context, true);
        FileOutputStream outputStream = new FileOutputStream(reportFile);
        boolean completed = false;
        try {
            PdfWriter writer = PdfWriter.getInstance(document, outputStream);
            document.open();

            // Direct content is passed down, but the header and table are added through the
            // Document.
            generateFile(document, writer, writer.getDirectContent());

            document.close();
            completed = true;
        } finally {
            outputStream.close();
            if (!completed)
                reportFile.delete();
        }
    }

    private void generateFile(Document document, PdfWriter pw, PdfContentByte cb) throws Exception {

        document.newPage();
        createReportHeader(document);

        createReportTable(cb, document, pw);
    }

    /**
     * The title, client line, date and seller are each added as their own left-aligned paragraph,
     * in that order.
     */
    private void createReportHeader(Document document) throws DocumentException {

        Paragraph title = new Paragraph();
        title.setFont(fontReportTitle);
        title.setAlignment(Paragraph.ALIGN_LEFT);
        title.add("LISTA DE PRECIOS");

        document.add(title);

        createEmptyRow(document);

        Paragraph cliente = new Paragraph();
        cliente.setFont(fontSubheaderBold);
        cliente.setAlignment(Paragraph.ALIGN_LEFT);

        // When the client has a non-empty code, the line reads "code - name", for example "A1 -
        // Name". When the code is null or empty, only the commercial name is printed.
        if(this.cliente.getCodigoCliente() != null && this.cliente.getCodigoCliente().length() > 0)
            cliente.add(
                    String.format("%s - %s",
                            this.cliente.getCodigoCliente(),
                            this.cliente.getNombreComercial()
                    )
            );
        else
            cliente.add(
                    String.format("%s",
                            this.cliente.getNombreComercial()
                    )
            );
        document.add(cliente);

        Paragraph date = new Paragraph();
        date.setFont(fontSubheader);
        date.setAlignment(Paragraph.ALIGN_LEFT);

        // The date is taken when the report is built, in the device's default time zone.
        String pattern = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        date.add(String.format("Fecha: %s", sdf.format(new Date())));
        document.add(date);

        Paragraph seller = new Paragraph();
        seller.setFont(fontSubheader);
        seller.setAlignment(Paragraph.ALIGN_LEFT);
        seller.add(String.format("Vendedor: %s", this.vendedor));

        document.add(seller);

        // Two blank lines separate the header from the table.
        createEmptyRow(document);
        createEmptyRow(document);
    }

    /**
     * A paragraph holding a single space serves as a vertical spacer in normalFont.
     */
    private void createEmptyRow(Document document) throws DocumentException {

        Paragraph emptyParagraph = new Paragraph();
        emptyParagraph.setFont(normalFont);
        emptyParagraph.add(" ");
        document.add(emptyParagraph);
    }

    /**
     * The name has the form precios-<clienteId>-<dd-MM-yyyy>. Building the list again for the same
     * client on the same day therefore overwrites the earlier file.
     */
    private String getReportFileName() {

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        return String.format("precios-%s-%s", cliente.getClienteId(), format.format(new Date()));
    }

    /**
     * The Pedido here exists only to reuse the pricing calculation. It gets a random GUID, the
     * client, discounts enabled, both cotizacion values set to 1, an empty discount list and the
     * client's default price list.
     */
    private void createReportTable(PdfContentByte cb, Document document, PdfWriter writer) throws Exception {

        Boolean hasDiscounts = false;
        List<PedidoDescuento> pedidoDescuentos = null;

        Pedido pedido = new Pedido();
        pedido.setPedidoGuid(UUID.randomUUID().toString());
        pedido.setClient(cliente);
        pedido.setAplicaDescuentos(true);
        pedido.setCotizacion(new BigDecimal(1));
        pedido.setCotizacionListaPrecio(new BigDecimal(1));
        pedido.setPedidoDescuentos(new ArrayList<PedidoDescuento>());
        pedido.setListaPrecioId(cliente.getListaPreciosDefectoId());

        this.pedidoForCalculation = new PedidoForCalculation(
                context,
                cliente,
                pedido,
                ParameterConfiguration.getInstance(context).getMonedaLocalId().intValue(),
                false
        );

        // The discounts are read back from pedidoForCalculation, not from the empty list set
        // above. When there are none, hasDiscounts stays false and pedidoDescuentos stays null;
        // the content loop only reads the list when hasDiscounts is true.
        if(this.pedidoForCalculation.getPedidoDescuentos() != null && this.pedidoForCalculation.getPedidoDescuentos().size() > 0) {

            hasDiscounts = true;
            pedidoDescuentos = this.pedidoForCalculation.getPedidoDescuentos();
        }

        // The relative widths 20:40:30 sum to 90, so the columns take about 22%, 44% and 33% of
        // the full page width.
        PdfPTable table = new PdfPTable(new float[] {20f, 40f, 30f });
        table.setWidthPercentage(100f);
        table.setHorizontalAlignment(Element.ALIGN_CENTER);

        createHeadersForTable(table);

        createContentForTable(table, hasDiscounts, pedidoDescuentos);

        document.add(table);
    }

    /**
     * Cells are added left to right, so their order must match the content cells added per
     * article. Alignment 0 is left and 2 is right in iText. Left and right borders are zeroed,
     * leaving only top and bottom rules.
     */
    private void createHeadersForTable(PdfPTable table) {

        PdfPCell cellHeader = new PdfPCell(new Phrase("CODIGO", boldFont));
        cellHeader.setHorizontalAlignment(0);
        cellHeader.setBorderWidthLeft(0);
        cellHeader.setBorderWidthRight(0);

        cellHeader.setPaddingTop(10);
        cellHeader.setPaddingBottom(10);
        table.addCell(cellHeader);

        cellHeader = new PdfPCell(new Phrase("PRODUCTO", boldFont));
        cellHeader.setHorizontalAlignment(0);
        cellHeader.setBorderWidthLeft(0);
        cellHeader.setBorderWidthRight(0);

        cellHeader.setPaddingTop(10);
        cellHeader.setPaddingBottom(10);
        table.addCell(cellHeader);

        cellHeader = new PdfPCell(new Phrase("PRECIO S/IMP", boldFont));
        cellHeader.setHorizontalAlignment(2);
        cellHeader.setBorderWidthLeft(0);
        cellHeader.setBorderWidthRight(0);

        cellHeader.setPaddingTop(10);
        cellHeader.setPaddingBottom(10);
        table.addCell(cellHeader);
    }

    /**
     * For each article, the document data is loaded for this client and default price list and
     * added to the shared calculation with quantity 1 at its price-list price. Exactly three cells
     * are then added per article, so rows wrap correctly; adding a different count would shift
     * every following row.
     */
    private void createContentForTable(PdfPTable table, Boolean hasDiscounts, List<PedidoDescuento> pedidoDescuentos) throws DataException {

        ArticuloManager articuloManager = new ArticuloManager(context);
        Paragraph paragraphPrice;

        for(ArticleForList articleForList : this.articles) {

            ArticleForDocument articleForDocument = articuloManager.findArticleForDocument(articleForList.getArticulo().getArticuloId(), cliente.getClienteId(), cliente.getListaPreciosDefectoId());
            PedidoArticulo pedidoArticulo = pedidoForCalculation.addArticulo(articleForDocument, new BigDecimal(1), articleForDocument.getPriceListPrice(), false);

            Paragraph paragraph = new Paragraph();
            paragraph.add(new Phrase(articleForList.getArticulo().getCodigo(), normalFont));
            paragraph.setPaddingTop(0);
            paragraph.setAlignment(0);

            PdfPCell cellParagraph = new PdfPCell();
            cellParagraph.addElement(paragraph);
            cellParagraph.setHorizontalAlignment(0);
            cellParagraph.setBorder(0);
            table.addCell(cellParagraph);

            paragraph = new Paragraph();
            paragraph.add(new Phrase(articleForList.getArticulo().getNombre(), normalFont));
            paragraph.setPaddingTop(0);
            paragraph.setAlignment(0);

            cellParagraph = new PdfPCell();
            cellParagraph.addElement(paragraph);
            cellParagraph.setHorizontalAlignment(0);
            cellParagraph.setBorder(0);
            table.addCell(cellParagraph);

            // Both prices are rounded to two decimals HALF_UP before the comparison.
            // BigDecimal.equals also compares scale, so giving both the same scale makes equals a
            // value check. For example, 10.004 and 10.00 both become 10.00 and count as equal.
            BigDecimal originalPrice = pedidoArticulo.getPrecioUnitario().setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal finalPrice = pedidoArticulo.getPrecioTotalCdRenglonSi().setScale(2, BigDecimal.ROUND_HALF_UP);

            // Equal prices mean the calculation changed nothing on the line, so only one price is
            // shown. Otherwise the original price is struck through next to the final one.
            if(originalPrice.equals(finalPrice)) {

                if (hasDiscounts) {

                    // Discounts compound, each taking its percentage of the running price. For
                    // example, 10% then 5% on 100.00 gives 90.00 and then 85.50, not 85.00.
                    // Dividing by 100 always yields an exact decimal, so the unscaled divide
                    // cannot throw.
                    for(PedidoDescuento pedidoDescuento : pedidoDescuentos)
                        finalPrice = finalPrice.subtract(finalPrice.multiply(pedidoDescuento.getPorcentajeDescuento().divide(new BigDecimal(100))));

                    // Percentages that add up above 100 could push the price below zero, so it is
                    // clamped to 0.
                    if (finalPrice.compareTo(new BigDecimal(0)) < 0)
                        finalPrice = new BigDecimal(0);

                    finalPrice = finalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
                }

                paragraphPrice = new Paragraph();
                paragraphPrice.add(new Phrase(CurrencyFormatter.toStringWithCustomFormat(finalPrice), boldFont));
                paragraphPrice.setPaddingTop(0);
                paragraphPrice.setAlignment(2);

                cellParagraph = new PdfPCell();
                cellParagraph.addElement(paragraphPrice);
                cellParagraph.setHorizontalAlignment(2);
                cellParagraph.setBorder(0);
                table.addCell(cellParagraph);

            }
            else {

                // The pedido discounts are applied on top of a final price that already differs
                // from the unit price.
                if (hasDiscounts) {

                    for(PedidoDescuento pedidoDescuento : pedidoDescuentos)
                        finalPrice = finalPrice.subtract(finalPrice.multiply(pedidoDescuento.getPorcentajeDescuento().divide(new BigDecimal(100))));

                    if (finalPrice.compareTo(new BigDecimal(0)) < 0)
                        finalPrice = new BigDecimal(0);

                    finalPrice = finalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
                }

                // Original price struck through, followed by the discounted price
                paragraphPrice = new Paragraph();
                // fontTachado is gray strikethrough, and three spaces in boldFont separate the old
                // price from the new one.
                paragraphPrice.add(new Phrase(CurrencyFormatter.toStringWithCustomFormat(originalPrice), fontTachado));
                paragraphPrice.add(new Phrase("   ", boldFont));

                paragraphPrice.add(new Phrase(CurrencyFormatter.toStringWithCustomFormat(finalPrice), boldFont));
                paragraphPrice.setPaddingTop(0);
                paragraphPrice.setAlignment(2);

                cellParagraph = new PdfPCell();
                cellParagraph.addElement(paragraphPrice);
                cellParagraph.setHorizontalAlignment(2);
                cellParagraph.setBorder(0);
                table.addCell(cellParagraph);
            }
        }
    }
}
