package com.obrerix.printBluetooth.exceptions;

/**
 * Text that cannot be encoded in the printer's charset.
 */
public class EscPosEncodingException extends Exception {

    public EscPosEncodingException(String message) {
        super(message);
    }
}
