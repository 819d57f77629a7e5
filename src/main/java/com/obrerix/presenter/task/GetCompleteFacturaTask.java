/*
 * Expands an invoice list entry into the full invoice record in the background, behind a blocking
 * progress dialog. The GUID of the list entry is read in doInBackground and passed to the invoice
 * manager. onPostExecute dismisses the dialog and reports success or failure to the listener.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.domain.manager.impl.FacturaManager;
import com.obrerix.presenter.task.listener.GetCompleteFacturaTaskListener;

public class GetCompleteFacturaTask extends AsyncTask<Void,Void,Factura> {

    private Context context;
    private GetCompleteFacturaTaskListener listener;

    /**
     * Only getFacturaGuid() is read from this summary object.
     */
    private FacturaForList facturaForList;

    private ProgressDialog progressDialog;

    public GetCompleteFacturaTask(Context context, GetCompleteFacturaTaskListener listener, FacturaForList facturaForList) {

        this.context = context;
        this.listener = listener;
        this.facturaForList = facturaForList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        String mensag = context.getResources().getString(R.string.wait_a_moment);
        progressDialog.setMessage(mensag);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

    }

    @Override
    protected Factura doInBackground(Void... voids) {

        // This catches every Exception, not just data errors. A null facturaForList, for instance,
        // raises a NullPointerException inside the try block and ends as the error callback.
        try {

            FacturaManager facturaManager = new FacturaManager(context);

            return facturaManager.find(facturaForList.getFacturaGuid());
        } catch (Exception e) {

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

            // Any null, whether the lookup found nothing or an exception was caught, leads to
            // onCompleteFacturaRetreiveError.
            if (factura != null) {
                listener.onCompleteFacturaRetreived(factura);
            } else {
                listener.onCompleteFacturaRetreiveError();
            }
        }

    }
}
