package com.brimeren.android.ui.mvp.exception;

/**
 * The QApplicationNotImplementedException.
 *
 */
public class QApplicationNotImplementedException extends RuntimeException {

    /**
     * Instantiates a new QApplication not implemented exception.
     *
     * @param message the message
     * @param cause the cause
     */
    public QApplicationNotImplementedException(String message, Exception cause) {
        // Unchecked, so no throws clause is needed; this form keeps the cause for the stack trace.
        super(message, cause);
    }

    /**
     * Instantiates a new QApplication not implemented exception.
     *
     * @param message the message
     */
    public QApplicationNotImplementedException(String message) {
        // Message-only form; getCause returns null unless initCause is called later.
        super(message);
    }

    /**
     * Instantiates a new QApplication not implemented exception.
     */
    public QApplicationNotImplementedException() {
        super();
    }
}
