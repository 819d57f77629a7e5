/*
 * Declares two callbacks: failure comes with a String cause, and success comes with the PDF File.
 */
package com.obrerix.presenter.task.listener;

import java.io.File;

public interface GenerateReportCobrosTaskListener {

    void onCobrosReportCannotBeGenerated(String cause);

    void onCobrosReportGenerated(File pdf);
}
