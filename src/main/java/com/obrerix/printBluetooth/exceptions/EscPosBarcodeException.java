package com.obrerix.printBluetooth.exceptions;

/**
 * A barcode that cannot be printed.
 */
public class EscPosBarcodeException extends Exception {

    public EscPosBarcodeException(String message) {
        super(message);
    }
}
