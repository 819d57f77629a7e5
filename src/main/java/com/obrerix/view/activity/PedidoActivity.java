/*
 * Serves as the passive view of the order editing screen. It inflates the layout and binds the
 * widgets, then forwards every click, checkbox change, back press, menu item and activity result
 * to a PedidoPresenter. The presenter answers by calling the PedidoView methods implemented here,
 * which fill totals, rebuild the article list, open dialogs and start the other screens. The
 * shared state is the lazily created ArticlesPedidoAdapter, the draft checkbox, and a set of
 * buttons whose visibility flips between normal mode and multi-selection mode. The widget fields
 * are null until bindViews runs, so the font, listener and fill methods can only work after that.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.presenter.PedidoPresenter;
import com.obrerix.view.PedidoView;
import com.obrerix.view.activity.adapter.ArticlesPedidoAdapter;
import com.obrerix.view.dialog.ArticleImageDialog;
import com.obrerix.view.dialog.ArticleOptionsDialog;
import com.obrerix.view.dialog.DatePickerPopupDialog;
import com.obrerix.view.dialog.DescuentosPopupDialog;
import com.obrerix.view.dialog.DiscardDialogWithOkAndCancelButton;
import com.obrerix.view.dialog.EditArticlePopupDialog;
import com.obrerix.view.dialog.EnableGPSDialog;
import com.obrerix.view.dialog.FechaEntregaPopupDialog;
import com.obrerix.view.dialog.PedidoDescuentoPopupDialog;
import com.obrerix.view.dialog.listener.ArticleOptionsDialogListener;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;
import com.obrerix.view.dialog.listener.DescuentosPopupDialogListener;
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.EditArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.FechaEntregaPopupDialogListener;
import com.obrerix.view.dialog.listener.PedidoDescuentoPopupDialogListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The activity registers itself as both click and checked-change listener on its widgets. A single
 * instance therefore receives every event, and the presenter tells the sources apart by the View
 * or CompoundButton it is handed.
 */
