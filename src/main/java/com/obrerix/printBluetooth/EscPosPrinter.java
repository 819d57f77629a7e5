/*
 * Builds ESC/POS ticket markup and prints it through a connected command object. The static print*
 * helpers each read one part of a DatosImpresionManager (company header, date and user, client,
 * title, item rows, totals, payment sections) and return a markup string using [L], [C] and [R]
 * alignment tags and <b>, <u>, <font> and <img> tags. Callers join those strings into the ticket
 * text. An instance then parses that text, resets the printer, sends every line, and feeds the
 * paper, with optional cutting and cash-drawer opening afterwards. The instance holds the command
 * object from connect() until disconnectPrinter() clears it, and the null-checked print methods do
 * nothing once it is null.
 */
package com.obrerix.printBluetooth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brimeren.common.encoding.Base64;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Empresa;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.Pais;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.common.exception.FileException;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.printBluetooth.connection.DeviceConnection;
import com.obrerix.printBluetooth.connection.bluetooth.BluetoothConnection;
import com.obrerix.printBluetooth.exceptions.EscPosBarcodeException;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.printBluetooth.exceptions.EscPosEncodingException;
import com.obrerix.printBluetooth.exceptions.EscPosParserException;
import com.obrerix.printBluetooth.textparser.IPrinterTextParserElement;
import com.obrerix.printBluetooth.textparser.PrinterTextParser;
import com.obrerix.printBluetooth.textparser.PrinterTextParserColumn;
import com.obrerix.printBluetooth.textparser.PrinterTextParserImg;
import com.obrerix.printBluetooth.textparser.PrinterTextParserLine;
import com.obrerix.printBluetooth.textparser.PrinterTextParserString;
import com.obrerix.report.DatosImpresionManager;
import com.obrerix.report.factura.vo.FacturaReportPage;
import com.obrerix.report.pedido.vo.PedidoReportPage;
import com.obrerix.report.recibo.vo.ReciboChequeRecibido;
import com.obrerix.report.recibo.vo.ReciboComprobanteAplicado;
import com.obrerix.report.recibo.vo.ReciboEfectivo;
import com.obrerix.report.recibo.vo.ReciboMercadoPago;
import com.obrerix.report.recibo.vo.ReciboRetencion;
import com.obrerix.report.recibo.vo.ReciboTarjeta;
import com.obrerix.report.recibo.vo.ReciboTransferencia;
import com.obrerix.report.remito.vo.RemitoReportPage;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Passes dpi, printable width and characters per line to EscPosPrinterSize. The text parser reads
 * those values through this instance, and mmToPx uses them to turn sizes into dots.
 */
public class EscPosPrinter extends EscPosPrinterSize {

    /**
     * Holds the connected command object. It stays null when the constructor gets no connection
     * and is set back to null by disconnectPrinter(), which turns the null-checked print methods
     * into no-ops.
     */
    private EscPosPrinterCommands printer = null;

    /**
     * Connects at construction time and keeps whatever connect() returns. A null printer skips
     * connecting, so the instance can be built without hardware and still answer size queries. A
     * failed connection surfaces as EscPosConnectionException here, before any printing.
     */
    public EscPosPrinter(EscPosPrinterCommands printer, int printerDpi, float printerWidthMM, int nbrCharactersPerLine) throws EscPosConnectionException {
        super(printerDpi, printerWidthMM, nbrCharactersPerLine);
        if(null != printer) this.printer = printer.connect();
    }

