package com.brimeren.common.exception;

/**
 * Excepcion genérica para clases utilizadas en los métodos de conversión de datos
 */
public class DataConversionException extends Exception {

    /**
     * Checked, so every caller of a conversion method must catch or declare it.
     */
    public DataConversionException() {
        super();
    }

    public DataConversionException(String message) {
        super(message);
    }

    public DataConversionException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataConversionException(Throwable cause) {
        super(cause);
    }
}
