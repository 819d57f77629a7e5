/*
 * Keeps one lazily created instance that passes exceptions on to whichever IExceptionLogger was
 * installed; while none is set, logged exceptions are dropped without notice.
 */
package com.brimeren.common.exception.logger;

public class ExceptionLogger {

    private static ExceptionLogger _selfInstance;

    private IExceptionLogger iExceptionLogger;


    private ExceptionLogger() {

    }


    /**
     * The first call creates the instance and every later call returns that same one.
     */
    public static ExceptionLogger get() {

        if (_selfInstance == null)
            _selfInstance = new ExceptionLogger();

        return _selfInstance;
    }


    public void logException(Throwable exception) {

        if (iExceptionLogger != null)
            iExceptionLogger.logException(exception);
    }


    public void setExceptionLogger(IExceptionLogger iExceptionLogger) {

        this.iExceptionLogger = iExceptionLogger;
    }
}
