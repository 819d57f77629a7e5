package com.brimeren.common.exception;

/**
 * Excepcion personalizada para el manejo de errores relacionados con servicios web
 */
public class WebServiceException extends Exception {

    /**
     * The cause is typed Exception, so an Error cannot be wrapped here.
     */
    public WebServiceException(String message, Exception cause) {
        super(message, cause);
    }

    public WebServiceException(String message) {
        super(message);
    }

    public WebServiceException() {
        super();
    }
}
