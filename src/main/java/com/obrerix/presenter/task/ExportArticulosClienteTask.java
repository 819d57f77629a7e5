/*
 * Exports a client's article list as a PDF. In the background it reads the display user name and
 * the local currency, found by the MonedaLocalId parameter. It passes them with the client and the
 * article collection to ClienteArticuloReportGenerator. A non-cancelable progress dialog covers
 * the work. The listener gets onReportGenerated with the file, or onErrorGeneratingReport when it
 * is null.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.presenter.task.listener.ExportPDFTaskListener;
import com.obrerix.report.report.ClienteArticuloReportGenerator;

import java.io.File;
import java.util.Collection;

public class ExportArticulosClienteTask extends AsyncTask<Void, Void, File> {

    private Context context;
    private Cliente cliente;
    /**
     * Used as given: the report receives this same collection, and the task does not filter or
     * sort it.
     */
    private Collection<ArticleForList> articles;

    private ExportPDFTaskListener listener;
    private ProgressDialog progressDialog;

    public ExportArticulosClienteTask(Context context, Cliente cliente, Collection<ArticleForList> articles, ExportPDFTaskListener listener) {
        this.context = context;
        this.cliente = cliente;
        this.articles = articles;
        this.listener = listener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.progressDialog = new ProgressDialog(context, R.style.DialogTheme);

        progressDialog.show();

        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.wait_a_moment));

        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }


    @Override
    protected File doInBackground(Void... params) {
        File pdfFile = null;

        // The user name and currency lookups run outside the try, so only generator construction
        // and generate are caught and logged below.
        final String username = AppConfiguration.getInstance(context).getUserNameForDisplay();

        MonedaManager monedaManager = new MonedaManager(context);
        Moneda monedaLocal = monedaManager.find(ParameterConfiguration.getInstance(context).getMonedaLocalId());
        try {
            ClienteArticuloReportGenerator pdfGenerator = new ClienteArticuloReportGenerator(
                    context, cliente, username, monedaLocal, articles);

            // A null file from the generator counts as failure, the same as an exception.
            pdfFile = pdfGenerator.generate(context);
        } catch (Exception ex) {
            // Logged through ExceptionLogger, unlike the Crashlytics recording in the report
            // tasks. The file stays null, which leads to onErrorGeneratingReport.
            ExceptionLogger.get().logException(ex);
        }

        return pdfFile;
    }

    @Override
    protected void onPostExecute(File pdfFile) {
        super.onPostExecute(pdfFile);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The dialog is already dismissed here, so either callback runs with the screen unblocked.
        if (listener != null) {
            if (pdfFile != null) {
                listener.onReportGenerated(pdfFile);
            } else {
                listener.onErrorGeneratingReport();
            }
        }
    }
}
