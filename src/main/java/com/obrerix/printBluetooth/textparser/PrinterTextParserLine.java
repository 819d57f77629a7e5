package com.obrerix.printBluetooth.textparser;

/**
 * One line of the formatted text, split into its aligned columns.
 */
public class PrinterTextParserLine {

    private PrinterTextParserColumn[] columns;

    public PrinterTextParserLine(PrinterTextParserColumn[] columns) {
        this.columns = columns;
    }

    public PrinterTextParserColumn[] getColumns() {
        return columns;
    }
}
