package com.brimeren.common.exception;

/**
 * Excepcion generada por el constructor de consultas
 */
public class QueryBuilderException extends RuntimeException {

    /**
     * Unchecked, so query-building methods need not declare it.
     */
    public QueryBuilderException(String message) {
        super(message);
    }
}
