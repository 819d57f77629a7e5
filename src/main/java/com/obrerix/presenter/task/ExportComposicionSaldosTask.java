/*
 * Exports a client's balance composition as a PDF. In the background it reads the display user
 * name and the local currency. It then computes one MonedaSaldo per entry with
 * ComposicionSaldosCalculator for the client's id. All of these go to
 * ComposicionSaldosReportGenerator. A non-cancelable progress dialog covers the work. The
 * resulting File, or null, selects the listener callback.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.view.MonedaSaldo;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.calculate.ComposicionSaldosCalculator;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.presenter.task.listener.ExportPDFTaskListener;
import com.obrerix.report.report.saldos.ComposicionSaldosReportGenerator;

import java.io.File;
import java.util.List;

public class ExportComposicionSaldosTask extends AsyncTask<Void, Void, File> {

    private Context context;
    private Cliente cliente;
    /**
     * Shares the ExportPDFTaskListener type with the article export, so the same screen callbacks
     * handle both reports.
     */
    private ExportPDFTaskListener exportComposicionSaldosTaskListener;
    private ProgressDialog progressDialog;

    public ExportComposicionSaldosTask(Context context, Cliente cliente, ExportPDFTaskListener exportComposicionSaldosTaskListener) {
        this.context = context;
        this.cliente = cliente;
        this.exportComposicionSaldosTaskListener = exportComposicionSaldosTaskListener;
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

        // These reads and the balance calculation run outside the try, so their exceptions are not
        // passed to ExceptionLogger below.
        final String username = AppConfiguration.getInstance(context).getUserNameForDisplay();

        MonedaManager monedaManager = new MonedaManager(context);
        Moneda monedaLocal = monedaManager.find(ParameterConfiguration.getInstance(context).getMonedaLocalId());

        // cliente must not be null, because its id is read unconditionally. The balances are
        // computed before the report generator is created.
        List<MonedaSaldo> listaComposicionSaldos = new ComposicionSaldosCalculator(cliente.getClienteId())
                .getComposicionSaldos(context);

        try {
            // Unlike the article export, the generator's constructor takes no context; the context
            // is passed only to generate.
            ComposicionSaldosReportGenerator pdfGenerator = new ComposicionSaldosReportGenerator(
                    cliente, username, monedaLocal, listaComposicionSaldos
            );

            // Either an exception or a null return from generate leaves pdfFile null.
            pdfFile = pdfGenerator.generate(context);
        } catch (Exception ex) {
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

        // With a null listener the file is still generated but nobody is told about it.
        if (exportComposicionSaldosTaskListener != null) {
            if (pdfFile != null) {
                exportComposicionSaldosTaskListener.onReportGenerated(pdfFile);
            } else {
                exportComposicionSaldosTaskListener.onErrorGeneratingReport();
            }
        }
    }
}
