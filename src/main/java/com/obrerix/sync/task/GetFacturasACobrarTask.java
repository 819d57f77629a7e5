/*
 * Fetches, on a background thread, the invoice headers to collect for one customer from the tenant
 * web service, showing a blocking wait dialog meanwhile. onPreExecute builds the dialog.
 * doInBackground reads the stored token and calls getFacturasACobrar with the customer id and the
 * proforma flag. onPostExecute closes the dialog and reports to the listener. The returned list
 * doubles as the status: null means the call failed, and anything else, even an empty list, is
 * success.
 */
package com.obrerix.sync.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.ws.FacturaCabeceraDTO;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.ws.TenantWebServiceManager;
import com.obrerix.sync.task.listener.GetFacturasACobrarListener;

import java.util.List;

public class GetFacturasACobrarTask extends AsyncTask<Void, Void, List<FacturaCabeceraDTO>> {

    private ProgressDialog progressDialog;
    private Context context;
    private GetFacturasACobrarListener listener;
    private Integer clienteId;
    /**
     * Set at construction; it chooses between proforma and regular invoices in the service query.
     */
    private final boolean esProforma;

    public GetFacturasACobrarTask(Context context, Integer clienteId, boolean esProforma, GetFacturasACobrarListener listener){
        this.context = context;
        this.listener = listener;
        this.clienteId = clienteId;
        this.esProforma = esProforma;
    }

    @Override
    protected List<FacturaCabeceraDTO> doInBackground(Void... voids) {
        List<FacturaCabeceraDTO> facturaCabeceraDTOS;
        try{
            String token = AppConfiguration.getInstance(context).getToken();
            TenantWebServiceManager tenantWebServiceManager = new TenantWebServiceManager(context);

            facturaCabeceraDTOS = tenantWebServiceManager.getFacturasACobrar(token, clienteId, esProforma);

            return facturaCabeceraDTOS;
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.wait_a_moment));
        // Not cancelable, so the user cannot dismiss the dialog while the request runs; only
        // onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected void onPostExecute(List<FacturaCabeceraDTO> facturaCabeceraDTOS) {
        super.onPostExecute(facturaCabeceraDTOS);
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if(listener != null){
            // An empty list still goes to getFacturasACobrarFinalizedOk; only null, from the catch
            // block, is an error.
            if(facturaCabeceraDTOS != null){
                listener.getFacturasACobrarFinalizedOk(facturaCabeceraDTOS);
            }
            else{
                listener.getFacturasACobrarFinalizedError();
            }
        }
    }
}