    /**
     * Wraps the connection in a command object with its default charset. A null connection flows
     * through as a null command object, leaving the printer unset.
     */
    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int nbrCharactersPerLine) throws EscPosConnectionException {
        this(null != printerConnection ? new EscPosPrinterCommands(printerConnection) : null, printerDpi, printerWidthMM, nbrCharactersPerLine);
    }

    /**
     * Enable printers that use ESC/POS printing instructions to print images.
     *
     * @param printerConnection Instance of the DeviceConnection subclass you want to use.
     * @param printerDpi Dot per inch, 203 for most of the receipts printer. Commonly 200 or 203, 300, 72.
     * @param printerWidthMM Width in mm of the printable area of the printer. Commonly 48mm (58mm being the full witdh, but not printable).
     * @param nbrCharactersPerLine Number of character in one line between "normal" and "condensed" mode.
     * @param printerCharsetEncoding Select an alternate Charset encoding (international characters set)
     */
    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int nbrCharactersPerLine, EscPosCharsetEncoding printerCharsetEncoding) throws EscPosConnectionException {
        // Same as the plain connection constructor, except the command object is built with the
        // given charset encoding, so text is encoded for that table.
        this(null != printerConnection ? new EscPosPrinterCommands(printerConnection, printerCharsetEncoding) : null, printerDpi, printerWidthMM, nbrCharactersPerLine);
    }

    /**
     * Safe to call more than once: only the first call reaches the device, and later calls find
     * printer already null and just return this for chaining.
     */
    public EscPosPrinter disconnectPrinter() {
        if(null != printer){
            printer.disconnect();
            printer = null;
        }
        return this;
    }

    /**
     * Delegates with no null check, so it must be called while connected, that is, before
     * disconnectPrinter() and only when the constructor got a connection.
     */
    public EscPosPrinter useEscAsteriskCommand(boolean useEscasterisk) {
        printer.useEscAsteriskCommand(useEscasterisk);
        return this;
    }

    /**
     * Uses 20f as the default value for the final paper feed, routed through the float overload.
     */
    public EscPosPrinter printFormattedText(String formattedText) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        return printFormattedText(formattedText, 20f);
    }

    /**
     * Converts the float with the inherited mmToPx into the int pixel overload, which does the
     * real work. Changing the unit here changes how far the paper advances after every job.
     */
    public EscPosPrinter printFormattedText(String formattedText, float charsHeightPt) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        return printFormattedText(formattedText, mmToPx(charsHeightPt));
    }

    /**
     * Parses the whole markup first, so a syntax error throws EscPosParserException before any
     * byte reaches the printer. It then resets, prints each parsed element in order, and finally
     * feeds charsHeightPx. It returns immediately, printing nothing, when there is no printer or
     * the line width is zero characters.
     */
    public EscPosPrinter printFormattedText(String formattedText, int charsHeightPx) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        if(null == printer || printerNbrCharactersPerLine == 0){
            return this;
        }

        // The parser receives this instance, so column widths and wrapping follow the size
        // settings given to the constructor.
        PrinterTextParserLine[] parsedLines = new PrinterTextParser(this).setFormattedText(formattedText).parse();

        // Resets before sending any element, so the job starts from the command object's reset
        // state rather than from styles a previous job left active.
        printer.reset();

        int parsedLinesLenght = parsedLines.length;
        // Lines print in parsed order. Inside a line, columns and then their elements print left
        // to right, each element writing its own bytes through the shared command object.
        for(int l = 0; l < parsedLinesLenght; ++l){
            PrinterTextParserLine line = parsedLines[l];
            IPrinterTextParserElement lastTextElement = null;
            PrinterTextParserColumn[] columns = line.getColumns();
            for(PrinterTextParserColumn column : columns){
                IPrinterTextParserElement[] elements = column.getElements();
                for( IPrinterTextParserElement element : elements) {
                    lastTextElement = element;
                    element.print(printer);
                }
            }
            // Ends the line only when its last printed element was plain text. A line ending in
            // any other element type gets no newline here, and a line with no elements leaves
            // lastTextElement null, so the instanceof test fails and no newline is sent either.
            if(lastTextElement instanceof PrinterTextParserString) {
                printer.newLine();
            }
        }

        // Feeds once after all lines, so the last line clears the print head before any cut that
        // follows.
        printer.feedPaper(charsHeightPx);

        return this;
    }

    public EscPosPrinter printFormattedTextAndCut(String formattedText) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        return printFormattedTextAndCut(formattedText, 20f);
    }

    public EscPosPrinter printFormattedTextAndCut(String formattedText, float charsHeightPt) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        return printFormattedTextAndCut(formattedText, mmToPx(charsHeightPt));
    }

    /**
     * Prints, then cuts. Its own guard returns before the cut when there is no printer or line
     * width is zero, matching the guard inside printFormattedText.
     */
    public EscPosPrinter printFormattedTextAndCut(String formattedText, int charsHeightPx) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        if(null == printer || printerNbrCharactersPerLine == 0) return this;

        printFormattedText(formattedText, charsHeightPx);
        printer.cutPaper();

        return this;
    }

    public EscPosPrinter printFormattedTextAndOpenCashBox(String formattedText, float charsHeightPt) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        return printFormattedTextAndOpenCashBox(formattedText, mmToPx(charsHeightPt));
    }

    /**
     * Order is print, cut, then open the cash drawer, so the drawer opens only after the ticket is
     * finished and cut. A failure at any step throws and skips the later ones.
     */
    public EscPosPrinter printFormattedTextAndOpenCashBox(String formattedText, int charsHeightPx) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        if(null == printer || printerNbrCharactersPerLine == 0) return this;

        printFormattedTextAndCut(formattedText, charsHeightPx);
        printer.openCashBox();
        return this;
    }

    /**
     * Null-checked like the print methods: after disconnectPrinter() this does nothing instead of
     * throwing.
     */
    public EscPosPrinter openCashBox() throws EscPosConnectionException {
        if(null == printer) return this;

        printer.openCashBox();
        return this;
    }
    /**
     * Reads from the command object without a null check, so it needs a connected printer.
     */
    public EscPosCharsetEncoding getEncoding() {
        return printer.getCharsetEncoding();
    }
    /**
     * Test printout of character tables. It delegates without a null check, as do the two
     * overloads below.
     */
    public EscPosPrinter printAllCharsetsEncodingCharacters() {
        printer.printAllCharsetsEncodingCharacters();
        return this;
    }

    public EscPosPrinter printCharsetsEncodingCharacters(int[] charsetEncodingTables) {
        printer.printCharsetsEncodingCharacters(charsetEncodingTables);
        return this;
    }

    public EscPosPrinter printCharsetEncodingCharacters(int charsetEncodingTable) {
        printer.printCharsetEncodingCharacters(charsetEncodingTable);
        return this;
    }

    /**
     * Will create an instance of EscPosPrinter for the provided connection.
     *
     * @param printerConnection Instance of the BluetoothConnection you want to get a printer instance for.
     * @return EscPosPrinter instance
     * @throws EscPosConnectionException
     */
    public static EscPosPrinter createPrinter(BluetoothConnection printerConnection) throws EscPosConnectionException{
        // Fixed profile for Bluetooth receipt printers: 203 dpi, 48 mm printable width and 32
        // characters per line. The 32-character separators and truncation limits in the static
        // helpers assume this line width.
        return new EscPosPrinter(printerConnection, 203, 48f, 32);
    }

    /**
     * Prints ticketText without cutting, then disconnects. The disconnect also runs when printing
     * throws.
     */
    public static void printAndDisconnect(EscPosPrinter printer, DatosImpresionManager datosImpresion) throws EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        try {
            // Uses the single-argument overload, so the default 20f feed applies and no cut is
            // sent.
            printer.printFormattedText(datosImpresion.ticketText);
        } finally {
            printer.disconnectPrinter();
        }
    }

    /**
     * Only null or zero length count as empty. A string of spaces is not empty, so it still
     * produces a line in the headers and client block.
     */
    private static boolean isNullOrEmpty(String cadena){
        if(cadena == null){
            return true;
        } else if (cadena.length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes Base64 text into image bytes and then a Bitmap. BitmapFactory.decodeByteArray
     * returns null when the bytes are not a supported image, so a valid Base64 string with
     * non-image content yields null rather than an exception.
     */
    private static Bitmap getBitmapFromBase64(String logoBase64) {
        try {
            byte[] decodedString = Base64.decode(logoBase64);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (IOException e) {
            // The IOException is logged and then rethrown as FileException. This method declares
            // no checked exceptions, so that wrapper propagates to the header builders' callers
            // unchanged.
            ExceptionLogger.get().logException(e);
            throw new FileException (e);
        }
    }

    /**
     * Builds the company block for order tickets: logo or name, then CUIT, legal address, country
     * name and VAT condition, each only when present, and finally a solid separator. It reads
     * datoImpresion.empresa without a null check.
     */
    public static String printHeaderPedido(EscPosPrinter printer, DatosImpresionManager datoImpresion) throws IOException, EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        Empresa empresa = datoImpresion.empresa;
        Pais pais = datoImpresion.pais;

        String header = "";

        // Shows the logo plus a bold name only when a logo string exists and the commercial name
        // differs from the fixed literal. Otherwise it shows just the name in tall font.
        if(empresa.getLogoAsString() != null && !empresa.getNombreComercial().equals("INTEC DEMO")) {
            // The image is embedded in the markup as a hexadecimal string between img tags. The
            // parser later turns it back into an image element when the whole ticket is printed.
            header += "[L]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, getBitmapFromBase64(empresa.getLogoAsString())) + "</img>\n";
            header += "[L]<b>" + empresa.getNombreComercial() + "</b>\n";
        } else {
            header += "[L]<font size='tall'>"+ empresa.getNombreComercial() + "</font>\n";
        }
        // Each optional line is skipped on null or empty text. The country line depends only on
        // pais being non-null, not on its name.
        if(!isNullOrEmpty(empresa.getCUIT())) {
            header += "[L]CUIT: " + empresa.getCUIT() + "\n";
        }
        if(!isNullOrEmpty(empresa.getDomicilioLegal())) {
            header += "[L]" + empresa.getDomicilioLegal() + "\n";
        }
        if(pais != null) {
            header += "[L]" + pais.getNombre() + "\n";
        }
        if(!isNullOrEmpty(empresa.getCondicionIVA())) {
            header += "[L]" + empresa.getCondicionIVA() + "\n";
        }

        header += separadorSolid();

        return header;
    }

    /**
     * Returns just the solid separator line, with no company data.
     */
    public static String printHeaderPedidoPresupuesto(EscPosPrinter printer, DatosImpresionManager datoImpresion) throws IOException, EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        String header = "";

        header += separadorSolid();

        return header;
    }

    /**
     * Same logo or name logic as the order header. It adds start-of-activities and IIBB lines,
     * each only when non-empty, before the VAT condition.
     */
    public static String printHeaderRecibo(EscPosPrinter printer, DatosImpresionManager datoImpresion) throws IOException, EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        Empresa empresa = datoImpresion.empresa;
        Pais pais = datoImpresion.pais;

        String header = "";

        if(empresa.getLogoAsString() != null && !empresa.getNombreComercial().equals("INTEC DEMO")) {
            header += "[L]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, getBitmapFromBase64(empresa.getLogoAsString())) + "</img>\n";
            header += "[L]<b>" + empresa.getNombreComercial() + "</b>\n";
        } else {
            header += "[L]<font size='tall'>"+ empresa.getNombreComercial() + "</font>\n";
        }
        if(!isNullOrEmpty(empresa.getCUIT())) {
            header += "[L]CUIT: " + empresa.getCUIT() + "\n";
        }
        if(!isNullOrEmpty(empresa.getDomicilioLegal())) {
            header += "[L]" + empresa.getDomicilioLegal() + "\n";
        }
        if(pais != null) {
            header += "[L]" + pais.getNombre() + "\n";
        }
        if(!isNullOrEmpty(empresa.getInicioActividades())) {
            header += "[L]INICIO ACTIVIDADES: " + empresa.getInicioActividades() + "\n";
        }
        if(!isNullOrEmpty(empresa.getIngresosBrutos())) {
            header += "[L]IIBB: " + empresa.getIngresosBrutos() + "\n";
        }
        if(!isNullOrEmpty(empresa.getCondicionIVA())) {
            header += "[L]" + empresa.getCondicionIVA() + "\n";
        }

        header += separadorSolid();

        return header;
    }

    /**
     * Shortest company header: only the logo with bold name, or the tall name, followed by the
     * separator. No tax or address lines.
     */
    public static String printHeaderFactura(EscPosPrinter printer, DatosImpresionManager datoImpresion) throws IOException, EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        Empresa empresa = datoImpresion.empresa;
        Pais pais = datoImpresion.pais;

        String header = "";

        if(empresa.getLogoAsString() != null && !empresa.getNombreComercial().equals("INTEC DEMO")) {
            header += "[L]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, getBitmapFromBase64(empresa.getLogoAsString())) + "</img>\n";
            header += "[L]<b>" + empresa.getNombreComercial() + "</b>\n";
        } else {
            header += "[L]<font size='tall'>"+ empresa.getNombreComercial() + "</font>\n";
        }

        header += separadorSolid();

        return header;
    }

    /**
     * Never shows a logo: always the tall commercial name and a separator, whatever logo the
     * company has.
     */
    public static String printNoDataHeader(EscPosPrinter printer, DatosImpresionManager datoImpresion) throws IOException, EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        Empresa empresa = datoImpresion.empresa;
        Pais pais = datoImpresion.pais;

        String header = "";

        header += "[L]<font size='tall'>"+ empresa.getNombreComercial() + "</font>\n";

        header += separadorSolid();

        return header;
    }

    /**
     * Puts the date, formatted dd/MM/yyyy, on the left and "U: " plus the trimmed vendedor on the
     * right of the same line. A fecha of 5 March 2024 gives 05/03/2024. A null vendedor would fail
     * at trim().
     */
    public static String printDateUser(EscPosPrinter printer, DatosImpresionManager datoImpresion) throws IOException, EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        String header = "";
        String fecha = new SimpleDateFormat("dd/MM/yyyy").format(datoImpresion.fecha);
        header += "[L]" + fecha + "[R]U: " + datoImpresion.vendedor.trim() + "\n";

        header += separadorSolid();

        return header;
    }


    /**
     * Prints the client's business name, then tax ID, address and VAT condition, each only when
     * its source is present, and ends with a separator.
     */
    public static String printClient(EscPosPrinter printer, DatosImpresionManager datoImpresion) throws IOException, EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        Cliente cliente = datoImpresion.cliente;
        TipoDocumento tipoDocumento = datoImpresion.tipoDocumento;
        Domicilio domicilio = datoImpresion.domicilio;
        CondicionIVA condicionIVA = datoImpresion.condicion;

        String header = "";

        header += "[L]" + cliente.getRazonSocial() + "\n";

        // The tax-ID line appears only for a non-empty key. Its label is the document type's name
        // when a tipoDocumento is given, and falls back to "CUIT" otherwise.
        if(!isNullOrEmpty(cliente.getClaveTributaria())){
            if(tipoDocumento != null){
                header += "[L]" + tipoDocumento.getNombre() + ": " + cliente.getClaveTributaria() + "\n";
            } else {
                header += "[L]CUIT: " + cliente.getClaveTributaria() + "\n";
            }
        }

        if(domicilio != null){
            header += "[L]" + domicilio.getAddressForSpinner() + "\n";
        }

        if(condicionIVA !=null) {
            header += "[L]" + condicionIVA.getDescripcion() + "\n";
        }

        header += separadorSolid();

        return header;
    }

    /**
     * Centers the document type name in tall font and, when present, the document number under it,
     * followed by a separator.
     */
    public static String printDocumentTitle(EscPosPrinter printer, DatosImpresionManager datoImpresion) throws IOException, EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        String header = "";

        String nombreTipoComprobante = datoImpresion.tipoComprobante.getNombre();
        String numeroTipoComprobante = datoImpresion.numeroComprobante;

        // Trims first, then caps at 32 characters, the line width set by createPrinter. A
        // 40-character trimmed name keeps its first 32 characters, while a 30-character one passes
        // unchanged.
        if(nombreTipoComprobante.trim().length() > 32) {
            nombreTipoComprobante = nombreTipoComprobante.trim().substring(0, 32);
        }

        header += "[C]<font size='tall'>"+ nombreTipoComprobante.trim() + "</font>\n";

        if(!isNullOrEmpty(numeroTipoComprobante)) {
            header += "[C]" + numeroTipoComprobante + "\n";
        }


        header += separadorSolid();

        return header;
    }

    /**
     * Emits a fixed non-fiscal block: a tall centered X, the document number in tall font, and two
     * centered notices saying the ticket is not an invoice and has no fiscal value, then a
     * separator.
     */
    public static String printDocumentTitleOnlyNumber(EscPosPrinter printer, DatosImpresionManager datoImpresion) throws IOException, EscPosConnectionException, EscPosEncodingException, EscPosBarcodeException, EscPosParserException {
        String footer = "";

        footer += "" +
                  "[C]"+ "<font size='tall'>X</font>" +"\n" +
                  "[C]<font size='tall'>" + datoImpresion.numeroComprobante + "</font>" + "\n" +
                  "[C]Documento no válido como factura\n" +
                  "[C]Sin valor fiscal\n";
        
        footer += separadorSolid();

        return footer;
    }

    /**
     * Concatenates one row block per article across all report pages, then a subtotal, an optional
     * discount block, optional tax lines and a tall total. Pages and articles print in list order.
     */
    public static String printPedido(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String print = "";
        int i = 0;

        for(PedidoReportPage page:datoImpresion.pedidoReport.getReportPageList()){
            // The index runs from 1 to size and reads element i - 1, so every article is visited
            // once. A page with no articles adds nothing.
            for (i = 1; i <= page.getPedidoArticulos().size(); i++) {
                PedidoArticulo detail = page.getPedidoArticulos().get(i - 1);
                print += printPedido_fillPedidoArticuloRow(printer, detail);
            }
        }
        print += "\n";
        print += "[L]SUBTOTAL:[R]<b>" + datoImpresion.pedidoReport.getSubtotalAmount() + "</b>\n";
        // The whole discount section depends on the header discount amount being non-null. The
        // individual discount strings, wrapped in blank lines, appear only when that list is also
        // non-empty. The TOTAL DESCUENTOS line prints whenever the amount is non-null, even with
        // no discount strings.
        if(datoImpresion.pedidoReport.getDiscountsCabeceraAmount() != null){
            if(datoImpresion.pedidoReport.getDiscounts() != null && datoImpresion.pedidoReport.getDiscounts().size()>0) {
                print += "\n";

                for (String stringDiscount : datoImpresion.pedidoReport.getDiscounts()) {
                    // Discount strings are appended exactly as the report supplies them, with no
                    // alignment tag added here, so any layout tags must already be inside each
                    // string.
                    print += stringDiscount + "\n";
                }
                print += "\n";
            }
            print += "[L]TOTAL DESCUENTOS:[R]<b>" + datoImpresion.pedidoReport.getDiscountsCabeceraAmount() + "</b>\n";
        }
        // Tax strings print only when the tax total is non-null and the list is non-empty. Unlike
        // the discounts block, no total-tax line is added.
        if(datoImpresion.pedidoReport.getTotalTaxesAmount() != null){
            if(datoImpresion.pedidoReport.getTaxes() != null && datoImpresion.pedidoReport.getTaxes().size()>0) {
                for (String stringTax : datoImpresion.pedidoReport.getTaxes()) {
                    print += stringTax + "\n";
                }
            }
        }
        print += "\n[L]<font size='tall'>TOTAL:[R]<b>" + datoImpresion.pedidoReport.getTotalAmount() + "</b></font>\n";

        // Tax-exempt notice for one particular seller
        if(datoImpresion.pedidoReport.getCuitVendedor().equals("30710817673")) {
            print += "\n[L]Los precios declarados están exentos de impuestos\n";
        }

        return  print;
    }

    /**
     * Builds two or three lines per order article. The first line holds quantity, unit price and
     * bold code. Then comes the name with the line total, kept on one line or split depending on
     * length.
     */
    private static String printPedido_fillPedidoArticuloRow(EscPosPrinter printer, PedidoArticulo detail) {
        String row  = "";

        row += "[L]" + detail.getCantidad();
        row += " x ";
        row += "$" + DataConversionHelper.convertBigDecimalToStringCustomFormat(detail.getPrecioUnitario());
        row += " / ";
        row += "<b>" + detail.getCode()+"</b>\n";

        // Joins name, "$" and formatted line total only to measure whether they fit together on
        // one 32-character line. This string is never printed.
        String nombreyPrecio = detail.getNombre() + "$" + DataConversionHelper.convertBigDecimalToStringCustomFormat(detail.getPrecioTotalCdRenglonSi());

        // A 20-character name, a "$" and a 9-character formatted total make 30, which is at most
        // 32, so the name goes left and the price right on one line. A 28-character name with the
        // same total makes 38 and takes the two-line branch.
        if(nombreyPrecio.length() <= 32/*printerReport condensedLineCharacters*/) {
            //CASO: entra en una sola fila
            row += "[L]" + detail.getNombre();
            row += "[R]$" + DataConversionHelper.convertBigDecimalToStringCustomFormat(detail.getPrecioTotalCdRenglonSi()) + "\n";
        } else {
            //CASO: en doble renglon
            row += "[L]" + detail.getNombre();
            // Ends the name line so the price goes right-aligned on its own line below the name.
            row += "\n";
            row += "[R]$" + DataConversionHelper.convertBigDecimalToStringCustomFormat(detail.getPrecioTotalCdRenglonSi()) + "\n";
        }

        return row;
    }


    /**
     * Same layout as printPedido, with invoice rows and the invoice report's amounts. It adds a
     * final bold line with the total currency and amount as text.
     */
    public static String printFactura(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String print = "";
        int i = 0;

        for(FacturaReportPage page:datoImpresion.facturaReport.getReportPageList()){
            for (i = 1; i <= page.getFacturaArticulos().size(); i++) {
                FacturaArticulo detail = page.getFacturaArticulos().get(i - 1);
                print += printFactura_fillFacturaArticuloRow(printer, detail);
            }
        }
        print += "\n";
        print += "[L]SUBTOTAL:[R]<b>" + datoImpresion.facturaReport.getSubtotalAmount() + "</b>\n";
        if(datoImpresion.facturaReport.getDiscountsCabeceraAmount() != null){
            if(datoImpresion.facturaReport.getDiscounts() != null && datoImpresion.facturaReport.getDiscounts().size()>0) {
                print += "\n";

                for (String stringDiscount : datoImpresion.facturaReport.getDiscounts()) {
                    print += stringDiscount + "\n";
                }
                print += "\n";
            }
            print += "[L]TOTAL DESCUENTOS:[R]<b>" + datoImpresion.facturaReport.getDiscountsCabeceraAmount() + "</b>\n";
        }
        if(datoImpresion.facturaReport.getTotalTaxesAmount() != null){
            if(datoImpresion.facturaReport.getTaxes() != null && datoImpresion.facturaReport.getTaxes().size()>0) {
                for (String stringTax : datoImpresion.facturaReport.getTaxes()) {
                    print += stringTax + "\n";
                }
            }
        }
        print += "\n[L]<font size='tall'>TOTAL:[R]<b>" + datoImpresion.facturaReport.getTotalAmount() + "</b></font>\n";
        print += "\n[L]<b>" + datoImpresion.facturaReport.getTotalCurrencyAndAmountAsString() + "</b>\n";

        return  print;
    }

    /**
     * Builds one invoice article block: quantity, bold code and unit price, possibly on a second
     * line with line discounts, then the article name, the right-aligned line total and a dashed
     * separator.
     */
    private static String printFactura_fillFacturaArticuloRow(EscPosPrinter printer, FacturaArticulo detail) {
        String text = "";
        String articleCode="";
        String discountDetails = "";

        // A null article code prints as "(SIN CODIGO)", so the quantity line always shows some
        // code.
        if(detail.getArticleForDocument().getArticleCode() != null) {
            articleCode = detail.getArticleForDocument().getArticleCode();
        } else {
            articleCode = "(SIN CODIGO)";
        }

        if(detail.getDescuentosRenglon() != null) {
            for(FacturaArticuloDescuentoRenglon fadr:detail.getDescuentosRenglon()) {
                // Only discounts not marked as header discounts and with a percentage above zero
                // are listed. Header discounts and zero percentages are skipped, and the opening
                // parenthesis is added only before the first match.
                if(!fadr.isEsCabecera() && fadr.getPorcentajeDescuento().compareTo(new BigDecimal(0)) > 0) {
                    if(discountDetails.equals("")) {
                        discountDetails += "(";
                    }
                    String s = DataConversionHelper.convertBigDecimalToStringCustomFormat(fadr.getPorcentajeDescuento());
                    // The formatted percentage loses non-breaking spaces and periods before being
                    // appended. If the helper yields 10 and 5 for two line discounts, the text
                    // builds up as "(10%+5%+".
                    s = s.replace("\u00A0","");
                    s = s.replace(".","");
                    discountDetails += s;
                    discountDetails += "%+";
                }
            }
            // Drops the trailing "+" and closes the parenthesis, turning "(10%+5%+" into
            // "(10%+5%)". When nothing matched, discountDetails stays empty and no parentheses are
            // printed.
            if(!discountDetails.equals("")) {
                discountDetails = discountDetails.substring(0, discountDetails.length() - 1);
                discountDetails = discountDetails.concat(")");
            }
        }


        text += "[L]" + detail.getCantidad();

        text += " x ";

        text += "<b>" + articleCode + "</b>";


        // With line discounts, the unit price moves to its own line followed by the discount list.
        // Without them, it stays on the code line after " / ".
        if(discountDetails.length()> 0 ) {
            text += "\n$" + DataConversionHelper.convertBigDecimalToStringCustomFormat(detail.getPrecioUniOriginalMonOrigen()) + " / " + discountDetails;
        } else {
            text += " / $" + DataConversionHelper.convertBigDecimalToStringCustomFormat(detail.getPrecioUniOriginalMonOrigen());
        }

        text += "\n";

        text += "[L]" + detail.getArticleForDocument().getArticleName() + "\n";

        // The right-aligned amount is the line total from getPrecioTotalCdRenglonSi, not the unit
        // price shown above it.
        text += "[R]" + "$" + DataConversionHelper.convertBigDecimalToStringCustomFormat(detail.getPrecioTotalCdRenglonSi()) + "\n";

        // The dashed line closes every article block, including the last one, before the subtotal.
        text += separadorSpace();

        return text;
    }

    /**
     * Lists articles by quantity, code and name only, with no prices. It then names the related
     * invoice number and prints the declared value (the report subtotal) and a tall final value
     * (the report total).
     */
    public static String printRemito(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String print = "";
        int i = 0;

        for(RemitoReportPage page:datoImpresion.remitoReport.getReportPageList()){
            for (i = 1; i <= page.getFacturaArticulos().size(); i++) {
                FacturaArticulo detail = page.getFacturaArticulos().get(i - 1);
                print += printRemito_fillFacturaArticuloRow(printer, detail);
            }
        }
        print += "\n";
        print += "\n";
        // The reference text is split over two left-aligned lines, with the invoice number on the
        // second, so each fits the 32-character width.
        print += "[L]REMITO CORRESPONDIENTE A LA \n";
        print += "[L]FACTURA N: " + datoImpresion.remitoReport.getNumeroComprobante()+ "\n";
        print += "\n";
        print += "[L]VALOR DECLARADO:[R]<b>" + datoImpresion.remitoReport.getSubtotalAmount() + "</b>\n";
        print += "\n[L]<font size='tall'>VALOR FINAL:[R]<b>" + datoImpresion.remitoReport.getTotalAmount() + "</b></font>\n";

        return  print;
    }

    /**
     * Same code fallback as the invoice row, but without prices, discounts or separator: just
     * quantity, bold code and article name.
     */
    private static String printRemito_fillFacturaArticuloRow(EscPosPrinter printer, FacturaArticulo detail) {
        String text = "";
        String articleCode="";

        if(detail.getArticleForDocument().getArticleCode() != null) {
            articleCode = detail.getArticleForDocument().getArticleCode();
        } else {
            articleCode = "(SIN CODIGO)";
        }

        text += "[L]" + detail.getCantidad();

        text += " x ";

        text += "<b>" + articleCode + "</b>";

        text += "\n";

        text += "[L]" + detail.getArticleForDocument().getArticleName() + "\n";

        return text;
    }

    /**
     * Sections are appended in a fixed order: applied documents, payment on account, cheques,
     * cash, withholdings, transfers, cards, the MP section, then the footer with the total. Each
     * section helper returns an empty string when its list is null or empty, so absent payment
     * types leave no heading.
     */
    public static String printRecibo(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String text = "";

        text += printRecibo_completeComprobantesAplicados(printer, datoImpresion);

        // The on-account amount in origin currency always prints. The local-currency line is added
        // only when the local and origin amounts are not equal according to equals.
        if(datoImpresion.reciboReport.hasPagoACuenta()) {
             if(datoImpresion.reciboReport.getPagoACuentaImporteLocal().equals(datoImpresion.reciboReport.getPagoACuentaImporteOrigen())) {
                text += "[L]<font size='tall'>" + datoImpresion.context.getResources().getString(R.string.pago_a_cuenta_report) + "[R]" + datoImpresion.reciboReport.getPagoACuentaImporteOrigen() + "</font>\n";
             } else {
                 text += "[L]<font size='tall'>" + datoImpresion.context.getResources().getString(R.string.pago_a_cuenta_report) + "[R]" + datoImpresion.reciboReport.getPagoACuentaImporteOrigen() + "</font>\n";
                 text += "[L]<font size='tall'>" + datoImpresion.context.getResources().getString(R.string.importe_local) + "[R]" + datoImpresion.reciboReport.getPagoACuentaImporteLocal() + "</font>\n";
             }
        }

        text += printRecibo_completeChequesRecibidos(printer, datoImpresion);

        text += printRecibo_completeEfectivoRecibido(printer, datoImpresion);

        text += printRecibo_completeRetenciones(printer, datoImpresion);

        text += printRecibo_completeTransferencias(printer, datoImpresion);

        text += printRecibo_completeTarjetas(printer, datoImpresion);

        text += printRecibo_completeMPs(printer, datoImpresion);

        text += printRecibo_completeFooterRecibo(printer, datoImpresion);

        return  text;
    }

    /**
     * Lists each applied document with date, document, origin balance and amount. Labels come from
     * the context's string resources, so datoImpresion.context must be set.
     */
    private static String printRecibo_completeComprobantesAplicados(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String text = "";
        
        List<ReciboComprobanteAplicado> lista = datoImpresion.reciboReport.getComprobanteAplicados();
        if(lista != null && datoImpresion.reciboReport.getComprobanteAplicados().size()>0) {
            text += "[L]\n<font size='tall'>" + "COMPROBANTES INCLUIDOS" + "</font>\n\n";
            for (ReciboComprobanteAplicado rca : datoImpresion.reciboReport.getComprobanteAplicados()) {
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.date) + ":[R]<b>" + rca.getFecha() + "</b>\n";
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.comprobante) + ":[R]<b>" + rca.getComprobante() + "</b>\n";
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.saldo_origen) + ":[R]<b>" + rca.getSaldoOrigen() + "</b>\n";
                // When currencies differ, both the origin and local amounts are printed with their
                // own labels. Otherwise a single amount line uses the origin value.
                if (rca.difiereMonedas()) {
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe_origen) + ":[R]<b>" + rca.getImporteOrigen() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe_local) + ":[R]<b>" + rca.getImporteLocal() + "</b>\n";
                } else {
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe) + ":[R]<b>" + rca.getImporteOrigen() + "</b>\n";
                }
                // Separators between entries appear only when there is more than one document, so
                // a single entry goes straight to the next section.
                if(datoImpresion.reciboReport.getComprobanteAplicados().size()>1) {
                    text += separadorSolid();
                }
            }
            // The section total is printed only for two or more documents. With one document, its
            // own amount already equals the total.
            if(datoImpresion.reciboReport.getComprobanteAplicados().size()>1) {
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.ticket_total_comprobantes).toUpperCase() + ":[R]<b>" + datoImpresion.reciboReport.getTotalComprobantesAplicadosText() + "</b>\n";
            }
        }

        return text;
    }
    
    /**
     * Lists received cheques with date, number and bank, plus separators and a total under the
     * same more-than-one rule as applied documents.
     */
    private static String printRecibo_completeChequesRecibidos(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String text = "";

        List<ReciboChequeRecibido> lista = datoImpresion.reciboReport.getChequeRecibidos();
        if(lista != null && datoImpresion.reciboReport.getChequeRecibidos().size()>0) {
            text += "[L]\n<u><b>CHEQUES RECIBIDOS</b></u>\n";
            for (ReciboChequeRecibido rcr : datoImpresion.reciboReport.getChequeRecibidos()) {
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.date) + ":[R]<b>" + rcr.getFecha() + "</b>\n";
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.numero) + ":[R]<b>" + rcr.getNumero() + "</b>\n";
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.banco) + ":[R]<b>" + rcr.getBanco() + "</b>\n";
                if (rcr.difiereMonedas()) {
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.cotizacion) + ":[R]<b>" + rcr.getCotizacion() + "</b>\n";
                    // In the different-currency case, the origin amount sits right-aligned with no
                    // label, between the exchange rate and the local amount.
                    text += "[R]<b>" + rcr.getImporteOrigen() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe_local) + ":[R]<b>" + rcr.getImporteLocal() + "</b>\n";
                } else {
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe) + ":[R]<b>" + rcr.getImporteOrigen() + "</b>\n";
                }
                if(datoImpresion.reciboReport.getChequeRecibidos().size()>1) {
                    text += separadorSolid();
                }
            }
            if(datoImpresion.reciboReport.getChequeRecibidos().size()>1) {
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.ticket_total_cheques).toUpperCase() + ":[R]<b>" + datoImpresion.reciboReport.getTotalChequesIngresadosText() + "</b>\n";
            }
        }

        return text;
    }

    /**
     * Cash entries get no separators between them, unlike cheques, withholdings and cards. Only
     * the section total follows, and only for more than one entry.
     */
    private static String printRecibo_completeEfectivoRecibido(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String text = "";

        List<ReciboEfectivo> lista = datoImpresion.reciboReport.getEfectivoRecibidos();
        if(lista != null && datoImpresion.reciboReport.getEfectivoRecibidos().size()>0) {
            text += "[L]\n<u><b>EFECTIVO</b></u>\n";
            for (ReciboEfectivo re : datoImpresion.reciboReport.getEfectivoRecibidos()) {
                // For a foreign-currency entry, the order is currency, exchange rate, unlabeled
                // origin amount, then local amount. A same-currency entry prints only the origin
                // amount.
                if (re.difiereMonedas()) {
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.moneda) + ":[R]<b>" + re.getMoneda() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.cotizacion) + ":[R]<b>" + re.getCotizacion() + "</b>\n";
                    text += "[R]<b>" + re.getImporteOrigen() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe_local) + ":[R]<b>" + re.getImporteLocal() + "</b>\n";
                } else {
                    text += "[R]<b>" + re.getImporteOrigen() + "</b>\n";
                }
            }
            if(datoImpresion.reciboReport.getEfectivoRecibidos().size()>1) {
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.ticket_total_efectivo).toUpperCase() + ":[R]<b>" + datoImpresion.reciboReport.getTotalEfectivoIngresadoText() + "</b>\n";
            }
        }

        return text;
    }

    /**
     * Each withholding starts with its bold name, followed by the same currency layout as cash,
     * then separators and a total when there are two or more.
     */
    private static String printRecibo_completeRetenciones(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String text = "";

        List<ReciboRetencion> lista = datoImpresion.reciboReport.getRetencionsRecibidas();
        if(lista != null && datoImpresion.reciboReport.getRetencionsRecibidas().size()>0) {
            text += "[L]\n<u><b>RETENCIONES</b></u>\n";
            for (ReciboRetencion rr : datoImpresion.reciboReport.getRetencionsRecibidas()) {
                text += "[L]<b>" + rr.getNombreRetencion() + "</b>\n";
                if (rr.difiereMonedas()) {
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.moneda) + ":[R]<b>" + rr.getMoneda() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.cotizacion) + ":[R]<b>" + rr.getCotizacion() + "</b>\n";
                    text += "[R]<b>" + rr.getImporteOrigen() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe_local) + ":[R]<b>" + rr.getImporteLocal() + "</b>\n";
                } else {
                    text += "[R]<b>" + rr.getImporteOrigen() + "</b>\n";
                }
                if(datoImpresion.reciboReport.getRetencionsRecibidas().size()>1) {
                    text += separadorSolid();
                }
            }
            if(datoImpresion.reciboReport.getRetencionsRecibidas().size()>1) {
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.ticket_total_retenciones).toUpperCase() + ":[R]<b>" + datoImpresion.reciboReport.getTotalRetencionesIngresadoText() + "</b>\n";
            }
        }

        return text;
    }

    /**
     * Transfers print the origin amount first and then currency, exchange rate and local amount,
     * an order different from cash, withholdings and cards. No separators are placed between
     * entries.
     */
    private static String printRecibo_completeTransferencias(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String text = "";

        List<ReciboTransferencia> lista = datoImpresion.reciboReport.getTransferenciasRecibidas();
        if(lista != null && datoImpresion.reciboReport.getTransferenciasRecibidas().size()>0) {
            text += "[L]\n<u><b>TRANSFERENCIAS BANCARIAS</b></u>\n";
            for (ReciboTransferencia rt : datoImpresion.reciboReport.getTransferenciasRecibidas()) {
                if (rt.difiereMonedas()) {
                    text += "[R]<b>" + rt.getImporteOrigen() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.moneda) + ":[R]<b>" + rt.getMoneda() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.cotizacion) + ":[R]<b>" + rt.getCotizacion() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe_local) + ":[R]<b>" + rt.getImporteLocal() + "</b>\n";
                } else {
                    text += "[R]<b>" + rt.getImporteOrigen() + "</b>\n";
                }
            }
            if(datoImpresion.reciboReport.getTransferenciasRecibidas().size()>1) {
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.ticket_total_transferencias).toUpperCase() + ":[R]<b>" + datoImpresion.reciboReport.getTotalTransferenciasIngresadoText() + "</b>\n";
            }
        }

        return text;
    }

    /**
     * Each card entry starts with its bold data line, then the cash-style currency layout.
     * Separators and the total appear only for two or more cards.
     */
    private static String printRecibo_completeTarjetas(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String text = "";

        List<ReciboTarjeta> lista = datoImpresion.reciboReport.getTarjetasRecibidas();
        if(lista != null && datoImpresion.reciboReport.getTarjetasRecibidas().size()>0) {
            text += "[L]\n<u><b>TARJETAS BANCARIAS</b></u>\n";
            for (ReciboTarjeta rt : datoImpresion.reciboReport.getTarjetasRecibidas()) {
                text += "[L]<b>" + rt.getDatos() + "</b>\n";
                if (rt.difiereMonedas()) {
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.moneda) + ":[R]<b>" + rt.getMoneda() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.cotizacion) + ":[R]<b>" + rt.getCotizacion() + "</b>\n";
                    text += "[R]<b>" + rt.getImporteOrigen() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe_local) + ":[R]<b>" + rt.getImporteLocal() + "</b>\n";
                } else {
                    text += "[R]<b>" + rt.getImporteOrigen() + "</b>\n";
                }
                if(datoImpresion.reciboReport.getTarjetasRecibidas().size()>1) {
                    text += separadorSolid();
                }
            }
            if(datoImpresion.reciboReport.getTarjetasRecibidas().size()>1) {
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.ticket_total_tarjetas).toUpperCase() + ":[R]<b>" + datoImpresion.reciboReport.getTotalTarjetasIngresadoText() + "</b>\n";
            }
        }

        return text;
    }

    /**
     * Follows the transfer layout: origin amount first when currencies differ, no separators
     * between entries, and a total only for more than one entry.
     */
    private static String printRecibo_completeMPs(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String text = "";

        List<ReciboMercadoPago> lista = datoImpresion.reciboReport.getMPsRecibidas();
        if(lista != null && datoImpresion.reciboReport.getMPsRecibidas().size()>0) {
            text += "[L]\n<u><b>MERCADO PAGO</b></u>\n";
            for (ReciboMercadoPago rmp : datoImpresion.reciboReport.getMPsRecibidas()) {
                if (rmp.difiereMonedas()) {
                    text += "[R]<b>" + rmp.getImporteOrigen() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.moneda) + ":[R]<b>" + rmp.getMoneda() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.cotizacion) + ":[R]<b>" + rmp.getCotizacion() + "</b>\n";
                    text += "[L]" + datoImpresion.context.getResources().getString(R.string.importe_local) + ":[R]<b>" + rmp.getImporteLocal() + "</b>\n";
                } else {
                    text += "[R]<b>" + rmp.getImporteOrigen() + "</b>\n";
                }
            }
            if(datoImpresion.reciboReport.getMPsRecibidas().size()>1) {
                text += "[L]" + datoImpresion.context.getResources().getString(R.string.ticket_total_mps).toUpperCase() + ":[R]<b>" + datoImpresion.reciboReport.getTotalMPsIngresadoText() + "</b>\n";
            }
        }

        return text;
    }

    /**
     * Adds observations only when they are non-null and not blank after trimming. It always ends
     * with a separator, a tall TOTAL in origin currency and the amount as text.
     */
    private static String printRecibo_completeFooterRecibo(EscPosPrinter printer, DatosImpresionManager datoImpresion) {
        String text = "";

        if(datoImpresion.reciboReport.getObservaciones() != null && datoImpresion.reciboReport.getObservaciones().trim().length()>0) {
            text += separadorSolid();
            text += "[L]<font size='tall'>OBSERVACIONES:</font>\n";
            // Observations are centered as given. Line breaks or long text inside them are left
            // for the parser to handle.
            text += "[C]" + datoImpresion.reciboReport.getObservaciones() + "\n";
        }
        text += separadorSolid();
        text += "[L]<font size='tall'>TOTAL[R]" + datoImpresion.reciboReport.getImporteMonedaOrigen() + "</font>\n";
        text += "[L]" + datoImpresion.reciboReport.getImporteMonedaOrigenText() + "\n";


        return text;
    }

    /**
     * Underlines 32 spaces to draw a full-width rule on a 32-character line, then adds a blank
     * line after it.
     */
    private static String separadorSolid(){
        return "<u>                                </u>\n\n";
    }

    /**
     * A 32-dash line with no blank line after it, used between invoice article blocks.
     */
    private static String separadorSpace(){
        return "--------------------------------\n";
    }



}
