/*
 * Shows a list of pedidos, either all of them or one client's, and opens the one the user taps. On
 * each resume it reads the client filter from the screen extras and starts an async task that
 * reports back through onPedidosFound or onNoPedidosFound. A tap starts a second task that loads
 * the full pedido. onCompletePedidoRetreived then chooses the screen: drafts go to the editing
 * screen and all others to the detail screen. Both screens receive a bundle holding the pedido and
 * its client id.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.obrerix.R;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.view.PedidoForList;
import com.obrerix.presenter.task.GetCompletePedidoTask;
import com.obrerix.presenter.task.GetPedidosForListTask;
import com.obrerix.presenter.task.listener.GetCompletePedidoTaskListener;
import com.obrerix.presenter.task.listener.GetPedidosForlistTaskListener;
import com.obrerix.view.PedidosListView;

import java.util.Collection;

public class PedidosListPresenter extends BasePresenter<PedidosListView> implements GetPedidosForlistTaskListener,
        GetCompletePedidoTaskListener {

    public static final String CLIENT_GUID = "CLIENT_GUID";
    public static final String CLIENT_ID = "CLIENTE_ID";
    public static final String ASK_SYNC = "ASK_SYNC";
    public static final String PEDIDO = "PEDIDO";

    /**
     * Holds an Integer when the extras carry CLIENT_ID and a String when they carry CLIENT_GUID,
     * and null when neither was ever present; it is handed untyped to the list task.
     */
    private Object clientId;

    public PedidosListPresenter(Context context, PedidosListView view) { super(context, view); }

    @Override
    public void onResume() {
        // Must run before getPedidos, because the task takes clientId when it is built.
        loadExtras();
        getPedidos();
    }

    @Override
    public void handleOnItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list adapter must hold PedidoForList items, or this cast throws ClassCastException.
        handleLaunchOfPedidoActivity((PedidoForList) adapterView.getItemAtPosition(position));
    }

    @Override
    public void onCompletePedidoRetreived(Pedido pedido) {
        // A draft (borrador) opens the editable pedido screen; any other pedido opens the
        // read-only detail screen.
        if (pedido.isBorrador()) {
            launchPedidoScreen(pedido);
        } else {
            launchDetailPedidoScreen(pedido);
        }
    }

    @Override
    public void onCompletePedidoRetreiveError() {
        view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.error_while_retreiving_pedido));
    }

    private void handleLaunchOfPedidoActivity(PedidoForList pedidoForList) {
        new GetCompletePedidoTask(context, this, pedidoForList).execute();
    }

    private void launchPedidoScreen(Pedido pedido) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PEDIDO, pedido);
        bundle.putInt(CLIENT_ID, pedido.getClienteId());
        view.launchPedidoScreen(bundle);
    }

    @Override
    public void onNoPedidosFound() { view.showNoPedidosFound(); }

    @Override
    public void onPedidosFound(Collection<PedidoForList> pedidos) {
        // The flag is true only when the extras named a client, so the view can tell a
        // client-filtered list from the full one.
        view.showPedidos(pedidos, clientId != null);
    }

    public void handleOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            view.goBack();
        }
    }

    private void loadExtras() {
        Bundle bundle = view.getExtras();
        if (bundle != null) {
            // CLIENT_ID wins when both keys are present; when neither is present, clientId keeps
            // whatever an earlier resume set.
            if (bundle.containsKey(CLIENT_ID)) {
                clientId = bundle.getInt(CLIENT_ID);
            } else if (bundle.containsKey(CLIENT_GUID)) {
                clientId = bundle.getString(CLIENT_GUID);
            }
        }
    }

    private void getPedidos() {
        new GetPedidosForListTask(this, context, clientId).execute();
    }

    private void launchDetailPedidoScreen(Pedido completePedido) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PEDIDO, completePedido);
        bundle.putInt(CLIENT_ID, completePedido.getClienteId());
        view.launchDetailPedidoScreen(bundle);
    }
}
