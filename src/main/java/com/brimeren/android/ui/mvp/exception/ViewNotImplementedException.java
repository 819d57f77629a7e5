package com.brimeren.android.ui.mvp.exception;

/**
 * The ViewNotImplementedException.
 *
 */
public class ViewNotImplementedException extends RuntimeException {

    /**
     * Instantiates a new View not implemented exception.
     *
     * @param message the message
     * @param cause the cause
     */
    public ViewNotImplementedException(String message, Exception cause) {
        // Unchecked, so no throws clause is needed; this form keeps the cause for the stack trace.
        super(message, cause);
    }

    /**
     * Instantiates a new View not implemented exception.
     *
     * @param message the message
     */
    public ViewNotImplementedException(String message) {
        // QActivity.onCreate throws this when the activity does not implement QView.
        super(message);
    }

    /**
     * Instantiates a new View not implemented exception.
     */
    public ViewNotImplementedException() {
        super();
    }
}
