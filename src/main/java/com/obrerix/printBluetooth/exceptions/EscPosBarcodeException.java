package com.obrerix.printBluetooth.exceptions;

/**
 * A barcode that cannot be printed.
 */
public class EscPosBarcodeException extends Exception {
}
