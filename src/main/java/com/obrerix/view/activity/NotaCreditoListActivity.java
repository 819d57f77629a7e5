/*
 * Lists credit notes and lets the user open one. The presenter supplies the data through
 * showNotasCredito or showNoNotasCreditoFound, which toggle between the list and the empty-state
 * text. Item clicks and menu selections go to the presenter, which calls back either
 * launchDetailNotaCreditoScreen or launchFacturaScreen.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.presenter.NotaCreditoListPresenter;
import com.obrerix.view.NotaCreditoListView;
import com.obrerix.view.activity.adapter.FacturasAdapter;

import java.util.Collection;

public class NotaCreditoListActivity extends BaseActivity<NotaCreditoListPresenter> implements NotaCreditoListView,
                                                                                 AdapterView.OnItemClickListener{

    public static final String PEDIDO_SELECTED_VIEW = "PEDIDO_SELECTED_VIEW";

    private ListView facturasList;
    private TextView noFacturasFoundText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facturas_layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        presenter.handleOptionsItemSelected(menuItem);
        // Always returns true, so every menu item, including home/up, counts as handled here, and
        // the superclass never processes it.
        return true;
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
        // The presenter receives the raw click arguments and resolves the clicked entry from the
        // adapter view and position itself.
        presenter.handleOnItemClick(adapterView, view, position, id);
    }

    @Override
    public void configureViewsWithFont() {
        noFacturasFoundText.setTypeface(typeFaceMuseoSlab300);
    }


    @Override
    public void configurePresenter() {
        presenter = new NotaCreditoListPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
        TextView title = toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.notascredito));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        facturasList        = findViewById(R.id.list_facturas);
        noFacturasFoundText = findViewById(R.id.no_facturas_found_text);
    }

    @Override
    public void bindListeners() {
        facturasList.setOnItemClickListener(this);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public Bundle getExtras() {
        // Returns null instead of throwing when there is no intent.
        return  getIntent()!=null?getIntent().getExtras():null;
    }


    @Override
    public void showNotasCredito(Collection<FacturaForList> notasCredito, boolean mustShowImporte) {
        facturasList.setVisibility(View.VISIBLE);
        noFacturasFoundText.setVisibility(View.GONE);
        // A new adapter is built on every call, replacing whatever the list showed before rather
        // than merging with it.
        FacturasAdapter facturasAdapter = new FacturasAdapter(notasCredito, this, mustShowImporte);
        facturasList.setAdapter(facturasAdapter);
    }

    @Override
    public void showNoNotasCreditoFound() {
        facturasList.setVisibility(View.GONE);
        noFacturasFoundText.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchDetailNotaCreditoScreen(Bundle extras, Factura factura) {
        // Electronic comprobantes open FacturaResumenElectronicaActivity and all others open
        // NotaCreditoResumenActivity; the presenter's extras are passed through unchanged.
        Class resumenClass = factura.getEsElectronico() ? FacturaResumenElectronicaActivity.class: NotaCreditoResumenActivity.class;
        Intent notaCreditoDetailActivity = new Intent(this, resumenClass);
        notaCreditoDetailActivity.putExtras(extras);
        startActivity(notaCreditoDetailActivity);
    }

    @Override
    public void launchFacturaScreen(Bundle extras) {
        // This screen is not finished, so back from the opened screen returns to this list.
        Intent notaCreditoDetailActivity = new Intent(this, FacturaActivity.class);
        notaCreditoDetailActivity.putExtras(extras);
        startActivity(notaCreditoDetailActivity);
    }


}
