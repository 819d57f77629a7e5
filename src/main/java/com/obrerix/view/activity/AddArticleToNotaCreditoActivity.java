/*
 * Lets the user pick an article to add to a NotaCredito. It shows a searchable list and a
 * collapsible panel of four cascading spinners: rubro first, then three classifier levels. Each
 * edit, selection or click is forwarded to AddArticleToNotaCreditoPresenter. The presenter answers
 * through this activity's view methods: showArticles or showNoArticlesForFilter for results,
 * showArticuloClasificadorFilterN for the next spinner's contents, and the launch methods for
 * dialogs. A chosen article leaves through sendArticleToFactura as the activity result, which also
 * closes the screen.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.presenter.AddArticleToNotaCreditoPresenter;
import com.obrerix.presenter.util.stock.StockHelper;
import com.obrerix.view.AddArticleToNotaCreditoView;
import com.obrerix.view.activity.adapter.ArticleListAdapter;
import com.obrerix.view.activity.adapter.ArticuloClasificadorAdapter;
import com.obrerix.view.activity.adapter.RubrosAdapter;
import com.obrerix.view.dialog.AddArticleToNotaCreditoPopupDialog;
import com.obrerix.view.dialog.ArticulosFilterDialog;
import com.obrerix.view.dialog.ArticulosStockDialog;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The activity is its own listener for list clicks, spinner selections and the filter header
 * click, so the callbacks below tell their sources apart by view id.
 */
public class AddArticleToNotaCreditoActivity extends BaseActivity<AddArticleToNotaCreditoPresenter> implements AddArticleToNotaCreditoView,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnClickListener {


    private ListView articlesList;
    private TextView noArticlesText;
    /**
     * Clickable header. Each click flips filtersContainer between VISIBLE and GONE and swaps the
     * arrow in expandCollapseFiltersImage to match.
     */
    private LinearLayout expandCollapseFilters;
    private LinearLayout filtersContainer;
    private ImageView expandCollapseFiltersImage;

    /**
     * The cascade runs rubroSpinner, then classifier 1, 2 and 3. A selection in one filters the
     * list and refreshes the level after it.
     */
    private Spinner rubroSpinner, clasificadorArticulo1Spinner,
            clasificadorArticulo2Spinner, clasificadorArticulo3Spinner;
    private EditText searchEditText;

