/*
 * Shows a cobro being built: its received values, the vencimientos and facturas it pays, the
 * total, the paid amount, the exchange rate, and buttons for saving and for extra options. The
 * activity acts as a passive view. Clicks, long clicks, menu items, back presses and activity
 * results all go to the ReciboValoresPresenter made in configurePresenter. The presenter then
 * calls the ReciboValoresView methods here to fill sections, open dialogs and start other screens.
 * Widgets found in bindViews are shared by those callbacks, and the two list adapters are state
 * that later calls rely on, so the fill methods must run before the remove and invalidate methods
 * that use them.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obrerix.R;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.ReciboValor;
import com.obrerix.common.entity.Vencimiento;
import com.obrerix.domain.manager.calculate.CobroForCalculation;
import com.obrerix.presenter.ReciboValoresPresenter;
import com.obrerix.view.ReciboValoresView;
import com.obrerix.view.activity.adapter.ComprobantesAdapter;
import com.obrerix.view.activity.adapter.ValoresRecibidosAdapter;
import com.obrerix.view.dialog.AIngresarPopupDialog;
import com.obrerix.view.dialog.DialogToDeleteFactura;
import com.obrerix.view.dialog.DialogToDeleteReciboValor;
import com.obrerix.view.dialog.DialogToDeleteVencimiento;
import com.obrerix.view.dialog.DialogToGoBackSecureQuestion;
import com.obrerix.view.dialog.EditTotalFacturaPopupDialog;
import com.obrerix.view.dialog.EditTotalVencimientoPopupDialog;
import com.obrerix.view.dialog.EnableGPSDialog;
import com.obrerix.view.dialog.FacturaOptionsDialog;
import com.obrerix.view.dialog.ReciboValorOptionsDialog;
import com.obrerix.view.dialog.SaveCobroACuentaDialogWithAcceptAndCancelButton;
import com.obrerix.view.dialog.SaveCobroDialogWithAcceptAndCancelButton;
import com.obrerix.view.dialog.ValoresRecibidosOptionsDialog;
import com.obrerix.view.dialog.VencimientosOptionsDialog;
import com.obrerix.view.dialog.listener.AIngresarPopupDialogListener;
import com.obrerix.view.dialog.listener.DialogToDeleteFacturaListener;
import com.obrerix.view.dialog.listener.DialogToDeleteReciboValorListener;
import com.obrerix.view.dialog.listener.DialogToDeleteVencimientoListener;
import com.obrerix.view.dialog.listener.DialogToGoBackSecureQuestionListener;
import com.obrerix.view.dialog.listener.EditTotalFacturaPopupDialogListener;
import com.obrerix.view.dialog.listener.EditTotalVencimientoPopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.FacturaOptionsDialogListener;
import com.obrerix.view.dialog.listener.ReciboValorOptionsDialogListener;
import com.obrerix.view.dialog.listener.SaveCobroACuentaDialogWithAcceptAndCancelButtonListener;
import com.obrerix.view.dialog.listener.SaveCobroDialogWithAcceptAndCancelButtonsListener;
import com.obrerix.view.dialog.listener.ValoresRecibidosOptionsDialogListener;
import com.obrerix.view.dialog.listener.VencimientosOptionsDialogListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements both click interfaces itself so that every widget registered in bindListeners shares
 * one onClick and one onLongClick, and each of these passes the View on to the presenter
 * unchanged.
 */
