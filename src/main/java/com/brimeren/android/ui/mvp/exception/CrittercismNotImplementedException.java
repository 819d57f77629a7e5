package com.brimeren.android.ui.mvp.exception;

/**
 * The CrittercismNotImplementedException.
 *
 */
public class CrittercismNotImplementedException extends RuntimeException {

    /**
     * Instantiates a new Crittercism not implemented exception.
     *
     * @param message the message
     * @param cause the cause
     */
    public CrittercismNotImplementedException(String message, Exception cause) {
        // Unchecked, so no throws clause is needed; this form keeps the cause for the stack trace.
        super(message, cause);
    }

    /**
     * Instantiates a new Crittercism not implemented exception.
     *
     * @param message the message
     */
    public CrittercismNotImplementedException(String message) {
        // Message-only form; getCause returns null unless initCause is called later.
        super(message);
    }

    /**
     * Instantiates a new Crittercism not implemented exception.
     */
    public CrittercismNotImplementedException() {
        super();
    }
}
