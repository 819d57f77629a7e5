/*
 * Shows the form for recording one received value (cheque, withholding, transfer, card, Mercado
 * Pago or cash) and hands every user action to RecibidoValorPresenter. The presenter drives the
 * screen back through the RecibidoValorView methods: it picks the section to show, fills the
 * spinners, writes stored values and reads the entered ones. Most getters return trimmed text, or
 * null when a field is empty. The three dates are kept in fields when set, rather than parsed back
 * from the button labels. The mode flags stored by adaptScreenToValorRecibidoSelected are shared
 * state, and onTouch reads them to decide which autocomplete to filter.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Banco;
import com.obrerix.common.entity.CategoriaRetencion;
import com.obrerix.common.entity.CuentaBancaria;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Tarjeta;
import com.obrerix.presenter.RecibidoValorPresenter;
import com.obrerix.view.RecibidoValorView;
import com.obrerix.view.activity.adapter.BancoAdapter;
import com.obrerix.view.activity.adapter.CategoriaRetencionAdapter;
import com.obrerix.view.activity.adapter.CuentaBancariaAdapter;
import com.obrerix.view.activity.adapter.MonedaAdapter;
import com.obrerix.view.activity.adapter.StringSpinnerAdapter;
import com.obrerix.view.activity.adapter.TarjetaAdapter;
import com.obrerix.view.activity.custom.DecimalWatcher;
import com.obrerix.view.activity.custom.InstantAutoCompleteTextView;
import com.obrerix.view.dialog.DatePickerForChequePopupDialog;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * One instance acts as the view and as the click, checked-change, item-selected, item-click and
 * touch listener for its own widgets. Each of those callbacks passes the event straight to the
 * presenter, apart from onTouch, which handles it here.
 */
