package com.obrerix.printBluetooth.exceptions;

/**
 * The printer cannot be reached, or writing to it failed.
 */
public class EscPosConnectionException extends Exception {

    public EscPosConnectionException(String message) {
        super(message);
    }
}
