/*
 * Generates the cobros PDF report in landscape layout for a date range on a background thread and
 * reports the file, or the error message, to a GenerateReportCobrosTaskListener. The constructor
 * moves dateTo to the last millisecond of its day so the whole final day falls inside the range,
 * while dateFrom is used as given.
 */
package com.obrerix.presenter.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obrerix.presenter.task.listener.GenerateReportCobrosTaskListener;
import com.obrerix.report.report.cobros.CobrosReportPDFGenerator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GenerateReportCobrosTask extends AsyncTask<Void, Void, File> {

    private Context context;
    private GenerateReportCobrosTaskListener listener;
    private String errorMessage;

    private Date dateFrom;
    private Date dateTo;

    public GenerateReportCobrosTask(Context context, GenerateReportCobrosTaskListener listener, Date dateFrom, Date dateTo) {
        this.context = context;
        this.listener = listener;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        // Needs dateTo to be already set and non-null.
        refactorDateTo();
    }

    @Override
    protected File doInBackground(Void... params) {
        File file = null;

        try {
            // Any exception, not only I/O failures, leaves file null and records its message.
            file = new CobrosReportPDFGenerator(context, dateFrom, dateTo).generateLandscape(context);
        } catch (Exception e) {
            this.errorMessage = e.getMessage();
            e.printStackTrace();
        }

        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);

        if (listener != null) {
            if (file != null) {
                listener.onCobrosReportGenerated(file);
            } else {
                // errorMessage is null if the exception carried no message.
                listener.onCobrosReportCannotBeGenerated(errorMessage);
            }
        }
    }

    /**
     * Keeps the calendar day of dateTo in the default time zone and sets the hours, minutes,
     * seconds and milliseconds to 23, 59, 59 and 999. For example, a dateTo at 00:00 becomes
     * 23:59:59.999 of that day.
     */
    private void refactorDateTo() {
        SimpleDateFormat sdfDia = new SimpleDateFormat("dd");
        SimpleDateFormat sdfMes = new SimpleDateFormat("MM");
        SimpleDateFormat sdfAnio = new SimpleDateFormat("yyyy");

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, Integer.valueOf(sdfDia.format(dateTo)));
        // MONTH is zero-based, hence the minus one: "03" becomes 2.
        cal.set(Calendar.MONTH, Integer.valueOf(sdfMes.format(dateTo)) - 1);
        cal.set(Calendar.YEAR, Integer.valueOf(sdfAnio.format(dateTo)));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);

        dateTo = cal.getTime();
    }
}
