package com.obrerix.printBluetooth;

/**
 * Geometry of a receipt printer: resolution, printable width and characters per line.
 */
public abstract class EscPosPrinterSize {

    public static final float INCH_TO_MM = 25.4f;

    protected int printerDpi;
    protected int printerNbrCharactersPerLine;
    protected int printerWidthPx;

    protected EscPosPrinterSize(int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.printerDpi = printerDpi;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
        // Raster rows are sent in whole bytes, so the width is rounded down to a multiple of 8 dots.
        this.printerWidthPx = mmToPx(printerWidthMM) / 8 * 8;
    }

    public int getPrinterNbrCharactersPerLine() {
        return printerNbrCharactersPerLine;
    }

    public int getPrinterWidthPx() {
        return printerWidthPx;
    }

    /**
     * Millimetres to printer dots, e.g. 20 mm at 203 dpi gives 160.
     */
    public int mmToPx(float mmSize) {
        return Math.round(mmSize * printerDpi / INCH_TO_MM);
    }
}
