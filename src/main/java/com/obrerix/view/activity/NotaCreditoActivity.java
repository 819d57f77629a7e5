/*
 * Hosts the screen for building a credit note and acts as the passive view for
 * NotaCreditoPresenter. The activity forwards every click, menu selection, back press and activity
 * result to the presenter, and the presenter calls back into the view methods. Those methods open
 * the add-article, email, observations, associated-document and tax screens, show the option,
 * discount and edit dialogs, and redraw the article list and totals. One adapter, created lazily
 * on first use, holds the article rows. Visibility of the totals, discounts and action buttons is
 * driven by CurrentComprobanteConfig and by the presenter's hide and show calls.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.presenter.NotaCreditoPresenter;
import com.obrerix.view.NotaCreditoView;
import com.obrerix.view.activity.adapter.ArticlesFacturaAdapter;
import com.obrerix.view.dialog.ArticleImageDialog;
import com.obrerix.view.dialog.DiscardDialogWithOkAndCancelButton;
import com.obrerix.view.dialog.EditNotaCreditoArticlePopupDialog;
import com.obrerix.view.dialog.EnableGPSDialog;
import com.obrerix.view.dialog.NotaCreditoArticleOptionsDialog;
import com.obrerix.view.dialog.NotaCreditoDescuentoPopupDialog;
import com.obrerix.view.dialog.NotaCreditoDescuentosPopupDialog;
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.EditNotaCreditoArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.NotaCreditoArticleOptionsDialogListener;
import com.obrerix.view.dialog.listener.NotaCreditoDescuentoPopupDialogListener;
import com.obrerix.view.dialog.listener.NotaCreditoDescuentosPopupDialogListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;

public class NotaCreditoActivity extends BaseActivity<NotaCreditoPresenter> implements NotaCreditoView,
        View.OnClickListener{

    /**
     * Bundle keys used when passing the customer, the comprobante and its article list to the
     * total-detail and summary screens.
     */
    public static final String ARTICLE_LIST = "ARTICLE_LIST";
    public static final String FACTURA      = "FACTURA";
    public static final String CLIENTE      = "CLIENTE";

    private TextView presupuesto;
    private TextView subtotal;
    private TextView subtotalValue;
    private TextView descuento;
    private TextView descuentoValue;
    private TextView total;
    private TextView totalValue;

    private LinearLayout totalButton;
    private LinearLayout descuentosButton;

    private ListView articlesContainer;

    /**
     * Created lazily by the first of addArticleToNotaCreditoList, addEditedArticleToFacturaList or
     * adaptToAdapter, with the Moneda of that first call; later calls reuse it and ignore their
     * own moneda.
     */
    private ArticlesFacturaAdapter articleForFacturaAdapter;

    private FloatingActionButton fabCobro;
    private FloatingActionButton fabAddArticle;
    private FloatingActionButton fabAddCBArticle;
    private FloatingActionButton fabAddImpuesto;
    private FloatingActionButton fabEmail;
    private FloatingActionButton fabAdicionales;
    private FloatingActionButton fabObservaciones;
    private FloatingActionButton fabComprobanteAsociado;

    /**
     * The save button comes from the Material components library, while the other buttons come
     * from the clans FAB library, so it lacks setLabelText and setColorNormal.
     */
    private com.google.android.material.floatingactionbutton.FloatingActionButton fabSave;

    private FloatingActionButton fabEventual;
    private FloatingActionMenu fabMoreOptions;
    private FloatingActionMenu fabAddOptions;

    private LinearLayout totalesSectionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.factura_screen_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter, whatever the request code, and super is not called,
        // so routing by request code is left entirely to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void launchSettingsActivityForGPS() {
        // This action string opens the system location settings page, the same action as
        // Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        Intent viewIntent =	new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        startActivity(viewIntent);
    }

    @Override
    public void launchObservationsActivity(int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, ObservationsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void launchDatosAdicionalesActivity(Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, DatosAdicionalesActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showDiscardFacturaDialogWithAcceptAndCancelButton(final String messageString, final String titleString, final DiscardDialogWithOkAndCancelButtonListener listener) {
        // The title, message, listener and context are all set before show, so the dialog has them
        // when it builds its content.
        DiscardDialogWithOkAndCancelButton discardDialogWithOkAndCancelButton = new DiscardDialogWithOkAndCancelButton();
        discardDialogWithOkAndCancelButton.setTitleString(titleString);
        discardDialogWithOkAndCancelButton.setMessageString(messageString);
        discardDialogWithOkAndCancelButton.setListener(listener);
        discardDialogWithOkAndCancelButton.setContext(this);
        discardDialogWithOkAndCancelButton.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showDialogToEnableGPS(EnableGPSDialogListener listener) {
        EnableGPSDialog enableGPSDialog = new EnableGPSDialog();
        enableGPSDialog.setListener(listener);
        enableGPSDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.document_menu_sin_observ, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen by itself; the presenter decides,
        // for example by showing the discard dialog or calling goBack.
        presenter.handleOnBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter sees every item id, including the home/up arrow, and the return value
        // still comes from the superclass.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void configureViewsWithFont() {
        presupuesto.setTypeface(typeFaceMuseoSlab700);
        subtotal.setTypeface(typeFaceMuseoSlab500);
        descuento.setTypeface(typeFaceMuseoSlab500);
        total.setTypeface(typeFaceMuseoSlab700);
        subtotalValue.setTypeface(typeFaceMuseoSlab300);
        descuentoValue.setTypeface(typeFaceMuseoSlab300);
        totalValue.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        // The activity passes itself twice, once as the view interface and once as the Android
        // context.
        presenter = new NotaCreditoPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
        TextView title = toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.nueva_notacredito_title));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        presupuesto          = findViewById(R.id.presupuesto);
        subtotal             = findViewById(R.id.subtotal);
        subtotalValue        = findViewById(R.id.article_precio_subtotal_value);
        descuento            = findViewById(R.id.descuento);
        descuentoValue       = findViewById(R.id.article_precio_descuento_value);
        total                = findViewById(R.id.total);
        totalValue           = findViewById(R.id.factura_precio_total_value);
        totalButton          = findViewById(R.id.total_button);
        fabAddArticle        = findViewById(R.id.fab_add_articulo);
        fabAddCBArticle      = findViewById(R.id.fab_add_cb_articulo);
        fabAddImpuesto       = findViewById(R.id.fab_add_impuesto);
        fabCobro             = findViewById(R.id.fab_add_cobros);
        fabSave              = findViewById(R.id.fab_save);
        fabMoreOptions       = findViewById(R.id.fab_more_options_menu);
        fabAddOptions        = findViewById(R.id.fab_add_options_menu);
        fabEmail             = findViewById(R.id.fab_email);
        fabEventual          = findViewById(R.id.fab_eventual);
        // The eventual button is hidden as soon as it is bound, and bindListeners never gives it a
        // click listener.
        fabEventual.setVisibility(View.GONE);
        fabAdicionales       = findViewById(R.id.fab_adicionales);
        fabObservaciones     = findViewById(R.id.fab_observaciones);
        fabComprobanteAsociado = findViewById(R.id.fab_comprobante_asociado);
        articlesContainer    = findViewById(R.id.articles_container);
        descuentosButton     = findViewById(R.id.descuentos_button);
        totalesSectionLayout = findViewById(R.id.totales_section);
    }

    @Override
    public void bindListeners() {
        // All controls share this activity as listener, so onClick receives them all and the
        // presenter tells them apart by the View it is passed.
        fabSave.setOnClickListener(this);
        fabCobro.setOnClickListener(this);
        fabAddArticle.setOnClickListener(this);
        fabAddCBArticle.setOnClickListener(this);
        fabAddImpuesto.setOnClickListener(this);
        fabEmail.setOnClickListener(this);
        fabAdicionales.setOnClickListener(this);
        fabObservaciones.setOnClickListener(this);
        fabComprobanteAsociado.setOnClickListener(this);
        totalButton.setOnClickListener(this);
        descuentosButton.setOnClickListener(this);
    }

    @Override
    public void openOptions() {
    }

    @Override
    public void fillClientInformation(Cliente cliente, String saldoString) {;}

    @Override
    public void onClick(View v){
        presenter.handleClick(v);
    }

    @Override
    public void launchAddArticleActivity(int requestCode, int clienteId, NotaCreditoForCalculation facturaForCalculation, boolean mustDisablePrice, String currencySymbol) {
        Intent intent = new Intent(this, AddArticleToNotaCreditoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("CLIENTE_ID", clienteId);
        // The mustDisablePrice argument is stored under the CAN_MODIFY_PRICE key exactly as
        // received, without inversion.
        bundle.putBoolean("CAN_MODIFY_PRICE", mustDisablePrice);
        bundle.putString("CURRENCY_SYMBOL", currencySymbol);
        // The calculation object crosses to the child activity serialized, so changes there reach
        // this screen only through the returned result.
        bundle.putSerializable("NOTACREDITO_FOR_CALCULATION", facturaForCalculation);
        intent.putExtras(bundle);

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void launchAddArticleCBActivity(int requestCode, int clienteId, NotaCreditoForCalculation facturaForCalculation, boolean mustDisablePrice, String currencySymbol) {
        // Same extras as launchAddArticleActivity; only the target activity differs.
        Intent intent = new Intent(this, AddArticleToNotaCreditoCBActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("CLIENTE_ID", clienteId);
        bundle.putBoolean("CAN_MODIFY_PRICE", mustDisablePrice);
        bundle.putString("CURRENCY_SYMBOL", currencySymbol);
        bundle.putSerializable("NOTACREDITO_FOR_CALCULATION", facturaForCalculation);
        intent.putExtras(bundle);

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void launchEmailsListActivity(int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, SendEmailSelectorActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void launchComprobanteAsociadoActivity(int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, FacturaComprobanteAsociadoActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void goBack() {
        // Clears the shared configuration obtained through getInstance before the screen closes.
        CurrentComprobanteConfig.getInstance(this).cleanCurrentConfig();
        finish();
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void addArticleToNotaCreditoList(FacturaArticulo facturaArticulo, Moneda moneda) {
        if(articleForFacturaAdapter == null){
            articleForFacturaAdapter = new ArticlesFacturaAdapter(this, presenter, moneda);
            articlesContainer.setAdapter(articleForFacturaAdapter);
        }
        // The adapter's add(FacturaArticulo) appends a single row, while adaptToAdapter uses an
        // overload that takes the whole article collection.
        articleForFacturaAdapter.add(facturaArticulo);
    }

    @Override
    public void addEditedArticleToFacturaList(FacturaArticulo facturaArticulo, Moneda moneda) {
        if(articleForFacturaAdapter == null){
            articleForFacturaAdapter = new ArticlesFacturaAdapter(this, presenter, moneda);
            articlesContainer.setAdapter(articleForFacturaAdapter);
        }
        // The adapter is asked to treat this row as an edit of an existing one rather than as a
        // new row.
        articleForFacturaAdapter.addEditedArticle(facturaArticulo);
    }

    @Override
    public void launchArticleOptionsDialog(NotaCreditoArticleOptionsDialogListener listener, NotaCreditoForCalculation calculation, FacturaArticulo facturaArticulo, boolean hasPermissionsToShowImages) {
        NotaCreditoArticleOptionsDialog articleOptionsDialog = new NotaCreditoArticleOptionsDialog();
        articleOptionsDialog.setContext(this);
        articleOptionsDialog.setListener(listener);
        articleOptionsDialog.setHasPermissionsToShowImages(hasPermissionsToShowImages);

        // Set to true when any row discount has isEsCabecera false. For example, one header
        // discount plus one row discount gives true, but two header discounts give false.
        Boolean hasDiscountsInRE = false;
        if(facturaArticulo.getDescuentosRenglon() != null){
            Iterator<FacturaArticuloDescuentoRenglon> iterator = facturaArticulo.getDescuentosRenglon().iterator();
            // The loop has no break, so it checks every discount even after a match; the result is
            // the same either way.
            while (iterator.hasNext()){
                FacturaArticuloDescuentoRenglon next = iterator.next();
                if(!next.isEsCabecera()){
                    hasDiscountsInRE = true;
                }
            }
        }

        // A null discount list, or one holding only header discounts, hides the discounts option
        // in the dialog.
        if(!hasDiscountsInRE){
            articleOptionsDialog.hideDescuentosOption();
        }
        articleOptionsDialog.setFacturaArticulo(facturaArticulo);
        articleOptionsDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void launchDescuentosPopup(NotaCreditoDescuentosPopupDialogListener listener, FacturaArticulo facturaArticulo, boolean canModifyDiscounts) {
        NotaCreditoDescuentosPopupDialog notaCreditoDescuentosPopupDialog = new NotaCreditoDescuentosPopupDialog();;
        notaCreditoDescuentosPopupDialog.setContext(this);
        notaCreditoDescuentosPopupDialog.setListener(listener);
        notaCreditoDescuentosPopupDialog.setCanModifyDiscounts(canModifyDiscounts);
        // configureValuesForDialog is called after the context, listener and permission flag are
        // set, so it runs with them already in place.
        notaCreditoDescuentosPopupDialog.configureValuesForDialog(facturaArticulo);
        notaCreditoDescuentosPopupDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void launchEditArticlePopup(Integer listaPrecioId, EditNotaCreditoArticlePopupDialogListener listener, int clientId, FacturaArticulo facturaArticulo, boolean mustDisablePrice, String currencySymbol, boolean isNotaCreditoHeaderScreen) {
        EditNotaCreditoArticlePopupDialog editArticlePopup = new EditNotaCreditoArticlePopupDialog();
        editArticlePopup.setContext(this);
        // isNotaCreditoHeaderScreen is not passed to the popup; the price flag is forwarded as
        // received under setCanModifyPrice.
        editArticlePopup.setListaPrecioId(listaPrecioId);
        editArticlePopup.setListener(listener);
        editArticlePopup.setClientId(clientId);
        editArticlePopup.setFacturaArticulo(facturaArticulo);
        editArticlePopup.setCanModifyPrice(mustDisablePrice);
        editArticlePopup.setCurrencySymbol(currencySymbol);
        editArticlePopup.show(getSupportFragmentManager(), null);

    }

    @Override
    public void removeArticleForList(FacturaArticulo facturaArticulo) {
        // Expects the adapter to exist already; if no article has been added or loaded yet, the
        // field is null and this call throws NullPointerException.
        articleForFacturaAdapter.removeArticle(facturaArticulo);
    }

    @Override
    public void launchTotalFacturaDetailScreen(Cliente cliente, NotaCreditoForCalculation calculation) {
        Intent intent = new Intent(this, DetailTotalFacturaActivity.class);
        Bundle bundle = new Bundle();
        // Extras are attached only when there is at least one article. With a null or empty list,
        // the detail screen starts with no customer, comprobante or article extras.
        if(calculation.getArticulos() != null && calculation.getArticulos().size() > 0){
            bundle.putSerializable(CLIENTE, cliente);
            bundle.putSerializable(FACTURA, calculation.getComprobante());
            // The cast throws ClassCastException if the article collection's runtime type is not
            // Serializable.
            bundle.putSerializable(ARTICLE_LIST, (Serializable) calculation.getArticulos());
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void fillFacturaInformation(Moneda currencyMoneda, BigDecimal subtotal, BigDecimal descuento, BigDecimal total) {
        // Inside this method, subtotal, descuento and total are the BigDecimal parameters, which
        // shadow the TextView fields of the same names; the value fields are reached through this.
        this.subtotalValue.setText(currencyMoneda.addCurrencyToNumberWithTwoDecimals(subtotal));
        this.totalValue.setText(currencyMoneda.addCurrencyToNumberWithTwoDecimals(total));
        this.descuentoValue.setText(currencyMoneda.addCurrencyToNumberWithTwoDecimals(descuento));
    }

    @Override
    public void launchFacturaDescuentoDialog(NotaCreditoForCalculation calculation, NotaCreditoDescuentoPopupDialogListener listener, boolean canModifyDiscounts) {
        NotaCreditoDescuentoPopupDialog popup = new NotaCreditoDescuentoPopupDialog();
        popup.setContext(this);
        popup.setListener(listener);
        // The discount list and the modify flag are set before configureValuesForDialog so the
        // popup builds its rows from them.
        popup.setFacturaDescuentoList(calculation.getFacturaDescuentos());
        popup.setCanModifyDiscounts(canModifyDiscounts);
        popup.configureValuesForDialog();
        popup.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideAddImpuestoEventual() {
        fabAddImpuesto.setVisibility(View.GONE);
    }

    @Override
    public void showComprobanteAsociado(Factura factura) {
        fabComprobanteAsociado.setLabelText(factura.getComprobanteAsociadoNumero());
    }

    @Override
    public void showTitle(TipoComp tipoComp) {
        // Any exception here, such as a null tipoComp, is ignored, and the title set by
        // configureActionBar stays.
        try{
            Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
            TextView title = toolbar.findViewById(R.id.actionbar_title);
            title.setText(tipoComp.getNombre());
        }catch (Exception e){
        }
    }

    @Override
    public void hideCobrosButton() {
        fabCobro.setVisibility(View.GONE);
    }

    @Override
    public void adaptToAdapter(NotaCreditoForCalculation calculation, Moneda moneda) {
        if(articleForFacturaAdapter == null){
            articleForFacturaAdapter = new ArticlesFacturaAdapter(this, presenter, moneda);
            articlesContainer.setAdapter(articleForFacturaAdapter);
        }
        // Clears the adapter and reloads it from the comprobante's article list, so the screen
        // mirrors the calculation after a change instead of adding to it.
        articleForFacturaAdapter.removeAllArticles();
        articleForFacturaAdapter.add(calculation.getComprobante().getFacturaArticulos());

    }

    @Override
    public void handleVisibilityOfControlsForCurrentConfig() {
        CurrentComprobanteConfig currentComprobanteConfig = CurrentComprobanteConfig.getInstance(this);
        // The totals section is shown only when prices are to be shown, and the discounts button
        // only when discounts apply.
        totalesSectionLayout.setVisibility(currentComprobanteConfig.isMuestraPrecios() ? View.VISIBLE : View.GONE);
        descuentosButton.setVisibility(!currentComprobanteConfig.isAplicaDescuentos() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void launchResumenNotaCreditoActivity(Factura comprobante, boolean askSync) {
        // Electronic comprobantes open FacturaResumenElectronicaActivity and all others open
        // NotaCreditoResumenActivity.
        Class resumenClass = comprobante.getEsElectronico() ? FacturaResumenElectronicaActivity.class: NotaCreditoResumenActivity.class;
        Intent intent = new Intent(this, resumenClass);
        Bundle bundle = new Bundle();
        bundle.putSerializable(FACTURA, comprobante);
        bundle.putInt("CLIENTE_ID", comprobante.getClienteId());
        bundle.putBoolean("ASK_SYNC", askSync);
        intent.putExtras(bundle);
        startActivity(intent);
        // finish is called after starting the summary, so back from the summary does not return to
        // this editor.
        finish();
    }

    @Override
    public void hideDatosAdicionalesControl() {
        fabAdicionales.setVisibility(View.GONE);
    }

    @Override
    public void hideComprobnteAsociado() {
        fabComprobanteAsociado.setVisibility(View.GONE);
    }

    @Override
    public void hideEmailControl() {
        fabEmail.setVisibility(View.GONE);
    }

    @Override
    public void showEmail(String email) {
        // With a null or empty address the button turns grey and the label is hidden; otherwise it
        // turns orange and the label shows the address.
        if(email != null && !email.equals("")){
            fabEmail.setColorNormal(getResources().getColor(R.color.naranja_text_color));
            fabEmail.setLabelText(email);
            fabEmail.setLabelVisibility(View.VISIBLE);
        } else {
            fabEmail.setColorNormal(getResources().getColor(R.color.gris_claro));
            fabEmail.setLabelVisibility(View.GONE);
        }
    }

    @Override
    public void hideMoreOptions() {
        // close(true) collapses the floating menu with animation; it does not hide the menu button
        // itself.
        fabMoreOptions.close(true);
    }

    @Override
    public void hideAddOptions() {
        fabAddOptions.close(true);
    }

    @Override
    public void showComments(String strObservacion) {
        // Only the button colour changes; unlike showEmail, no label is set. Null or empty text
        // gives grey, and any other text gives orange.
        if(strObservacion != null && !strObservacion.equals("")){
            fabObservaciones.setColorNormal(getResources().getColor(R.color.naranja_text_color));
        } else {
            fabObservaciones.setColorNormal(getResources().getColor(R.color.gris_claro));
        }
    }

    @Override
    public void showArticleImageDialog(Integer articleCode, String lastUpdate) {
        ArticleImageDialog articleImageDialog = new ArticleImageDialog();
        articleImageDialog.setContext(this);
        articleImageDialog.setArticleCode(articleCode);
        articleImageDialog.setLastUpdateDateArticle(lastUpdate);
        articleImageDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void handlePresupuestoBar(TipoCompFacturacion tipoCompFacturacion) {
        // The presupuesto bar is only ever made visible here and never hidden, so for non-proforma
        // types it keeps whatever visibility the layout gives it.
        if(tipoCompFacturacion.getEsProforma()){
            presupuesto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void launchImpuestosEventualesActivity(int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, FacturaImpuestosActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
}
