/*
 * Builds a PDF for a Pedido with PedidoPDFGenerator on a background thread. A non-cancelable
 * progress dialog is shown before generation and dismissed after it. The File returned by the
 * background step selects the callback: a file means the report was generated, and null means it
 * could not be.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.Pedido;
import com.obrerix.presenter.task.listener.CreatePedidoReportTaskListener;
import com.obrerix.report.pedido.PedidoPDFGenerator;

import java.io.File;

public class CreatePedidoReportTask extends AsyncTask<Void, Void, File> {

    private Context context;
    private Pedido pedido;
    private CreatePedidoReportTaskListener listener;

    private ProgressDialog progressDialog;

    public CreatePedidoReportTask(Context context, Pedido pedido, CreatePedidoReportTaskListener listener) {
        this.context = context;
        this.pedido = pedido;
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
        // Stays null when generation throws. onPostExecute turns that into
        // onPedidoReportCannotBeGenerated, and the exception itself is only recorded in
        // Crashlytics.
        File pdfFile = null;

        try {
            PedidoPDFGenerator pdfGenerator = new PedidoPDFGenerator(context, pedido);

            pdfFile = pdfGenerator.generate(context);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return pdfFile;
    }

    @Override
    protected void onPostExecute(File pdfFile) {
        super.onPostExecute(pdfFile);

        // The dialog is dismissed before the listener runs, so the listener can open a viewer or
        // another dialog without the progress dialog on top.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // With no listener the generated file is simply left unused.
        if (listener != null) {
            if (pdfFile != null) {
                listener.onPedidoReportGenerated(pdfFile);
            } else {
                listener.onPedidoReportCannotBeGenerated();
            }
        }
    }
}
