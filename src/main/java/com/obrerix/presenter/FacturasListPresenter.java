/*
 * Shows a list of facturas. On each resume it reads an optional client id from the view's extras
 * and starts a task that loads list entries; that task reports back through onFacturasFound or
 * onNoFacturasFound. Tapping a row starts a second task that fetches the full Factura. On success
 * the presenter builds a Bundle and asks the view to open the detail screen; on failure it shows a
 * dialog. clientId is the only state shared between loading the extras, starting the list task and
 * showing the results.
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
import com.obrerix.view.FacturasListView;

import java.util.Collection;

public class FacturasListPresenter extends BasePresenter<FacturasListView> implements GetFacturasForlistTaskListener, GetCompleteFacturaTaskListener{

    public static final String CLIENT_GUID = "CLIENT_GUID";
    public static final String CLIENT_ID = "CLIENTE_ID";
    public static final String ASK_SYNC = "ASK_SYNC";
    public static final String FACTURA = "FACTURA";
    public static final String RECIBO = "RECIBO";

    /**
     * Holds an Integer when the CLIENT_ID extra was given, a String when only CLIENT_GUID was
     * given, and null when neither was ever given. It is not reset between resumes, so an earlier
     * value survives if later extras lack both keys.
     */
    private Object clientId;

    public FacturasListPresenter(Context context, FacturasListView view){
        super(context, view);
    }
    @Override
    public void onResume() {
        // loadExtras must run first so the list task receives the current client id.
        loadExtras();
        getFacturas();
    }

    @Override
    public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter holding FacturaForList items.
        FacturaForList facturaForList = (FacturaForList)parent.getItemAtPosition(position);
        handleLaunchOfFacturaActivity(facturaForList);
    }

    @Override
    public void onNoFacturasFound() {
        view.showNoFacturasFound();
    }

    @Override
    public void onFacturasFound(Collection<FacturaForList> facturaForList) {
        // The flag passed to the view is true whenever a client id, numeric or GUID, was loaded.
        view.showFacturas(facturaForList, clientId != null);
    }

    @Override
    public void onCompleteFacturaRetreived(Factura factura) {
        launchDetailFacturaScreen(factura);
    }

    @Override
    public void onCompleteFacturaRetreiveError() {
        view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.error_while_retreiving_factura));
    }

    private void handleLaunchOfFacturaActivity(FacturaForList facturaForList) {
        // Runs asynchronously; the outcome arrives in onCompleteFacturaRetreived or
        // onCompleteFacturaRetreiveError.
        new GetCompleteFacturaTask(context, this, facturaForList).execute();
    }

    public void handleOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                view.goBack();
                break;
            default:
                break;
        }
    }

    private void loadExtras() {
        Bundle extras = view.getExtras();
        if (extras != null) {
            // CLIENT_ID wins when both keys are present, and getInt stores it boxed in the Object
            // field.
            if (extras.containsKey(CLIENT_ID)) {
                clientId = extras.getInt(CLIENT_ID);
            } else if (extras.containsKey(CLIENT_GUID)) {
                clientId = extras.getString(CLIENT_GUID);
            }
        }
    }

    private void getFacturas() {
        new GetFacturasForListTask(this, context, clientId, false).execute();
    }

    private void launchDetailFacturaScreen(Factura factura) {
        Bundle extras = new Bundle();
        extras.putSerializable(FACTURA, factura);
        // Reuses the CLIENT_ID key, so the detail Bundle follows the same key convention this
        // presenter reads in loadExtras.
        extras.putInt(CLIENT_ID, factura.getClienteId());
	    view.launchDetailFacturaScreen(extras, factura);
    }
}
