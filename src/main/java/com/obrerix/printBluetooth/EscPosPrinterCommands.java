/*
 * Turns printing requests into ESC/POS byte sequences and writes each one straight to a
 * DeviceConnection. The object caches the text size, weight and underline it last sent, so
 * printText emits a style command only when the style changes. reset() has to run first after
 * connecting, because it clears the printer and sets the cache to the matching power-on state.
 * Images travel as a GS v 0 raster built by bitmapToBytes, optionally rewritten into ESC * stripes
 * for printers without raster support.
 */
package com.obrerix.printBluetooth;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.obrerix.printBluetooth.connection.DeviceConnection;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.printBluetooth.exceptions.EscPosEncodingException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * ESC/POS byte commands written to a DeviceConnection. Text style commands are only sent when the
 * style changes.
 */
public class EscPosPrinterCommands {

    public static final byte LF = 0x0A;

    public static final byte[] RESET_PRINTER = {0x1B, 0x40};

    public static final byte[] TEXT_ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] TEXT_ALIGN_CENTER = {0x1B, 0x61, 0x01};
    public static final byte[] TEXT_ALIGN_RIGHT = {0x1B, 0x61, 0x02};

    public static final byte[] TEXT_WEIGHT_NORMAL = {0x1B, 0x45, 0x00};
    public static final byte[] TEXT_WEIGHT_BOLD = {0x1B, 0x45, 0x01};

    public static final byte[] TEXT_UNDERLINE_OFF = {0x1B, 0x2D, 0x00};
    public static final byte[] TEXT_UNDERLINE_ON = {0x1B, 0x2D, 0x01};

    public static final byte[] TEXT_SIZE_NORMAL = {0x1D, 0x21, 0x00};
    public static final byte[] TEXT_SIZE_DOUBLE_HEIGHT = {0x1D, 0x21, 0x01};
    public static final byte[] TEXT_SIZE_DOUBLE_WIDTH = {0x1D, 0x21, 0x10};
    public static final byte[] TEXT_SIZE_BIG = {0x1D, 0x21, 0x11};

    public static final byte[] PAPER_CUT = {0x1D, 0x56, 0x01};

    /**
     * ESC p drives the cash drawer kick pin with the given pulse timing.
     */
    public static final byte[] OPEN_CASH_BOX = {0x1B, 0x70, 0x00, 0x3C, (byte) 0xFF};

    /**
     * Code table 16 (WPC1252) covers the Spanish letters of the tickets.
     */
    private static final EscPosCharsetEncoding DEFAULT_CHARSET_ENCODING = new EscPosCharsetEncoding("windows-1252", 16);

    private DeviceConnection printerConnection;
    private EscPosCharsetEncoding charsetEncoding;
    private boolean useEscAsteriskCommand;

    /**
     * These fields mirror the style last sent to the printer and start at the power-on defaults,
     * so they are correct only after reset() or on a freshly powered printer.
     */
    private byte[] currentTextSize = TEXT_SIZE_NORMAL;
    private byte[] currentTextWeight = TEXT_WEIGHT_NORMAL;
    private byte[] currentTextUnderline = TEXT_UNDERLINE_OFF;

    public EscPosPrinterCommands(DeviceConnection printerConnection) {
        this(printerConnection, null);
    }

    public EscPosPrinterCommands(DeviceConnection printerConnection, EscPosCharsetEncoding charsetEncoding) {
        this.printerConnection = printerConnection;
        // A null encoding falls back to windows-1252 with code table 16.
        this.charsetEncoding = charsetEncoding != null ? charsetEncoding : DEFAULT_CHARSET_ENCODING;
    }

    public EscPosPrinterCommands connect() throws EscPosConnectionException {
        printerConnection.connect();
        return this;
    }

    public void disconnect() {
        printerConnection.disconnect();
    }

    /**
     * ESC @ puts the printer back to its power-on state, then the code table is selected.
     */
    public EscPosPrinterCommands reset() throws EscPosConnectionException {
        // ESC @ also clears the code table selection, so the charset command has to follow it. The
        // cache is reset too; otherwise printText could skip a style the printer has just lost.
        printerConnection.write(RESET_PRINTER);
        printerConnection.write(charsetEncoding.getCommand());
        currentTextSize = TEXT_SIZE_NORMAL;
        currentTextWeight = TEXT_WEIGHT_NORMAL;
        currentTextUnderline = TEXT_UNDERLINE_OFF;
        return this;
    }

    public EscPosPrinterCommands useEscAsteriskCommand(boolean enable) {
        this.useEscAsteriskCommand = enable;
        return this;
    }

    public EscPosCharsetEncoding getCharsetEncoding() {
        return charsetEncoding;
    }

    /**
     * Alignment is not cached and is sent on every call.
     */
    public EscPosPrinterCommands setAlign(byte[] align) throws EscPosConnectionException {
        printerConnection.write(align);
        return this;
    }

    public EscPosPrinterCommands printText(String text, byte[] textSize, byte[] textWeight, byte[] textUnderline) throws EscPosEncodingException, EscPosConnectionException {
        byte[] textBytes;
        try {
            // Encoding happens before any write, so an unsupported charset name fails without
            // sending style bytes; characters the charset lacks become its replacement byte
            // instead of failing.
            textBytes = text.getBytes(charsetEncoding.getName());
        } catch (UnsupportedEncodingException e) {
            throw new EscPosEncodingException(e.getMessage());
        }
        // Arrays.equals compares content, so passing a different array with the same bytes still
        // sends nothing.
        if (!Arrays.equals(currentTextSize, textSize)) {
            printerConnection.write(textSize);
            currentTextSize = textSize;
        }
        if (!Arrays.equals(currentTextWeight, textWeight)) {
            printerConnection.write(textWeight);
            currentTextWeight = textWeight;
        }
        if (!Arrays.equals(currentTextUnderline, textUnderline)) {
            printerConnection.write(textUnderline);
            currentTextUnderline = textUnderline;
        }
        printerConnection.write(textBytes);
        return this;
    }

    public EscPosPrinterCommands newLine() throws EscPosConnectionException {
        printerConnection.write(new byte[]{LF});
        return this;
    }

    /**
     * ESC J feeds at most 255 dots, so longer feeds are sent in several commands.
     */
    public EscPosPrinterCommands feedPaper(int dots) throws EscPosConnectionException {
        // For example, 600 dots go out as 255, 255 and 90; zero or a negative value sends nothing.
        while (dots > 0) {
            int step = Math.min(dots, 255);
            printerConnection.write(new byte[]{0x1B, 0x4A, (byte) step});
            dots -= step;
        }
        return this;
    }

    public EscPosPrinterCommands cutPaper() throws EscPosConnectionException {
        printerConnection.write(PAPER_CUT);
        return this;
    }

    public EscPosPrinterCommands openCashBox() throws EscPosConnectionException {
        printerConnection.write(OPEN_CASH_BOX);
        return this;
    }

    /**
     * Prints a raster image given as the GS v 0 command built by bitmapToBytes, converted to
     * 24-dot ESC * stripes for printers that only know that command.
     */
    public EscPosPrinterCommands printImage(byte[] rasterCommand) throws EscPosConnectionException {
        // rasterCommand must include the 8-byte GS v 0 header, since the conversion reads the
        // image size from it.
        if (useEscAsteriskCommand) {
            printerConnection.write(rasterToEscAsterisk(rasterCommand));
        } else {
            printerConnection.write(rasterCommand);
        }
        return this;
    }

    /**
     * GS v 0 raster: one bit per dot, a set bit prints. Dark opaque pixels print.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to whole bytes: a width of 100 gives 13 bytes per row, with the last 4
        // bits of each row left at 0.
        int bytesPerRow = (width + 7) / 8;
        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        // Bytes per row and height are each written low byte first.
        command[4] = (byte) (bytesPerRow & 0xFF);
        command[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        command[6] = (byte) (height & 0xFF);
        command[7] = (byte) ((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // These are the standard luma weights; pure red (255,0,0) gives 76, which is below
                // 128, so it prints if it is opaque enough.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    // The leftmost pixel of each byte is its highest bit, so x = 9 sets 0x40 in
                    // the row's second byte.
                    command[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return command;
    }

    private static byte[] rasterToEscAsterisk(byte[] rasterCommand) {
        // The size is read back from the header, and the width is the padded row width, so padding
        // columns print blank.
        int bytesPerRow = (rasterCommand[4] & 0xFF) + ((rasterCommand[5] & 0xFF) << 8);
        int height = (rasterCommand[6] & 0xFF) + ((rasterCommand[7] & 0xFF) << 8);
        int width = bytesPerRow * 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Line spacing of 24 dots, so the stripes touch.
        out.write(0x1B);
        out.write(0x33);
        out.write(24);
        // There is one stripe per 24 rows; a height of 50 gives stripes at 0, 24 and 48, and rows
        // past the height print blank.
        for (int top = 0; top < height; top += 24) {
            out.write(0x1B);
            out.write(0x2A);
            // Mode 33 is the 24-dot mode, with three bytes per column and the column count after
            // it, low byte first.
            out.write(33);
            out.write(width & 0xFF);
            out.write((width >> 8) & 0xFF);
            for (int x = 0; x < width; x++) {
                for (int k = 0; k < 3; k++) {
                    int column = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int y = top + k * 8 + bit;
                        if (y < height && (rasterCommand[8 + y * bytesPerRow + x / 8] & (0x80 >> (x % 8))) != 0) {
                            // Within each column byte, the top dot is the highest bit.
                            column |= 0x80 >> bit;
                        }
                    }
                    out.write(column);
                }
            }
            out.write(LF);
        }
        // Back to the default line spacing.
        out.write(0x1B);
        out.write(0x32);
        return out.toByteArray();
    }

    public void printAllCharsetsEncodingCharacters() {
        // For each table, printCharsetEncodingCharacters selects it, prints it and then restores
        // the configured table.
        for (int charsetId = 0; charsetId < 256; charsetId++) {
            printCharsetEncodingCharacters(charsetId);
        }
    }

    public void printCharsetsEncodingCharacters(int[] charsetsId) {
        for (int charsetId : charsetsId) {
            printCharsetEncodingCharacters(charsetId);
        }
    }

    /**
     * Test print of characters 128 to 255 in one code table, to find the table matching a charset.
     * The configured table is selected again afterwards.
     */
    public void printCharsetEncodingCharacters(int charsetId) {
        try {
            printerConnection.write(new byte[]{0x1B, 0x74, (byte) charsetId});
            printerConnection.write(("Code table " + charsetId + ":").getBytes());
            printerConnection.write(new byte[]{LF});
            byte[] characters = new byte[128];
            for (int i = 0; i < 128; i++) {
                characters[i] = (byte) (128 + i);
            }
            printerConnection.write(characters);
            printerConnection.write(new byte[]{LF, LF});
            printerConnection.write(charsetEncoding.getCommand());
        } catch (EscPosConnectionException e) {
            // Write failures are only logged, so a loop over many tables carries on after one of
            // them fails.
            e.printStackTrace();
        }
    }
}
