/*
 * Holds the ordered elements of one column together with the alignment command it was opened with.
 * PrinterTextParser fills it while parsing, reads its length to plan the padding, and then adds
 * padding at either end.
 */
package com.obrerix.printBluetooth.textparser;

import com.obrerix.printBluetooth.EscPosPrinterCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of a line opened by [L], [C] or [R]. Spaces added for the alignment are printed in the
 * normal style.
 */
public class PrinterTextParserColumn {

    private byte[] align;
    private List<IPrinterTextParserElement> elements = new ArrayList<IPrinterTextParserElement>();

    public PrinterTextParserColumn(byte[] align) {
        this.align = align;
    }

    public byte[] getAlign() {
        return align;
    }

    public PrinterTextParserColumn addElement(IPrinterTextParserElement element) {
        elements.add(element);
        return this;
    }

    /**
     * Sum of the element widths, so images count 0 and double-width text counts twice.
     */
    public int length() {
        int length = 0;
        for (IPrinterTextParserElement element : elements) {
            length += element.length();
        }
        return length;
    }

    public boolean hasImage() {
        for (IPrinterTextParserElement element : elements) {
            if (element instanceof PrinterTextParserImg) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    /**
     * Counts of 0 or less add nothing, so callers may pass a computed free width as it is.
     */
    public PrinterTextParserColumn prependSpaces(int count) {
        if (count > 0) {
            elements.add(0, spaces(count));
        }
        return this;
    }

    public PrinterTextParserColumn appendSpaces(int count) {
        if (count > 0) {
            elements.add(spaces(count));
        }
        return this;
    }

    /**
     * Padding is always normal width, so n spaces add exactly n to length().
     */
    private static PrinterTextParserString spaces(int count) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < count; i++) {
            spaces.append(' ');
        }
        return new PrinterTextParserString(spaces.toString(), EscPosPrinterCommands.TEXT_SIZE_NORMAL,
                EscPosPrinterCommands.TEXT_WEIGHT_NORMAL, EscPosPrinterCommands.TEXT_UNDERLINE_OFF);
    }

    /**
     * Returns a new array, so changing it does not change the column.
     */
    public IPrinterTextParserElement[] getElements() {
        return elements.toArray(new IPrinterTextParserElement[0]);
    }
}
