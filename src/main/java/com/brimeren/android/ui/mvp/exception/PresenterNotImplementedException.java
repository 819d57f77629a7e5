package com.brimeren.android.ui.mvp.exception;

/**
 * The PresenterNotImplementedException.
 *
 */
public class PresenterNotImplementedException extends RuntimeException {

    /**
     * Instantiates a new Presenter not implemented exception.
     *
     * @param message the message
     * @param cause the cause
     */
    public PresenterNotImplementedException(String message, Exception cause) {
        // Unchecked, so no throws clause is needed; this form keeps the cause for the stack trace.
        super(message, cause);
    }

    /**
     * Instantiates a new Presenter not implemented exception.
     *
     * @param message the message
     */
    public PresenterNotImplementedException(String message) {
        // QActivity.onResume throws this with a message when presenter is still null.
        super(message);
    }

    /**
     * Instantiates a new Presenter not implemented exception.
     */
    public PresenterNotImplementedException() {
        super();
    }
}
