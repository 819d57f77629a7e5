/*
 * Unchecked exception with no message or payload, used only to signal that a new page is needed.
 */
package com.obrerix.report.exception;

public class NewPageNeededException extends RuntimeException {

    public NewPageNeededException() {
        super();
    }
}
