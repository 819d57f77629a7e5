/*
 * Retrieves the partial invoice identified by a GUID on a background thread while a
 * non-cancellable progress dialog is displayed. The GUID, stored at construction, is passed to
 * FacturaManager.findFacturaParcial in doInBackground. onPostExecute dismisses the dialog and
 * calls the listener's retrieved or error callback.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.presenter.task.listener.GetFacturaParcialTaskListener;

public class GetFacturaParcialTask extends AsyncTask<Void,Void,Factura> {

    private Context context;
    private GetFacturaParcialTaskListener listener;
    /**
     * This GUID is passed unchanged to findFacturaParcial and is the only input to the lookup.
     */
    private String facturaGUID;

    private ProgressDialog progressDialog;

    public GetFacturaParcialTask(Context context, GetFacturaParcialTaskListener listener, String facturaGUID) {

        this.context = context;
        this.listener = listener;
        this.facturaGUID = facturaGUID;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        String message = context.getResources().getString(R.string.processing_information);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Factura doInBackground(Void... voids) {

        try {

            FacturaManager facturaManager = new FacturaManager(context);

            return facturaManager.findFacturaParcial(facturaGUID);
        } catch (DataException e) {
            // A DataException becomes null, which the listener receives as
            // onFacturaParcialRetreiveError.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Factura factura) {
        super.onPostExecute(factura);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {

            // A null from the manager and a caught DataException both lead to
            // onFacturaParcialRetreiveError, so the listener cannot tell them apart.
            if (factura != null) {
                listener.onFacturaParcialRetreived(factura);
            } else {
                listener.onFacturaParcialRetreiveError();
            }
        }

    }
}
