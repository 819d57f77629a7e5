/*
 * Loads the activity summaries off the UI thread, for one client or for all, while a modal,
 * non-cancellable progress dialog is shown. onPreExecute runs on the UI thread and shows the
 * dialog. doInBackground runs the query. onPostExecute, back on the UI thread, closes the dialog
 * and calls exactly one listener callback. The dialog field is the only state these steps share,
 * so it must be created before the result is delivered.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.view.ActivityForList;
import com.obrerix.domain.manager.impl.RegistroActividadManager;
import com.obrerix.presenter.task.listener.GetActivitiesTaskListener;

import java.util.Collection;

public class GetActivitiesForListTask extends AsyncTask<Void, Void, Collection<ActivityForList>> {

    private ProgressDialog progressDialog;
    private Context context;
    private GetActivitiesTaskListener listener;
    /**
     * Typed as Object so the caller can pass either a String or an Integer client id; null means
     * no client filter and selects the unfiltered query.
     */
    private Object clientId;

    public GetActivitiesForListTask(GetActivitiesTaskListener listener, Context context, Object clientId) {
        this.listener = listener;
        this.context = context;
        this.clientId = clientId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        // Called after show(), so the custom layout replaces the content the dialog builds when it
        // is first shown.
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        String mensaje = context.getResources().getString(R.string.loading_pedidos);
        progressDialog.setMessage(mensaje);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Collection<ActivityForList> doInBackground(Void... voids) {

        RegistroActividadManager manager = new RegistroActividadManager(context);
        try {
            if (clientId != null) {
                // The caller must pass a String or an Integer, because any other non-null value is
                // cast to Integer in the else branch.
                if (clientId instanceof String) {
                    return manager.findForListForClient((String) clientId);
                } else
                    return manager.findForListForClient((Integer) clientId);
            } else return manager.findForList();
        } catch (DataException e) {
            // A DataException is turned into null, which onPostExecute reports the same way as an
            // empty result.
            return null;
        }

    }

    @Override
    protected void onPostExecute(Collection<ActivityForList> pedidos) {
        super.onPostExecute(pedidos);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {

            // A null result and an empty result both lead to onNoActividadesFound; only a
            // collection with at least one element reaches onActividadesFound.
            if (pedidos != null && pedidos.size() > 0) {
                listener.onActividadesFound(pedidos);
            } else {
                listener.onNoActividadesFound();
            }

        }
    }
}
