/*
 * Loads the clients for one hojaRutaId through HojaRutaClienteManager on a background thread. A
 * non-cancelable progress dialog is shown from onPreExecute until onPostExecute, which then calls
 * clientsFoundByHojaRuta or noClientsFoundByHojaRuta on the listener.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.domain.manager.impl.HojaRutaClienteManager;
import com.obrerix.presenter.task.listener.FindClientsByHojaRutaTaskListener;

import java.util.Collection;

public class FindClientsByHojaRutaTask extends AsyncTask<Void, Void, Collection<ClientForList>> {

    private Context context;
    private FindClientsByHojaRutaTaskListener listener;
    private ProgressDialog progressDialog;

    /**
     * Passed to findByHojaRuta as is; the task itself does not check it for null.
     */
    private Integer hojaRutaId;

    public FindClientsByHojaRutaTask(Context context, FindClientsByHojaRutaTaskListener listener, Integer hojaRutaId) {
        this.context = context;
        this.listener = listener;
        this.hojaRutaId = hojaRutaId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(this.context.getResources().getString(R.string.loading_clients));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Collection<ClientForList> doInBackground(Void... params) {

        HojaRutaClienteManager em = new HojaRutaClienteManager(context);
        Collection<ClientForList> result = null;

        try {
            // A DataException leaves result null, which later counts as no clients found.
            result = em.findByHojaRuta(hojaRutaId);
        } catch (DataException e) {
        }

        return result;
    }

    @Override
    protected void onPostExecute(Collection<ClientForList> result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // With no listener, the result is dropped after the dialog closes; otherwise a null or
        // empty collection goes to noClientsFoundByHojaRuta.
        if (listener != null) {

            if ((result != null) && (result.size() > 0)) {
                listener.clientsFoundByHojaRuta(result);
            } else {
                listener.noClientsFoundByHojaRuta();
            }
        }
    }
}
