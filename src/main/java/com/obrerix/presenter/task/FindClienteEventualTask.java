/*
 * Looks up unregistered occasional clients on a background thread, either by email or by document
 * type and number, and reports the matches to a FindClienteEventualTaskListener. The constructor
 * used fixes the search mode, and doInBackground dispatches on it to
 * ClienteEventualNoRegistradoManager. onPostExecute closes the progress dialog and then either
 * shows a lookup error as a toast or calls clientsFound or clientsNotFound.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.TipoDocumento;
import com.obrerix.domain.manager.impl.ClienteEventualNoRegistradoManager;
import com.obrerix.presenter.task.listener.FindClienteEventualTaskListener;

import java.util.Collection;

public class FindClienteEventualTask extends AsyncTask<Void, Void, Collection<ClienteEventualNoRegistrado>> {

    private Context context;
    private FindClienteEventualTaskListener listener;
    private TipoDocumento tipo;
    private String numeroDocumento;
    private String email;
    /**
     * "E" selects the email search and "D" the document search. Only the constructors set it, so
     * instances built here never take the default branch of the switch.
     */
    private String modoBusqueda;
    private ProgressDialog progressDialog;
    private int condicionId;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute, which AsyncTask
     * runs after doInBackground completes.
     */
    private DataException error;

    /**
     * Email mode: tipo and numeroDocumento stay null and are never read.
     */
    public FindClienteEventualTask(Context context, FindClienteEventualTaskListener listener, String email, int condicionId) {
        this.context = context;
        this.listener = listener;
        this.modoBusqueda = "E";
        this.email = email;
        this.condicionId = condicionId;
    }

    /**
     * Document mode: tipo must be non-null, because doInBackground reads its TipoDocumentoId.
     */
    public FindClienteEventualTask(Context context, FindClienteEventualTaskListener listener, TipoDocumento tipo, String numeroDocumento, int condicionId) {
        this.context = context;
        this.listener = listener;
        this.modoBusqueda = "D";
        this.tipo = tipo;
        this.numeroDocumento = numeroDocumento;
        this.condicionId = condicionId;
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
    protected Collection<ClienteEventualNoRegistrado> doInBackground(Void... params) {

        ClienteEventualNoRegistradoManager em = new ClienteEventualNoRegistradoManager(context);
        Collection<ClienteEventualNoRegistrado> result = null;

        // Both branches pass condicionId unchanged and store a DataException in error instead of
        // rethrowing it.
        switch (modoBusqueda) {
            case "D":
                try {
                    result = em.findByDocumento(tipo.getTipoDocumentoId(), numeroDocumento, condicionId);
                } catch (DataException e) {
                    error = e;
                }
                break;
            case "E":
                try {
                    result = em.findByEmail(email, condicionId);
                } catch (DataException e) {
                    error = e;
                }
                break;
            default:
                break;
        }

        // Null after a DataException; onPostExecute then shows the error instead of calling
        // clientsNotFound.
        return result;
    }

    @Override
    protected void onPostExecute(Collection<ClienteEventualNoRegistrado> result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // An error takes priority: the toast shows the exception message and the listener is not
        // notified at all.
        if (error != null) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        if (listener != null) {

            // A null or empty result with no error leads to clientsNotFound.
            if ((result != null) && (result.size() > 0)) {
                listener.clientsFound(result);
            } else {
                listener.clientsNotFound();
            }
        }
    }
}
