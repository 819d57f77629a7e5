/*
 * Shows the transaction categories (recibos, notas de crédito, facturas, pedidos, actividades) as
 * tappable layouts, each labelled with a pending/total count, and opens a list screen for the one
 * chosen. The TransactionPresenter built in configurePresenter drives the screen. It receives
 * option-menu clicks and decides through setShowNavigationDrawer whether the drawer is shown. It
 * also pushes counts through the showPending methods and calls the launch methods with a Bundle of
 * extras. The five layouts register this activity as their click listener, so a single handler
 * receives all five clicks.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.presenter.TransactionPresenter;
import com.obrerix.view.TransactionView;

public class TransactionActivity extends MenuActivity<TransactionPresenter> implements TransactionView {

    /**
     * Read by the drawer and action-bar setup methods. It defaults to showing the drawer and only
     * setShowNavigationDrawer changes it, so that call must come before those methods to have any
     * effect.
     */
    private boolean showNavDrawer = true;
    private LinearLayout recibosLayout;
    private LinearLayout notasCreditoLayout;
    private LinearLayout facturasLayout;
    private LinearLayout pedidosLayout;
    private LinearLayout actividadesLayout;
    private TextView recibosTextView;
    private TextView pedidoTextView;
    private TextView notaCreditoTextView;
    private TextView actividadesTextView;
    private TextView facturaTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactions_screen_layout);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter sees every option item first; the base class result is still returned, so
        // its own handling runs afterwards.
        this.presenter.handleOnOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void configureNavigationDrawer() {
        // With the drawer hidden, the base drawer setup is skipped entirely, as is the listener
        // binding below.
        if (showNavDrawer) {
            super.configureNavigationDrawer();
        }
    }

    @Override
    public void bindNavigationDrawerListeners() {
        if (showNavDrawer) {
            super.bindNavigationDrawerListeners();
        }
    }

    @Override
    public void bindNavigationDrawerViews() {
        // Super runs first even when the drawer is hidden, so the drawer fields are bound before
        // the drawer view is detached from its layout.
        super.bindNavigationDrawerViews();
        if (!showNavDrawer) {
            this.drawerLayout.removeView(navigationDrawer);
        }
    }

    @Override
    public void openOptions() {
    }

    /**
     * Binds the count labels and applies the light font. The four labels kept in fields are the
     * ones the showPending methods later write to, so this must run before any count arrives or
     * those calls throw NullPointerException.
     */
    public void configureViewsWithFont() {
        recibosTextView = (TextView) findViewById(R.id.transactions_recibos_text);
        recibosTextView.setTypeface(typeFaceMuseoSlab300);
        notaCreditoTextView = (TextView) findViewById(R.id.transactions_notacredito_text);
        notaCreditoTextView.setTypeface(typeFaceMuseoSlab300);
        ((TextView) findViewById(R.id.transactions_factura_text)).setTypeface(typeFaceMuseoSlab300);
        pedidoTextView = (TextView) findViewById(R.id.transactions_pedido_text);
        pedidoTextView.setTypeface(typeFaceMuseoSlab300);
        actividadesTextView = (TextView) findViewById(R.id.transactions_actividades_text);
        actividadesTextView.setTypeface(typeFaceMuseoSlab300);
        facturaTextView = (TextView) findViewById(R.id.transactions_factura_text);
        actividadesTextView.setTypeface(typeFaceMuseoSlab300);
    }

    public void configurePresenter() {
        this.presenter = new TransactionPresenter(this, this);
    }

    public void configureActionBar() {
        this.toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView textViewTtile = (TextView) this.toolbar.findViewById(R.id.actionbar_title);
        textViewTtile.setText(getResources().getString(R.string.transactions));
        textViewTtile.setTypeface(typeFaceMuseoSlab500);
        this.setSupportActionBar(this.toolbar);
        this.setSupportActionBar(toolbar);
        // Without a drawer, the home button is shown as an up arrow using the app's back icon.
        if (!showNavDrawer) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
        }
    }

    @Override
    public void bindViews() {
        // The layouts kept here are hidden by the showPending methods when a category is empty, so
        // this must also run before any count arrives.
        recibosLayout = (LinearLayout) findViewById(R.id.layout_recibos_button);
        notasCreditoLayout = (LinearLayout) findViewById(R.id.layout_notas_de_credito_button);
        facturasLayout = (LinearLayout) findViewById(R.id.layout_facturas_button);
        pedidosLayout = (LinearLayout) findViewById(R.id.layout_pedidos_button);
        actividadesLayout = (LinearLayout) findViewById(R.id.layout_actividades_button);
    }

    @Override
    public void bindListeners() {
        // All five layouts share this activity as listener, so a single click handler must tell
        // them apart by view.
        recibosLayout.setOnClickListener(this);
        notasCreditoLayout.setOnClickListener(this);
        facturasLayout.setOnClickListener(this);
        pedidosLayout.setOnClickListener(this);
        actividadesLayout.setOnClickListener(this);
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    public Bundle getExtras() {
        // Stays null when there is no intent or the intent carries no extras; callers receive that
        // null unchanged.
        Bundle extras = null;
        if (this.getIntent() != null) {
            extras = this.getIntent().getExtras();
        }
        return extras;
    }

    @Override
    public void launchNotaCreditoListActivity(Bundle extras) {
        // Forwards the presenter's extras unchanged so the list screen gets the same context; the
        // other launch methods do the same for their own screens.
        Intent myIntent = new Intent(TransactionActivity.this, NotaCreditoListActivity.class);
        myIntent.putExtras(extras);
        startActivity(myIntent);
    }

    @Override
    public void setShowNavigationDrawer(boolean show) {
        this.showNavDrawer = show;
    }

    @Override
    public void launchPedidosListActivity(Bundle extras) {
        Intent myIntent = new Intent(TransactionActivity.this, PedidosListActivity.class);
        myIntent.putExtras(extras);
        startActivity(myIntent);
    }

    @Override
    public void launchActivitiesListActivity(Bundle extras) {
        Intent myIntent = new Intent(TransactionActivity.this, ActivitiesListActivity.class);
        myIntent.putExtras(extras);
        startActivity(myIntent);
    }

    @Override
    public void launchRecibosListActivity(Bundle extras) {
        Intent myIntent = new Intent(TransactionActivity.this, RecibosListActivity.class);
        myIntent.putExtras(extras);
        startActivity(myIntent);
    }

    @Override
    public void launchFacturasListActivity(Bundle extras) {
        Intent myIntent = new Intent(TransactionActivity.this, FacturasListActivity.class);
        myIntent.putExtras(extras);
        startActivity(myIntent);
    }

    /**
     * Shows "pending / total" only when something is pending: pending 3 and total 10 give "3 /
     * 10", while pending 0 gives just "10". Both Integers are unboxed or dereferenced, so a null
     * argument throws NullPointerException.
     */
    private String getStringItems(Integer pendingItems, Integer totalItems) {
        String stringItems;
        if (pendingItems > 0) {
            stringItems = pendingItems.toString() + " / " + totalItems.toString();
        } else {
            stringItems = totalItems.toString();
        }
        return stringItems;
    }

    @Override
    public void showPendingPedidosQuantity(Integer pendingActivities, Integer totalActivities) {
        // The item text fills the pedidos_count format string; the four methods below follow the
        // same pattern with their own string, label and layout.
        this.pedidoTextView.setText(String.format(getResources().getString(R.string.pedidos_count),
                                                  this.getStringItems(pendingActivities, totalActivities)));
        // A category with no items at all is hidden; nothing in this class makes it visible again,
        // so a later non-zero count leaves it hidden.
        if (totalActivities == 0) {
            this.pedidosLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPendingFacturasQuantity(Integer pendingActivities, Integer totalActivities) {
        this.facturaTextView.setText(String.format(getResources().getString(R.string.facturas_count),
                                                   this.getStringItems(pendingActivities, totalActivities)));
        if (totalActivities == 0) {
            this.facturasLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPendingNotasCreditoQuantity(Integer pendingActivities, Integer totalActivities) {
        this.notaCreditoTextView.setText(String.format(getResources().getString(R.string.notascredito_count),
                                                       this.getStringItems(pendingActivities, totalActivities)));
        if (totalActivities == 0) {
            this.notasCreditoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPendingRecibosQuantity(Integer pendingActivities, Integer totalActivities) {
        this.recibosTextView.setText(String.format(getResources().getString(R.string.recibos_count),
                                                   this.getStringItems(pendingActivities, totalActivities)));
        if (totalActivities == 0) {
            this.recibosLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPendingActividadesQuantity(Integer pendingActivities, Integer totalActivities) {
        this.actividadesTextView.setText(String.format(getResources().getString(R.string.actividades_count),
                                                       this.getStringItems(pendingActivities, totalActivities)));
        if (totalActivities == 0) {
            this.actividadesLayout.setVisibility(View.GONE);
        }
    }
}
