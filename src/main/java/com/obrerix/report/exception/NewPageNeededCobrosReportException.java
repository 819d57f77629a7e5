/*
 * Carries the CobroItem that was being placed when it was thrown, so a catcher can read it through
 * the getter.
 */
package com.obrerix.report.exception;

import com.obrerix.report.report.cobros.vo.CobroItem;

public class NewPageNeededCobrosReportException extends RuntimeException{

    private CobroItem cobroItem;

    public NewPageNeededCobrosReportException(CobroItem cobroItem) {
        super();
        this.cobroItem = cobroItem;
    }

    public CobroItem getCobroItem() {
        return cobroItem;
    }
}
