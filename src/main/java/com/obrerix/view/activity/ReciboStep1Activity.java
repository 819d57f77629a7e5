/*
 * First step of building a receipt: lists checkable invoices and due items, shows an amount to
 * enter and a payment-on-account value, then moves on to the values screen. Clicks, row taps, menu
 * selections and activity results all go to ReciboStep1Presenter, which calls back to fill the
 * list, update the amount texts and show or hide the on-account row. The list adapter is the only
 * holder of checked state, and the presenter reads it through getCheckedItemsOfList after each
 * toggle. There are two ways forward: replacing this screen with the values step, or starting that
 * step for a result that returns through onActivityResult.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obrerix.R;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.view.CheckableEntity;
import com.obrerix.presenter.ReciboStep1Presenter;
import com.obrerix.presenter.ReciboValoresPresenter;
import com.obrerix.view.ReciboStep1View;
import com.obrerix.view.activity.adapter.FacturasCheckableAdapter;
import com.obrerix.view.activity.adapter.listener.CheckableAdapterListener;
import com.obrerix.view.dialog.AIngresarPopupDialog;
import com.obrerix.view.dialog.listener.AIngresarPopupDialogListener;

import java.util.Collection;
import java.util.List;

public class ReciboStep1Activity extends BaseActivity<ReciboStep1Presenter> implements ReciboStep1View, CheckableAdapterListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView facturasList;
    private TextView aIngresarValue;
    private LinearLayout aIngresarButton;
    private LinearLayout cobroACuentaContainer;
    private TextView cobroACuentaValue;
    private FloatingActionButton fabNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nuevo_cobro_paso1_layout);
    }

    @Override
    public void openOptions() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // An empty menu resource is inflated, so the toolbar shows nothing beyond home/up.
        inflater.inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id, including home/up, goes to the presenter, and the event is always
        // reported as consumed, so the base class never sees it.
        presenter.onOptionItemSelected(item.getItemId());
        return true;
    }

    @Override
    public void configureViewsWithFont() {
        ((TextView)findViewById(R.id.a_ingresar)).setTypeface(typeFaceMuseoSlab500);
        aIngresarValue.setTypeface(typeFaceMuseoSlab500);
        ((TextView)findViewById(R.id.cobro_a_cuenta)).setTypeface(typeFaceMuseoSlab500);
        cobroACuentaValue.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        presenter = new ReciboStep1Presenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView title = (TextView)toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.nuevo_cobro_paso1));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        facturasList = (ListView) findViewById(R.id.list_items_factura);
        aIngresarValue = (TextView)findViewById(R.id.a_ingresar_value);
        aIngresarButton = (LinearLayout) findViewById(R.id.a_ingresar_button);
        cobroACuentaValue = (TextView) findViewById(R.id.cobro_a_cuenta_value);
        cobroACuentaContainer = (LinearLayout) findViewById(R.id.cobro_cuenta_container);
        fabNext = (FloatingActionButton) findViewById(R.id.fab_next);
    }

    @Override
    public void bindListeners() {
        // The next button is null-checked, so a layout without it still binds the list and row
        // listeners.
        if (fabNext != null){
            fabNext.setOnClickListener(this);
        }
        facturasList.setOnItemClickListener(this);
        aIngresarButton.setOnClickListener(this);
        cobroACuentaContainer.setOnClickListener(this);
    }

    @Override
    public void goBack() {
        setResult(1000);
        finish();
    }

    @Override
    public void fillVencimientosAndFacturasAdapter(Collection<CheckableEntity> items, Moneda moneda) {
        // A new adapter replaces any previous one on each call, which discards its checked state.
        FacturasCheckableAdapter adapter = new FacturasCheckableAdapter(this, items, moneda, this);
        facturasList.setAdapter(adapter);
        // Sums the measured height of every row so the ListView is sized to show all rows at once
        // instead of scrolling inside itself.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, facturasList);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = facturasList.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304, and an empty list gives 0 because Math.max keeps the divider count
        // from becoming -1. The cast on the next line requires the list's parent to be a
        // LinearLayout, and it adds a 10 px bottom margin.
        params.height = totalHeight + (facturasList.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        ((LinearLayout.LayoutParams)params).setMargins(0, 0, 0, 10);
        facturasList.setLayoutParams(params);
        facturasList.requestLayout();
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void fillCobroACuentaValue(String value) {
        cobroACuentaValue.setText(value);
    }

    @Override
    public void allChecked() {
        // do nothing
    }

    @Override
    public void notAllChecked() {
        // do nothing
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is toggled in the adapter first, and then the presenter recomputes from
        // the new checked set.
        CheckableEntity item = (CheckableEntity)facturasList.getAdapter().getItem(position);
        ((FacturasCheckableAdapter)facturasList.getAdapter()).checkUncheckEntity(item);
        presenter.checkUncheckEntity();
    }

    public void onClick(View view) {
        // The presenter tells the next button, the amount row and the on-account row apart by the
        // view passed in.
        presenter.handleOnClick(view);
    }


    @Override
    public void launchAIngresarPopup(AIngresarPopupDialogListener listener, String value, Moneda moneda) {
        AIngresarPopupDialog ingresarPopupDialog = new AIngresarPopupDialog();
        ingresarPopupDialog.setContext(this);
        ingresarPopupDialog.setListener(listener);
        ingresarPopupDialog.setCurrentValue(value);
        ingresarPopupDialog.setMoneda(moneda);
        ingresarPopupDialog.show(getSupportFragmentManager(), null);
    }


    public String getAIngresarValueText() {
        return aIngresarValue.getText().toString().trim();
    }

    @Override
    public void setAIngresarValueText(String value) {
        aIngresarValue.setText(value);
    }

    @Override
    public void goToCobroPaso2AndFinishActivity(Bundle extras) {
        // Replaces this screen: finish removes it from the back stack, so going back from the
        // values step does not return here.
        Intent intent = new Intent(this, ReciboValoresActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    @Override
    public void launchObservationsActivity(int resultCode, Bundle extras) {
        Intent intent = new Intent(this, ObservationsActivity.class);
        intent.putExtras(extras);
        // The parameter named resultCode is used as the request code, and the outcome returns
        // through onActivityResult to the presenter.
        this.startActivityForResult(intent, resultCode);
    }

    @Override
    public void goToCobroPaso2(Bundle extras) {
        Intent intent = new Intent(this, ReciboValoresActivity.class);
        intent.putExtras(extras);
        // Keeps this screen on the stack and waits for the values step, whose result arrives under
        // COBRO_PASO2_CODE in onActivityResult.
        startActivityForResult(intent, ReciboValoresPresenter.COBRO_PASO2_CODE);
    }

    @Override
    public List<IEntity> getCheckedItemsOfList() {
        // Returns null until fillVencimientosAndFacturasAdapter has set an adapter.
        return facturasList.getAdapter() != null ? ((FacturasCheckableAdapter)facturasList.getAdapter()).getChecked() : null;
    }

    @Override
    public void hideCobroACuentaContainer() {
        cobroACuentaContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCobroACuentaContainer() {
        cobroACuentaContainer.setVisibility(View.VISIBLE);
    }

}
