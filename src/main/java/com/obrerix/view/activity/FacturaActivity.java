/*
 * Shows the screen for building an invoice-type document: a list of article lines, subtotal,
 * discount and total rows, payment rows, and two floating action menus. The activity holds no
 * business logic; clicks, menu items, back presses and activity results are all handed to the
 * FacturaPresenter built in configurePresenter. The presenter answers through the FacturaView
 * methods here to fill amounts, change visibility, open dialogs or start other screens. The list
 * adapter is created lazily by whichever method first needs it and kept for later adds, edits and
 * removals. Sub-screens are started for result with a request code chosen by the presenter, so
 * their answers come back through onActivityResult to the same presenter.
 */
package com.obrerix.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.FacturaArticuloDescuentoRenglon;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.presenter.FacturaPresenter;
import com.obrerix.view.FacturaView;
import com.obrerix.view.activity.adapter.ArticlesFacturaAdapter;
import com.obrerix.view.dialog.ArticleImageDialog;
import com.obrerix.view.dialog.DiscardDialogWithOkAndCancelButton;
import com.obrerix.view.dialog.EditFacturaArticlePopupDialog;
import com.obrerix.view.dialog.EnableGPSDialog;
import com.obrerix.view.dialog.FacturaArticleOptionsDialog;
import com.obrerix.view.dialog.FacturaDescuentoPopupDialog;
import com.obrerix.view.dialog.FacturaDescuentosPopupDialog;
import com.obrerix.view.dialog.TipoComprobanteDialog;
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.EditFacturaArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.FacturaArticleOptionsDialogListener;
import com.obrerix.view.dialog.listener.FacturaDescuentoPopupDialogListener;
import com.obrerix.view.dialog.listener.FacturaDescuentosPopupDialogListener;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

