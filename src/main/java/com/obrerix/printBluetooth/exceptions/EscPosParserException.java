package com.obrerix.printBluetooth.exceptions;

/**
 * Formatted text that cannot be parsed.
 */
public class EscPosParserException extends Exception {

    public EscPosParserException(String message) {
        super(message);
    }
}
