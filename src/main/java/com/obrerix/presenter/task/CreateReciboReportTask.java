/*
 * Produces a receipt PDF on a background thread. It looks up the TipoComp for the receipt's
 * tipoReciboId and attaches it to the Recibo, then runs ReciboPDFGenerator. A non-cancelable
 * progress dialog covers the work. The returned File, or null, selects which listener callback
 * runs.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.domain.manager.impl.TipoCompManager;
import com.obrerix.presenter.task.listener.CreateReciboReportTaskListener;
import com.obrerix.report.recibo.ReciboPDFGenerator;

import java.io.File;

public class CreateReciboReportTask extends AsyncTask<Void, Void, File> {

    private Context context;
    private Recibo recibo;
    private CreateReciboReportTaskListener createReciboReportTaskListener;

    private ProgressDialog progressDialog;

    public CreateReciboReportTask(Context context, Recibo recibo, CreateReciboReportTaskListener createReciboReportTaskListener) {
        this.context = context;
        this.recibo = recibo;
        this.createReciboReportTaskListener = createReciboReportTaskListener;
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
        File pdfFile = null;

        try {
            // The type is set on the caller's Recibo before the generator is built, so the
            // generator sees it and the caller's object keeps the change afterwards.
            TipoComp tipoComp = new TipoCompManager(context).find(recibo.getTipoReciboId());
            recibo.setTipoComprobante(tipoComp);

            ReciboPDFGenerator pdfGenerator = new ReciboPDFGenerator(context, recibo);

            // Any exception here leaves pdfFile null, whether it comes from the lookup or from
            // generation.
            pdfFile = pdfGenerator.generate(context);
        } catch (DataException ex) {
            // Error de negocio, no se registra.
        } catch (Exception ex) {
            // Only exceptions other than DataException are recorded. Both kinds end in
            // onReciboReportCannotBeGenerated.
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

        // A null file is the only failure signal, because the exception never reaches the UI
        // thread.
        if (createReciboReportTaskListener != null) {
            if (pdfFile != null) {
                createReciboReportTaskListener.onReciboReportGenerated(pdfFile);
            } else {
                createReciboReportTaskListener.onReciboReportCannotBeGenerated();
            }
        }
    }
}