public class RecibidoValorActivity extends BaseActivity<RecibidoValorPresenter> implements
        RecibidoValorView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    /**
     * Section containers for cheque, withholding, card, Mercado Pago and transfer;
     * adaptScreenToValorRecibidoSelected shows at most one of them at a time.
     */
    private LinearLayout retencionLayoutContainer;

    private LinearLayout tarjetaLayoutContainer;

    private LinearLayout mercadopagoLayoutContainer;

    private LinearLayout chequeLayoutContainer;

    private LinearLayout transferenciaLayoutContainer;

    private TextView importeTitle;

    private EditText importeValue;

    private TextView currencySimbol;

    private TextView monedaTitle;

    private Spinner monedaSpinner;

    private EditText nroCheque;

    /**
     * An autocomplete text field rather than a Spinner, so getBanco reads whatever text is typed,
     * not an adapter item.
     */
    private InstantAutoCompleteTextView bancoSpinner;

    private CheckBox chequeTerceroCheck;

    private Button fechaChequeButton;

    private Button fechaRetencionButton;

    private Spinner catRetencionSpinner;

    private EditText cuitValue;

    private EditText nroSucursalValue;

    private EditText cuponValue;

    private EditText numeroLoteValue;

    private EditText referenciaValue;

    private EditText observacionValue;

    private Spinner tarjetaSpinner;

    private Spinner cuotasSpinner;

    private Spinner tipoTarjetaSpinner;

    /**
     * A Button whose clicks reach the presenter through onClick; its label text is what
     * getMercadoPagoEmail returns.
     */
    private Button emailMercadoPagoValue;

    private EditText nroTransaccionMercadopagoValue;
    /**
     * The two checkboxes below are kept opposite to each other by the listeners set in
     * bindListeners.
     */
    private CheckBox emitirLinkPagoCheck;
    private CheckBox pagoPresencialCheck;

    /**
     * The Date last set through setFechaCheque or fillFechaCheque; it stays null until one of them
     * runs.
     */
    private Date dateForCheque;

    private Date dateForRetencion;

    private EditText nroCertificadoValue;
    private TextView nroCertificadoTitle;

    private View fabSaveReciboValor;

    /**
     * Mode flags copied in by adaptScreenToValorRecibidoSelected; onTouch reads isCheque and
     * isTransferencia to choose which autocomplete to filter.
     */
    private boolean isCheque = false;

    private boolean isTransferencia = false;

    private boolean isMercadopago = false;

    private boolean isRetencion = false;

    private boolean isEfectivo = false;

    private boolean isTarjeta = false;

    private Button fechaAcreditacionButton;

    /**
     * Autocomplete field for the receiving account; getCuentaBancaria returns its text, not a
     * CuentaBancaria object.
     */
    private InstantAutoCompleteTextView transferenciaCuentaSpinner;

    private TextView chequeTerceroQuestion;

    private LinearLayout emailMercadopagoContainerPresencial;

    private LinearLayout emailMercadopagoContainerLinkPago;

    private LinearLayout importeContainer;

    private LinearLayout monedaContainer;

    private LinearLayout cuotasContainer;

    /**
     * The Date last set through setFechaAcreditacion or fillFechaAcreditacion; null until then.
     */
    private Date dateForAcreditacion;

    /**
     * Only inflates the layout. bindViews looks up every widget by id in this layout, so the
     * layout must be set before bindViews runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.valor_recibido_screen_layout);
    }

    /**
     * Every field used here is assigned in bindViews, so bindViews must have run first or the
     * calls fail on null references.
     */
    @Override
    public void configureViewsWithFont() {
        importeTitle.setTypeface(typeFaceMuseoSlab300);
        importeValue.setTypeface(typeFaceMuseoSlab300);
        monedaTitle.setTypeface(typeFaceMuseoSlab300);
        nroCertificadoTitle.setTypeface(typeFaceMuseoSlab300);
        nroCertificadoValue.setTypeface(typeFaceMuseoSlab300);
        fechaRetencionButton.setTypeface(typeFaceMuseoSlab300);

        nroCheque.setTypeface(typeFaceMuseoSlab300);
        chequeTerceroQuestion.setTypeface(typeFaceMuseoSlab300);
        chequeTerceroCheck.setTypeface(typeFaceMuseoSlab300);
        fechaChequeButton.setTypeface(typeFaceMuseoSlab300);
        nroSucursalValue.setTypeface(typeFaceMuseoSlab300);
        cuitValue.setTypeface(typeFaceMuseoSlab300);

        referenciaValue.setTypeface(typeFaceMuseoSlab300);
        numeroLoteValue.setTypeface(typeFaceMuseoSlab300);
        emailMercadoPagoValue.setTypeface(typeFaceMuseoSlab300);
        cuponValue.setTypeface(typeFaceMuseoSlab300);

        fechaAcreditacionButton.setTypeface(typeFaceMuseoSlab300);
        transferenciaCuentaSpinner.setTypeface(typeFaceMuseoSlab300);
        observacionValue.setTypeface(typeFaceMuseoSlab300);
        currencySimbol.setTypeface(typeFaceMuseoSlab300);
        bancoSpinner.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        presenter = new RecibidoValorPresenter(this, this);
    }

    /**
     * The title text is cleared, and the up arrow is enabled with a custom back icon. The up press
     * arrives in onOptionsItemSelected like any other menu item.
     */
    @Override
    public void configureActionBar() {
        Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
        TextView title = toolbar.findViewById(R.id.actionbar_title);
        title.setText("");
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    /**
     * Inflates an empty menu resource; returning true still lets the action bar show its menu, so
     * the up button works.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);

        return true;
    }

    /**
     * Every item id goes to the presenter, including the home/up id, and returning true marks the
     * selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.onOptionItemSelected(item.getItemId());

        return true;
    }

    @Override
    public void openOptions() {
    }

    /**
     * Binds every widget from the inflated layout, then prepares the amount field.
     */
    @Override
    public void bindViews() {
        retencionLayoutContainer = findViewById(R.id.retencion_layout_container);
        tarjetaLayoutContainer = findViewById(R.id.tarjeta_layout_container);
        mercadopagoLayoutContainer = findViewById(R.id.mercadopago_layout_container);
        chequeLayoutContainer = findViewById(R.id.cheque_layout_container);
        transferenciaLayoutContainer = findViewById(R.id.transferencia_layout_container);
        fabSaveReciboValor = findViewById(R.id.fab_save_valro_recibo);

        importeTitle = findViewById(R.id.importe_cheque_title_text);
        importeValue = findViewById(R.id.importe_cheque);
        currencySimbol = findViewById(R.id.currency_symbol);
        monedaTitle = findViewById(R.id.moneda_title_text);

        monedaSpinner = findViewById(R.id.moneda_spinner);
        tarjetaSpinner = findViewById(R.id.tarjeta_spinner);
        cuotasSpinner = findViewById(R.id.cuotas_spinner);
        tipoTarjetaSpinner = findViewById(R.id.tipo_tarjeta_value);
        cuponValue = findViewById(R.id.cupon_value);
        cuotasContainer = findViewById(R.id.cuotas_container);
        numeroLoteValue = findViewById(R.id.numero_lote_value);
        referenciaValue = findViewById(R.id.referencia_value);
        fechaAcreditacionButton = findViewById(R.id.button_fecha_acreditacion);
        transferenciaCuentaSpinner = findViewById(R.id.transferencia_cuenta_autocomplete);
        observacionValue = findViewById(R.id.observacion_value);

        nroCertificadoTitle = findViewById(R.id.certificado_title_text);
        nroCertificadoValue = findViewById(R.id.nro_certificado);
        fechaRetencionButton = findViewById(R.id.certificado_fecha);

        nroCheque = findViewById(R.id.nro_cheque);
        chequeTerceroQuestion = findViewById(R.id.cheque_tercero_question);
        chequeTerceroCheck = findViewById(R.id.cheque_tercero_checkbox);
        fechaChequeButton = findViewById(R.id.button_fecha_cheque);
        catRetencionSpinner = findViewById(R.id.categoria_retencion_spinner);
        bancoSpinner = findViewById(R.id.banco_cheque_autocomplete);
        cuitValue = findViewById(R.id.cuit_value);
        nroSucursalValue = findViewById(R.id.nro_sucursal_value);

        emailMercadoPagoValue = findViewById(R.id.email_mercadopago_value);
        emitirLinkPagoCheck = findViewById(R.id.emitir_link_pago_checkbox);
        pagoPresencialCheck = findViewById(R.id.pago_presencial_checkbox);
        nroTransaccionMercadopagoValue = findViewById(R.id.nro_transaccion_mercadopago_value);

        emailMercadopagoContainerPresencial = findViewById(R.id.email_mercadopago_container_presencial);
        emailMercadopagoContainerLinkPago = findViewById(R.id.email_mercadopago_container_link_pago);

        importeContainer = findViewById(R.id.importe_container);
        monedaContainer = findViewById(R.id.moneda_container);

        // DecimalWatcher limits the amount text, with the maximum length given by the constant,
        // while the user types.
        importeValue.addTextChangedListener(new DecimalWatcher(DecimalWatcher.MAX_LENGTH_FOR_IMPORTS_VALORES_RECIBIDOS, importeValue));

        // Focus goes to the amount field with its text selected, so the first keystrokes replace
        // any prefilled amount.
        importeValue.requestFocus();
        importeValue.selectAll();
    }

    /**
     * Most widgets share this activity as their listener. The Mercado Pago checkboxes get their
     * own listeners, and their widgets are null-checked because findViewById returns null when an
     * id is not in the layout.
     */
    @Override
    public void bindListeners() {
        fabSaveReciboValor.setOnClickListener(this);
        fechaRetencionButton.setOnClickListener(this);
        fechaChequeButton.setOnClickListener(this);
        fechaAcreditacionButton.setOnClickListener(this);
        chequeTerceroCheck.setOnCheckedChangeListener(this);
        monedaSpinner.setOnItemSelectedListener(this);
        catRetencionSpinner.setOnItemSelectedListener(this);
        bancoSpinner.setOnTouchListener(this);
        bancoSpinner.setOnItemClickListener(this);
        transferenciaCuentaSpinner.setOnTouchListener(this);
        transferenciaCuentaSpinner.setOnItemClickListener(this);
        tarjetaSpinner.setOnItemSelectedListener(this);
        tipoTarjetaSpinner.setOnItemSelectedListener(this);
        cuotasSpinner.setOnItemSelectedListener(this);
        if (null != emailMercadoPagoValue) {
            emailMercadoPagoValue.setOnClickListener(this);
        }

        if (null != emitirLinkPagoCheck) {
            // Checking link pago shows the link-pago email container and unchecks presencial.
            // Presencial's listener then sets link pago back to true, which is its current value;
            // setChecked fires no event when the state does not change, so the chain stops after
            // one round.
            emitirLinkPagoCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    changeMercadoPagoPresencialidad(isChecked, true);
                    //En este caso el radio de presencial debe ser el opuesto al link pago
                    pagoPresencialCheck.setChecked(!isChecked);
                }
            });
        }

        if (null != pagoPresencialCheck) {
            // This listener only flips link pago. The container visibility is updated by the link
            // pago listener, which runs whenever that flip changes its state.
            pagoPresencialCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    emitirLinkPagoCheck.setChecked(!isChecked);
                }
            });
        }
    }

    /**
     * The link-pago email container is visible only when both arguments are true, otherwise the
     * presencial one is visible. Every call in this file passes fireEvent as true.
     */
    private void changeMercadoPagoPresencialidad(boolean isChecked, boolean fireEvent) {
        if (isChecked && fireEvent) {
            emailMercadopagoContainerLinkPago.setVisibility(View.VISIBLE);
            emailMercadopagoContainerPresencial.setVisibility(View.GONE);
        } else {
            emailMercadopagoContainerLinkPago.setVisibility(View.GONE);
            emailMercadopagoContainerPresencial.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    /**
     * Resets the screen first, with amount and currency visible and every section hidden, so a
     * second call never leaves an older section showing. The else-if chain gives priority in the
     * order cheque, retencion, transferencia, tarjeta, Mercado Pago when more than one flag is
     * true. Efectivo shows no section at all, only the amount and currency.
     */
    @Override
    public void adaptScreenToValorRecibidoSelected(boolean isCheque, boolean isEfectivo, boolean isRetencion, boolean isTransferencia, boolean isTarjeta, boolean isMercadopago) {

        importeContainer.setVisibility(View.VISIBLE);
        monedaContainer.setVisibility(View.VISIBLE);
        chequeLayoutContainer.setVisibility(View.GONE);
        tarjetaLayoutContainer.setVisibility(View.GONE);
        retencionLayoutContainer.setVisibility(View.GONE);
        mercadopagoLayoutContainer.setVisibility(View.GONE);
        transferenciaLayoutContainer.setVisibility(View.GONE);
        this.isCheque = isCheque;
        this.isTarjeta = isTarjeta;
        this.isEfectivo = isEfectivo;
        this.isRetencion = isRetencion;
        this.isTransferencia = isTransferencia;
        this.isMercadopago = isMercadopago;

        if (isCheque) {
            chequeLayoutContainer.setVisibility(View.VISIBLE);
        } else if (isRetencion) {
            retencionLayoutContainer.setVisibility(View.VISIBLE);
        } else if (isTransferencia) {
            transferenciaLayoutContainer.setVisibility(View.VISIBLE);
        } else if (isTarjeta) {
            tarjetaLayoutContainer.setVisibility(View.VISIBLE);
        } else if (isMercadopago) {
            mercadopagoLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * The emptiness check runs on the untrimmed text, so "  " passes the length check (2 > 0) and
     * comes back as "" rather than null. Most text getters below follow the same pattern.
     */
    @Override
    public String getImporteText() {
        return (importeValue.getText() != null && importeValue.getText().toString().length() > 0) ?
                importeValue.getText().toString().trim() : null;
    }

    @Override
    public void setImporteValue(String importe) {
        importeValue.setText(importe);
    }

    @Override
    public String getNroCheque() {
        return (nroCheque.getText() != null && nroCheque.getText().toString().length() > 0) ?
                nroCheque.getText().toString().trim() : null;
    }

    @Override
    public void setNroCheque(String nroCheque) {
        this.nroCheque.setText(nroCheque);
    }

    @Override
    public Date getFechaCheque() {
        return dateForCheque;
    }

    /**
     * Formats with dd.MM.yyyy in the default locale, e.g. day 5 of month 3 shows as 05.03 followed
     * by the four-digit year. The exact Date object is kept, so getFechaCheque returns its time
     * part too.
     */
    @Override
    public void setFechaCheque(Date fechaCheque) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        fechaChequeButton.setText(sdf.format(fechaCheque));
        dateForCheque = fechaCheque;
    }

    /**
     * Unlike the other text getters, empty text comes back as "" instead of null. The result is
     * the typed or picked description, which the presenter has to match to a bank itself.
     */
    @Override
    public String getBanco() {
        return bancoSpinner.getText() != null ? bancoSpinner.getText().toString().trim() : null;
    }

    /**
     * Writes only the description text; no adapter item is selected.
     */
    @Override
    public void setBanco(Banco banco) {
        bancoSpinner.setText(banco.getDescripcion());
    }

    /**
     * Only chequeTerceroCheck registers this activity as its checked listener, so only
     * third-party-cheque toggles reach the presenter here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.handleOnCheckedChanged(buttonView, isChecked);
    }

    @Override
    public void fillFechaCheque(Date date) {
        String formattedDate = new SimpleDateFormat("dd.MM.yyyy").format(date);
        dateForCheque = date;
        fechaChequeButton.setText(formattedDate);
    }

    @Override
    public void fillSpinnerWithBancos(Collection<Banco> bancos) {
        BancoAdapter adapter = new BancoAdapter(this, bancos);

        bancoSpinner.setAdapter(adapter);
    }

    /**
     * Hands out the widget itself, so the presenter can read or change it directly.
     */
    @Override
    public CheckBox getChequeTerceroCheck() {
        return chequeTerceroCheck;
    }

    @Override
    public void setChequeTerceroCheck(boolean isChecked) {
        chequeTerceroCheck.setChecked(isChecked);
    }

    @Override
    public String getCuit() {
        return (cuitValue.getText() != null && cuitValue.getText().length() > 0) ?
                cuitValue.getText().toString().trim() : null;
    }

    @Override
    public void setCuit(String cuit) {
        cuitValue.setText(cuit);
    }

    /**
     * This check trims first, so blank text gives null. Integer.valueOf throws
     * NumberFormatException for text that is not an int, e.g. "12a" or a value above
     * Integer.MAX_VALUE.
     */
    @Override
    public Integer getNroSucursal() {
        return (nroSucursalValue.getText() != null && nroSucursalValue.getText().toString().trim().length() > 0) ?
                Integer.valueOf(nroSucursalValue.getText().toString().trim()) : null;
    }

    /**
     * Zero is shown as an empty field. The argument must not be null, because comparing it with 0
     * unboxes it.
     */
    @Override
    public void setNroSucursal(Integer nroSucursal) {
        nroSucursalValue.setText(nroSucursal != 0 ? String.valueOf(nroSucursal) : "");
    }

    @Override
    public String getMercadoPagoEmail() {
        return (emailMercadoPagoValue.getText() != null && emailMercadoPagoValue.getText().length() > 0) ?
                emailMercadoPagoValue.getText().toString().trim() : null;
    }

    @Override
    public void setMercadoPagoEmail(String email) {
        emailMercadoPagoValue.setText(email);
    }

    @Override
    public String getMercadoPagoTX() {
        return (nroTransaccionMercadopagoValue.getText() != null && nroTransaccionMercadopagoValue.getText().length() > 0) ?
                nroTransaccionMercadopagoValue.getText().toString().trim() : null;
    }

    @Override
    public void setMercadoPagoTX(String transactionID) {
        nroTransaccionMercadopagoValue.setText(transactionID);
    }

    /**
     * Derived only from the link-pago box; the presencial box is not read, which relies on the two
     * being kept opposite.
     */
    @Override
    public Boolean getMercadoPagoPresencial() {
        //Si emitir link pago NO está chequeado, entonces es presencial
        return !emitirLinkPagoCheck.isChecked();
    }

    /**
     * Example: presencial true unchecks link pago, checks presencial and shows the presencial
     * email container. A null argument fails when it is unboxed.
     */
    @Override
    public void setMercadoPagoPresencial(Boolean presencial) {
        //Si viene Presencial = 1, entonces emitirLinkPago = 0, Presencial = 1
        emitirLinkPagoCheck.setChecked(!presencial);
        // The double negation equals presencial itself.
        pagoPresencialCheck.setChecked(!(!presencial));

        // Called explicitly because setChecked fires no listener when the box already has the
        // target state, and in that case the containers would not be refreshed.
        changeMercadoPagoPresencialidad(!presencial, true);
    }

    /**
     * Exact match on "Crédito", accent included. Any other value, including "Débito", hides the
     * installments row, and a null mode throws.
     */
    @Override
    public void setTipoTarjetaMode(String modo) {
        if (modo.equals("Crédito")) {
            cuotasContainer.setVisibility(View.VISIBLE);
        } else {
            cuotasContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Crédito is at position 0, the spinner's default selection. Forcing credit mode here keeps
     * the installments row in step with that default.
     */
    @Override
    public void fillSpinnerWithTiposTarjetas() {
        List<String> tiposTarjetas = new ArrayList<>();
        tiposTarjetas.add("Crédito");
        tiposTarjetas.add("Débito");

        StringSpinnerAdapter adapter = new StringSpinnerAdapter(this, tiposTarjetas);
        tipoTarjetaSpinner.setAdapter(adapter);

        setTipoTarjetaMode("Crédito");
    }

    /**
     * Builds the labels "1" to cuotas, e.g. 3 gives "1", "2", "3"; zero or a negative count gives
     * an empty spinner.
     */
    @Override
    public void fillSpinnerWithCuotas(int cuotas) {
        List<String> cuotasList = new ArrayList<>();
        for (int i = 1; i <= cuotas; i++) {
            cuotasList.add(String.format("%s", i));
        }

        StringSpinnerAdapter adapter = new StringSpinnerAdapter(this, cuotasList);
        cuotasSpinner.setAdapter(adapter);
    }

    /**
     * Returns the selected label trimmed, or null when there is no selection or the label is
     * empty.
     */
    @Override
    public String getTipoTarjeta() {
        return (tipoTarjetaSpinner.getSelectedItem() != null && tipoTarjetaSpinner.getSelectedItem().toString().length() > 0) ?
                tipoTarjetaSpinner.getSelectedItem().toString().toString().trim() : null;
    }

    /**
     * Requires fillSpinnerWithTiposTarjetas to have run, since the adapter is cast to
     * StringSpinnerAdapter. The installments row is updated directly instead of relying on the
     * selection callback, which goes to the presenter.
     */
    @Override
    public void setTipoTarjeta(String tipoTarjeta) {
        StringSpinnerAdapter adapter = (StringSpinnerAdapter) tipoTarjetaSpinner.getAdapter();
        int position = adapter.getIndexForValue(tipoTarjeta);

        tipoTarjetaSpinner.setSelection(position);

        setTipoTarjetaMode(tipoTarjeta);
    }

    /**
     * Defaults to 1 when nothing is selected. The items are digit labels from
     * fillSpinnerWithCuotas, so parseInt succeeds on them.
     */
    @Override
    public Integer getCuotas() {
        return (cuotasSpinner.getSelectedItem() != null && cuotasSpinner.getSelectedItem().toString().length() > 0) ?
                Integer.parseInt(cuotasSpinner.getSelectedItem().toString().toString().trim()) : 1;
    }

    /**
     * The Integer's string form has to equal one of the labels, e.g. 3 matches "3". A null
     * argument throws.
     */
    @Override
    public void setCuotas(Integer cuota) {
        StringSpinnerAdapter adapter = (StringSpinnerAdapter) cuotasSpinner.getAdapter();
        int position = adapter.getIndexForValue(cuota.toString());

        cuotasSpinner.setSelection(position);
    }

    @Override
    public String getCupon() {
        return (cuponValue.getText() != null && cuponValue.getText().length() > 0) ?
                cuponValue.getText().toString().trim() : null;
    }

    @Override
    public void setCupon(String cupon) {
        cuponValue.setText(cupon);
    }

    /**
     * Requires fillSpinnerWithTarjetas to have set a TarjetaAdapter first; the adapter works out
     * the position for the given card.
     */
    @Override
    public void setTarjetaSpinner(Tarjeta tarjetaBD) {
        TarjetaAdapter adapter = (TarjetaAdapter) tarjetaSpinner.getAdapter();
        int position = adapter.getIndexOfTarjeta(tarjetaBD);

        tarjetaSpinner.setSelection(position);
    }

    /**
     * Returns null when the spinner has no selection.
     */
    @Override
    public Tarjeta getTarjetaSelected() {
        return (Tarjeta) tarjetaSpinner.getSelectedItem();
    }

    @Override
    public String getNumeroLote() {
        return (numeroLoteValue.getText() != null && numeroLoteValue.getText().length() > 0) ?
                numeroLoteValue.getText().toString().trim() : null;
    }

    @Override
    public void setNumeroLote(String numeroLote) {
        numeroLoteValue.setText(numeroLote);
    }

    @Override
    public String getReferencia() {
        return (referenciaValue.getText() != null && referenciaValue.getText().length() > 0) ?
                referenciaValue.getText().toString().trim() : null;
    }

    @Override
    public void setReferencia(String referencia) {
        referenciaValue.setText(referencia);
    }

    @Override
    public String getObservacion() {
        return (observacionValue.getText() != null && observacionValue.getText().length() > 0) ?
                observacionValue.getText().toString().trim() : null;
    }

    @Override
    public void setObservacion(String observacion) {
        observacionValue.setText(observacion);
    }

    /**
     * Every result goes to the presenter, including the one from the email list started below,
     * which comes back under the same requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The extras passed in are copied into the intent for the email selector.
     */
    @Override
    public void launchEmailsListActivity(int requestCode, Bundle extras) {
        Intent intentDevolverListadoCorreos = new Intent(this, SendEmailSelectorActivity.class);
        intentDevolverListadoCorreos.putExtras(extras);

        startActivityForResult(intentDevolverListadoCorreos, requestCode);
    }

    @Override
    public Date getFechaRetencion() {
        return dateForRetencion;
    }

    /**
     * Same formatting and storage as setFechaCheque, but for the withholding date.
     */
    @Override
    public void setFechaRetencionValue(Date fechaRetencionValue) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        fechaRetencionButton.setText(sdf.format(fechaRetencionValue));
        dateForRetencion = fechaRetencionValue;
    }

    @Override
    public String getNroCertificado() {
        return (nroCertificadoValue.getText() != null && nroCertificadoValue.getText().length() > 0) ?
                nroCertificadoValue.getText().toString().trim() : null;
    }

    /**
     * Returns null when the spinner has no selection.
     */
    @Override
    public CategoriaRetencion getCategoriaRetencion() {
        return (CategoriaRetencion) catRetencionSpinner.getSelectedItem();
    }

    @Override
    public void fillSpinnerWithCategoriaRetencion(Collection<CategoriaRetencion> categoriasRetencion) {
        CategoriaRetencionAdapter adapter = new CategoriaRetencionAdapter(this, categoriasRetencion);

        catRetencionSpinner.setAdapter(adapter);
    }

    /**
     * Same effect as setFechaRetencionValue; here the field is set before the label.
     */
    @Override
    public void fillFechaRetencion(Date date) {
        String formattedDate = new SimpleDateFormat("dd.MM.yyyy").format(date);
        dateForRetencion = date;
        fechaRetencionButton.setText(formattedDate);
    }

    @Override
    public void setNroCertificadoValue(String nroCertificadoValue) {
        this.nroCertificadoValue.setText(nroCertificadoValue);
    }

    @Override
    public Date getFechaAcreditacion() {
        return dateForAcreditacion;
    }

    @Override
    public void setFechaAcreditacion(Date fechaAcreditacionValue) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        fechaAcreditacionButton.setText(sdf.format(fechaAcreditacionValue));
        dateForAcreditacion = fechaAcreditacionValue;
    }

    @Override
    public void fillFechaAcreditacion(Date date) {
        String formattedDate = new SimpleDateFormat("dd.MM.yyyy").format(date);
        dateForAcreditacion = date;
        fechaAcreditacionButton.setText(formattedDate);
    }

    /**
     * Like getBanco, empty text gives "" and the result is the account name, not an object.
     */
    @Override
    public String getCuentaBancaria() {
        return transferenciaCuentaSpinner.getText() != null ? transferenciaCuentaSpinner.getText().toString().trim() : null;
    }

    @Override
    public void setCuentaBancaria(CuentaBancaria cuentaBancaria) {
        transferenciaCuentaSpinner.setText(cuentaBancaria.getNombre());
    }

    /**
     * Replacing the adapter changes the suggestions that onTouch filters while the transfer
     * section is active.
     */
    @Override
    public void fillSpinnerWithCuentasBancarias(Collection<CuentaBancaria> cuentaBancarias) {
        CuentaBancariaAdapter adapter = new CuentaBancariaAdapter(this, cuentaBancarias);
        transferenciaCuentaSpinner.setAdapter(adapter);
    }

    @Override
    public void fillSpinnerWithTarjetas(Collection<Tarjeta> tarjetas) {
        TarjetaAdapter adapter = new TarjetaAdapter(this, tarjetas);
        tarjetaSpinner.setAdapter(adapter);
    }

    /**
     * Only the hint changes; getCuit still returns the same field's text.
     */
    @Override
    public void showRUTInsteadOfCuit() {
        cuitValue.setHint(getString(R.string.rut));
    }

    @Override
    public void onClick(View v) {
        presenter.handleClick(v);
    }

    @Override
    public void fillSpinnerWithMonedas(Collection<Moneda> monedas) {
        MonedaAdapter adapter = new MonedaAdapter(this, monedas);
        monedaSpinner.setAdapter(adapter);
    }

    @Override
    public Moneda getMonedaSelected() {
        return (Moneda) monedaSpinner.getSelectedItem();
    }

    /**
     * The picked date goes only to the listener. The date fields here change only when a set or
     * fill method is called.
     */
    @Override
    public void launchDatePickerPopup(DatePickerPopupDialogListener listener) {
        DatePickerForChequePopupDialog dialog = new DatePickerForChequePopupDialog();

        dialog.setContext(this);
        dialog.setListener(listener);

        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Spinners also report the first selection after an adapter is set, so the presenter sees
     * those too. A DataException is swallowed and the selection stays as it is.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            presenter.handleItemSelected(parent, view, position, id);
        } catch (DataException e) {
            // Se ignora el error de datos en la selección
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void fillTarjetaSelected(Tarjeta tarjetaSelected) {
    }

    /**
     * Shows the symbol of the chosen currency beside the amount.
     */
    @Override
    public void fillSimboloMonedaSelected(Moneda monedaSimbol) {
        currencySimbol.setText(monedaSimbol.getSimbolo());
    }

    /**
     * Fired when a suggestion is picked from the bank or account autocomplete dropdown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.handleOnItemClick(parent, view, position, id);
    }

    /**
     * Requires fillSpinnerWithMonedas to have set a MonedaAdapter first.
     */
    @Override
    public void setMonedaSpinner(Moneda monedaGuardada) {
        MonedaAdapter adapter = (MonedaAdapter) monedaSpinner.getAdapter();
        int position = adapter.getIndexOfMoneda(monedaGuardada);

        monedaSpinner.setSelection(position);
    }

    /**
     * Both autocompletes share this listener, and the mode flags, not v, decide which one is
     * filtered. Returning false lets the normal touch handling, such as focus and cursor
     * placement, go on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isCheque) {
            bancoSpinner.filter(false);
        } else if (isTransferencia) {
            transferenciaCuentaSpinner.filter(false);
        }
        return false;
    }
}
