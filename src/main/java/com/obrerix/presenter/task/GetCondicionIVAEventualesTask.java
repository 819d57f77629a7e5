/*
 * Finds the enabled occasional-customer tax conditions that can be offered, in a background task
 * behind a non-cancellable progress dialog. It first checks that the current seller, found through
 * the configured user id, has a non-null, non-zero AdministrarNuevosClientes value; otherwise the
 * result is null. Each enabled occasional condition is then resolved to its model client, the full
 * client is attached, and the condition is kept only when that client's default price list exists
 * and is enabled. onPostExecute closes the dialog and always calls onCondicionesFounded, passing
 * null when nothing qualifies.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.ListaPrecio;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.CondicionIVAManager;
import com.obrerix.domain.manager.impl.ListaPrecioManager;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.presenter.task.listener.GetCondicionIVAEventualesTaskListener;

import java.util.ArrayList;
import java.util.Collection;

public class GetCondicionIVAEventualesTask extends AsyncTask<Void, Void, Collection<CondicionIVA>> {

    private Context context;
    private GetCondicionIVAEventualesTaskListener listener;
    private ProgressDialog progressDialog;
    private String errorMessage = null;

    public GetCondicionIVAEventualesTask(Context context, GetCondicionIVAEventualesTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        String mensaje = context.getResources().getString(R.string.loading_tipo_comp_pedido);
        progressDialog.setMessage(mensaje);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Collection<CondicionIVA> doInBackground(Void... voids) {

        try {

            VendedorManager vendedorManager = new VendedorManager(context);

            // The seller is looked up by the user id stored in AppConfiguration.
            Vendedor vendedor = vendedorManager.find(AppConfiguration.getInstance(context).getUsuarioId());

            if (vendedor == null) {return null;}

            // Both a null value and a value of 0 below stop the task with null, which the listener
            // receives as null.
            if (vendedor.getAdministrarNuevosClientes() == null) {return null;}

            if (vendedor.getAdministrarNuevosClientes().equals(0)) {return null;}

            ListaPrecioManager listaPrecioManager = new ListaPrecioManager(context);
            CondicionIVAManager condicionIVAManager = new CondicionIVAManager(context);
            ClienteManager clienteManager = new ClienteManager(context);

            Collection<CondicionIVA> filtered = new ArrayList<>();

            // Every enabled occasional condition is checked in turn, and only those that pass both
            // checks below are added to filtered.
            Collection<CondicionIVA> eventuales = condicionIVAManager.findCondicionIVAsHabilitadasEventuales();

            for (CondicionIVA condicionIVA : eventuales) {

                // The model-client lookup result is cast to ClientForList. A condition whose model
                // client is not found is skipped silently.
                ClientForList clientForList = (ClientForList) clienteManager.findClientModelo(condicionIVA.getClienteModeloId());

                if (clientForList != null) {

                    // The full client record is attached first, because the next step reads its
                    // default price list id.
                    clientForList.setCliente(clienteManager.find(condicionIVA.getClienteModeloId()));
                    // This condition is changed in place, whether or not it passes the price list
                    // check.
                    condicionIVA.setClientForList(clientForList);

                    ListaPrecio listaPreciosDefecto = listaPrecioManager.find(clientForList.getCliente().getListaPreciosDefectoId());

                    // For example, if there are three occasional conditions, one has no model
                    // client and one's default price list is disabled, then only one is returned.
                    if (listaPreciosDefecto != null && listaPreciosDefecto.isHabilitado()) {
                        filtered.add(condicionIVA);
                    }

                }


            }

            return filtered;

        } catch (DataException e) {
            // Any DataException from the managers discards the partial list and returns null.
            return null;
        }

    }

    @Override
    protected void onPostExecute(Collection<CondicionIVA> condicionIVAS) {
        super.onPostExecute(condicionIVAS);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null result and an empty result both reach the listener as null, so callers test for
        // null rather than for emptiness.
        if (condicionIVAS != null && condicionIVAS.size() > 0) {
            listener.onCondicionesFounded(condicionIVAS);
        } else {
            listener.onCondicionesFounded(null);
        }

    }

}
