/*
 * Screen for choosing a voucher to associate. The user picks a voucher type from a fixed spinner
 * list, enters a branch, number and date, and can tap a voucher in a list. Touches, list taps and
 * the next button go to the presenter. The presenter reads the entered values through this class's
 * getters and calls back to show vouchers, open a date picker, or close the screen. The screen
 * closes either with a cancel result code or with a result bundle sent back to the screen that
 * opened it.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.ws.FacturaCabeceraDTO;
import com.obrerix.presenter.FacturaComprobanteAsociadoPresenter;
import com.obrerix.presenter.NotaCreditoPresenter;
import com.obrerix.view.FacturaComprobanteAsociadoView;
import com.obrerix.view.activity.adapter.FacturaCabeceraDTOAdapter;
import com.obrerix.view.activity.adapter.StringSpinnerAdapter;
import com.obrerix.view.dialog.DatePickerPopupDialog;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The widget fields stay null until bindViews runs, so bindListeners and the view callbacks need
 * bindViews to have run first.
 */
public class FacturaComprobanteAsociadoActivity extends BaseActivity<FacturaComprobanteAsociadoPresenter>
                                                implements FacturaComprobanteAsociadoView,AdapterView.OnItemClickListener,View.OnTouchListener,View.OnClickListener {

    private Spinner                         comprobantTipo;
    private TextView                        comprobantSucursal;
    private TextView                        comprobantNumero;
    private TextView                        comprobantFecha;
    private ListView                        facturasList;
    private LinearLayout                    contenedor;

    private View fabNext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.facura_screen_comprobante_asociado_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        // The menu inflated is empty_menu. Returning true still lets the bar show, so the home/up
        // arrow set in configureActionBar has a menu to report to.
        menuInflater.inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id, including the home/up arrow, goes to the presenter. Returning true marks
        // each one as handled, so the default up navigation never runs.
        this.presenter.onOptionItemSelected(item.getItemId());
        return true;
    }

    @Override
    public void bindViews() {
        this.comprobantTipo         = (Spinner) this.findViewById(R.id.comprobante_tipo);
        this.comprobantSucursal     = (TextView) this.findViewById(R.id.comprobante_numero_sucursal);
        this.comprobantNumero       = (TextView) this.findViewById(R.id.comprobante_numero_numero);
        this.comprobantFecha        = (TextView) this.findViewById(R.id.comprobante_fecha);
        this.facturasList           = (ListView) this.findViewById(R.id.list_items_factura);
        this.contenedor             = (LinearLayout) this.findViewById(R.id.list_items_factura_container_layout);
        this.fabNext                = this.findViewById(R.id.fab_next);

        // Each entry starts with a numeric code followed by " - ". getTipo depends on this format,
        // so new entries must keep it.
        List<String> comprobantesTipoList = new ArrayList<String>();
        comprobantesTipoList.add("1 - Factura A");
        comprobantesTipoList.add("2 - Nota de Débito A");
        comprobantesTipoList.add("6 - Factura B");
        comprobantesTipoList.add("7 - Nota de Débito B");
        comprobantesTipoList.add("11 - Factura C");
        comprobantesTipoList.add("12 - Nota de Débito C");
        comprobantesTipoList.add("51 - Factura M");
        comprobantesTipoList.add("52 - Nota de Débito M");
        comprobantesTipoList.add("201 - Factura de Crédito electrónica MiPyMEs (FCE) A");
        comprobantesTipoList.add("202 - Nota de Débito electrónica MiPyMEs (FCE) A");
        comprobantesTipoList.add("206 - Factura de Crédito electrónica MiPyMEs (FCE) B");
        comprobantesTipoList.add("207 - Nota de Débito electrónica MiPyMEs (FCE) B");
        comprobantesTipoList.add("211 - Factura de Crédito electrónica MiPyMEs (FCE) C");
        comprobantesTipoList.add("212 - Nota de Débito electrónica MiPyMEs (FCE) C");
        StringSpinnerAdapter spinnerAdapter = new StringSpinnerAdapter(FacturaComprobanteAsociadoActivity.this,comprobantesTipoList);
        this.comprobantTipo.setAdapter(spinnerAdapter);
    }

    @Override
    public void configureViewsWithFont() {

    }

    @Override
    public void configurePresenter() {
        // The presenter gets this activity twice: once as its context and once as the view it
        // drives.
        this.presenter = new FacturaComprobanteAsociadoPresenter(FacturaComprobanteAsociadoActivity.this,this);
    }

    @Override
    public void configureActionBar() {

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.actionbar_toolbar);
        TextView textViewTitle = (TextView) toolbar.findViewById(R.id.actionbar_title);
        textViewTitle.setText(this.getResources().getString(R.string.select_comprobante_asociado));
        textViewTitle.setTypeface(this.typeFaceMuseoSlab500);

        this.setSupportActionBar(toolbar);

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindListeners() {
        // The date field responds to touch rather than click. The presenter decides whether a
        // touch opens the date picker.
        this.comprobantFecha.setOnTouchListener(this);
        this.facturasList.setOnItemClickListener(this);
        this.fabNext.setOnClickListener(this);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void goBack() {
        // Cancelling sets only a result code, with no Intent. The code comes from
        // NotaCreditoPresenter, so the opener must compare against that same constant.
        this.setResult(NotaCreditoPresenter.COMPROBANTE_ASOCIADO_REQUEST_CODE_CANCEL);
        this.finish();
    }

    @Override
    public void sendOnItemSelected(Bundle extras,Integer resultCode) {

        // The presenter builds the extras and the result code. This method only wraps the extras
        // in an Intent and closes the screen.
        Intent resultIntent = new Intent();
        resultIntent.putExtras(extras);

        this.setResult(resultCode,resultIntent);
        this.finish();
    }

    @Override
    public void showComprobantes(List<FacturaCabeceraDTO> facturas) {

        // A null or empty list hides both the list and its container. A non-empty list gets a new
        // adapter on every call instead of reusing the old one.
        if(facturas != null && !facturas.isEmpty())
        {
            this.contenedor.setVisibility(View.VISIBLE);
            this.facturasList.setVisibility(View.VISIBLE);
            FacturaCabeceraDTOAdapter adapter = new FacturaCabeceraDTOAdapter(FacturaComprobanteAsociadoActivity.this,facturas);
            this.facturasList.setAdapter(adapter);
        }
        else
        {
            this.facturasList.setVisibility(View.GONE);
            this.contenedor.setVisibility(View.GONE);
        }
    }

    @Override
    public void showComprobantesErrorMessage() {

    }

    @Override
    public Integer getTipo() {

        try
        {
            // The code is the text before the first " - ". For example, "206 - Factura de Crédito
            // electrónica MiPyMEs (FCE) B" gives 206. If nothing is selected, the cast fails, or
            // the prefix is not numeric, the exception is caught and null is returned.
            return Integer.parseInt(((String) this.comprobantTipo.getSelectedItem()).split(" - ")[0]);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public String getComprobanteNumero() {
        // The raw text is returned untrimmed and may be empty. Any checks are left to the caller.
        return this.comprobantNumero.getText().toString();
    }

    @Override
    public String getComprobanteSucursal() {
        return this.comprobantSucursal.getText().toString();
    }

    @Override
    public Date getFecha() {

        String fecha = this.comprobantFecha.getText().toString();

        // The pattern is day/month/year. SimpleDateFormat is lenient by default, so an
        // out-of-range day rolls into the next month rather than failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date dateResult = null;
        try {
            dateResult = simpleDateFormat.parse(fecha);
        }
        catch (ParseException e)
        {
            // Empty text or text that does not match the pattern gives null instead of an
            // exception, so callers must handle null.
            dateResult = null;
        }
        return dateResult;
    }

    @Override
    public void launchDatePickerDialog(final DatePickerPopupDialogListener listener, Date date) {

        DatePickerPopupDialog datePickerPopupDialog = new DatePickerPopupDialog();

        // The context, listener and initial date are set before show so the dialog has them when
        // it is displayed. The fragment is added with a null tag.
        datePickerPopupDialog.setContext(FacturaComprobanteAsociadoActivity.this);
        datePickerPopupDialog.setListener(listener);
        datePickerPopupDialog.setDateToShow(date);
        datePickerPopupDialog.show(FacturaComprobanteAsociadoActivity.this.getSupportFragmentManager(),null);
    }

    @Override
    public Bundle getExtras() {
        // Intent.getExtras returns null when the screen was started without extras.
        return this.getIntent().getExtras();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.presenter.handleOnItemClick(parent,view,position,id);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The presenter's boolean is returned unchanged. True consumes the touch, and false lets
        // the field's normal touch handling continue.
        return this.presenter.handleOnTouch(v,event);
    }

    @Override
    public void onClick(View v) {
        this.presenter.handleClick(v);
    }
}
