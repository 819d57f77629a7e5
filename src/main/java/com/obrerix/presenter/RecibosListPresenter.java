/*
 * Shows the receipts list. Each resume rereads the client filter from the launch extras and starts
 * a background task that reports back through onRecibosFound or onNoRecibosFound. Tapping a row
 * passes that ReciboForList to the summary screen in a bundle.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obrerix.common.entity.view.ReciboForList;
import com.obrerix.presenter.task.GetRecibosForListTask;
import com.obrerix.presenter.task.listener.GetRecibosForListTaskListener;
import com.obrerix.view.RecibosListView;

import java.util.Collection;

public class RecibosListPresenter extends BasePresenter<RecibosListView> implements GetRecibosForListTaskListener {
    public static final String CLIENT_ID = "CLIENT_ID";
    public static final String CLIENT_GUID = "CLIENT_GUID";
    public static final String RECIBO_FOR_LIST = "RECIBO_FOR_LIST";
    public static final String ASK_SYNC = "ASK_SYNC";
    /**
     * Holds an Integer from CLIENT_ID or a String from CLIENT_GUID, with CLIENT_ID winning when
     * both exist; null means no filter. It is not cleared when neither key is present.
     */
    private Object clientId;

    public RecibosListPresenter(Context context, RecibosListView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.loadExtras();
        this.getRecibos();
    }

    private void loadExtras() {

        Bundle extras = this.view.getExtras();
        if (extras != null) {
            if (extras.containsKey(CLIENT_ID)) {

                this.clientId = extras.getInt(CLIENT_ID);
            } else if (extras.containsKey(CLIENT_GUID)) {

                this.clientId = extras.getString(CLIENT_GUID);
            }
        }
    }

    private void getRecibos() {

        new GetRecibosForListTask(this, this.context, this.clientId).execute(new Void[0]);
    }

    @Override
    public void onRecibosFound(Collection<ReciboForList> recibos) {

        // The second argument is true only when a client id or guid has been supplied.
        view.showRecibos(recibos, this.clientId != null);
    }

    @Override
    public void onNoRecibosFound() {

        this.view.showNoRecibosFound();
    }

    public void handleOnOptionsItemSelected(int itemId) {
        switch (itemId) {
            case android.R.id.home:
                this.view.goBack();
                break;
        }
    }

    @Override
    public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row's adapter item is cast to ReciboForList, so the list must be filled with that
        // type.
        this.launchResumenReciboScreen((ReciboForList) parent.getItemAtPosition(position));
    }

    private void launchResumenReciboScreen(ReciboForList reciboForList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RECIBO_FOR_LIST, reciboForList);
        this.view.launchResumenReciboScreen(bundle);
    }
}
