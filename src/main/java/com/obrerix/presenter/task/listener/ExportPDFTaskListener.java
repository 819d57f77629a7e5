/*
 * Declares two callbacks: onReportGenerated receives the resulting File, and
 * onErrorGeneratingReport takes no arguments.
 */
package com.obrerix.presenter.task.listener;

import java.io.File;

public interface ExportPDFTaskListener {

    void onReportGenerated(File file);

    void onErrorGeneratingReport();
}
