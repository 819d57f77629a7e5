/*
 * Reuses ReciboValoresActivity to enter payment methods for an invoice, changing only the layout,
 * the title, the menu and how the screen closes. Both back and any menu item call
 * presenter.addCobrosToFactura, and goBackToFactura returns the collected extras to the calling
 * screen.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;

public class FacturaValoresActivity extends ReciboValoresActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.factura_valores_layout);
    }

    @Override
    public void configureActionBar() {
        // create the action bar view and set custom title
        Toolbar example_toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView title = (TextView) example_toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.medios_de_pago));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(example_toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including the up arrow, is handled the same way, so leaving always saves the
        // payments first.
        presenter.addCobrosToFactura();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Super is not called; closing happens through goBackToFactura.
        presenter.addCobrosToFactura();
    }

    @Override
    public void goBackToFactura(Bundle extras, int requestCode) {
        Intent data = new Intent();
        data.putExtras(extras);
        // The value passed as requestCode becomes the result code the caller receives.
        setResult(requestCode, data);

        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        // An empty menu keeps the parent's menu actions off this screen.
        inflater.inflate(R.menu.empty_menu, menu);

        return true;
    }
}
