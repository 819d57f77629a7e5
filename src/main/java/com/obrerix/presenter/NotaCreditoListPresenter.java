/*
 * Lists credit notes, optionally for one client, and opens the detail of a tapped entry. Each
 * onResume rereads the client from the screen extras and starts GetFacturasForListTask, which
 * answers through onFacturasFound or onNoFacturasFound. A tap starts GetCompleteFacturaTask to
 * load the full Factura. Its result opens the detail screen with the document serialized under the
 * FACTURA key and its client id under CLIENTE_ID. NotaCreditoResumenPresenter reads its extras
 * under these same strings.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.presenter.task.GetCompleteFacturaTask;
import com.obrerix.presenter.task.GetFacturasForListTask;
import com.obrerix.presenter.task.listener.GetCompleteFacturaTaskListener;
import com.obrerix.presenter.task.listener.GetFacturasForlistTaskListener;
import com.obrerix.view.NotaCreditoListView;

import java.util.Collection;

public class NotaCreditoListPresenter extends BasePresenter<NotaCreditoListView>
        implements GetFacturasForlistTaskListener, GetCompleteFacturaTaskListener {

    /**
     * The key string is FACTURA, the same literal NotaCreditoResumenPresenter uses to read the
     * document from its extras.
     */
    public static final String NOTACREDITO = "FACTURA";
    public static final String ASK_SYNC = "ASK_SYNC";
    /**
     * The value CLIENTE_ID matches the key that NotaCreditoResumenPresenter reads with getInt.
     */
    public static final String CLIENT_ID = "CLIENTE_ID";
    public static final String CLIENT_GUID = "CLIENT_GUID";
    /**
     * Holds an Integer id, a String GUID, or null when no client extra was ever found. It is
     * passed untyped to the list task.
     */
    private Object clientId;

    public NotaCreditoListPresenter(Context context, NotaCreditoListView view) {
        super(context, view);
    }

    public void onResume() {
        // Extras are loaded before the task is built, because the task takes clientId at
        // construction.
        loadExtras();
        getNotaCredito();
    }

    public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold FacturaForList items, or this cast throws ClassCastException.
        final FacturaForList facturaForList = (FacturaForList) parent.getItemAtPosition(position);
        handleLaunchOfNotaCreditoActivity(facturaForList);
    }

    public void onNoFacturasFound() {
        view.showNoNotasCreditoFound();
    }

    public void onFacturasFound(Collection<FacturaForList> notasCredito) {
        // The second argument is true only when a client id or GUID was read from the extras.
        this.view.showNotasCredito(notasCredito, clientId != null);
    }

    @Override
    public void onCompleteFacturaRetreiveError() {
        view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.error_while_retreiving_nota_credito));
    }

    @Override
    public void onCompleteFacturaRetreived(Factura factura) {
        launchDetailNotaCreditoScreen(factura);
    }

    private void handleLaunchOfNotaCreditoActivity(final FacturaForList facturaForList) {
        // The list entry is only a summary, so the full document is fetched asynchronously and the
        // result arrives in onCompleteFacturaRetreived or onCompleteFacturaRetreiveError.
        GetCompleteFacturaTask getCompleteFacturaTask = new GetCompleteFacturaTask(context, this, facturaForList);
        getCompleteFacturaTask.execute();
    }

    public void handleOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                view.goBack();
                break;
        }
    }

    private void loadExtras() {
        final Bundle extras = view.getExtras();
        if (extras != null) {
            // An integer id wins when both keys are present. If neither key is present, the
            // previous clientId stays, because the field is never reset here.
            if (extras.containsKey(CLIENT_ID)) {
                Integer clienteId = extras.getInt(CLIENT_ID);
                this.clientId = clienteId;
            } else if (extras.containsKey(CLIENT_GUID)) {
                String clienteGUID = extras.getString(CLIENT_GUID);
                this.clientId = clienteGUID;
            }
        }

    }

    private void getNotaCredito() {
        GetFacturasForListTask getNotasCreditoTask = new GetFacturasForListTask(this, context, this.clientId, true);
        getNotasCreditoTask.execute();
    }

    private void launchDetailNotaCreditoScreen(Factura factura) {
        Bundle extras = new Bundle();
        extras.putSerializable(NOTACREDITO, factura);
        // The client id is taken from the loaded document, not from this screen's own filter, so
        // it is set even when the list was unfiltered.
        extras.putInt(CLIENT_ID, factura.getClienteId());
        view.launchDetailNotaCreditoScreen(extras, factura);
    }

}
