/*
 * Declares a report screen that shows a date range as text, reads both ends back as String, shows
 * progress while a report is built and opens the resulting File.
 */
package com.obrerix.view;

import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;

import java.io.File;
import java.util.Date;

public interface ReportsView extends MenuView {
    public void fillDates(String fromDateStr, String toDateStr);
    public void showGeneratingReport();
    public void hideGeneratingReport();
    /**
     * The picker starts from the given Date and returns its choice only through the listener.
     */
    public void launchDatePickerDialog(DatePickerPopupDialogListener dialogListener, Date fecha);
    public String getDateFrom();
    public String getDateTo();
    public void openReportFile(File reportFile);
    public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener listener);
    public boolean hasStoragePermissions(int requestCode);
    public void launchPermissionsActivity();
}
