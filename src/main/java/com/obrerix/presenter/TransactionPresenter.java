/*
 * Backs a screen of transaction categories, for one client or for all, that shows pending counts
 * and opens each category's list. On create it applies the SHOW_NAV_DRAWER extra; each resume
 * reloads the client id from the extras and passes it to MenuPresenter's
 * getPendingTransactionQuantities, and the map delivered to onPendingTransactionsQuantityReturned
 * is read with the key constants below. The clientId field, an Integer from CLIENT_ID or a String
 * from CLIENT_GUID, is shared by all the launch methods, which copy it into the bundle for the
 * next screen.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obrerix.R;
import com.obrerix.presenter.task.listener.GetPendingTransactionsQuantityTaskListener;
import com.obrerix.view.TransactionView;

import java.util.Map;

public class TransactionPresenter extends MenuPresenter<TransactionView> implements GetPendingTransactionsQuantityTaskListener {

    /**
     * Extra keys identifying the client: an integer id or a string GUID.
     */
    public static final String CLIENT_ID = "CLIENT_ID";
    public static final String CLIENT_GUID = "CLIENT_GUID";
    public static final String SHOW_NAV_DRAWER = "SHOW_NAV_DRAWER";
    /**
     * Keys of the pending-quantities map: each category has a pending-count key and a matching
     * _TOTAL key.
     */
    public static final String CLIENTES_QUANTITY_KEY = "CLIENTES";
    public static final String CLIENTES_TOTAL_QUANTITY_KEY = "CLIENTES_TOTAL";
    public static final String PEDIDOS_QUANTITY_KEY = "PEDIDOS";
    public static final String PEDIDOS_TOTAL_QUANTITY_KEY = "PEDIDOS_TOTAL";
    public static final String ACTIVIDADES_QUANTITY_KEY = "ACTIVIDADES";
    public static final String ACTIVIDADES_TOTAL_QUANTITY_KEY = "ACTIVIDADES_TOTAL";
    public static final String FACTURAS_QUANTITY_KEY = "FACTURAS";
    public static final String FACTURAS_TOTAL_QUANTITY_KEY = "FACTURAS_TOTAL";
    public static final String RECIBOS_QUANTITY_KEY = "RECIBOS";
    public static final String RECIBOS_TOTAL_QUANTITY_KEY = "RECIBOS_TOTAL";
    public static final String NOTAS_DE_CREDITO_QUANTITY_KEY = "NOTAS_DE_CREDITO";
    public static final String NOTAS_DE_CREDITO_TOTAL_QUANTITY_KEY = "NOTAS_DE_CREDITO_TOTAL";

    /**
     * Integer or String depending on which extra was found; null when neither was, which leaves
     * the launched bundles without a client.
     */
    private Object clientId;

    public TransactionPresenter(Context context, TransactionView transactionView) {
        super(context,transactionView);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        this.seeIfHasToShowNavigationDrawer();
    }


    @Override
    public void onResume() {
        // Extras are re-read before each request so the id is in place before the quantity lookup
        // uses it.
        this.loadExtras();
        super.getPendingTransactionQuantities(this.clientId);
    }

    public void handleOnOptionsItemSelected(int itemId) {
        int id = itemId;
        // Only the toolbar home button is handled; other ids are ignored.
        if (id == android.R.id.home) {
            view.goBack();
        }
    }

    @Override
    public void handleClick(View v) {
        // MenuPresenter handles the click first, then the category layouts are matched; unmatched
        // ids fall through with no effect.
        super.handleClick(v);
        switch(v.getId()) {
            case R.id.layout_actividades_button:
                this.launchActividadesActivity();
                break;
            case R.id.layout_pedidos_button:
                this.launchPedidosListActivity();
                break;
            case R.id.layout_facturas_button:
                this.launchFacturasActivity();
                break;
            case R.id.layout_notas_de_credito_button:
                this.launchNotasDeCreditoActivity();
                break;
            case R.id.layout_recibos_button:
                this.launchRecibosActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPendingTransactionsQuantityReturned(Map<String, Integer> pendingQuantities) {
        // A null map shows nothing. A category is shown only when its count key is present, and
        // its total is read with get, so a missing _TOTAL key yields null. For example {PEDIDOS=2,
        // PEDIDOS_TOTAL=5} updates only the pedidos display, with 2 and 5.
        if (pendingQuantities != null) {
            if (pendingQuantities.containsKey(PEDIDOS_QUANTITY_KEY)) {
                this.view.showPendingPedidosQuantity(
                        pendingQuantities.get(PEDIDOS_QUANTITY_KEY),
                        pendingQuantities.get(PEDIDOS_TOTAL_QUANTITY_KEY));
            }
            if (pendingQuantities.containsKey(ACTIVIDADES_QUANTITY_KEY)) {
                this.view.showPendingActividadesQuantity(
                        pendingQuantities.get(ACTIVIDADES_QUANTITY_KEY),
                        pendingQuantities.get(ACTIVIDADES_TOTAL_QUANTITY_KEY));
            }
            if (pendingQuantities.containsKey(FACTURAS_QUANTITY_KEY)) {
                this.view.showPendingFacturasQuantity(
                        pendingQuantities.get(FACTURAS_QUANTITY_KEY),
                        pendingQuantities.get(FACTURAS_TOTAL_QUANTITY_KEY));
            }
            if (pendingQuantities.containsKey(NOTAS_DE_CREDITO_QUANTITY_KEY)) {
                this.view.showPendingNotasCreditoQuantity(
                        pendingQuantities.get(NOTAS_DE_CREDITO_QUANTITY_KEY),
                        pendingQuantities.get(NOTAS_DE_CREDITO_TOTAL_QUANTITY_KEY));
            }
            if (pendingQuantities.containsKey(RECIBOS_QUANTITY_KEY)) {
                this.view.showPendingRecibosQuantity(
                        pendingQuantities.get(RECIBOS_QUANTITY_KEY),
                        pendingQuantities.get(RECIBOS_TOTAL_QUANTITY_KEY));
            }
        }
    }


    private void seeIfHasToShowNavigationDrawer() {
        Bundle extras = view.getExtras();
        // Without extras or the key, the view keeps its own default drawer setting.
        if (extras != null && extras.containsKey(SHOW_NAV_DRAWER)) {
            this.view.setShowNavigationDrawer(extras.getBoolean(SHOW_NAV_DRAWER));
        }
    }



    private void loadExtras() {
        Bundle extras = view.getExtras();
        if (extras != null) {
            // CLIENT_ID wins when both keys are present; with neither key, clientId keeps its
            // previous value instead of being cleared.
            if (extras.containsKey(CLIENT_ID)) {
                this.clientId = extras.getInt(CLIENT_ID);
            }
            else if (extras.containsKey(CLIENT_GUID)) {
                this.clientId = extras.getString(CLIENT_GUID);
            }
        }
    }




    private void launchRecibosActivity() {
        Bundle args = new Bundle();
        if(this.clientId != null) {
            // A String id goes under CLIENT_GUID; any other value is cast to int, which throws if
            // it is not an Integer.
            if (this.clientId instanceof String) {
                args.putString(CLIENT_GUID, (String) this.clientId);
            } else {
                // Integer ids use the CLIENT_ID key in this launch.
                args.putInt(CLIENT_ID, (int) this.clientId);
            }
        }
        this.view.launchRecibosListActivity(args);
    }

    private void launchNotasDeCreditoActivity() {
        Bundle args = new Bundle();
        if(this.clientId != null) {
            if (this.clientId instanceof String) {
                args.putString(CLIENT_GUID, (String)this.clientId);
            } else {
                // Integer ids go under the literal key "CLIENTE_ID" in this launch and in the
                // facturas, pedidos and actividades launches.
                args.putInt("CLIENTE_ID", (int) this.clientId);
            }
        }
        this.view.launchNotaCreditoListActivity(args);
    }

    private void launchFacturasActivity() {
        Bundle args = new Bundle();
        if(this.clientId != null) {
            if (this.clientId instanceof String) {
                args.putString(CLIENT_GUID, (String)this.clientId);
            } else {
                args.putInt("CLIENTE_ID", (int) this.clientId);
            }
        }
        this.view.launchFacturasListActivity(args);
    }

    private void launchPedidosListActivity() {
        Bundle args = new Bundle();
        // Same client copying as the other launches; with no client id the bundle is sent empty.
        if(this.clientId != null) {
            if (this.clientId instanceof String) {
                args.putString(CLIENT_GUID, (String)this.clientId);
            } else {
                args.putInt("CLIENTE_ID", (int) this.clientId);
            }
        }
        this.view.launchPedidosListActivity(args);
    }

    private void launchActividadesActivity() {
        Bundle args = new Bundle();
        if(this.clientId != null) {
            if (this.clientId instanceof String) {
                args.putString(CLIENT_GUID, (String)this.clientId);
            } else {
                args.putInt("CLIENTE_ID", (int) this.clientId);
            }
        }

        // The bundle goes to the activities list even when no client id was set.
        this.view.launchActivitiesListActivity(args);
    }
}
