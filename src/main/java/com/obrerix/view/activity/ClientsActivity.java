/*
 * Lists clients with live text search and an optional HojaRuta filter, serving as the passive
 * ClientsView for ClientsPresenter. Text edits, list taps and menu items go to the presenter,
 * which calls back to show results, dialogs and the next screen. Clicks on the floating buttons,
 * the sync link and the filter icon are registered to this activity's inherited click handling.
 * The floating controls take one of two forms, a single add button or an options menu for cliente,
 * pedido and factura, and the presenter picks one through the show and hide methods. Screens
 * started by launchClienteEventualActivity report back through onActivityResult, keyed by
 * transaction type.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.CondicionIVA;
import com.obrerix.common.entity.HojaRuta;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.presenter.ClientsPresenter;
import com.obrerix.view.ClientsView;
import com.obrerix.view.activity.adapter.ClientsAdapter;
import com.obrerix.view.dialog.CondicionIVADialog;
import com.obrerix.view.dialog.HojasRutaDialog;
import com.obrerix.view.dialog.MonedaDialog;
import com.obrerix.view.dialog.MonedaDialogForFactura;
import com.obrerix.view.dialog.TipoComprobanteDialog;
import com.obrerix.view.dialog.listener.CondicionIVADialogListener;
import com.obrerix.view.dialog.listener.HojaRutaDialogListener;
import com.obrerix.view.dialog.listener.MonedaDialogListener;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.util.Collection;

/**
 * Activity para mostrar el listado de clientes
 */
public class ClientsActivity extends MenuActivity<ClientsPresenter> implements ClientsView, AdapterView.OnItemClickListener {

    private EditText searchText;
    private ListView clientsList;
    private ImageView filterButton;
    /**
     * Starts true; only showFilterForHojasRuta changes it, to false, and nothing in this class
     * sets it back.
     */
    private boolean hideFilterIcon = true;
    private TextView noClientsForFilterText;
    private LinearLayout searchLayout;
    public FloatingActionButton fabAddOnly;
    /**
     * Once hideComprobantesEventuales or showComprobantesEventuales has run, exactly one of
     * fabAddOnly and fabOptions is visible.
     */
    private FloatingActionMenu fabOptions;

    private View fabAddCliente;
    private View fabAddPedido;
    private View fabAddFactura;