public class ReciboValoresActivity extends BaseActivity<ReciboValoresPresenter> implements
        ReciboValoresView, View.OnLongClickListener, View.OnClickListener {
	/**
	 * Parent layout of the received-value rows; ValoresRecibidosAdapter draws into it and
	 * collapseValoresRecibidos flips its visibility.
	 */
	private LinearLayout valoresRecibidosContainer;
    private TextView totalValue;
    /**
     * Stays null until fillValoresRecibidos runs and is replaced by a new instance on every call,
     * so invalidateValoresRecibidosAdapter and removeReciboValor need at least one fill first.
     */
    private ValoresRecibidosAdapter valoresRecibidosAdapter;
    private TextView abonadoValue;
    private TextView cotizacionValue;
    /**
     * A material FloatingActionButton, while fabObservaciones and fabAdicionales below are the
     * clans library type that goes with fabMoreOptions.
     */
    private FloatingActionButton addValorRecibido;
    private LinearLayout valoresRecibidosCollapser;
    private ImageView valoresRecibidosCollapserIndicator;
    private LinearLayout comprobantesCollapser;
    private ImageView comprobantesCollapserIndicator;
    /**
     * Parent layout for the comprobante rows; ComprobantesAdapter fills it and
     * collapseComprobantes toggles it.
     */
    private LinearLayout comprobanteList;
    /**
     * Created lazily, only once, by whichever of fillVencimientosAndFacturas,
     * addEditedVencimientoToList or addEditedFacturaToList runs first, and then reused by all of
     * them and by removeVencimientoOrFactura.
     */
    private ComprobantesAdapter comprobantesAdapter;
    private com.github.clans.fab.FloatingActionButton fabObservaciones;
    private com.github.clans.fab.FloatingActionButton fabAdicionales;
    private FloatingActionMenu fabMoreOptions;
    private FloatingActionButton saveFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; binding views, listeners, fonts and the presenter are done
        // by the configure and bind overrides below, which this class never calls itself.
        super.onCreate(savedInstanceState);
            setContentView(R.layout.nuevo_cobro_paso2_layout);
    }

    @Override
    public void openOptions(){
        // The true argument asks the clans menu to animate its opening; hideMoreOptions closes it
        // the same way.
        this.fabMoreOptions.open(true);
    }

    @Override
    public void hideMoreOptions() {
        this.fabMoreOptions.close(true);
    }

    @Override
    public void goBackToFactura(Bundle bundle, int requestCode) {
        try {
            throw new Exception("NO IMPLEMNTADO, solo para facturavaloresactivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from ObservationsActivity and DatosAdicionalesActivity, which are started for a
        // result below, arrive here with the request code the presenter chose and are passed on as
        // they are.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is inflated and true is returned so that the options menu is shown at
        // all.
        this.getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home-as-up arrow set up in configureActionBar also arrives here, as
        // android.R.id.home. Returning true for every id marks each item as handled, so the
        // presenter alone decides what an item does.
        presenter.onOptionItemSelected(menuItem.getItemId());
        return true;
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling is not invoked, so the screen stays open unless the
        // presenter's handling closes it, for example through goBack or goBackToClientScreen.
        presenter.handleOnBackPressed();
    }

    @Override
    public void configureViewsWithFont(){
        // Each label is looked up and styled only if the layout contains it. The Museo Slab
        // typefaces are not declared in this class and come from BaseActivity. Labels get the 500
        // weight and values get the 300 weight.
        if(this.findViewById(R.id.cotizacion_label_text) != null) {
            ((TextView) this.findViewById(R.id.cotizacion_label_text)).setTypeface(typeFaceMuseoSlab300);
        }
        if(this.cotizacionValue != null) {
            this.cotizacionValue.setTypeface(typeFaceMuseoSlab300);
        }
        if(this.findViewById(R.id.total) != null) {
            ((TextView) this.findViewById(R.id.total)).setTypeface(typeFaceMuseoSlab500);
        }
        if(this.totalValue != null) {
            this.totalValue.setTypeface(typeFaceMuseoSlab300);
        }
        if(this.findViewById(R.id.abonado) != null) {
            ((TextView) this.findViewById(R.id.abonado)).setTypeface(typeFaceMuseoSlab500);
        }
        if(this.abonadoValue != null) {
            this.abonadoValue.setTypeface(typeFaceMuseoSlab300);
        }
        if(this.findViewById(R.id.valores_recibidos_text) != null){
            ((TextView) this.findViewById(R.id.valores_recibidos_text)).setTypeface(typeFaceMuseoSlab500);
        }
        if(this.findViewById(R.id.comprobantes_text) != null){
            ((TextView) this.findViewById(R.id.comprobantes_text)).setTypeface(typeFaceMuseoSlab500);
        }
    }

    @Override
    public void configurePresenter() {
        // The activity is passed as both constructor arguments. It must run before any forwarding
        // method here, since they all use the presenter field without a null check.
        presenter = new ReciboValoresPresenter(this, this);
    }
    
    @Override
    public void configureActionBar() {
        // The layout must contain actionbar_toolbar and its actionbar_title child, because neither
        // lookup is checked for null.
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.actionbar_title);

        textView.setText(getResources().getString(R.string.nuevo_cobro_paso2));
        textView.setTypeface(typeFaceMuseoSlab500);

        // The toolbar has to be installed as the support action bar before the getSupportActionBar
        // calls below, or those calls would return null.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        // Each lookup simply returns null when the layout lacks that id, which is why the fill and
        // font methods guard most of these fields.
        this.valoresRecibidosContainer = (LinearLayout) this.findViewById(R.id.valores_recibidos_container);
        this.totalValue = (TextView) this.findViewById(R.id.total_value);
        this.abonadoValue = (TextView) this.findViewById(R.id.abonado_value);
        this.cotizacionValue = (TextView) this.findViewById(R.id.cotizacion_value_text);
        this.comprobanteList = (LinearLayout) this.findViewById(R.id.container_items_comprobantes);
        this.saveFab = (FloatingActionButton) this.findViewById(R.id.fab_save);
        this.addValorRecibido = (FloatingActionButton) this.findViewById(R.id.button_add_valor_recibido);
        this.valoresRecibidosCollapser = (LinearLayout) this.findViewById(R.id.valores_recibidos_collapser);
        this.valoresRecibidosCollapserIndicator = (ImageView) this.findViewById(R.id.arrow_valores_recibidos);
        this.comprobantesCollapser = (LinearLayout) this.findViewById(R.id.comprobantes_collapser);
        this.comprobantesCollapserIndicator = (ImageView) this.findViewById(R.id.arrow_comprobantes);
        // The generic findViewById infers the clans types from the field declarations, so these
        // three need no cast.
        this.fabMoreOptions = this.findViewById(R.id.fab_more_options_menu);
        this.fabAdicionales = this.findViewById(R.id.fab_adicionales);
        this.fabObservaciones = this.findViewById(R.id.fab_observaciones);
    }

    @Override
    public void bindListeners() {
        if(this.saveFab != null) {
            this.saveFab.setOnClickListener(this);
        }
        // Unlike the other widgets, the add button is registered without a null check, so the
        // layout must contain button_add_valor_recibido.
        this.addValorRecibido.setOnClickListener(this);
        if(this.valoresRecibidosCollapser != null) {
            this.valoresRecibidosCollapser.setOnClickListener(this);
        }
        if(this.comprobantesCollapser != null) {
            this.comprobantesCollapser.setOnClickListener(this);
        }
        if(this.fabAdicionales != null){
            this.fabAdicionales.setOnClickListener(this);
        }
        if(this.fabObservaciones != null){
            this.fabObservaciones.setOnClickListener(this);
        }
    }

    @Override
    public void showComments(String comments) {
        if(this.fabObservaciones != null){
            // Null or empty comments give the button the light grey colour, and any other text
            // gives it the orange one; for example "" gives grey and "pago parcial" gives orange.
            if(comments != null && !comments.equals("")){
                this.fabObservaciones.setColorNormal(getResources().getColor(R.color.naranja_text_color));
            } else {
                this.fabObservaciones.setColorNormal(getResources().getColor(R.color.gris_claro));
            }
        }
    }

    @Override
    public void showDialogToGoBack(String message, String title, DialogToGoBackSecureQuestionListener dialogToGoBackSecureQuestionListener) {
        DialogToGoBackSecureQuestion dialog = new DialogToGoBackSecureQuestion();
        // Context, listener and texts are set on the dialog before show, since show is the last
        // step in every dialog launcher in this class.
        dialog.setContext(ReciboValoresActivity.this);
        dialog.setListener(dialogToGoBackSecureQuestionListener);
        dialog.setMessageString(message);
        dialog.setTitleString(title);
        dialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void goBack(){
        // The activity that started this screen receives resultCode 1000 in its onActivityResult,
        // and finish then closes this screen.
        this.setResult(1000);
        this.finish();
    }

    @Override
    public Bundle getExtras() {
        // Intent.getExtras returns null when the intent carried no extras, so the presenter may
        // get null here.
        return this.getIntent().getExtras();
    }

    @Override
    public void fillVencimientosAndFacturas(Collection<IEntity> vencimientos, Moneda moneda) {
        // If the layout lacks the comprobantes section, the whole method does nothing.
        if(this.findViewById(R.id.comprobantes) != null) {
            // A null or empty collection hides the section along with the total cancelado row and
            // its separator.
            if (vencimientos == null || vencimientos.isEmpty()) {
                this.findViewById(R.id.comprobantes).setVisibility(View.GONE);
                this.findViewById(R.id.total_cancelado_section).setVisibility(View.GONE);
                this.findViewById(R.id.total_cancelado_separator).setVisibility(View.GONE);
            } else {
                this.findViewById(R.id.comprobantes).setVisibility(View.VISIBLE);
                // Only the first call with a non-empty collection creates the adapter. Later calls
                // run adapt() on the existing adapter and do not pass it the new collection or
                // moneda.
                if (this.comprobantesAdapter == null) {
                    this.comprobantesAdapter = new ComprobantesAdapter(ReciboValoresActivity.this,
                            this.comprobanteList, vencimientos, moneda, this);
                }
                this.comprobantesAdapter.adapt();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the same gesture does not also fire onClick.
        presenter.handleOnLongClick(view);
        return true;
    }

    @Override
    public void launchModifyPrecioPopup(Vencimiento vencimiento, Moneda moneda,
                                               EditTotalVencimientoPopupDialogListener dialogListener) {
        // This overload and the next one are chosen by the static type of the first argument: a
        // Vencimiento opens the vencimiento editor and a Factura opens the factura editor.
        EditTotalVencimientoPopupDialog popup = new EditTotalVencimientoPopupDialog();
        popup.setContext(this);
        popup.setListener(dialogListener);
        popup.setVencimiento(vencimiento);
        popup.setMoneda(moneda);
        popup.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void launchModifyPrecioPopup(Factura factura, Moneda moneda,
                                               EditTotalFacturaPopupDialogListener dialogListener) {
        EditTotalFacturaPopupDialog popup = new EditTotalFacturaPopupDialog();
        popup.setContext(this);
        popup.setListener(dialogListener);
        popup.setFactura(factura);
        popup.setMoneda(moneda);
        popup.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void launchValorRecibidoScreen(boolean showCheque,
                                          boolean showEfectivo, boolean showRetencion, boolean showTarjeta,
                                          boolean showTransferencia, boolean showMercadoPago, CobroForCalculation cobroForCalculation) {
        Intent intentToNuevoValorRecibidoActivity = new Intent(
                this, RecibidoValorActivity.class);
        Bundle bundle = new Bundle();
        // These bundle keys form the contract with RecibidoValorActivity, with one flag for each
        // payment type the next screen may offer.
        bundle.putBoolean("CHEQUE", showCheque);
        bundle.putBoolean("EFECTIVO", showEfectivo);
        bundle.putBoolean("RETENCION", showRetencion);
        bundle.putBoolean("TARJETA", showTarjeta);
        bundle.putBoolean("TRANSFERENCIA", showTransferencia);
        bundle.putBoolean("MERCADOPAGO", showMercadoPago);
        // putSerializable accepts only Serializable values, so CobroForCalculation must implement
        // Serializable for this line to compile.
        bundle.putSerializable("COBRO_FOR_CALCULATION", cobroForCalculation);
        intentToNuevoValorRecibidoActivity.putExtras(bundle);
        // Started with startActivity rather than for a result, so nothing comes back from it
        // through onActivityResult.
        this.startActivity(intentToNuevoValorRecibidoActivity);
    }

    @Override
    public void removeVencimientoOrFactura(IEntity eliminatedVencimientoOrFactura) {
        // Needs comprobantesAdapter to exist already, which means a non-empty
        // fillVencimientosAndFacturas or one of the addEdited methods must have run first.
        this.comprobantesAdapter.removeVencimientoOrFactura(eliminatedVencimientoOrFactura);
        this.comprobantesAdapter.invalidate();
    }

    @Override
    public void launchAIngresarPopup(
            AIngresarPopupDialogListener dialogListener, String currentValue, Moneda moneda) {
        AIngresarPopupDialog aIngresarPopup = new AIngresarPopupDialog();
        aIngresarPopup.setContext(this);
        aIngresarPopup.setListener(dialogListener);
        aIngresarPopup.setCurrentValue(currentValue);
        aIngresarPopup.setMoneda(moneda);
        aIngresarPopup.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void addEditedVencimientoToList(Vencimiento vencimiento, Moneda moneda) {
        // The single-item list is used only if this call is the one that creates the adapter;
        // otherwise it is discarded and only addEditedVencimiento is used.
        List<IEntity> vencimientos = new ArrayList<>();
        vencimientos.add(vencimiento);
        if (this.comprobantesAdapter == null) {
            this.comprobantesAdapter = new ComprobantesAdapter(ReciboValoresActivity.this,
                    this.comprobanteList, vencimientos, moneda, this);
        }
        this.comprobantesAdapter.addEditedVencimiento(vencimiento);
    }

    @Override
    public void addEditedFacturaToList(Factura factura, Moneda moneda) {
        // Same pattern as addEditedVencimientoToList: the one-item list seeds the adapter only
        // when none exists yet.
        List<IEntity> facturas = new ArrayList<>();
        facturas.add(factura);
        if (this.comprobantesAdapter == null) {
            this.comprobantesAdapter = new ComprobantesAdapter(ReciboValoresActivity.this,
                    this.comprobanteList, facturas, moneda, this);
        }
        this.comprobantesAdapter.addEditedFactura(factura);
    }

    @Override
    public void launchPopupToEditVencimiento(Vencimiento vencimiento, VencimientosOptionsDialogListener listener) {
        VencimientosOptionsDialog vencimientosOptionsDialog = new VencimientosOptionsDialog();
        vencimientosOptionsDialog.setContext(this);
        vencimientosOptionsDialog.setListener(listener);
        vencimientosOptionsDialog.setVencimiento(vencimiento);
        vencimientosOptionsDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void launchPopupToEditFactura(Factura factura, FacturaOptionsDialogListener listener) {
        FacturaOptionsDialog facturaOptionsDialog = new FacturaOptionsDialog();
        facturaOptionsDialog.setContext(this);
        facturaOptionsDialog.setListener(listener);
        facturaOptionsDialog.setFactura(factura);
        facturaOptionsDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void onClick(View view) {
        presenter.handleClick(view);
    }

    @Override
    public void fillTotalSection(String total) {
        // The total arrives already formatted as a string, so this method only places the text.
        if (this.totalValue != null) {
            this.totalValue.setText(total);
        }
    }

    @Override
    public void hideDatosAdicionalesControl() {
        if(this.fabAdicionales != null){
            this.fabAdicionales.setVisibility(View.GONE);
        }
    }

    @Override
    public void fillCotizacion(String cotizacion) {
        // The exchange-rate row starts hidden and is shown the first time a value arrives. The
        // code assumes cotizacionValue was bound whenever cotizacion_layout exists.
        if (this.findViewById(R.id.cotizacion_layout) != null) {
            this.findViewById(R.id.cotizacion_layout).setVisibility(View.VISIBLE);
            this.cotizacionValue.setText(cotizacion);
        }
    }

    @Override
    public void launchValoresRecibidosOptions(ValoresRecibidosOptionsDialogListener popupListener,
                                              int quantityOfCategoriaRetencion,
                                              int quantityOfTarjetas, int quantityOfCuentasBancarias,
                                              int quantityOfBancos, boolean isProforma,
                                              int quantityOfMercadoPagos, int quantityOfCancelados,
                                              Boolean mercadoPagoHabilitado) {
        // The counts and flags are passed to the dialog unchanged, and any decision about which
        // options to offer is left to the dialog.
        ValoresRecibidosOptionsDialog valoresRecibidosOptionsDialog = new ValoresRecibidosOptionsDialog();
        valoresRecibidosOptionsDialog.setListener(popupListener);
        valoresRecibidosOptionsDialog.setContext(this);
        valoresRecibidosOptionsDialog.setQuantityOfMercadoPagos(quantityOfMercadoPagos);
        valoresRecibidosOptionsDialog.setQuantityOfCancelados(quantityOfCancelados);
        valoresRecibidosOptionsDialog.setIsProforma(isProforma);
        valoresRecibidosOptionsDialog.setQuantityOfCuentasBancarias(quantityOfCuentasBancarias);
        valoresRecibidosOptionsDialog.setQuantityOfCategoriaRetencion(quantityOfCategoriaRetencion);
        valoresRecibidosOptionsDialog.setQuantityOfTarjetas(quantityOfTarjetas);
        valoresRecibidosOptionsDialog.setQuantityOfBancos(quantityOfBancos);
        valoresRecibidosOptionsDialog.setMercadoPagoHabilitado(mercadoPagoHabilitado);
        valoresRecibidosOptionsDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void invalidateValoresRecibidosAdapter() {
        // Relies on fillValoresRecibidos having set the adapter, since the field is not checked
        // for null.
        valoresRecibidosAdapter.invalidate();
    }

    @Override
    public void collapseValoresRecibidos() {
        // The visibility toggles first, and the arrow is then chosen from the new state. For
        // example, a visible list becomes GONE and its indicator switches to ic_arrow_up; a second
        // tap reverses both.
        this.valoresRecibidosContainer.setVisibility(this.valoresRecibidosContainer.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
        this.valoresRecibidosCollapserIndicator.setImageResource(this.valoresRecibidosContainer.getVisibility() == View.GONE
                ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down);
    }

    @Override
    public void collapseComprobantes() {
        // Only the list is checked for null; when the list exists, its arrow indicator is assumed
        // to be bound too.
        if (this.comprobanteList != null) {
            this.comprobanteList.setVisibility(this.comprobanteList.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
            this.comprobantesCollapserIndicator.setImageResource(this.comprobanteList.getVisibility() == View.GONE
                    ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down);
        }
    }

    @Override
    public void goToEditValorRecibidoScreen(Bundle bundlee) {
        Intent intentToRecibidoValorActivity = new Intent(
                this, RecibidoValorActivity.class);
        // The bundle built by the presenter is passed through as it is, and the screen is started
        // without expecting a result.
        intentToRecibidoValorActivity.putExtras(bundlee);
        this.startActivity(intentToRecibidoValorActivity);
    }

    @Override
    public void fillValoresRecibidos(Collection<ReciboValor> valoresRecibidosList, Moneda moneda) {
        // A fresh adapter replaces any previous one on each call, so the rows always reflect the
        // collection passed in this time.
        this.valoresRecibidosAdapter = new ValoresRecibidosAdapter(ReciboValoresActivity.this, this.valoresRecibidosContainer,
                valoresRecibidosList, moneda, this);
        // adapt builds the rows from the collection, and invalidate is then called on the same
        // adapter that removeReciboValor and invalidateValoresRecibidosAdapter call later.
        this.valoresRecibidosAdapter.adapt();
        this.valoresRecibidosAdapter.invalidate();
    }

    @Override
    public void fillAbonadoValue(Moneda moneda, BigDecimal abonadoValue) {
        if (this.abonadoValue != null) {
            // The moneda is used to format the amount with two decimals and its currency, so it
            // must be non-null whenever the abonado view exists.
            this.abonadoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(abonadoValue));
        }
    }

    @Override
    public void showSaveCobroDialogWithOkAndCancelButtons(String message, String title,
                                                          SaveCobroDialogWithAcceptAndCancelButtonsListener listener) {
        // Two near-identical save launchers exist because each dialog type takes its own listener
        // interface; the presenter picks which one to show.
        SaveCobroDialogWithAcceptAndCancelButton saveCobroDialogWithAcceptAndCancelButton = new SaveCobroDialogWithAcceptAndCancelButton();
        saveCobroDialogWithAcceptAndCancelButton.setContext(this);
        saveCobroDialogWithAcceptAndCancelButton.setListener(listener);
        saveCobroDialogWithAcceptAndCancelButton.setTitleString(title);
        saveCobroDialogWithAcceptAndCancelButton.setMessageString(message);
        saveCobroDialogWithAcceptAndCancelButton.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void showSaveCobroACuentaDialogWithOkAndCancelButtons(String message, String title,
                                                                 SaveCobroACuentaDialogWithAcceptAndCancelButtonListener listener) {
        SaveCobroACuentaDialogWithAcceptAndCancelButton saveCobroACuentaDialogWithAcceptAndCancelButton =
                new SaveCobroACuentaDialogWithAcceptAndCancelButton();
        saveCobroACuentaDialogWithAcceptAndCancelButton.setContext(this);
        saveCobroACuentaDialogWithAcceptAndCancelButton.setListener(listener);
        saveCobroACuentaDialogWithAcceptAndCancelButton.setTitleString(title);
        saveCobroACuentaDialogWithAcceptAndCancelButton.setMessageString(message);
        saveCobroACuentaDialogWithAcceptAndCancelButton.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void goBackToClientScreen() {
        // Unlike goBack, which returns 1000, this sends the presenter's COBRO_DESCARTADO_CODE so
        // the calling screen can tell the two exits apart.
        this.setResult(ReciboValoresPresenter.COBRO_DESCARTADO_CODE);
        this.finish();
    }

    @Override
    public void launchPopupToEditReciboValor(ReciboValor reciboValor,
                                             ReciboValorOptionsDialogListener listener) {
        ReciboValorOptionsDialog reciboValorOptionsDialog = new ReciboValorOptionsDialog();
        reciboValorOptionsDialog.setContext(this);
        reciboValorOptionsDialog.setListener(listener);
        reciboValorOptionsDialog.setReciboValor(reciboValor);
        reciboValorOptionsDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void removeReciboValor(ReciboValor reciboValor) {
        // Like removeVencimientoOrFactura, this removes the row and then invalidates, and it needs
        // the adapter created by fillValoresRecibidos.
        this.valoresRecibidosAdapter.removeReciboValor(reciboValor);
        this.valoresRecibidosAdapter.invalidate();
    }

    @Override
    public void showDialogToDeleteVencimiento(String message, String title, Vencimiento vencimiento,
                                              DialogToDeleteVencimientoListener listener) {
        DialogToDeleteVencimiento dialog = new DialogToDeleteVencimiento();
        dialog.setContext(this);
        dialog.setTitle(message);
        dialog.setMessage(title);
        dialog.setListener(listener);
        dialog.setVencimiento(vencimiento);
        dialog.show(this.getSupportFragmentManager(), null);
    }
    
    @Override
    public void showDialogToDeleteFactura(String message, String title, Factura factura,
                                          DialogToDeleteFacturaListener listener) {
        DialogToDeleteFactura dialog = new DialogToDeleteFactura();
        dialog.setContext(this);
        dialog.setTitle(message);
        dialog.setMessage(title);
        dialog.setListener(listener);
        dialog.setFactura(factura);
        dialog.show(this.getSupportFragmentManager(), null);
    }
    
    @Override
    public void launchSettingsActivityForGPS() {
        // Opens the system location settings screen without expecting a result, so returning from
        // it gives no callback here.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
    
    @Override
    public void launchObservationsActivity(int code, Bundle bundle) {
        Intent intent = new Intent(this, ObservationsActivity.class);
        intent.putExtras(bundle);
        // The caller's code is used as the request code, and it comes back to onActivityResult and
        // then to the presenter.
        this.startActivityForResult(intent, code);
    }
    
    @Override
    public void launchDatosAdicionalesActivity(Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, DatosAdicionalesActivity.class);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, requestCode);
    }
    
    @Override
    public void showDialogToEnableGPS(EnableGPSDialogListener listener) {
        // This dialog, unlike the other launchers, is given no context before show.
        EnableGPSDialog enableGPSDialog = new EnableGPSDialog();
        enableGPSDialog.setListener(listener);
        enableGPSDialog.show(this.getSupportFragmentManager(), null);
    }
    
    @Override
    public void showDialogToDeleteReciboValor(String message, String title, ReciboValor reciboValor,
                                              DialogToDeleteReciboValorListener listener) {
        // The dialog receives the item to delete together with the listener, so the listener can
        // act on that ReciboValor once the user confirms.
        DialogToDeleteReciboValor dialog = new DialogToDeleteReciboValor();
        dialog.setContext(this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setListener(listener);
        dialog.setReciboValor(reciboValor);
        dialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void launchResumenCobro(Bundle bundle) {
        Intent intent = new Intent(ReciboValoresActivity.this, ReciboResumenActivity.class);
        intent.putExtras(bundle);
        // finish() right after starting the summary takes this screen off the back stack, so
        // backing out of the summary does not return here.
        this.startActivityForResult(intent, 1000);
        finish();
    }

}
