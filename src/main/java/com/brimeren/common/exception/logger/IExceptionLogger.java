package com.brimeren.common.exception.logger;

/**
 * Realiza el record de las excepciones lanzadas por la aplicacion.
 */
public interface IExceptionLogger {

    /**
     * Receives every exception passed to ExceptionLogger while registered there.
     */
    void logException(Throwable exception);
}
