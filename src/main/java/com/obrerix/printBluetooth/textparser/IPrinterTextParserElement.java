package com.obrerix.printBluetooth.textparser;

import com.obrerix.printBluetooth.EscPosPrinterCommands;
import com.obrerix.printBluetooth.exceptions.EscPosConnectionException;
import com.obrerix.printBluetooth.exceptions.EscPosEncodingException;

/**
 * A piece of a parsed line that knows how to send itself to the printer.
 */
public interface IPrinterTextParserElement {

    /**
     * Width in characters of normal size.
     */
    int length();

    IPrinterTextParserElement print(EscPosPrinterCommands printerSocket) throws EscPosEncodingException, EscPosConnectionException;
}