public class PedidoActivity extends BaseActivity<PedidoPresenter> implements PedidoView, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Bundle key under which launchTotalPedidoDetailScreen stores the comprobante;
     * launchResumenPedidoActivity writes the same literal text as a key for PedidoResumenActivity.
     */
    public static final String PEDIDO = "PEDIDO";

    /**
     * Bundle key for the article list sent to DetailTotalPedidoActivity; it is only written when
     * the order has at least one article.
     */
    public static final String ARTICLE_LIST = "ARTICLE_LIST";
    private TextView presupuesto;
    private TextView fechaYLugarTitle;
    private TextView saveBorradorLabel;
    private TextView fechaText;
    private TextView subtotal;
    private TextView subtotalValue;
    private TextView descuentoValue;
    private TextView totalValue;
    private TextView descuento;
    private TextView total;
    private LinearLayout descuentosButton;
    private LinearLayout totalButton;
    private FloatingActionButton fabAddArticle;
    private FloatingActionButton fabAddCBArticle;
    private com.google.android.material.floatingactionbutton.FloatingActionButton fabSave;
    private ListView articlesContainer;
    private CheckBox borradorCheckbox;
    private LinearLayout fechaYLugarButton;
    private LinearLayout totalesSectionLayout;
    private com.google.android.material.floatingactionbutton.FloatingActionButton fabDtoMasive;
    private com.google.android.material.floatingactionbutton.FloatingActionButton fabDropMasive;
    private com.google.android.material.floatingactionbutton.FloatingActionButton fabCleanMasive;
    private RelativeLayout layoutSelectAll;
    private CheckBox selectAllCheckbox;
    /**
     * Stays null until addArticleToPedidoList, addEditedArticleToPedidoList or adaptToAdapter
     * creates it with the Moneda of that first call; later calls reuse it whatever Moneda they
     * pass. removeArticleForList, selectAll and unselectAll need it to exist already.
     */
    private ArticlesPedidoAdapter articlesPedidoAdapter;
    private FloatingActionMenu fabMoreOptions;
    private FloatingActionMenu fabAddOptions;
    private FloatingActionButton fabEventual;
    private FloatingActionButton fabAdicionales;
    private FloatingActionButton fabObservaciones;

    /**
     * Expands the more-options menu with animation; hideMoreOptions is its counterpart.
     */
    public void openOptions() {
        fabMoreOptions.open(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedido_screen_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Results of every screen started for result here (article pickers, eventual client,
     * additional data, observations) go to the presenter. The presenter also chose the request
     * codes passed to those launch methods, so it is where they can be told apart.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource holds no items of its own; returning true still lets the action bar
        // menu exist, and toolbar selections arrive in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override public void onBackPressed() {
        // super is not called, so back does not close the screen by itself; the activity only
        // finishes when the presenter calls goBack or launchResumenPedidoActivity.
        presenter.handleOnBackPressed();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter sees the item id, including the toolbar home id, before the default
        // handling, and the default result is what is returned.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    /**
     * Weights follow a fixed scheme: 700 for the presupuesto banner and the total label, 500 for
     * section labels, 300 for the date and the three amounts.
     */
    @Override public void configureViewsWithFont() {
        presupuesto.setTypeface(typeFaceMuseoSlab700);
        fechaYLugarTitle.setTypeface(typeFaceMuseoSlab500);
        saveBorradorLabel.setTypeface(typeFaceMuseoSlab500);
        fechaText.setTypeface(typeFaceMuseoSlab300);
        subtotal.setTypeface(typeFaceMuseoSlab500);
        descuento.setTypeface(typeFaceMuseoSlab500);
        total.setTypeface(typeFaceMuseoSlab700);
        subtotalValue.setTypeface(typeFaceMuseoSlab300);
        descuentoValue.setTypeface(typeFaceMuseoSlab300);
        totalValue.setTypeface(typeFaceMuseoSlab300);
    }

    /**
     * Undoes the emphasis on the discount row: the label drops from the 500 weight given in
     * configureViewsWithFont to 300, and both texts take the normal text colour, matching the
     * other totals.
     */
    @Override public void anulateDescuentoClienteLink() {
        descuento.setTypeface(typeFaceMuseoSlab300);
        descuento.setTextColor(getResources().getColor(R.color.text_color));
        descuentoValue.setTypeface(typeFaceMuseoSlab300);
        descuentoValue.setTextColor(getResources().getColor(R.color.text_color));
    }

    @Override public void configurePresenter() {
        // This activity is given to the presenter constructor twice. Every forwarding method in
        // this class dereferences presenter, so it must be set before any listener or lifecycle
        // callback fires.
        presenter = new PedidoPresenter(this, this);
    }

    @Override public void configureActionBar() {
        // Sets the default title for a new order and a custom back icon for the up button;
        // showTitle may later replace the title.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.actionbar_title);
        mTitle.setText(getResources().getString(R.string.nuevo_pedido_title));
        mTitle.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void showTitle(TipoComp comp) {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.actionbar_title);
        try {
            mTitle.setText(comp.getNombre());
        } catch (Exception e) {
        }
    }

    @Override public void bindViews() {
        // Resolves every widget field. The clans FloatingActionButton fields and the Material ones
        // (save plus the three mass buttons) are different classes, so each cast must match the
        // widget type used in the layout.
        presupuesto = (TextView) findViewById(R.id.presupuesto);
        fechaYLugarTitle = (TextView) findViewById(R.id.fecha_y_lugar_entrega_title);
        saveBorradorLabel = (TextView) findViewById(R.id.save_borrador_text_label);
        fechaText = (TextView) findViewById(R.id.fecha_entrega_text);
        subtotal = (TextView) findViewById(R.id.subtotal);
        subtotalValue = (TextView) findViewById(R.id.article_precio_subtotal_value);
        descuento = (TextView) findViewById(R.id.descuento);
        descuentoValue = (TextView) findViewById(R.id.article_precio_descuento_value);
        total = (TextView) findViewById(R.id.total);
        totalValue = (TextView) findViewById(R.id.pedido_precio_total_value);
        totalButton = (LinearLayout) findViewById(R.id.total_button);
        fabAddArticle = (FloatingActionButton) findViewById(R.id.fab_add_articulo);
        fabAddCBArticle = (FloatingActionButton) findViewById(R.id.fab_add_cb_articulo);
        fabSave = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(R.id.fab_save);
        fabDtoMasive = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(R.id.fab_dto_masive);
        fabDropMasive = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(R.id.fab_drop_masive);
        fabCleanMasive = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(R.id.fab_clean_masive);
        layoutSelectAll = (RelativeLayout) findViewById(R.id.layout_select_all);
        selectAllCheckbox = (CheckBox) findViewById(R.id.select_all_check);
        articlesContainer = (ListView) findViewById(R.id.articles_container);
        borradorCheckbox = (CheckBox) findViewById(R.id.borrador_check);
        fechaYLugarButton = (LinearLayout) findViewById(R.id.fecha_lugar_datos_adicionales_layout);
        descuentosButton = (LinearLayout) findViewById(R.id.descuentos_button);
        fabMoreOptions = (FloatingActionMenu) findViewById(R.id.fab_more_options_menu);
        fabAddOptions = (FloatingActionMenu) findViewById(R.id.fab_add_options_menu);
        fabEventual = (FloatingActionButton) findViewById(R.id.fab_eventual);
        fabAdicionales = (FloatingActionButton) findViewById(R.id.fab_adicionales);
        fabObservaciones = (FloatingActionButton) findViewById(R.id.fab_observaciones);
        totalesSectionLayout = (LinearLayout) findViewById(R.id.totales_section);
    }

    @Override public void bindListeners() {
        // Both checkboxes use the checked-change listener, so programmatic setChecked calls here
        // also reach the presenter. This holds for changeBorradorCheck, selectAll,
        // fillPedidoDataForModification and invalidateBorradorSelection, but only when the state
        // actually changes.
        saveBorradorLabel.setOnClickListener(this);
        fabAddArticle.setOnClickListener(this);
        fabAddCBArticle.setOnClickListener(this);
        fabSave.setOnClickListener(this);
        totalButton.setOnClickListener(this);
        descuentosButton.setOnClickListener(this);
        borradorCheckbox.setOnCheckedChangeListener(this);
        selectAllCheckbox.setOnCheckedChangeListener(this);
        fechaYLugarButton.setOnClickListener(this);
        fabDtoMasive.setOnClickListener(this);
        fabCleanMasive.setOnClickListener(this);
        fabDropMasive.setOnClickListener(this);
        fabEventual.setOnClickListener(this);
        fabAdicionales.setOnClickListener(this);
        fabObservaciones.setOnClickListener(this);
    }

    /**
     * Collapses the menu with animation; the menu stays visible, unlike the GONE used in
     * showHideDtoMasive.
     */
    @Override public void hideMoreOptions() {
        fabMoreOptions.close(true);
    }

    @Override public void hideAddOptions() {
        fabAddOptions.close(true);
    }

    /**
     * GONE also frees the button's layout space, and no method in this class makes it visible
     * again.
     */
    @Override public void hideEventualControl() {
        fabEventual.setVisibility(View.GONE);
    }

    /**
     * Only colours the observations button, without showing the text: orange when there is any
     * text, light grey for null or exactly empty. A string of only spaces still counts as text and
     * gives orange.
     */
    @Override public void showComments(String comments) {
        if (comments != null && !comments.equals("")) {
            fabObservaciones.setColorNormal(getResources().getColor(R.color.naranja_text_color));
        } else {
            fabObservaciones.setColorNormal(getResources().getColor(R.color.gris_claro));
        }
    }

    /**
     * Flips the draft checkbox; the flip is reported back through onCheckedChanged to
     * presenter.handleOnCheckedChanged.
     */
    @Override public void changeBorradorCheck() {
        Boolean isBorrador = borradorCheckbox.isChecked();
        borradorCheckbox.setChecked(!isBorrador);
    }

    /**
     * Passes the clicked view itself, and the presenter identifies the source from it.
     */
    @Override public void onClick(View view) {
        presenter.handleClick(view);
    }

    /**
     * Sends the article picker the client id, the price-edit permission, the currency symbol and
     * the order for calculation. Extras are copied when the activity starts, so anything the
     * picker changes only comes back through onActivityResult. The key literals must match those
     * read by AddArticleToPedidoActivity exactly, including their spelling.
     */
    @Override public void launchAddArticleActivity(int requestCode, int clienteId, PedidoForCalculation pedido,
            boolean canModify, String currencySymbol, boolean ingresodirectodto) {
        Intent intent = new Intent(this, AddArticleToPedidoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CLIENTE_ID", clienteId);
        bundle.putBoolean("CAN_MODIFY_PRICE", canModify);
        bundle.putString("CURRENCY_SYMBOL", currencySymbol);
        bundle.putSerializable("PEDIDO_FOR_CALCULATION", pedido);
        bundle.putSerializable("INGRESAR_DESCUENTO_AUTMATICAMENTE", ingresodirectodto);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as launchAddArticleActivity except the automatic-discount flag, aimed at
     * AddArticleToPedidoCBActivity.
     */
    @Override public void launchAddArticleCBActivity(int requestCode, int clienteId, PedidoForCalculation pedido,
            boolean canModify, String currencySymbol) {
        Intent intent = new Intent(this, AddArticleToPedidoCBActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CLIENTE_ID", clienteId);
        bundle.putBoolean("CAN_MODIFY_PRICE", canModify);
        bundle.putString("CURRENCY_SYMBOL", currencySymbol);
        bundle.putSerializable("PEDIDO_FOR_CALCULATION", pedido);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Clears the shared CurrentComprobanteConfig singleton before finishing, so its settings do
     * not carry over to the next document. launchResumenPedidoActivity finishes without this
     * clearing.
     */
    @Override public void goBack() {
        CurrentComprobanteConfig.getInstance(this).cleanCurrentConfig();
        finish();
    }

    /**
     * May return null when the activity was started without extras.
     */
    @Override public Bundle getExtras() {
        return getIntent().getExtras();
    }

    /**
     * Builds and attaches the adapter on first use, then adds a single article.
     */
    @Override public void addArticleToPedidoList(PedidoArticulo pedidoArticulo, Moneda moneda) {
        if (articlesPedidoAdapter == null) {
            articlesPedidoAdapter = new ArticlesPedidoAdapter(this, presenter, moneda);
            articlesContainer.setAdapter(articlesPedidoAdapter);
        }
        articlesPedidoAdapter.add(pedidoArticulo);
    }

    /**
     * Same lazy adapter creation as addArticleToPedidoList, but the adapter's addEditedArticle
     * handles the edited line instead of a plain add.
     */
    @Override public void addEditedArticleToPedidoList(PedidoArticulo pedidoArticulo, Moneda moneda) {
        if (articlesPedidoAdapter == null) {
            articlesPedidoAdapter = new ArticlesPedidoAdapter(this, presenter, moneda);
            articlesContainer.setAdapter(articlesPedidoAdapter);
        }
        articlesPedidoAdapter.addEditedArticle(pedidoArticulo);
    }

    /**
     * The Discounts option stays only when at least one line discount has isEsCabecera false. For
     * example, an article with a null discount list, or with only header discounts, gets the
     * option hidden. The loop keeps scanning after a match, which does not change the result.
     */
    @Override public void launchArticleOptionsDialog(ArticleOptionsDialogListener listener,
            PedidoForCalculation pedido, PedidoArticulo pedidoArticulo, boolean hasPermissionForImages) {
        ArticleOptionsDialog articleOptionsDialog = new ArticleOptionsDialog();
        articleOptionsDialog.setContext(this);
        articleOptionsDialog.setListener(listener);
        articleOptionsDialog.setPedidoArticulo(pedidoArticulo);
        Boolean hayDescuentosEnArticulo = false;
        if (pedidoArticulo.getDescuentosRenglon() != null) {
            for (PedidoArticuloDescuentoRenglon descuento : pedidoArticulo.getDescuentosRenglon()) {
                if (!descuento.isEsCabecera()) {
                    hayDescuentosEnArticulo = true;
                }
            }
        }
        if (!hayDescuentosEnArticulo) {
            articleOptionsDialog.hideDescuentosOption();
        }
        articleOptionsDialog.setHasPermissionsToShowImages(hasPermissionForImages);
        articleOptionsDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens the delivery date dialog for one article; the choice comes back through the listener.
     */
    @Override public void launchFechaEntregaPopup(PedidoArticulo selectedPedidoArticulo,
            FechaEntregaPopupDialogListener listener) {
        FechaEntregaPopupDialog dialog = new FechaEntregaPopupDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.setArticleSelected(selectedPedidoArticulo);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Single-article overload. The continuaAdding flag is passed to the dialog so it knows whether
     * it is part of an ongoing add flow.
     */
    @Override
    public void launchDescuentosPopup(DescuentosPopupDialogListener listener, PedidoArticulo pedidoArticulo,
            boolean hasPermission, boolean continuaAdding) {
        DescuentosPopupDialog dialog = new DescuentosPopupDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.setCanModifyDiscounts(hasPermission);
        dialog.configureValuesForDialog(pedidoArticulo);
        dialog.setContinueAdding(continuaAdding);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Multi-article overload used for mass discounts; it passes the selected list and sets no
     * continue-adding flag.
     */
    @Override public void launchDescuentosPopup(DescuentosPopupDialogListener listener,
            List<PedidoArticulo> selectedPedidosArticulos,
            boolean hasPermissionForModifyDiscounts) {
        DescuentosPopupDialog dialog = new DescuentosPopupDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.setCanModifyDiscounts(hasPermissionForModifyDiscounts);
        dialog.configureValuesForDialog(selectedPedidosArticulos);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Passes the price list, client, line, permission and currency symbol to the edit dialog;
     * results return through the listener.
     */
    @Override public void launchEditArticlePopup(Integer listPriceId, EditArticlePopupDialogListener listener,
            int clientId, PedidoArticulo pedidoArticulo, boolean hasPermission, String symbol, boolean allowevendexcero) {
        EditArticlePopupDialog dialog = new EditArticlePopupDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.setListaPrecioId(listPriceId);
        dialog.setClientId(clientId);
        dialog.setPedidoArticulo(pedidoArticulo);
        dialog.setCanModifyPrice(hasPermission);
        dialog.setCurrencySymbol(symbol);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Removes the line, then invalidates the list so it redraws. The adapter must already exist.
     */
    @Override public void removeArticleForList(PedidoArticulo pedidoArticulo) {
        articlesPedidoAdapter.removeArticle(pedidoArticulo);
        articlesPedidoAdapter.notifyDataSetInvalidated();
    }

    /**
     * Extras are attached only when the article list is non-null and non-empty; otherwise the
     * detail screen starts without extras. The list is cast to Serializable, so its runtime class
     * must implement it.
     */
    @Override public void launchTotalPedidoDetailScreen(PedidoForCalculation pedidoForCalculation) {
        Intent intent = new Intent(this, DetailTotalPedidoActivity.class);
        Bundle bundle = new Bundle();
        if (pedidoForCalculation.getArticulos() != null && pedidoForCalculation.getArticulos().size() > 0) {
            bundle.putSerializable(PEDIDO, pedidoForCalculation.getComprobante());
            bundle.putSerializable(ARTICLE_LIST, (Serializable) pedidoForCalculation.getArticulos());
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * All three amounts are formatted by the given Moneda with two decimals and its currency mark.
     */
    @Override
    public void fillPedidoInformation(Moneda moneda, BigDecimal montoTotalArticulos, BigDecimal montoTotalDescuentos,
            BigDecimal montoTotal) {
        subtotalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(montoTotalArticulos));
        totalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(montoTotal));
        descuentoValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(montoTotalDescuentos));
    }

    @Override public void fillClientInformation(Cliente cliente, String listName) {
    }

    /**
     * Seeds the dialog with the order-level discount list taken from pedidoForCalculation.
     */
    @Override public void launchPedidoDescuentoDialog(PedidoForCalculation pedidoForCalculation,
            PedidoDescuentoPopupDialogListener listener, boolean hasPermission) {
        PedidoDescuentoPopupDialog dialog = new PedidoDescuentoPopupDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.setPedidoDescuentoList(pedidoForCalculation.getPedidoDescuentos());
        dialog.setCanModifyDiscounts(hasPermission);
        dialog.configureValuesForDialog();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Shows a date picker whose result goes to the listener; fillViewWithDate is the view-side way
     * to display a chosen date.
     */
    @Override public void launchDatePickerPopup(DatePickerPopupDialogListener listener) {
        DatePickerPopupDialog dialog = new DatePickerPopupDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Restores a saved order: the delivery date (which must be non-null for format), the stored
     * totals in the original currency rather than freshly calculated ones, and the draft flag. A
     * non-draft order then has its draft control unchecked, disabled and hidden. Finally the list
     * is rebuilt from the comprobante's lines.
     */
    @Override public void fillPedidoDataForModification(PedidoForCalculation pedidoForCalculation, Moneda moneda) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        fechaText.setText(format.format(pedidoForCalculation.getComprobante().getFechaEntrega()));
        subtotalValue.setText(
                moneda.addCurrencyToNumberWithTwoDecimals(pedidoForCalculation.getComprobante().getMontoTotArtMonOrigen()));
        totalValue.setText(moneda.addCurrencyToNumberWithTwoDecimals(pedidoForCalculation.getComprobante().getMontoTotMonOrigen()));
        descuentoValue.setText(
                moneda.addCurrencyToNumberWithTwoDecimals(pedidoForCalculation.getComprobante().getMontoTotDescMonOrigen()));
        borradorCheckbox.setChecked(pedidoForCalculation.getComprobante().isBorrador());
        if (!pedidoForCalculation.getComprobante().isBorrador()) {
            invalidateBorradorSelection();
        }
        adaptToAdapter(pedidoForCalculation, moneda);
    }

    /**
     * After selecting every row, hides the select-all bar and unchecks its box. If the box was
     * checked, that uncheck is itself reported to presenter.handleOnCheckedChanged with false.
     */
    @Override public void selectAll() {
        articlesPedidoAdapter.selectAll();
        layoutSelectAll.setVisibility(View.GONE);
        selectAllCheckbox.setChecked(false);
    }

    @Override public void unselectAll() {
        articlesPedidoAdapter.unselectAll();
    }

    /**
     * Switches between two button modes. With more than one selected row it hides add,
     * more-options and save, and shows drop, clean and the select-all bar. The mass discount
     * button appears only if some selected row has a non-header line discount. For example, with
     * two rows selected, one with header-only discounts and one with a line discount, the button
     * shows. With zero or one selection, or no adapter yet, the normal buttons come back.
     */
    @Override public void showHideDtoMasive() {
        List<PedidoArticulo> selecteds = getRowSelecteds();
        if (selecteds != null && selecteds.size() > 1) {
            Boolean hayDescuentos = false;
            for (PedidoArticulo pedidoArticulo : selecteds) {
                if (pedidoArticulo.getDescuentosRenglon() != null && pedidoArticulo.getDescuentosRenglon().size() > 0) {
                    for (PedidoArticuloDescuentoRenglon descuento : pedidoArticulo.getDescuentosRenglon()) {
                        if (!descuento.isEsCabecera()) {
                            hayDescuentos = true;
                        }
                    }
                }
            }
            if (hayDescuentos) {
                fabDtoMasive.setVisibility(View.VISIBLE);
            } else {
                fabDtoMasive.setVisibility(View.GONE);
            }
            fabDropMasive.setVisibility(View.VISIBLE);
            fabCleanMasive.setVisibility(View.VISIBLE);
            layoutSelectAll.setVisibility(View.VISIBLE);
            fabMoreOptions.setVisibility(View.GONE);
            fabAddOptions.setVisibility(View.GONE);
            fabSave.setVisibility(View.GONE);
        } else {
            fabDtoMasive.setVisibility(View.GONE);
            fabDropMasive.setVisibility(View.GONE);
            fabCleanMasive.setVisibility(View.GONE);
            layoutSelectAll.setVisibility(View.GONE);
            fabMoreOptions.setVisibility(View.VISIBLE);
            fabAddOptions.setVisibility(View.VISIBLE);
            fabSave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null before the adapter exists, which is different from an empty selection;
     * showHideDtoMasive treats both as normal mode.
     */
    @Override public List<PedidoArticulo> getRowSelecteds() {
        if (articlesPedidoAdapter != null) {
            return articlesPedidoAdapter.getSelecteds();
        }
        return null;
    }

    /**
     * Undoes invalidateBorradorSelection by unchecking, re-enabling and showing the draft control.
     */
    @Override public void showBorradorWithoutCheckboxSelected() {
        borradorCheckbox.setChecked(false);
        borradorCheckbox.setEnabled(true);
        findViewById(R.id.layout_borrador).setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the draft layout and leaves the checkbox state unchanged.
     */
    @Override public void hideBorrador() {
        findViewById(R.id.layout_borrador).setVisibility(View.GONE);
    }

    /**
     * The button stays visible here; only its label shortens to the delivery-place text.
     */
    @Override public void hideDatosAdicionalesControl() {
        fabAdicionales.setLabelText("Lugar de entrega");
    }

    @Override public void showDatosAdicionalesControl() {
        fabAdicionales.setLabelText("Lugar de entrega y datos adicionales");
    }

    /**
     * The presenter builds the bundle; the result returns to onActivityResult under requestCode.
     */
    @Override public void launchClienteEventual(int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, ComprobanteClienteEventualActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Same pattern as launchClienteEventual, for DatosAdicionalesActivity.
     */
    @Override public void launchDatosAdicionalesActivity(Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, DatosAdicionalesActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The image dialog gets the article code and the last-update date text passed through.
     */
    @Override public void showArticleImageDialog(Integer articleCode, String lastUpdateDate) {
        ArticleImageDialog articleImageDialog = new ArticleImageDialog();
        articleImageDialog.setContext(this);
        articleImageDialog.setArticleCode(articleCode);
        articleImageDialog.setLastUpdateDateArticle(lastUpdateDate);
        articleImageDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Replaces every row with the comprobante's lines. The Moneda is only used if the adapter is
     * created in this call.
     */
    @Override public void adaptToAdapter(PedidoForCalculation pedidoForCalculation, Moneda moneda) {
        if (articlesPedidoAdapter == null) {
            articlesPedidoAdapter = new ArticlesPedidoAdapter(this, presenter, moneda);
            articlesContainer.setAdapter(articlesPedidoAdapter);
        }
        articlesPedidoAdapter.removeAllArticles();
        articlesPedidoAdapter.add(pedidoForCalculation.getComprobante().getPedidoArticulos());
    }

    @Override public void handleVisibilityOfControlsForCurrentConfig() {
        CurrentComprobanteConfig currentComprobanteConfig = CurrentComprobanteConfig.getInstance(this);
        // Reads the same CurrentComprobanteConfig singleton that goBack clears; totals are hidden
        // when prices must not be shown.
        totalesSectionLayout.setVisibility(currentComprobanteConfig.isMuestraPrecios() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void launchResumenPedidoActivity(Pedido pedidoModify) {
        // ASK_SYNC is set to false only for non-draft orders; for drafts the key is absent,
        // leaving the receiver's default.
        Intent intent = new Intent(this, PedidoResumenActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PEDIDO", pedidoModify);
        bundle.putInt("CLIENTE_ID", pedidoModify.getClienteId());
        if (!pedidoModify.isBorrador()) {
            bundle.putBoolean("ASK_SYNC", false);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        finish();   // Cierro la activity para que no me vuelva al pedido
    }

    @Override
    public void launchSettingsActivityForGPS() {
        //show settings activity for the user to enable location updates.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void launchObservationsActivity(int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, ObservationsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showDialogToEnableGPS(EnableGPSDialogListener listener) {
        // Only shows the dialog; what happens on accept or cancel is up to the listener.
        EnableGPSDialog enableGPSDialog = new EnableGPSDialog();
        enableGPSDialog.setListener(listener);
        enableGPSDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void handlePresupuestoBar(TipoCompPedido tipoComprobante) {
        // This only ever makes the banner visible; nothing in this class hides it again for the
        // life of the activity.
        if (tipoComprobante.getEsPresupuesto()) {
            presupuesto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fillViewWithDate(Date date) {
        // Uses the same dd.MM.yyyy pattern as fillPedidoDataForModification, so both paths show
        // dates alike.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        String dateFormated = format.format(date);
        fechaText.setText(dateFormated);
    }

    @Override
    public void showDiscardPedidoDialogWithAcceptAndCancelButton(
            String stringMessage, String title, DiscardDialogWithOkAndCancelButtonListener listener) {
        // Title, message and listener are set before show, so the accept and cancel choices go
        // straight to the caller's listener.
        DiscardDialogWithOkAndCancelButton popup = new DiscardDialogWithOkAndCancelButton();
        popup.setTitleString(title);
        popup.setMessageString(stringMessage);
        popup.setListener(listener);
        popup.setContext(this);
        popup.show(getSupportFragmentManager(), null);
    }

    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Shared by the draft and select-all checkboxes, including state changes made from code.
        presenter.handleOnCheckedChanged(compoundButton, isChecked);
    }

    /**
     * Locks the draft choice off: unchecked, disabled and hidden. Only
     * showBorradorWithoutCheckboxSelected enables it again.
     */
    private void invalidateBorradorSelection() {
        borradorCheckbox.setChecked(false);
        borradorCheckbox.setEnabled(false);
        findViewById(R.id.layout_borrador).setVisibility(View.GONE);
    }
}
