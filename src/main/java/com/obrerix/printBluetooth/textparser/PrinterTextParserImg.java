/*
 * Carries an image through the text markup as hexadecimal. bitmapToHexadecimalString turns a
 * Bitmap into the text to put between <img> and </img>; the constructor, called by
 * PrinterTextParser, turns that text back into bytes; and print sends those bytes with the
 * column's alignment.
 */
package com.obrerix.printBluetooth.textparser;

import android.graphics.Bitmap;

import com.obrerix.printBluetooth.EscPosPrinterCommands;
import com.obrerix.printBluetooth.EscPosPrinterSize;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.printBluetooth.exceptions.EscPosParserException;

/**
 * Image of an <img> tag. The tag holds, in hexadecimal, the raster command made by
 * bitmapToHexadecimalString; the image is placed by its column's alignment.
 */
public class PrinterTextParserImg implements IPrinterTextParserElement {

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    private byte[] align;
    private byte[] image;

    public PrinterTextParserImg(byte[] align, String hexadecimalString) throws EscPosParserException {
        this.align = align;
        // Bad data fails here, while parsing, with an EscPosParserException, before anything is
        // sent to the printer.
        this.image = hexadecimalStringToBytes(hexadecimalString);
    }

    /**
     * Images use the whole line, so they take no characters of it.
     */
    @Override
    public int length() {
        return 0;
    }

    @Override
    public PrinterTextParserImg print(EscPosPrinterCommands printerSocket) throws EscPosConnectionException {
        printerSocket.setAlign(align);
        printerSocket.printImage(image);
        // Back to left alignment, so text printed after the image is not aligned by the image's
        // setting.
        printerSocket.setAlign(EscPosPrinterCommands.TEXT_ALIGN_LEFT);
        return this;
    }

    /**
     * Bitmaps wider than the printable width are scaled down to it, keeping the proportions.
     */
    public static String bitmapToHexadecimalString(EscPosPrinterSize printerSize, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // E.g. an 800 × 400 bitmap on a 384 pixel wide printer becomes 384 × 192; narrower bitmaps
        // are kept as they are.
        if (width > printerSize.getPrinterWidthPx()) {
            height = Math.round((float) height * printerSize.getPrinterWidthPx() / width);
            width = printerSize.getPrinterWidthPx();
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        byte[] bytes = EscPosPrinterCommands.bitmapToBytes(bitmap);
        StringBuilder hexadecimal = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask keeps the high digit right for negative bytes, e.g. byte -1 gives "FF".
            hexadecimal.append(HEX_DIGITS.charAt((b >> 4) & 0x0F));
            hexadecimal.append(HEX_DIGITS.charAt(b & 0x0F));
        }
        return hexadecimal.toString();
    }

    private static byte[] hexadecimalStringToBytes(String hexadecimalString) throws EscPosParserException {
        // Lower case digits and surrounding spaces are accepted; an empty string gives no bytes
        // and no error.
        String hexadecimal = hexadecimalString.trim().toUpperCase();
        if (hexadecimal.length() % 2 != 0) {
            throw new EscPosParserException("Image data has an odd number of hexadecimal digits.");
        }
        byte[] bytes = new byte[hexadecimal.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = HEX_DIGITS.indexOf(hexadecimal.charAt(i * 2));
            int low = HEX_DIGITS.indexOf(hexadecimal.charAt(i * 2 + 1));
            if (high == -1 || low == -1) {
                throw new EscPosParserException("Image data is not hexadecimal.");
            }
            // E.g. "7F" gives high 7 and low 15, so the byte is 127.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
