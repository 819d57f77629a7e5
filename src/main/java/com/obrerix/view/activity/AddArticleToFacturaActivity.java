/*
 * Lets the user pick articles to add to a factura from a searchable, filterable list, and hands
 * every event to AddArticleToFacturaPresenter, which calls back through the
 * AddArticleToFacturaView methods to refill the list, spinners and dialogs. Text changes, the
 * out-of-stock checkbox, the rubro spinner and three classifier spinners each trigger a presenter
 * filter. Picking a rubro or a classifier also asks the presenter to refill the next classifier
 * level. Tapping an article goes to the presenter, which may open the add-article popup, and
 * results leave through sendArticleToFactura or goBack. The presenter has to exist before
 * bindViews reads its hide-out-of-stock flag, and bindViews has to run before bindListeners and
 * the font setup, which use the bound fields.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.presenter.AddArticleToFacturaPresenter;
import com.obrerix.presenter.util.stock.StockHelper;
import com.obrerix.view.AddArticleToFacturaView;
import com.obrerix.view.activity.adapter.ArticleListAdapter;
import com.obrerix.view.activity.adapter.ArticuloClasificadorAdapter;
import com.obrerix.view.activity.adapter.RubrosAdapter;
import com.obrerix.view.dialog.AddArticleToFacturaPopupDialog;
import com.obrerix.view.dialog.ArticulosFilterDialog;
import com.obrerix.view.dialog.ArticulosStockDialog;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The activity is itself the item-click, item-selected and click listener, so one method per event
 * kind serves many views and dispatches on the view id.
 */
