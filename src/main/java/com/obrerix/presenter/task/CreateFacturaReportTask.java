/*
 * Runs as an AsyncTask. onPreExecute shows the dialog on the UI thread, and doInBackground picks a
 * generator by the dot-matrix flag and returns the file or null. onPostExecute then closes the
 * dialog and reports to the listener. Any exception during generation is recorded to Crashlytics
 * and becomes a null result, so the listener receives the cannot-be-generated callback instead of
 * the app crashing.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.presenter.task.listener.CreateFacturaReportTaskListener;
import com.obrerix.report.factura.FacturaPDFGenerator;
import com.obrerix.report.factura.preimpreso.FacturaPreimpresoPDFGenerator;

import java.io.File;

/**
 * Generates the PDF of a factura or nota de credito off the UI thread behind a non-cancelable
 * progress dialog: the pre-printed form layout when the point of sale prints on a dot-matrix
 * form, the full layout otherwise.
 */
public class CreateFacturaReportTask extends AsyncTask<Void, Void, File> {

    private Context context;
    private Factura factura;
    private CreateFacturaReportTaskListener listener;
    private boolean permitirImpresionMatrizPunto;

    private ProgressDialog progressDialog;

    public CreateFacturaReportTask(Context context, Factura factura, CreateFacturaReportTaskListener listener, boolean permitirImpresionMatrizPunto) {
        this.context = context;
        this.factura = factura;
        this.listener = listener;
        this.permitirImpresionMatrizPunto = permitirImpresionMatrizPunto;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.progressDialog = new ProgressDialog(context, R.style.DialogTheme);

        progressDialog.show();
        // Called after show(), so the custom layout replaces the one ProgressDialog installs when
        // it is first shown; called earlier, that layout would override it.
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.creating_report));

        // Not cancelable, so the back key cannot close the dialog while the file is being built;
        // it closes only in onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected File doInBackground(Void... params) {
        // Stays null when a generator throws, and onPostExecute reads that null as failure.
        File pdfFile = null;

        try {
            if (permitirImpresionMatrizPunto) {
                pdfFile = new FacturaPreimpresoPDFGenerator(context, factura).generatePreimpreso(context);
            } else {
                pdfFile = new FacturaPDFGenerator(context, factura).generate(context);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return pdfFile;
    }

    @Override
    protected void onPostExecute(File pdfFile) {
        super.onPostExecute(pdfFile);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // With no listener the result is dropped silently, although the dialog is still dismissed
        // first.
        if (listener != null) {
            if (pdfFile != null) {
                listener.onFacturaReportGenerated(pdfFile);
            } else {
                listener.onFacturaReportCannotBeGenerated();
            }
        }
    }
}