public class FacturaActivity extends BaseActivity<FacturaPresenter> implements FacturaView, View.OnClickListener {
    /**
     * Extras key for the client in the bundle built by launchTotalFacturaDetailScreen.
     */
    public final static String CLIENTE = "CLIENTE";
    /**
     * Extras key under which launchTotalFacturaDetailScreen stores the article list, cast to
     * Serializable.
     */
    public final static String ARTICLE_LIST = "ARTICLE_LIST";
    /**
     * Menu that openOptions opens and hideMoreOptions closes, both animated; no click listener is
     * registered on it here.
     */
    private FloatingActionMenu fabMoreOptions;
    private FloatingActionMenu fabAddOptions;
    private ListView articlesContainer;
    /**
     * Label and value TextView pairs for each totals row, plus the banner that
     * handlePresupuestoBar shows for proforma documents.
     */
    private TextView subtotal, subtotalValue, total, descuento, descuentoValue, totalValue, abonado, abonadoValue, cobroCuenta, cobroCuentaValue, saldoCuenta, saldoCuentaValue, presupuesto;
    /**
     * Clickable rows wrapping the label pairs; totalesSectionLayout is the whole totals block,
     * shown or hidden by handleVisibilityOfControlsForCurrentConfig.
     */
    private LinearLayout totalButton, abonadoButton, cobroCuentaButton, saldoCuentaButton, descuentosButton, totalesSectionLayout;
    private FloatingActionButton fabAddArticle, fabAddCBArticle, fabEmail, fabObservaciones, fabAdicionales, fabComprobanteAsociado, fabEventual, fabCobro, fabAddImpuesto;
    /**
     * The save button comes from the Material library, while the other buttons above come from the
     * clans FAB library, so their APIs differ (setColorNormal and setLabelText exist only on the
     * latter).
     */
    private com.google.android.material.floatingactionbutton.FloatingActionButton fabSave;
    /**
     * Null until addArticleToFacturaList, addEditedArticleToFacturaList or adaptToAdapter first
     * runs; those create it with the Moneda they were given.
     */
    private ArticlesFacturaAdapter articleForFacturaAdapter;
    private View abonadoSeparator;
    /**
     * Extras key for the comprobante in launchTotalFacturaDetailScreen;
     * launchResumenFacturaActivity uses the same text as a literal.
     */
    public final static String FACTURA = "FACTURA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.factura_screen_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so every result, whatever its request code, is handled only by the
        // presenter.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating an empty menu and returning true keeps the toolbar's options menu present,
        // while the home/up button still reaches onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press never closes the screen by itself; in this class
        // only goBack and launchResumenFacturaActivity call finish.
        this.presenter.handleOnBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter sees every item id first, including the home/up button enabled in
        // configureActionBar; super still runs and its result is returned.
        this.presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void configureViewsWithFont() {
        this.presupuesto.setTypeface(this.typeFaceMuseoSlab700);
        this.subtotal.setTypeface(this.typeFaceMuseoSlab300);
        this.subtotalValue.setTypeface(this.typeFaceMuseoSlab300);
        this.descuento.setTypeface(this.typeFaceMuseoSlab300);
        this.descuentoValue.setTypeface(this.typeFaceMuseoSlab300);
        this.total.setTypeface(this.typeFaceMuseoSlab700);
        this.totalValue.setTypeface(this.typeFaceMuseoSlab700);
        this.abonado.setTypeface(this.typeFaceMuseoSlab300);
        this.abonadoValue.setTypeface(this.typeFaceMuseoSlab300);
        this.cobroCuenta.setTypeface(this.typeFaceMuseoSlab300);
        this.cobroCuentaValue.setTypeface(this.typeFaceMuseoSlab300);
        this.saldoCuenta.setTypeface(this.typeFaceMuseoSlab300);
        this.saldoCuentaValue.setTypeface(this.typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        this.presenter = new FacturaPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        // The toolbar holds its own title TextView, so the title is set there rather than through
        // the action bar's title; showTitle later replaces this default text.
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView textViewTitle = (TextView) toolbar.findViewById(R.id.actionbar_title);
        textViewTitle.setText(this.getResources().getString(R.string.nueva_factura_title));
        textViewTitle.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar above, so these three
        // calls must stay after it.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        // Every field used by bindListeners and the fill methods is looked up here, so this must
        // run before either of them or those fields stay null.
        this.presupuesto = (TextView) findViewById(R.id.presupuesto);
        this.subtotal = ((TextView) findViewById(R.id.subtotal));
        this.subtotalValue = ((TextView) findViewById(R.id.article_precio_subtotal_value));
        this.descuento = ((TextView) findViewById(R.id.descuento));
        this.descuentoValue = ((TextView) findViewById(R.id.article_precio_descuento_value));
        this.total = ((TextView) findViewById(R.id.total));
        this.totalValue = (TextView) findViewById(R.id.factura_precio_total_value);
        this.totalButton = (LinearLayout) findViewById(R.id.total_button);
        this.abonadoSeparator = findViewById(R.id.abonado_separator);
        this.abonado = ((TextView) findViewById(R.id.abonado));
        this.abonadoValue = (TextView) findViewById(R.id.abonado_value);
        this.abonadoButton = (LinearLayout) findViewById(R.id.abonado_button);
        this.cobroCuenta = (TextView) findViewById(R.id.cobro_a_cuenta);
        this.cobroCuentaValue = ((TextView) findViewById(R.id.cobro_a_cuenta_value));
        this.cobroCuentaButton = (LinearLayout) findViewById(R.id.cobro_cuenta_button);
        this.saldoCuenta = (TextView) findViewById(R.id.saldo_a_cuenta);
        this.saldoCuentaValue = ((TextView) findViewById(R.id.saldo_a_cuenta_value));
        this.saldoCuentaButton = (LinearLayout) findViewById(R.id.saldo_cuenta_button);
        this.fabAddArticle = (FloatingActionButton) findViewById(R.id.fab_add_articulo);
        this.fabAddCBArticle = (FloatingActionButton) findViewById(R.id.fab_add_cb_articulo);
        this.fabAddImpuesto = (FloatingActionButton) findViewById(R.id.fab_add_impuesto);
        this.fabCobro = (FloatingActionButton) findViewById(R.id.fab_add_cobros);
        this.fabSave = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(R.id.fab_save);
        this.fabMoreOptions = (FloatingActionMenu) findViewById(R.id.fab_more_options_menu);
        this.fabAddOptions = (FloatingActionMenu) findViewById(R.id.fab_add_options_menu);
        this.fabEmail = (FloatingActionButton) findViewById(R.id.fab_email);
        this.fabEventual = (FloatingActionButton) findViewById(R.id.fab_eventual);
        this.fabAdicionales = (FloatingActionButton) findViewById(R.id.fab_adicionales);
        this.fabObservaciones = (FloatingActionButton) findViewById(R.id.fab_observaciones);
        this.fabComprobanteAsociado = (FloatingActionButton) findViewById(R.id.fab_comprobante_asociado);
        // The associated-document button is hidden from the start and no method here makes it
        // visible again.
        this.fabComprobanteAsociado.setVisibility(View.GONE);
        this.articlesContainer = (ListView) findViewById(R.id.articles_container);
        this.descuentosButton = ((LinearLayout) findViewById(R.id.descuentos_button));
        this.fabComprobanteAsociado.setVisibility(View.GONE);
        // With no cast, the generic findViewById infers the LinearLayout type from the field.
        this.totalesSectionLayout = findViewById(R.id.totales_section);
    }

    @Override
    public void bindListeners() {
        // Each registered view shares this activity as listener, so onClick must tell them apart
        // by view; the abonado, cobro and saldo rows get no listener and are display only.
        this.fabSave.setOnClickListener(this);
        this.fabCobro.setOnClickListener(this);
        this.fabAddArticle.setOnClickListener(this);
        this.fabAddCBArticle.setOnClickListener(this);
        this.fabAddImpuesto.setOnClickListener(this);
        this.fabAddOptions.setOnClickListener(this);
        this.fabEmail.setOnClickListener(this);
        this.fabEventual.setOnClickListener(this);
        this.fabAdicionales.setOnClickListener(this);
        this.fabObservaciones.setOnClickListener(this);
        this.fabComprobanteAsociado.setOnClickListener(this);
        this.totalButton.setOnClickListener(this);
        this.descuentosButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The presenter receives the raw View and decides the action from it, keeping all click
        // logic out of the activity.
        this.presenter.handleClick(v);
    }

    @Override
    public void launchAddArticleActivity(int requestCode, int clienteId, FacturaForCalculation facturaForCalculation, boolean showPrecios, String simboloMoneda, Integer articulosQuantity, Integer maxRenglones) {
        // Opens the manual article picker; the bundle keys here must match the ones the picker
        // reads.
        Intent addArticleToFacturaActivityIntent = new Intent(this, AddArticleToFacturaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CLIENTE_ID", clienteId);
        // Both Integer parameters are unboxed by putInt, so a null value for either throws
        // NullPointerException before the screen opens.
        bundle.putInt("ARTICULOS_QUANTITY", articulosQuantity);
        bundle.putInt("MAX_RENGLONES", maxRenglones);
        bundle.putBoolean("CAN_MODIFY_PRICE", showPrecios);
        bundle.putString("CURRENCY_SYMBOL", simboloMoneda);
        // The whole invoice state goes along as a Serializable copy, so the picker can work out
        // line totals and limits without sharing objects with this screen.
        bundle.putSerializable("FACTURA_FOR_CALCULATION", facturaForCalculation);
        addArticleToFacturaActivityIntent.putExtras(bundle);
        this.startActivityForResult(addArticleToFacturaActivityIntent, requestCode);
    }

    @Override
    public void launchAddArticleCBActivity(int requestCode, int clienteId, FacturaForCalculation facturaForCalculation, boolean showPrecios, String simboloMoneda, Integer articulosQuantity, Integer maxRenglones) {
        // Same bundle as launchAddArticleActivity but opens the barcode-driven picker, so changing
        // a key means changing it in both methods.
        Intent addArticleCBToFacturaActivityIntent = new Intent(this, AddArticleToFacturaCBActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CLIENTE_ID", clienteId);
        bundle.putInt("ARTICULOS_QUANTITY", articulosQuantity);
        bundle.putInt("MAX_RENGLONES", maxRenglones);
        bundle.putBoolean("CAN_MODIFY_PRICE", showPrecios);
        bundle.putString("CURRENCY_SYMBOL", simboloMoneda);
        bundle.putSerializable("FACTURA_FOR_CALCULATION", facturaForCalculation);
        addArticleCBToFacturaActivityIntent.putExtras(bundle);
        this.startActivityForResult(addArticleCBToFacturaActivityIntent, requestCode);
    }

    @Override
    public void launchCobrosActivity(int requestCode, Bundle extras) {
        // The presenter builds the extras and this method only picks the target screen and
        // forwards them; the pattern repeats in the other launch methods that take a Bundle.
        Intent facturaValoresActivityIntent = new Intent(this, FacturaValoresActivity.class);
        facturaValoresActivityIntent.putExtras(extras);
        this.startActivityForResult(facturaValoresActivityIntent, requestCode);
    }

    @Override
    public void launchImpuestosEventualesActivity(int requestCode, Bundle extras) {
        Intent facturaImpuestosActivityIntent = new Intent(this, FacturaImpuestosActivity.class);
        facturaImpuestosActivityIntent.putExtras(extras);
        this.startActivityForResult(facturaImpuestosActivityIntent, requestCode);
    }

    @Override
    public void anulateDescuentoClienteLink() {
        // Puts the discount row back to the plain style set in configureViewsWithFont: light font
        // and the default text color.
        this.descuento.setTypeface(this.typeFaceMuseoSlab300);
        this.descuento.setTextColor(getResources().getColor(R.color.text_color));
        this.descuentoValue.setTypeface(this.typeFaceMuseoSlab300);
        this.descuentoValue.setTextColor(getResources().getColor(R.color.text_color));
    }

    @Override
    public void launchEmailsListActivity(int requestCode, Bundle extras) {
        Intent sendEmailSelectorActivityIntent = new Intent(this, SendEmailSelectorActivity.class);
        sendEmailSelectorActivityIntent.putExtras(extras);
        this.startActivityForResult(sendEmailSelectorActivityIntent, requestCode);
    }

    @Override
    public void launchClienteEventual(int requestCode, Bundle extras) {
        // Opens the form for entering an occasional client's data; its result returns through
        // onActivityResult.
        Intent clienteEventualActivity = new Intent(this, ComprobanteClienteEventualActivity.class);
        clienteEventualActivity.putExtras(extras);
        this.startActivityForResult(clienteEventualActivity, requestCode);
    }

    @Override
    public void hideAddImpuestoEventual() {
        this.fabAddImpuesto.setVisibility(View.GONE);
    }

    @Override
    public void showTitle(TipoComp tipoComp) {
        // Any exception from the toolbar lookup or from reading tipoComp, for example when
        // tipoComp is null, is swallowed and the earlier title stays.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
            TextView textViewTitle = (TextView) toolbar.findViewById(R.id.actionbar_title);
            textViewTitle.setText(tipoComp.getNombre());
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void hideCobrosButton() {
        this.fabCobro.setVisibility(View.GONE);
    }

    @Override
    public void showCobrosInfo(Moneda moneda, BigDecimal abonadoValue, BigDecimal restanteValue) {
        // Nothing paid, zero or negative, hides the paid row, its separator and both
        // remaining-balance rows, whatever restanteValue holds.
        if(abonadoValue.compareTo(new BigDecimal(0)) <= 0 ){
            this.abonadoSeparator.setVisibility(View.GONE);
            this.abonadoButton.setVisibility(View.GONE);
            this.cobroCuentaButton.setVisibility(View.GONE);
            this.saldoCuentaButton.setVisibility(View.GONE);
        }else{
            this.abonadoSeparator.setVisibility(View.VISIBLE);
            this.abonadoButton.setVisibility(View.VISIBLE);
            this.abonadoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(abonadoValue));

            // The sign of the remainder picks the row: positive shows the still-to-collect row,
            // negative shows the balance-in-favour row, zero hides both.
            int mayorQue0AMenorQue0 = restanteValue.compareTo(new BigDecimal(0));
            if(mayorQue0AMenorQue0 == 0){
                this.cobroCuentaButton.setVisibility(View.GONE);
                this.saldoCuentaButton.setVisibility(View.GONE);
            }else if(mayorQue0AMenorQue0 < 0){
                this.cobroCuentaButton.setVisibility(View.GONE);
                this.saldoCuentaButton.setVisibility(View.VISIBLE);
                // A negative remainder is shown as a positive amount; for example a remainder of
                // -150.00 shows 150.00 in the balance row.
                this.saldoCuentaValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(restanteValue.multiply(new BigDecimal(-1))));
            }else{
                this.saldoCuentaButton.setVisibility(View.GONE);
                this.cobroCuentaButton.setVisibility(View.VISIBLE);
                this.cobroCuentaValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(restanteValue));
            }
        }
    }

    @Override
    public void launchTiposCobroPopup(TipoComprobanteDialogListener tipoComprobanteDialogListener, Collection<TipoComp> tipoComps) {
        // Lets the user pick one of the given document types; the choice goes to the presenter's
        // listener, not to this activity.
        TipoComprobanteDialog tipoComprobanteDialog = new TipoComprobanteDialog();
        tipoComprobanteDialog.setContext(this);
        tipoComprobanteDialog.setListener(tipoComprobanteDialogListener);
        tipoComprobanteDialog.setTipoComps(tipoComps);
        tipoComprobanteDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void goBack() {
        // The shared current-document config is cleared before finishing, so the next document
        // starts without this one's settings.
        CurrentComprobanteConfig.getInstance(this).cleanCurrentConfig();
        finish();
    }

    @Override
    public Bundle getExtras() {
        // Gives the presenter the extras this activity was started with; may be null if it was
        // started without any.
        return getIntent().getExtras();
    }

    @Override
    public void fillClientInformation(Cliente cliente, String sucursalName) {
    }

    @Override
    public void addArticleToFacturaList(FacturaArticulo facturaArticulo, Moneda moneda) {
        // The adapter is created on first use with the Moneda of that call; later calls reuse it
        // and their moneda argument is not applied to it.
        if (this.articleForFacturaAdapter == null){
            this.articleForFacturaAdapter = new ArticlesFacturaAdapter(this, this.presenter, moneda);
            this.articlesContainer.setAdapter(this.articleForFacturaAdapter);
        }
        this.articleForFacturaAdapter.add(facturaArticulo);
    }

    @Override
    public void addEditedArticleToFacturaList(FacturaArticulo facturaArticulo, Moneda moneda) {
        if (this.articleForFacturaAdapter == null){
            this.articleForFacturaAdapter = new ArticlesFacturaAdapter(this, this.presenter, moneda);
            this.articlesContainer.setAdapter(this.articleForFacturaAdapter);
        }
        // Unlike add, addEditedArticle is given an article that is already in the list, and the
        // adapter decides how it replaces the old line.
        this.articleForFacturaAdapter.addEditedArticle(facturaArticulo);
    }

    @Override
    public void launchArticleOptionsDialog(FacturaArticleOptionsDialogListener facturaRenglonDiscountOptionsDialogListener, FacturaForCalculation facturaForCalculation, FacturaArticulo facturaArticulo, boolean permitirVerArticulosConFotos) {
        FacturaArticleOptionsDialog facturaArticleOptionsDialog = new FacturaArticleOptionsDialog();
        facturaArticleOptionsDialog.setContext(this);
        facturaArticleOptionsDialog.setListener(facturaRenglonDiscountOptionsDialogListener);
        // The discounts option stays only when at least one discount line is not a header
        // discount; with a null or empty list, or only header lines, it is hidden. For example,
        // lines marked header, header, line keep the option.
        Boolean hasMoreDiscounts = false;
        if(facturaArticulo.getDescuentosRenglon() != null) {
            for (FacturaArticuloDescuentoRenglon descuentoRenglon : facturaArticulo.getDescuentosRenglon())
                if (!descuentoRenglon.isEsCabecera())
                    hasMoreDiscounts = true;
        }
        if(!hasMoreDiscounts)
            facturaArticleOptionsDialog.hideDescuentosOption();
        facturaArticleOptionsDialog.setHasPermissionsToShowImages(permitirVerArticulosConFotos);
        facturaArticleOptionsDialog.setFacturaArticulo(facturaArticulo);
        facturaArticleOptionsDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void launchDescuentosPopup(FacturaDescuentosPopupDialogListener facturaDescuentosPopupDialogListener, FacturaArticulo facturaArticulo, boolean canModifyDiscounts) {
        // The dialog reads the article's discounts in configureValuesForDialog, so the listener
        // and edit permission are set before that call.
        FacturaDescuentosPopupDialog facturaDescuentosPopupDialog = new FacturaDescuentosPopupDialog();
        facturaDescuentosPopupDialog.setContext(this);
        facturaDescuentosPopupDialog.setListener(facturaDescuentosPopupDialogListener);
        facturaDescuentosPopupDialog.setCanModifyDiscounts(canModifyDiscounts);
        facturaDescuentosPopupDialog.configureValuesForDialog(facturaArticulo);
        facturaDescuentosPopupDialog.show(this.getSupportFragmentManager(),null);
    }

    @Override
    public void launchEditArticlePopup(Integer listaPrecioId, EditFacturaArticlePopupDialogListener editArticlePopupDialogListener, int clienteId, int depositoId, FacturaArticulo facturaArticulo, boolean canModifyPrice, String simboloMoneda, boolean ventaBackOrder, boolean permitirEnviarStockNegativo) {
        // Gathers client, price list, warehouse and the edit permissions so the dialog can recheck
        // price and stock; permitirEnviarStockNegativo decides whether it allows quantities that
        // leave stock negative.
        EditFacturaArticlePopupDialog editFacturaArticlePopupDialog = new EditFacturaArticlePopupDialog();
        editFacturaArticlePopupDialog.setContext(this);
        editFacturaArticlePopupDialog.setListener(editArticlePopupDialogListener);
        editFacturaArticlePopupDialog.setClientId(clienteId);
        editFacturaArticlePopupDialog.setListaPrecioId(listaPrecioId);
        editFacturaArticlePopupDialog.setDepositoId(depositoId);
        editFacturaArticlePopupDialog.setFacturaArticulo(facturaArticulo);
        editFacturaArticlePopupDialog.setAllowNegatives(permitirEnviarStockNegativo);
        editFacturaArticlePopupDialog.setCanModifyPrice(canModifyPrice);
        editFacturaArticlePopupDialog.setCurrencySymbol(simboloMoneda);
        editFacturaArticlePopupDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void removeArticleForList(FacturaArticulo facturaArticulo) {
        // Needs the adapter to exist already; called before any article was added, this throws
        // NullPointerException.
        this.articleForFacturaAdapter.removeArticle(facturaArticulo);
    }

    @Override
    public void launchTotalFacturaDetailScreen(Cliente cliente, FacturaForCalculation facturaForCalculation) {
        Intent totalFacturaDetailIntent = new Intent(this, DetailTotalFacturaActivity.class);
        Bundle bundle = new Bundle();
        // Extras are added only when there is at least one article; with none, the detail screen
        // still opens but receives no client, document or list.
        if(facturaForCalculation.getArticulos()!=null && facturaForCalculation.getArticulos().size()>0) {
            bundle.putSerializable(CLIENTE, cliente);
            // The document goes under the FACTURA key and its article list separately, so the
            // detail screen gets both without rebuilding one from the other.
            bundle.putSerializable(FACTURA, facturaForCalculation.getComprobante());
            bundle.putSerializable(ARTICLE_LIST, (Serializable) facturaForCalculation.getArticulos());
            totalFacturaDetailIntent.putExtras(bundle);
        }
        this.startActivity(totalFacturaDetailIntent);
    }

    @Override
    public void fillFacturaInformation(Moneda moneda, BigDecimal subTotal, BigDecimal descuento, BigDecimal total) {
        // Each amount goes through the document's currency with two decimals, so the presenter
        // passes raw BigDecimal values and never formats them itself.
        this.subtotalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(subTotal));
        this.totalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(total));
        this.descuentoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(descuento));
    }

    @Override
    public void launchFacturaDescuentoDialog(FacturaForCalculation facturaForCalculation, FacturaDescuentoPopupDialogListener listener, boolean canModifyDiscounts) {
        FacturaDescuentoPopupDialog facturaDescuentoPopupDialog = new FacturaDescuentoPopupDialog();
        facturaDescuentoPopupDialog.setContext(this);
        facturaDescuentoPopupDialog.setListener(listener);
        // The dialog receives the document-level discount list itself; configureValuesForDialog
        // then builds the rows from it, so it must follow the two setters.
        facturaDescuentoPopupDialog.setFacturaDescuentoList(facturaForCalculation.getFacturaDescuentos());
        facturaDescuentoPopupDialog.setCanModifyDiscounts(canModifyDiscounts);
        facturaDescuentoPopupDialog.configureValuesForDialog();
        facturaDescuentoPopupDialog.show(this.getSupportFragmentManager(),null);
    }

    @Override
    public void launchSettingsActivityForGPS() {
        // Opens the system location settings page without waiting for a result; the presenter must
        // check the GPS state again later.
        Intent startSettingsForGPSIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(startSettingsForGPSIntent);
    }

    @Override
    public void launchObservationsActivity(int requestCode, Bundle extras) {
        Intent observationsIntent = new Intent(this,ObservationsActivity.class);
        observationsIntent.putExtras(extras);
        this.startActivityForResult(observationsIntent, requestCode);
    }

    @Override
    public void launchDatosAdicionalesActivity(Bundle extras, int requestCode) {
        // The argument order (extras, requestCode) differs from the other launch methods, so call
        // sites must keep it.
        Intent datosAdicionalesIntent = new Intent(this,DatosAdicionalesActivity.class);
        datosAdicionalesIntent.putExtras(extras);
        this.startActivityForResult(datosAdicionalesIntent, requestCode);
    }

    @Override
    public void adaptToAdapter(FacturaForCalculation facturaForCalculation, Moneda moneda) {
        if(this.articleForFacturaAdapter == null){
            this.articleForFacturaAdapter = new ArticlesFacturaAdapter(this, this.presenter, moneda);
            this.articlesContainer.setAdapter(this.articleForFacturaAdapter);
        }
        // The list is fully replaced with the document's current lines, so no old line stays even
        // if the two lists differ in length.
        this.articleForFacturaAdapter.removeAllArticles();
        this.articleForFacturaAdapter.add(facturaForCalculation.getComprobante().getFacturaArticulos());
    }

    @Override
    public void handleVisibilityOfControlsForCurrentConfig() {
        CurrentComprobanteConfig currentComprobanteConfig = CurrentComprobanteConfig.getInstance(this);
        // The whole totals block follows the shared config: when prices may not be shown,
        // subtotal, discount, total and payment rows all disappear together.
        this.totalesSectionLayout.setVisibility(currentComprobanteConfig.isMuestraPrecios()?View.VISIBLE:View.GONE);
    }

    @Override
    public void hideDatosAdicionalesControl() {
        this.fabAdicionales.setVisibility(View.GONE);
    }

    @Override
    public void hideEventualControl() {
        this.fabEventual.setVisibility(View.GONE);
    }

    @Override
    public void hideEmailControl() {
        this.fabEmail.setVisibility(View.GONE);
    }

    @Override
    public void showEmail(String email) {
        // A non-empty address turns the email button orange and shows the address as its label;
        // null or an empty string turns it light grey and hides the label.
        if(email != null && !email.equals("")) {
            this.fabEmail.setColorNormal(getResources().getColor(R.color.naranja_text_color));
            this.fabEmail.setLabelText(email);
            this.fabEmail.setLabelVisibility(View.VISIBLE);
        }
        else {
            this.fabEmail.setColorNormal(getResources().getColor(R.color.gris_claro));
            this.fabEmail.setLabelVisibility(View.GONE);
        }
    }

    @Override
    public void openOptions() {
        // The true argument animates the menu as it opens; the close methods below use the same
        // flag.
        this.fabMoreOptions.open(true);
    }

    @Override
    public void hideMoreOptions() {
        this.fabMoreOptions.close(true);
    }

    @Override
    public void hideAddOptions() {
        this.fabAddOptions.close(true);
    }

    @Override
    public void showComments(String observaciones) {
        // Only the color marks whether notes exist: orange when the text is non-empty, light grey
        // for null or empty; no label is shown, unlike showEmail.
        if(observaciones != null && !observaciones.equals(""))
            this.fabObservaciones.setColorNormal(getResources().getColor(R.color.naranja_text_color));
        else
            this.fabObservaciones.setColorNormal(getResources().getColor(R.color.gris_claro));
    }

    @Override
    public void showArticleImageDialog(Integer articuloId, String lastUpdateDate) {
        ArticleImageDialog articleImageDialog = new ArticleImageDialog();
        articleImageDialog.setContext(this);
        // The article id and its last update date go to the dialog, which uses them to fetch or
        // refresh the picture.
        articleImageDialog.setArticleCode(articuloId);
        articleImageDialog.setLastUpdateDateArticle(lastUpdateDate);
        articleImageDialog.show(this.getSupportFragmentManager(),null);
    }

    @Override
    public void launchResumenFacturaActivity(Factura factura, boolean askSync, Recibo recibo) {
        // Electronic documents open a separate summary screen; every other document uses the plain
        // one.
        Class resumenFacturaActivityClass = FacturaResumenActivity.class;
        if (factura.getEsElectronico()){
            resumenFacturaActivityClass = FacturaResumenElectronicaActivity.class;
        }
        Intent resumenFacturaActivityIntent = new Intent(this, resumenFacturaActivityClass);
        Bundle bundle = new Bundle();
        bundle.putSerializable("FACTURA", factura);
        bundle.putSerializable("RECIBO", recibo);
        // The client id travels apart from the serialized document so the summary screen can read
        // it without opening the Factura.
        bundle.putInt("CLIENTE_ID", factura.getClienteId());
        bundle.putBoolean("ASK_SYNC", askSync);
        resumenFacturaActivityIntent.putExtras(bundle);
        this.startActivity(resumenFacturaActivityIntent);
        // This screen is finished right after starting the summary, so going back from the summary
        // does not return to the editor.
        finish();
    }

    @Override
    public void showDialogToEnableGPS(EnableGPSDialogListener enableGPSDialogListener) {
        EnableGPSDialog enableGPSDialog = new EnableGPSDialog();
        // Unlike the other dialogs, no context is set here; only the presenter's listener is
        // passed in.
        enableGPSDialog.setListener(enableGPSDialogListener);
        enableGPSDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void handlePresupuestoBar(TipoCompFacturacion tipoCompFacturacion) {
        // Only ever shows the proforma banner and never hides it, so it keeps whatever state the
        // layout gave it unless the document is a proforma.
        if(tipoCompFacturacion.getEsProforma())
            this.presupuesto.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDiscardFacturaDialogWithAcceptAndCancelButton(String messageString, String titleString, DiscardDialogWithOkAndCancelButtonListener discardDialogWithOkAndCancelButtonListener) {
        // The title and message come from the presenter, so this dialog serves any confirmation;
        // the listener learns whether the user accepted or cancelled.
        DiscardDialogWithOkAndCancelButton discardDialogWithOkAndCancelButton = new DiscardDialogWithOkAndCancelButton();
        discardDialogWithOkAndCancelButton.setTitleString(titleString);
        discardDialogWithOkAndCancelButton.setMessageString(messageString);
        discardDialogWithOkAndCancelButton.setListener(discardDialogWithOkAndCancelButtonListener);
        discardDialogWithOkAndCancelButton.setContext(this);
        discardDialogWithOkAndCancelButton.show(this.getSupportFragmentManager(), null);
    }
}
