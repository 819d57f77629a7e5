package com.brimeren.common.exception;

/**
 * Excepcion generada al acceder a los datos persistidos.
 */
public class DataException extends Exception {

    public DataException(Throwable cause) {
        super(cause);
    }
}
