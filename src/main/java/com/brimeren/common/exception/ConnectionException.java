package com.brimeren.common.exception;

/**
 * Excepcion generada cuando no se puede establecer la comunicacion con un servicio.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