public class AddArticleToFacturaActivity extends BaseActivity<AddArticleToFacturaPresenter> implements AddArticleToFacturaView,
        android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Toolbar toolbar;
    private EditText searchEditText;
    private ListView articlesList;
    private TextView noArticlesText;
    private Spinner rubroSpinner;
    private Spinner clasificadorArticulo1Spinner;
    private Spinner clasificadorArticulo2Spinner;
    private Spinner clasificadorArticulo3Spinner;
    /**
     * The expand/collapse state is kept only in these views' visibility: while filtersContainer is
     * visible the panel counts as expanded and the expandCollapseFilters header is hidden.
     */
    private LinearLayout filtersContainer;
    private LinearLayout expandCollapseFilters;
    private ImageView expandCollapseFiltersImage;
    private ImageView collapseFiltersImage;
    /**
     * These are the out-of-stock exclusion controls. The label is clickable and toggles the
     * checkbox, and only the checkbox reports to the presenter.
     */
    private LinearLayout excluirLayout;
    private CheckBox excluirCheck;
    private TextView excluirLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. Fields stay null until bindViews runs.
        setContentView(R.layout.add_article_screen_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.article_list_menu, menu);
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each level filters the list and then asks the presenter to refill the level below it:
        // the rubro drives classifier 1, classifier 1 drives 2, and 2 drives 3. Level 3 has
        // nothing below it and only filters.
        switch (parent.getId()) {
            case R.id.article_rubro_spinner:
                // When fillSpinnerWithRubros added its prompt, position 0 yields that placeholder
                // Rubro, which is passed to the presenter like any other.
                Rubro rubro = (Rubro) rubroSpinner.getSelectedItem();
                presenter.filterArticlesByRubro(rubro);
                presenter.doCascadeFilterForArticuloClasificador1(rubro);
                break;
            case R.id.clasificadores_articulo_1_spinner:
                ArticuloClasificador article1Clasificador = (ArticuloClasificador) clasificadorArticulo1Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo1(article1Clasificador);
                presenter.doCascadeFilterForArticuloClasificador2(article1Clasificador);
                break;
            case R.id.clasificadores_articulo_2_spinner:
                ArticuloClasificador article2Clasificador = (ArticuloClasificador) clasificadorArticulo2Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo2(article2Clasificador);
                presenter.doCascadeFilterForArticuloClasificador3(article2Clasificador);
                break;
            case R.id.clasificadores_articulo_3_spinner:
                ArticuloClasificador article3Clasificador = (ArticuloClasificador) clasificadorArticulo3Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo3(article3Clasificador);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {
        // The expand header and the collapse image call the same toggle, so the panel opens from
        // one and closes from the other.
        switch (view.getId()) {
            case R.id.expand_collapse_filters:
            case R.id.collapse_filters_image:
                expandOrCollapseFilters();
                break;
            case R.id.excluir_sin_stock_label:
                // Flipping the checkbox fires its OnCheckedChangeListener, so a label tap reaches
                // presenter.hideShowSithStocks exactly as a direct tap on the box does.
                excluirCheck.setChecked(!excluirCheck.isChecked());
                break;
        }
    }

    @Override
    public void launchArticleStockDetail(int articuloId, String articuloDescripcion) {
        ArticulosStockDialog articulosStockDialog = new ArticulosStockDialog(articuloId, articuloDescripcion);
        articulosStockDialog.setContext(this);
        articulosStockDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void configureViewsWithFont() {
        // The typefaces come from BaseActivity. The filters title has no field, so it is looked up
        // here directly.
        searchEditText.setTypeface(typeFaceMuseoSlab300);
        noArticlesText.setTypeface(typeFaceMuseoSlab300);
        ((TextView) this.findViewById(R.id.filters_title)).setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        // This must run before bindViews, which reads presenter.getHideSinStock().
        presenter = new AddArticleToFacturaPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        // The toolbar comes from the layout, so it must be passed to setSupportActionBar before
        // getSupportActionBar returns a bar to configure.
        toolbar = (Toolbar) this.findViewById(R.id.actionbar_toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.actionbar_title);
        toolbarTitle.setText(getResources().getString(R.string.add_article_title));
        toolbarTitle.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu id, including the home/up arrow, goes to the presenter first. The value
        // returned is super's, so the presenter cannot mark the event consumed.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone does not close the screen. Closing is
        // left to sendArticleToFactura and goBack, which call finish.
        presenter.addArticlesToFactura();
    }

    @Override
    public String getSearchText() {
        return searchEditText.getText().toString();
    }

    @Override
    public void setSearchText(String searchText) {
        // Null or empty input leaves the current text untouched instead of clearing it.
        // cleanSearchEdittext is what empties the field.
        if (searchText != null && searchText.length() > 0)
            searchEditText.setText(searchText);
    }

    @Override
    public void bindViews() {
        excluirLayout = (LinearLayout) this.findViewById(R.id.excluir_sin_stock_layout);
        excluirCheck = (CheckBox) this.findViewById(R.id.excluir_sin_stock_check);
        excluirLabel = (TextView) this.findViewById(R.id.excluir_sin_stock_label);
        // The box is checked before bindListeners attaches its listener, so restoring the saved
        // state does not report a change back to the presenter.
        if (presenter.getHideSinStock())
            excluirCheck.setChecked(true);
        searchEditText = (EditText) this.findViewById(R.id.search_text);
        articlesList = (ListView) this.findViewById(R.id.article_list);
        noArticlesText = (TextView) this.findViewById(R.id.no_articles_for_filter_text);
        rubroSpinner = (Spinner) this.findViewById(R.id.article_rubro_spinner);
        clasificadorArticulo1Spinner = (Spinner) this.findViewById(R.id.clasificadores_articulo_1_spinner);
        clasificadorArticulo2Spinner = (Spinner) this.findViewById(R.id.clasificadores_articulo_2_spinner);
        clasificadorArticulo3Spinner = (Spinner) this.findViewById(R.id.clasificadores_articulo_3_spinner);
        expandCollapseFilters = (LinearLayout) this.findViewById(R.id.expand_collapse_filters);
        filtersContainer = (LinearLayout) this.findViewById(R.id.filters_container);
        expandCollapseFiltersImage = (ImageView) this.findViewById(R.id.expand_collapse_filters_image);
        collapseFiltersImage = (ImageView) this.findViewById(R.id.collapse_filters_image);
    }

    @Override
    public void bindListeners() {
        excluirCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.hideShowSithStocks(isChecked);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This filters on every edit, including when the field becomes empty, so clearing
                // the text reruns the query with an empty string.
                presenter.filterArticlesByQuery(s.toString());
            }
        });

        // All of these views report to this activity, which dispatches on the view id.
        articlesList.setOnItemClickListener(this);
        rubroSpinner.setOnItemSelectedListener(this);
        clasificadorArticulo1Spinner.setOnItemSelectedListener(this);
        clasificadorArticulo2Spinner.setOnItemSelectedListener(this);
        clasificadorArticulo3Spinner.setOnItemSelectedListener(this);
        collapseFiltersImage.setOnClickListener(this);
        excluirLabel.setOnClickListener(this);
        expandCollapseFilters.setOnClickListener(this);
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    public void showArticles(Collection<ArticleForList> articles, boolean canViewStock, boolean cantModifyPrice, StockHelper stockTransaccional) {
        noArticlesText.setVisibility(View.GONE);
        articlesList.setVisibility(View.VISIBLE);
        // The adapter is created on the first call and only reloaded afterwards. canViewStock,
        // cantModifyPrice and stockTransaccional from later calls are therefore not applied to it.
        if (articlesList.getAdapter() == null) {
            ArticleListAdapter adapter = new ArticleListAdapter(this, presenter, articles, canViewStock, cantModifyPrice, stockTransaccional);
            articlesList.setAdapter(adapter);
        } else {
            ((ArticleListAdapter) articlesList.getAdapter()).reloadArticles(articles);
        }
    }

    @Override
    public void showNoArticlesForFilter() {
        // This only swaps visibility with the list. The adapter and its rows stay in place for the
        // next showArticles.
        noArticlesText.setVisibility(View.VISIBLE);
        articlesList.setVisibility(View.GONE);
    }

    @Override
    public void showSortArticlesDialog(ArticulosFilterDialogListener articulosFilterDialogListener) {
        ArticulosFilterDialog dialog = new ArticulosFilterDialog();
        dialog.setContext(this);
        dialog.setListener(articulosFilterDialogListener);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public Bundle getExtras() {
        return this.getIntent().getExtras();
    }

    @Override
    public void launchPopupArticleActivity(ArticleForList article, BigDecimal cotizacion, Integer depositoId, Integer condicionPagoId, boolean clientAppliesTax, boolean canModifyPrice, String currencySymbol, FacturaForCalculation factura, boolean canViewStock, AddArticlePopupDialogListener popupDialogListener) {
        // Only the article id is handed over, not the whole ArticleForList. Negative quantities
        // follow the factura's tipo de comprobante, and condicionPagoId goes into setClientId.
        AddArticleToFacturaPopupDialog addArticlePopupDialog = new AddArticleToFacturaPopupDialog();
        addArticlePopupDialog.setContext(this);
        addArticlePopupDialog.setListener(popupDialogListener);
        addArticlePopupDialog.setArticulo(article.getArticulo().getArticuloId());
        addArticlePopupDialog.setFactura(factura);
        addArticlePopupDialog.setDepositoId(depositoId);
        addArticlePopupDialog.setClientId(condicionPagoId);
        addArticlePopupDialog.setAllowNegatives(factura.getTipoCompFacturacion().getAplicaArticulosNegativos());
        addArticlePopupDialog.setCanModifyPrice(canModifyPrice);
        addArticlePopupDialog.setCurrencySymbol(currencySymbol);
        addArticlePopupDialog.setCotizacionConversor(cotizacion);
        addArticlePopupDialog.setHasPermissionsToShowImages(canViewStock);
        addArticlePopupDialog.setClientAppliesTaxInArticles(clientAppliesTax);

        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where DialogFragment.show would throw. The tag is fixed as "dialog".
        getSupportFragmentManager().beginTransaction().add(addArticlePopupDialog, "dialog").commitAllowingStateLoss();
    }

    @Override
    public void fillSpinnerWithRubros(List<Rubro> rubros) {
        // The prompt entry is added only for two or more rubros, and it is inserted into the
        // caller's list itself. For example, three rubros give four spinner entries with the
        // prompt at position 0, while zero or one rubro hides the spinner.
        if (rubros.size() > 1) {
            Rubro choice = new Rubro();
            choice.setNombre("Filtrar por Rubro");
            rubros.add(0, choice);
            RubrosAdapter rubrosAdapter = new RubrosAdapter(this, rubros);
            rubroSpinner.setAdapter(rubrosAdapter);
        } else {
            rubroSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendArticleToFactura(Bundle bundle, int resultCode) {
        // setResult must come before finish so the caller receives resultCode and the bundle.
        Intent result = new Intent();
        result.putExtras(bundle);
        setResult(resultCode, result);
        this.finish();
    }

    @Override
    public void cleanSearchEdittext() {
        // With the text watcher attached, this fires afterTextChanged and so sends an empty query
        // to the presenter.
        searchEditText.setText("");
    }

    @Override
    public Collection<ArticleForList> getArticlesInScreen() {
        // The adapter exists only after the first showArticles call, so this must not run before
        // it.
        ArticleListAdapter adapter = (ArticleListAdapter) articlesList.getAdapter();
        return adapter.getItems();
    }

    @Override
    public void showArticuloClasificadorFilter1(Collection<ArticuloClasificador> filter1List) {
        // A classifier spinner becomes visible only once the presenter sends its list. The items
        // are copied so the adapter holds its own collection, not the one passed in.
        clasificadorArticulo1Spinner.setVisibility(View.VISIBLE);
        Collection<ArticuloClasificador> collection = new ArrayList<>();
        collection.addAll(filter1List);
        ArticuloClasificadorAdapter articuloClasificadorAdapter = new ArticuloClasificadorAdapter(this, collection, 1);
        clasificadorArticulo1Spinner.setAdapter(articuloClasificadorAdapter);
    }

    @Override
    public void showArticuloClasificadorFilter2(Collection<ArticuloClasificador> filter2List) {
        // This is the same as level 1, for the second spinner with level number 2.
        clasificadorArticulo2Spinner.setVisibility(View.VISIBLE);
        Collection<ArticuloClasificador> collection = new ArrayList<>();
        collection.addAll(filter2List);
        ArticuloClasificadorAdapter articuloClasificadorAdapter = new ArticuloClasificadorAdapter(this, collection, 2);
        clasificadorArticulo2Spinner.setAdapter(articuloClasificadorAdapter);
    }

    @Override
    public void showArticuloClasificadorFilter3(Collection<ArticuloClasificador> filter3List) {
        // This is the same for the third spinner, with level number 3.
        clasificadorArticulo3Spinner.setVisibility(View.VISIBLE);
        Collection<ArticuloClasificador> collection = new ArrayList<>();
        collection.addAll(filter3List);
        ArticuloClasificadorAdapter articuloClasificadorAdapter = new ArticuloClasificadorAdapter(this, collection, 3);
        clasificadorArticulo3Spinner.setAdapter(articuloClasificadorAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter gets the raw click arguments and decides what a tap on an article does.
        presenter.handleOnItemClick(parent, view, position, id);
    }

    private void expandOrCollapseFilters() {
        // Visibility is the only state here. When the panel is visible, it collapses and the
        // header with a down arrow returns. Otherwise, whether the panel is GONE or INVISIBLE, it
        // expands with an up arrow and the header is hidden, so closing then goes through
        // collapseFiltersImage.
        if (filtersContainer.getVisibility() == View.VISIBLE) {
            filtersContainer.setVisibility(View.GONE);
            expandCollapseFiltersImage.setImageResource(R.mipmap.ic_arrow_down);
            expandCollapseFilters.setVisibility(View.VISIBLE);
        } else {
            filtersContainer.setVisibility(View.VISIBLE);
            expandCollapseFiltersImage.setImageResource(R.mipmap.ic_arrow_up);
            expandCollapseFilters.setVisibility(View.GONE);
        }
    }
}
