/*
 * Shows and edits the extra data of a document: the presenter adds clasificador views to a
 * container, and a delivery-place section shows either a spinner of addresses or a read-only
 * address text. Views must be bound before the font and visibility methods run, since those
 * methods use the bound fields or look views up in the layout set in onCreate. Back presses and
 * menu items go to the presenter. The presenter then either shows a discard dialog, finishes with
 * no result, or returns a result bundle through goBackWithClasificadores. The selected address is
 * read back only while the spinner is actually on screen.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.presenter.DatosAdicionalesPresenter;
import com.obrerix.view.DatosAdicionalesView;
import com.obrerix.view.activity.adapter.LugarDeEntregaAdapter;
import com.obrerix.view.dialog.DiscardDatosAdicionalesDialog;
import com.obrerix.view.dialog.listener.DiscardDatosAdicionalesDialogListener;

import java.util.ArrayList;

public class DatosAdicionalesActivity extends BaseActivity<DatosAdicionalesPresenter> implements DatosAdicionalesView {

    /**
     * Holds the clasificador views added by the presenter; the same instance is handed out by
     * getClasificadoresView.
     */
    private LinearLayout datosAdicionalesContainer;
    /**
     * Wraps the whole delivery-place section, in either its spinner form or its read-only text
     * form.
     */
    private LinearLayout lugarDeEntregaContainer;
    /**
     * Its visibility decides both whether the empty-state message may appear and whether
     * getLugarEntregaSelected returns an address.
     */
    private Spinner lugarDeEntregaSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findViewById call in the other methods, or every lookup returns
        // null.
        setContentView(R.layout.datos_adicionales_layout);
    }

    @Override
    public void configureActionBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        final TextView tittle = (TextView) toolbar.findViewById(R.id.actionbar_title);
        tittle.setText(getResources().getString(R.string.datos_adicionales_title));
        tittle.setTypeface(typeFaceMuseoSlab500);

        setSupportActionBar(toolbar);

        final ActionBar action = getSupportActionBar();
        action.setDisplayShowHomeEnabled(true);
        action.setDisplayHomeAsUpEnabled(true);
        action.setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true makes the menu from ok_menu visible in the toolbar.
        getMenuInflater().inflate(R.menu.ok_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen stays open until the presenter calls
        // goBackWithoutChanges or goBackWithClasificadores.
        presenter.handleOnBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The presenter gets only the item id; super is still called, so the default handling of
        // the item also runs.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void configurePresenter() {
        presenter = new DatosAdicionalesPresenter(this, this);
    }

    @Override
    public Bundle getExtras() {
        final Intent intent = getIntent();
        // Returns null both when there is no intent and when it carries no extras, so callers must
        // handle null.
        if (intent != null && intent.getExtras() != null) {
            return intent.getExtras();
        }
        return null;
    }

    @Override
    public void bindViews() {
        datosAdicionalesContainer = (LinearLayout) findViewById(R.id.datos_adicionales_layout);
        lugarDeEntregaContainer = (LinearLayout) findViewById(R.id.lugar_entrega_options_layout);
        lugarDeEntregaSpinner = (Spinner) findViewById(R.id.lugar_entrega_spinner);
    }

    @Override
    public void configureViewsWithFont() {
        final TextView textDatosAdicionales = (TextView)findViewById(R.id.datos_adicionales_label);
        textDatosAdicionales.setTypeface(typeFaceMuseoSlab300);

        final TextView noDatosAdicionales = (TextView) findViewById(R.id.no_datos_adicionales_text);
        noDatosAdicionales.setTypeface(typeFaceMuseoSlab300);

        final TextView lugarDeEntregaText = (TextView)findViewById(R.id.lugar_entrega_text);
        lugarDeEntregaText.setTypeface(typeFaceMuseoSlab300);

        final EditText lugarDeEntregaEditText = (EditText) findViewById(R.id.lugar_entrega_edit_text);
        lugarDeEntregaEditText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void bindListeners() {
        //no listener
    }

    @Override
    public void openOptions() {
    }

    @Override
    public void showNoClasificadoresForDocument() {
        // The empty message replaces the main layout only while the spinner is GONE, whether set
        // by the layout or by showLugarEntregaDatoAdicionalDisabled; a visible spinner keeps the
        // main layout shown.
        if (lugarDeEntregaSpinner.getVisibility() == View.GONE) {
            findViewById(R.id.datos_adicionales_main_layout).setVisibility(View.GONE);
            findViewById(R.id.no_datos_adicionales_text).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLugarEntregaDatoAdicional(final ArrayList<Domicilio> domicilios, final Domicilio currentDomicilio) {
        final LugarDeEntregaAdapter lugarDeEntregaAdapter = new LugarDeEntregaAdapter(this, domicilios);
        lugarDeEntregaSpinner.setAdapter(lugarDeEntregaAdapter);

        // The spinner opens on the adapter position that getIndexForId finds for the current
        // address id, not on the first item.
        final int position = lugarDeEntregaAdapter.getIndexForId(currentDomicilio.getDomicilioId());
        lugarDeEntregaSpinner.setSelection(position);
        lugarDeEntregaContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLugarEntregaDatoAdicionalDisabled(final Domicilio domicilio) {
        // In read-only mode the spinner is hidden and the address text goes into the edit text, so
        // getLugarEntregaSelected returns null from then on.
        lugarDeEntregaSpinner.setVisibility(View.GONE);
        final EditText lugarEntregaEditText = (EditText) findViewById(R.id.lugar_entrega_edit_text);
        lugarEntregaEditText.setText(domicilio.getAddressForSpinner());
        lugarEntregaEditText.setVisibility(View.VISIBLE);

        lugarDeEntregaContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public Domicilio getLugarEntregaSelected() {
        // Returns the spinner's selected Domicilio only when both the section and the spinner are
        // visible; in read-only mode, or when the section was never shown, the result is null.
        return lugarDeEntregaContainer.getVisibility() == View.VISIBLE &&
                lugarDeEntregaSpinner.getVisibility() == View.VISIBLE ? (Domicilio) lugarDeEntregaSpinner.getSelectedItem() : null;
    }

    @Override
    public void addClasificadorView(View view) {
        datosAdicionalesContainer.addView(view);
    }

    @Override
    public void showDialogDiscardDatosAdicionales(final DiscardDatosAdicionalesDialogListener listener) {
        // A new dialog is built on each call, and its listener and context are set before show,
        // with no fragment tag.
        final DiscardDatosAdicionalesDialog discardDatosAdicionalesDialog = new DiscardDatosAdicionalesDialog();
        discardDatosAdicionalesDialog.setListener(listener);
        discardDatosAdicionalesDialog.setContext(this);
        discardDatosAdicionalesDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void goBackWithoutChanges() {
        // No result is set, so the caller receives Android's default canceled result.
        finish();
    }

    @Override
    public boolean isDisplayingNoDatosAdicionales() {
        // Reports whether showNoClasificadoresForDocument switched the screen to its empty
        // message.
        return findViewById(R.id.no_datos_adicionales_text).getVisibility() == View.VISIBLE;
    }

    @Override
    public LinearLayout getClasificadoresView() {
        return datosAdicionalesContainer;
    }

    @Override
    public void goBackWithClasificadores(final Bundle bundle, final int result) {
        final Intent intent = new Intent();
        // The presenter's bundle travels back in the result intent, with the result code the
        // presenter chose.
        intent.putExtras(bundle);

        setResult(result, intent);
        finish();
    }

}
