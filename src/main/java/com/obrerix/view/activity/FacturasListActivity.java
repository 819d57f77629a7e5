/*
 * Shows a list of FacturaForList items, or a "none found" text in their place, and hands every
 * decision to FacturasListPresenter. The activity is a passive view: menu selections and row
 * clicks go to the presenter, which calls back into showFacturas, showNoFacturasFound, goBack or
 * one of the launch methods. The list and empty-text fields are set only in bindViews, so the
 * font, listener and display methods that use them need bindViews to have run first.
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
import com.obrerix.presenter.FacturasListPresenter;
import com.obrerix.view.FacturasListView;
import com.obrerix.view.activity.adapter.FacturasAdapter;

import java.util.Collection;

public class FacturasListActivity extends BaseActivity<FacturasListPresenter> implements FacturasListView,
        AdapterView.OnItemClickListener {

    public static final String PEDIDO_SELECTED_VIEW = "PEDIDO_SELECTED_VIEW";

    private ListView facturasList;

    private TextView noFacturasFoundText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.facturas_layout);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the up arrow set in configureActionBar, goes to the
        // presenter, and returning true marks each one as handled so no default handling follows.
        presenter.handleOptionsItemSelected(item);
        return true;
    }

    @Override
    public void configureViewsWithFont() {

        noFacturasFoundText.setTypeface(typeFaceMuseoSlab300);

    }

    @Override
    public void configurePresenter() {

        // The activity fills both constructor parameters, so the presenter's callbacks land back
        // on this same instance.
        presenter = new FacturasListPresenter(this, this);

    }

    @Override
    public void configureActionBar() {

        Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
        TextView title = toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.facturas));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void bindViews() {

        facturasList = findViewById(R.id.list_facturas);
        noFacturasFoundText = findViewById(R.id.no_facturas_found_text);

    }

    @Override
    public void bindListeners() {

        facturasList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

       presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void goBack() {

        finish();
    }

    @Override
    public Bundle getExtras() {

        // Stays null when the activity has no intent, so callers must cope with a null Bundle as
        // well as an intent that carries no extras.
        Bundle extras = null;

        if (getIntent() != null){

            extras = getIntent().getExtras();
        }

        return extras;
    }

    @Override
    public void showFacturas(Collection<FacturaForList> facturas, boolean selectable) {

        // The list and the empty text are switched as a pair so exactly one of them is visible;
        // showNoFacturasFound does the reverse.
        facturasList.setVisibility(View.VISIBLE);
        noFacturasFoundText.setVisibility(View.GONE);

        // A new adapter is built on every call and replaces the previous one, so the whole list is
        // redrawn from the given collection; selectable is passed to the adapter unchanged.
        FacturasAdapter adapter = new FacturasAdapter(facturas, this, selectable);

        facturasList.setAdapter(adapter);
    }

    @Override
    public void showNoFacturasFound() {

        facturasList.setVisibility(View.GONE);
        noFacturasFoundText.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchDetailFacturaScreen(Bundle extras, Factura factura) {

        Intent launchIntent;
        Class<?> classToLaunch;
        // Electronic facturas open the electronic summary screen and all others the regular
        // summary; the same extras bundle goes to either one.
        classToLaunch = factura.getEsElectronico() ? FacturaResumenElectronicaActivity.class : FacturaResumenActivity.class;
        launchIntent = new Intent(this, classToLaunch);

        launchIntent.putExtras(extras);
        startActivity(launchIntent);
    }

    @Override
    public void launchFacturaScreen(Bundle extras) {

        Intent launchIntent;
        Class<?> classToLaunch;
        classToLaunch = FacturaActivity.class;
        launchIntent = new Intent(this, classToLaunch);

        launchIntent.putExtras(extras);
        startActivity(launchIntent);
    }
}
