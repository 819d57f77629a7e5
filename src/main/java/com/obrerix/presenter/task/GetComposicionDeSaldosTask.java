/*
 * Computes a client's balance composition, as a list of MonedaSaldo entries, in the background
 * while a non-cancellable progress dialog is shown. doInBackground builds a
 * ComposicionSaldosCalculator for the stored client id and asks it for the list. onPostExecute
 * dismisses the dialog and passes the list to the listener only when it has entries.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obrerix.R;
import com.obrerix.common.entity.view.MonedaSaldo;
import com.obrerix.domain.manager.calculate.ComposicionSaldosCalculator;
import com.obrerix.presenter.task.listener.GetComposicionDeSaldosTaskListener;

import java.util.List;

public class GetComposicionDeSaldosTask extends AsyncTask<Void,Void,List<MonedaSaldo>> {

    private Context context;
    private GetComposicionDeSaldosTaskListener listener;
    private ProgressDialog progressDialog;
    private Integer clienteId;

    public GetComposicionDeSaldosTask(Context context, GetComposicionDeSaldosTaskListener listener, Integer clienteId) {
        this.context = context;
        this.listener = listener;
        this.clienteId = clienteId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        String mensaje = context.getResources().getString(R.string.getting_composicion_de_saldos);
        progressDialog.setMessage(mensaje);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected List<MonedaSaldo> doInBackground(Void... voids) {

        // The calculator receives the client id at construction, and the context only when the
        // computation is requested.
        ComposicionSaldosCalculator calculator = new ComposicionSaldosCalculator(clienteId);
        return calculator.getComposicionSaldos(context);
    }

    @Override
    protected void onPostExecute(List<MonedaSaldo> monedaSaldos) {
        super.onPostExecute(monedaSaldos);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // All three conditions must hold for the listener to be called. With a null or empty list,
        // no callback is made at all, and the only visible effect is the dialog closing.
        if (listener != null && monedaSaldos != null && monedaSaldos.size() > 0) {

            listener.onComposicionSaldosFoundForClient(monedaSaldos);
        }

    }

}
