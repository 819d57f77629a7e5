/*
 * Loads the full client list from ClienteManager.getClientsForList on a background thread and
 * hands it to a FindClientsTaskListener. A non-cancelable progress dialog opens in onPreExecute
 * and closes in onPostExecute before the listener is called, so the listener always runs after the
 * dialog is gone.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.presenter.task.listener.FindClientsTaskListener;

import java.util.Collection;

public class FindClientsTask extends AsyncTask<Void, Void, Collection<ClientForList>> {

    private Context context;
    private FindClientsTaskListener listener;
    private ProgressDialog progressDialog;

    public FindClientsTask(Context context, FindClientsTaskListener listener) {
        this.context = context;
        this.listener = listener;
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

        ClienteManager em = new ClienteManager(context);
        Collection<ClientForList> result = null;

        try {
            // No filter is applied; on a DataException, result stays null.
            result = em.getClientsForList();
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

        if (listener != null) {

            // A null result from a failed query and an empty list are treated alike and both reach
            // noClientsFound.
            if ((result != null) && (result.size() > 0)) {

                listener.clientsFound(result);

            } else {
                listener.noClientsFound();
            }
        }
    }
}
