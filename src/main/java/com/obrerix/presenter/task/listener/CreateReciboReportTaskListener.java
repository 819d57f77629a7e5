/*
 * Declares two callbacks: one signals failure without detail, the other receives the generated PDF
 * File.
 */
package com.obrerix.presenter.task.listener;

import java.io.File;

public interface CreateReciboReportTaskListener {
    void onReciboReportCannotBeGenerated();

    void onReciboReportGenerated(File pdf);
}
