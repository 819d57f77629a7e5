/*
 * Holds one run of text with the three style commands that were in force when it was parsed. It
 * reports how many character columns it fills and hands the text and its style together to
 * printText.
 */
package com.obrerix.printBluetooth.textparser;

import com.obrerix.printBluetooth.EscPosPrinterCommands;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.printBluetooth.exceptions.EscPosEncodingException;

import java.util.Arrays;

/**
 * Text printed in one style: size, weight and underline, each held as its ESC/POS command.
 */
public class PrinterTextParserString implements IPrinterTextParserElement {

    private String text;
    private byte[] textSize;
    private byte[] textWeight;
    private byte[] textUnderline;

    public PrinterTextParserString(String text, byte[] textSize, byte[] textWeight, byte[] textUnderline) {
        this.text = text;
        this.textSize = textSize;
        this.textWeight = textWeight;
        this.textUnderline = textUnderline;
    }

    /**
     * Double-width sizes take two columns per character.
     */
    @Override
    public int length() {
        // Arrays are compared by content, so any array equal to the constants counts; e.g. "AB" in
        // big size is 4 wide, while tall stays 2.
        if (Arrays.equals(textSize, EscPosPrinterCommands.TEXT_SIZE_DOUBLE_WIDTH) || Arrays.equals(textSize, EscPosPrinterCommands.TEXT_SIZE_BIG)) {
            return text.length() * 2;
        }
        return text.length();
    }

    @Override
    public PrinterTextParserString print(EscPosPrinterCommands printerSocket) throws EscPosEncodingException, EscPosConnectionException {
        printerSocket.printText(text, textSize, textWeight, textUnderline);
        return this;
    }
}