    //Toolbar
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // findViewById in bindViews and configureActionBar returns null for this layout's ids
        // until the layout has been set here.
        setContentView(R.layout.add_article_screen_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the menu appear; its item clicks arrive in onOptionsItemSelected.
        inflater.inflate(R.menu.article_list_menu, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        final int buttonId = v.getId();
        // Only the filter header is registered with this listener, in bindListeners, so any other
        // id falls through with no effect.
        switch (buttonId) {
            case R.id.expand_collapse_filters:
                expandOrCollapseFilters();
                break;
        }
    }

    @Override
    public void launchArticleStockDetail(int articuloId, String articuloName) {
        ArticulosStockDialog dialog = new ArticulosStockDialog(articuloId, articuloName);
        dialog.setContext(this);
        dialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void configureViewsWithFont() {
        // Uses fields assigned in bindViews, so it must run after it.
        searchEditText.setTypeface(typeFaceMuseoSlab300);
        noArticlesText.setTypeface(typeFaceMuseoSlab300);

        TextView filtersTitle = (TextView) findViewById(R.id.filters_title);
        filtersTitle.setTypeface(typeFaceMuseoSlab300);

    }

    @Override
    public void configurePresenter() {
        this.presenter = new AddArticleToNotaCreditoPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        // setSupportActionBar must come before the getSupportActionBar calls below, so that they
        // act on this toolbar.
        toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.actionbar_title);
        titleTextView.setText(getResources().getString(R.string.add_article_title));
        titleTextView.setTypeface(this.typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int selectedId = item.getItemId();
        // The presenter sees every item id first, and the base handling still runs and decides the
        // returned value, including for the home/up arrow.
        presenter.onOptionsItemSelected(selectedId);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void bindViews() {

        // Each lookup needs the layout set in onCreate. An id missing from the layout leaves its
        // field null, and later calls on that field fail.
        this.searchEditText = (EditText) findViewById(R.id.search_text);
        this.articlesList = (ListView) findViewById(R.id.article_list);
        this.noArticlesText = (TextView) findViewById(R.id.no_articles_for_filter_text);

        this.rubroSpinner = (Spinner) findViewById(R.id.article_rubro_spinner);
        this.clasificadorArticulo1Spinner = (Spinner) findViewById(R.id.clasificadores_articulo_1_spinner);
        this.clasificadorArticulo2Spinner = (Spinner) findViewById(R.id.clasificadores_articulo_2_spinner);
        this.clasificadorArticulo3Spinner = (Spinner) findViewById(R.id.clasificadores_articulo_3_spinner);

        this.expandCollapseFilters = (LinearLayout) findViewById(R.id.expand_collapse_filters);
        this.filtersContainer = (LinearLayout) findViewById(R.id.filters_container);
        this.expandCollapseFiltersImage = (ImageView) findViewById(R.id.expand_collapse_filters_image);
    }

    @Override
    public void bindListeners() {
        this.searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including one that empties the box, and sends the whole
                // current text. Typing "ab" sends "a" and then "ab".
                presenter.filterArticlesByQuery(editable.toString());
            }
        });

        articlesList.setOnItemClickListener(this);

        // All four spinners report to the same onItemSelected, which switches on the spinner's id.
        this.rubroSpinner.setOnItemSelectedListener(this);
        this.clasificadorArticulo1Spinner.setOnItemSelectedListener(this);
        this.clasificadorArticulo2Spinner.setOnItemSelectedListener(this);
        this.clasificadorArticulo3Spinner.setOnItemSelectedListener(this);

        this.expandCollapseFilters.setOnClickListener(this);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public String getSearchText() {
        // Always returns an empty string. The typed text reaches the presenter only through
        // filterArticlesByQuery.
        return "";
    }

    @Override
    public void setSearchText(String people) {

    }

    @Override
    public void showArticles(Collection<ArticleForList> articulos, boolean canModifyPrice, boolean hasPermisionsToLookForStock, StockHelper stockHelper) {

        // Reverses any earlier showNoArticlesForFilter before the results are shown.
        noArticlesText.setVisibility(View.GONE);
        articlesList.setVisibility(View.VISIBLE);

        // The adapter is built only on the first call; later calls just swap its items through
        // reloadArticles. So canModifyPrice, the stock flag and stockHelper passed on later calls
        // are not applied.
        if (articlesList.getAdapter() == null) {
            ArticleListAdapter adapter = new ArticleListAdapter(this, presenter, articulos, canModifyPrice, hasPermisionsToLookForStock, stockHelper);
            articlesList.setAdapter(adapter);
        } else {
            ArticleListAdapter adapter = (ArticleListAdapter) articlesList.getAdapter();
            adapter.reloadArticles(articulos);
        }

    }

    @Override
    public void showNoArticlesForFilter() {
        noArticlesText.setVisibility(View.VISIBLE);
        articlesList.setVisibility(View.GONE);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public Bundle getExtras() {
        Intent sendingIntent = getIntent();
        // getExtras returns null when the starting intent carried no extras.
        return sendingIntent.getExtras();
    }

    @Override
    public void launchPopupArticleActivity(ArticleForList articulo, BigDecimal cotizacion, Integer depositoId, Integer clientId, boolean canModifyPrice,
                                           String currencySymbol, NotaCreditoForCalculation notaCredito, boolean canSeeArticleImages,
                                           boolean applyAlternateTaxes, AddArticlePopupDialogListener listener) {
        // Shows a dialog fragment over this activity rather than starting a new activity. Only the
        // article's id is handed over, not the ArticleForList itself.
        AddArticleToNotaCreditoPopupDialog popupDialog = new AddArticleToNotaCreditoPopupDialog();
        popupDialog.setContext(this);
        popupDialog.setListener(listener);
        popupDialog.setArticulo(articulo.getArticulo().getArticuloId());
        popupDialog.setFactura(notaCredito);
        popupDialog.setDepositoId(depositoId);
        popupDialog.setClientId(clientId);
        popupDialog.setCanModifyPrice(canModifyPrice);
        popupDialog.setCurrencySymbol(currencySymbol);
        popupDialog.setCotizacionConversor(cotizacion);
        popupDialog.setHasPermissionsToShowImages(canSeeArticleImages);
        popupDialog.setClientAppliesTaxInArticles(applyAlternateTaxes);
        popupDialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void showSortArticlesDialog(ArticulosFilterDialogListener listener) {
        ArticulosFilterDialog dialog = new ArticulosFilterDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void fillSpinnerWithRubros(List<Rubro> items) {
        // A placeholder Rubro holding only a name is inserted at index 0, so the spinner opens on
        // a prompt rather than a real rubro. This changes the caller's list in place, so the list
        // must support add; an unmodifiable list throws UnsupportedOperationException. If the
        // placeholder is selected, it still goes to the presenter through onItemSelected like any
        // other rubro.
        Rubro rubro = new Rubro();
        rubro.setNombre("Filtrar por Rubro");
        items.add(0, rubro);
        RubrosAdapter adapter = new RubrosAdapter(this, items);
        rubroSpinner.setAdapter(adapter);
    }

    @Override
    public void sendArticleToFactura(Bundle bundleWithArticulo, int modeAddOrEdit) {
        Intent returnIntent = new Intent();
        returnIntent.putExtras(bundleWithArticulo);
        // The add/edit mode travels as the result code, so the calling activity tells the two
        // cases apart in onActivityResult. finish then returns control to it.
        setResult(modeAddOrEdit, returnIntent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter gets the raw click arguments and resolves the article from them itself.
        presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each branch reads the spinner's own selected item, filters by it, and then cascades that
        // same item to the next level. Choosing a rubro, for example, calls
        // filterArticlesByRubro(rubro) and then doCascadeFilterForArticuloClasificador1(rubro).
        // Level 3 has no level after it, so its branch only filters.
        int parentId = parent.getId();
        switch (parentId) {
            case R.id.article_rubro_spinner:
                Rubro rubro = (Rubro) rubroSpinner.getSelectedItem();
                presenter.filterArticlesByRubro(rubro);
                presenter.doCascadeFilterForArticuloClasificador1(rubro);
                break;
            case R.id.clasificadores_articulo_1_spinner:
                ArticuloClasificador first = (ArticuloClasificador) clasificadorArticulo1Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo1(first);
                presenter.doCascadeFilterForArticuloClasificador2(first);
                break;
            case R.id.clasificadores_articulo_2_spinner:
                ArticuloClasificador second = (ArticuloClasificador) clasificadorArticulo2Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo2(second);
                presenter.doCascadeFilterForArticuloClasificador3(second);
                break;
            case R.id.clasificadores_articulo_3_spinner:
                ArticuloClasificador third = (ArticuloClasificador) clasificadorArticulo3Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo3(third);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public Collection<ArticleForList> getArticlesInScreen() {
        // Valid only after showArticles has set an adapter; before that, getAdapter is null and
        // this line throws NullPointerException.
        return ((ArticleListAdapter) articlesList.getAdapter()).getItems();
    }

    @Override
    public void showArticuloClasificadorFilter1(Collection<ArticuloClasificador> items) {
        clasificadorArticulo1Spinner.setVisibility(View.VISIBLE);
        // The items are copied into a fresh list, so the adapter does not hold the caller's
        // collection. The trailing 1 matches this spinner's number, as 2 and 3 do in the two
        // methods below.
        Collection<ArticuloClasificador> clasificador1 = new ArrayList<ArticuloClasificador>();
        clasificador1.addAll(items);
        ArticuloClasificadorAdapter adapter = new ArticuloClasificadorAdapter(this, clasificador1, 1);
        clasificadorArticulo1Spinner.setAdapter(adapter);
    }

    @Override
    public void showArticuloClasificadorFilter2(Collection<ArticuloClasificador> items) {
        clasificadorArticulo2Spinner.setVisibility(View.VISIBLE);
        Collection<ArticuloClasificador> clasificador2 = new ArrayList<ArticuloClasificador>();
        clasificador2.addAll(items);
        ArticuloClasificadorAdapter adapter = new ArticuloClasificadorAdapter(this, clasificador2, 2);
        clasificadorArticulo2Spinner.setAdapter(adapter);
    }

    @Override
    public void showArticuloClasificadorFilter3(Collection<ArticuloClasificador> items) {
        clasificadorArticulo3Spinner.setVisibility(View.VISIBLE);
        Collection<ArticuloClasificador> clasificador3 = new ArrayList<ArticuloClasificador>();
        clasificador3.addAll(items);
        ArticuloClasificadorAdapter adapter = new ArticuloClasificadorAdapter(this, clasificador3, 3);
        clasificadorArticulo3Spinner.setAdapter(adapter);
    }

    private void expandOrCollapseFilters() {
        // Any state other than VISIBLE, including INVISIBLE, counts as collapsed, so the next
        // click expands the panel.
        boolean isExpanded = filtersContainer.getVisibility() == View.VISIBLE;
        if (isExpanded) {
            filtersContainer.setVisibility(View.GONE);
            this.expandCollapseFiltersImage.setImageResource(R.mipmap.ic_arrow_down);
        } else {
            filtersContainer.setVisibility(View.VISIBLE);
            this.expandCollapseFiltersImage.setImageResource(R.mipmap.ic_arrow_up);
        }
    }

}
