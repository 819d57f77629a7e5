/*
 * Generates a delivery-note PDF from a Factura with RemitoPDFPreImpresoGenerator on a background
 * thread. A non-cancelable progress dialog is shown before generation and dismissed after it. The
 * resulting File selects onRemitoReportGenerated, and null selects
 * onRemitoReportCannotBeGenerated.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.presenter.task.listener.CreateRemitoReportTaskListener;
import com.obrerix.report.remito.vo.RemitoPDFPreImpresoGenerator;

import java.io.File;

public class CreateRemitoReportTask extends AsyncTask<Void, Void, File> {

    private Context context;
    private Factura factura;
    private CreateRemitoReportTaskListener listener;

    private ProgressDialog progressDialog;

    public CreateRemitoReportTask(Context context, Factura factura, CreateRemitoReportTaskListener listener) {
        this.context = context;
        this.factura = factura;
        this.listener = listener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.progressDialog = new ProgressDialog(context, R.style.DialogTheme);

        progressDialog.show();

        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.creating_report));

        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected File doInBackground(Void... params) {
        // Null is the failure value. Any exception during construction or generation keeps it, and
        // the exception is recorded in Crashlytics.
        File pdfFile = null;

        try {
            RemitoPDFPreImpresoGenerator pdfGenerator = new RemitoPDFPreImpresoGenerator(context, factura);

            pdfFile = pdfGenerator.generate(context);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return pdfFile;
    }

    @Override
    protected void onPostExecute(File pdfFile) {
        super.onPostExecute(pdfFile);

        // isShowing guards against dismissing a dialog that is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Failure reaches the listener without the exception or its message, so it can only show a
        // generic error.
        if (listener != null) {
            if (pdfFile != null) {
                listener.onRemitoReportGenerated(pdfFile);
            } else {
                listener.onRemitoReportCannotBeGenerated();
            }
        }
    }
}