    /**
     * The warning banner, with its pending-count label and sync-now link, is shown by
     * showWarningPendientes and hidden again by launchSyncNow.
     */
    private LinearLayout atencionLayout;
    private TextView syncLabel;
    private TextView syncNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientes_layout);
    }

    @Override
    public void showTitle(String title) {
        // A null title falls back to the default clients title; toolbar is inherited and must
        // already have been set by configureActionBar.
        TextView myTitle = (TextView)toolbar.findViewById(R.id.actionbar_title);
        if (title != null) {
            myTitle.setText(title);
        } else {
            myTitle.setText(getResources().getString(R.string.clients));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // When the watcher from bindListeners is attached, clearing the text fires
        // afterTextChanged, so each resume refilters the list with an empty string.
        searchText.setText("");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu is the same for every state of the list; the items' ids reach the presenter in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.clientes_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the item id is passed on, and the superclass result is returned whatever the
        // presenter did.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void configurePresenter() {
        presenter = new ClientsPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        // Get the toolbar view inside the activity layout
        TextView myTitle = (TextView)toolbar.findViewById(R.id.actionbar_title);
        // Set the new title
        myTitle.setText(getResources().getString(R.string.clients));
        // Set the font
        myTitle.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
    }

    @Override
    public void bindViews() {
        // The three add views below are kept as plain Views because only click listeners are
        // attached to them.
        searchText = (EditText) findViewById(R.id.search_text);
        clientsList = (ListView) findViewById(R.id.clients_list);
        filterButton = (ImageView) findViewById(R.id.clients_filter_button);
        noClientsForFilterText = (TextView) findViewById(R.id.no_clients_for_filter_text);
        searchLayout = (LinearLayout) findViewById(R.id.search_cliente_layout);

        atencionLayout = (LinearLayout) findViewById(R.id.atencion_layout);
        syncLabel = (TextView) findViewById(R.id.atencion_label);
        syncNow = (TextView) findViewById(R.id.sincronizar_ahora_label);

        fabAddOnly = (FloatingActionButton) findViewById(R.id.fab_add_only);
        fabOptions = (FloatingActionMenu)findViewById(R.id.fab_options);

        fabAddCliente = findViewById(R.id.fab_add_cliente);
        fabAddPedido = findViewById(R.id.fab_add_pedido);
        fabAddFactura = findViewById(R.id.fab_add_factura);

    }

    @Override
    public void showWarningPendientes(Integer cantidadPendientes) {
        atencionLayout.setVisibility(View.VISIBLE);
        // A count of exactly one uses the singular string and any other count uses the plural.
        // Example: 3 is formatted into the plural string as "3" and the whole text is upper-cased.
        // A null count throws on equals.
        if (cantidadPendientes.equals(1)) {
            syncLabel.setText(String.format(getResources().getString(R.string.warning_transacciones_pendientes_1), cantidadPendientes.toString()).toUpperCase());
        } else {
            syncLabel.setText(String.format(getResources().getString(R.string.warning_transacciones_pendientes_X), cantidadPendientes.toString()).toUpperCase());
        }
    }

    @Override
    public void bindListeners() {
        // All five views share this activity as their click listener, so the single inherited
        // onClick has to tell them apart by view id.
        fabAddOnly.setOnClickListener(this);
        syncNow.setOnClickListener(this);

        fabAddCliente.setOnClickListener(this);
        fabAddPedido.setOnClickListener(this);
        fabAddFactura.setOnClickListener(this);

        clientsList.setOnItemClickListener(this);
        filterButton.setOnClickListener(this);
        // Only afterTextChanged is used: every edit hands the whole current text to
        // presenter.filterClients, not just the changed part.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                presenter.filterClients(editable.toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    @Override
    public void configureViewsWithFont() {
        this.searchText.setTypeface(typeFaceMuseoSlab300);
        this.noClientsForFilterText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void showClients(Collection<ClientForList> clients) {
        // A new adapter replaces the previous one on each call. Together with
        // showNoClientsForFilterText, which does the reverse, this keeps either the list or the
        // no-results text visible, never both.
        ClientsAdapter adapter = new ClientsAdapter(clients, this);
        clientsList.setAdapter(adapter);
        noClientsForFilterText.setVisibility(View.GONE);
        clientsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFilterForHojasRuta() {
        // The visibility is computed from the flag that was just set to false, so this call always
        // shows the filter icon.
        this.hideFilterIcon = false;
        this.filterButton.setVisibility(this.hideFilterIcon ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showHojaRutaFilterDialog(Collection<HojaRuta> entitys, HojaRutaDialogListener listener) {
        // The dialog gets its context, data and listener before show and is shown with no fragment
        // tag; the IVA, comprobante and moneda dialogs below are set up the same way.
        HojasRutaDialog dialog = new HojasRutaDialog();
        dialog.setContext(this);
        dialog.setEntities(entitys);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showNoClientsForFilterText() {
        this.noClientsForFilterText.setVisibility(View.VISIBLE);
        this.clientsList.setVisibility(View.GONE);
    }

    @Override
    public void launchClientScreen(Bundle bundle) {
        // The presenter's bundle is forwarded unchanged to ClientActivity.
        Intent intent = new Intent(this,ClientActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void launchCreateClientActivity() {
        startActivity(new Intent(this, CreateOrEditClientActivity.class));
    }

    @Override
    public void launchCondicionIVADialog(Collection<CondicionIVA> condicionesIVA, CondicionIVADialogListener listener) {
        CondicionIVADialog dialog = new CondicionIVADialog();
        dialog.setContext(this);
        dialog.setCondiciones(condicionesIVA);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(),null);
    }

    @Override
    public void hideComprobantesEventuales() {
        fabAddOnly.setVisibility(View.VISIBLE);
        fabOptions.setVisibility(View.GONE);
    }

    @Override
    public void showComprobantesEventuales() {
        fabAddOnly.setVisibility(View.GONE);
        fabOptions.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptions() {
        // Collapses the expanded options menu, with animation, without hiding the menu button
        // itself.
        fabOptions.close(true);
    }

    @Override
    public void launchTipoComprobantePopup(TipoComprobanteDialogListener listener, Collection<TipoComp> comprobantes) {
        TipoComprobanteDialog dialog = new TipoComprobanteDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.setTipoComps(comprobantes);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void launchTipoMonedaPedidoPopup(MonedaDialogListener listener, Collection<Moneda> monedas, TipoComp tipoComp) {
        MonedaDialog dialog = new MonedaDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.setMonedas(monedas);
        dialog.setTipoComp(tipoComp);
        dialog.show(getSupportFragmentManager(), null);
    }


    @Override
    public void launchTipoMonedaFacturaPopup(MonedaDialogListener listener, Collection<Moneda> monedas, TipoComp tipoComp) {
        // The factura flow uses MonedaDialogForFactura, while the pedido flow above uses
        // MonedaDialog; both receive the same kind of listener, monedas and tipoComp.
        MonedaDialogForFactura dialog = new MonedaDialogForFactura();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.setMonedas(monedas);
        dialog.setTipoComp(tipoComp);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void launchClienteEventualActivity(int transactionType, Bundle bundle) {
        Intent intent = new Intent(this,ComprobanteClienteEventualActivity.class);
        intent.putExtras(bundle);
        // The transaction type doubles as the request code, so onActivityResult receives it back
        // as requestCode.
        startActivityForResult(intent, transactionType);
    }

    @Override
    public void launchSyncNow(Bundle bundle) {
        // The banner is hidden before leaving, and the sync flags are written into the caller's
        // bundle itself, so that bundle is modified in place: SYNC true, COMPLETE_SYNC false and
        // FORCE_SYNC set.
        atencionLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, SynchronizationActivity.class);
        bundle.putSerializable("SYNC", true);
        bundle.putSerializable("FORCE_SYNC", true);
        bundle.putSerializable("COMPLETE_SYNC", false);
        bundle.putBoolean("FORCE_SYNC", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void launchAddPedidoActivity(Bundle bundle) {
        Intent intent = new Intent(this, PedidoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void launchAddFacturaActivity(Bundle bundle) {
        Intent intent = new Intent(this, FacturaActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * For screens started by launchClienteEventualActivity, requestCode is the transaction type;
     * all three values are handed to the presenter unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A DataException from the presenter is printed and its message is shown to the user.
        try {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
        catch (DataException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void openOptions() {

    }
}
