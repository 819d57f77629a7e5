/*
 * Expands an order list entry into the full order record on a background thread, while a
 * non-cancellable progress dialog is shown. doInBackground looks the order up by the GUID of the
 * list entry. onPostExecute closes the dialog and tells the listener whether an order was found.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.obrerix.R;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.view.PedidoForList;
import com.obrerix.domain.manager.impl.PedidoManager;
import com.obrerix.presenter.task.listener.GetCompletePedidoTaskListener;

public class GetCompletePedidoTask extends AsyncTask<Void,Void,Pedido> {

    private Context context;
    private GetCompletePedidoTaskListener listener;

    /**
     * Only getPedidoGuid() of this summary is used, as the lookup key.
     */
    private PedidoForList pedidoForList;

    private ProgressDialog progressDialog;

    public GetCompletePedidoTask(Context context, GetCompletePedidoTaskListener listener, PedidoForList pedidoForList) {

        this.context = context;
        this.listener = listener;
        this.pedidoForList = pedidoForList;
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
    protected Pedido doInBackground(Void... voids) {

        PedidoManager pedidoManager = new PedidoManager(context);
        // There is no try block here, because the lookup is called directly. A null result is
        // passed on as is, and onPostExecute reports it through the error callback.
        return pedidoManager.find(pedidoForList.getPedidoGuid());
    }

    @Override
    protected void onPostExecute(Pedido pedido) {
        super.onPostExecute(pedido);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {

            if (pedido != null) {
                // A non-null order goes to onCompletePedidoRetreived and a null one goes to
                // onCompletePedidoRetreiveError, so the listener gets exactly one callback when it
                // is set.
                listener.onCompletePedidoRetreived(pedido);
            } else {
                listener.onCompletePedidoRetreiveError();
            }
        }

    }
}
