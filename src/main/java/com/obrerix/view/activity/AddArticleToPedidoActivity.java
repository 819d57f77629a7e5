/*
 * Shows a searchable list of articles that can be narrowed by text, by a rubro spinner and by
 * three cascading classifier spinners, with a checkbox that hides articles without stock. Each
 * user action is handed to AddArticleToPedidoPresenter, which filters the data and calls back into
 * the view methods here. Those methods swap list contents, fill the spinners or open dialogs. The
 * presenter must be created before bindViews, because bindViews reads its hide-without-stock flag.
 * bindListeners and configureViewsWithFont need the fields that bindViews sets. The screen closes
 * through goBack or sendArticleToPedido, and sendArticleToPedido also hands a result Bundle back
 * to the caller.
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
import com.obrerix.presenter.AddArticleToPedidoPresenter;
import com.obrerix.presenter.util.stock.StockHelper;
import com.obrerix.view.AddArticleToPedidoView;
import com.obrerix.view.activity.adapter.ArticleListAdapter;
import com.obrerix.view.activity.adapter.ArticuloClasificadorAdapter;
import com.obrerix.view.activity.adapter.RubrosAdapter;
import com.obrerix.view.dialog.AddArticlePopupDialog;
import com.obrerix.view.dialog.ArticulosFilterDialog;
import com.obrerix.view.dialog.ArticulosStockDialog;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as the listener for list row clicks, spinner selections and clicks on the filter header,
 * the collapse arrow and the stock label. Each callback switches on the view id.
 */
public class AddArticleToPedidoActivity extends BaseActivity<AddArticleToPedidoPresenter> implements AddArticleToPedidoView, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

    private LinearLayout excluirLayout;
    private CheckBox excluirCheck;
    private TextView excluirLabel;
    private Toolbar toolbar;
    private Spinner rubroSpinner;
    private Spinner clasificadorArticulo1Spinner;
    private Spinner clasificadorArticulo2Spinner;
    private Spinner clasificadorArticulo3Spinner;
    private EditText searchEditText;
    private ListView articlesList;
    private TextView noArticlesText;
    /**
     * Header row that is visible only while the filter panel is collapsed. Tapping it expands the
     * panel.
     */
    private LinearLayout expandCollapseFilters;
    private LinearLayout filtersContainer;
    private ImageView expandCollapseFiltersImage;
    private ImageView collapseFiltersImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_article_screen_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.article_list_menu, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the raw click arguments through unchanged, so the presenter decides what a row
        // tap means.
        presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void configureViewsWithFont() {
        searchEditText.setTypeface(typeFaceMuseoSlab300);
        noArticlesText.setTypeface(typeFaceMuseoSlab300);
        // The filters title is only styled here, so it is looked up on the spot instead of being
        // kept in a field.
        TextView tv = (TextView) findViewById(R.id.filters_title);
        tv.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        // The activity is passed in both constructor slots. This must happen before bindViews,
        // which calls presenter.getHideSinStock().
        presenter = new AddArticleToPedidoPresenter(this, this);
    }

    @Override
    public void launchArticleStockDetail(int articleId, String articlaName) {
        // Each call builds a new stock dialog for one article, identified by its id and shown
        // name.
        ArticulosStockDialog dialog = new ArticulosStockDialog(articleId, articlaName);
        dialog.setContext(this);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showSortArticlesDialog(ArticulosFilterDialogListener listener) {
        ArticulosFilterDialog articulosFilterDialog = new ArticulosFilterDialog();
        articulosFilterDialog.setContext(this);
        articulosFilterDialog.setListener(listener);
        articulosFilterDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void configureActionBar() {
        toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.actionbar_title);
        tv.setText(getResources().getString(R.string.add_article_title));
        tv.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        // The presenter sees the item id first. The base class result is returned, so default
        // handling such as the home arrow still takes place.
        presenter.onOptionsItemSelected(mi.getItemId());
        return super.onOptionsItemSelected(mi);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back only leaves the screen when the presenter
        // ends up calling goBack or sendArticleToPedido, both of which call finish().
        presenter.addArticlesToPedido(false);
    }

    @Override
    public String getSearchText() {
        return searchEditText.getText().toString();
    }

    @Override
    public void setSearchText(String searchText) {
        // A null or empty value leaves the current field text untouched. A non-empty value goes
        // through setText, which fires the text watcher and reruns the query filter.
        if (searchText != null && searchText.length() > 0) {
            searchEditText.setText(searchText);
        }
    }

    @Override
    public void bindViews() {
        excluirLayout = (LinearLayout) findViewById(R.id.excluir_sin_stock_layout);
        excluirCheck = (CheckBox) findViewById(R.id.excluir_sin_stock_check);
        excluirLabel = (TextView) findViewById(R.id.excluir_sin_stock_label);
        // The box is checked here before bindListeners attaches its change listener, so restoring
        // the saved flag does not call hideShowSithStocks again.
        if (presenter.getHideSinStock()) {
            excluirCheck.setChecked(true);
        }

        searchEditText = (EditText) findViewById(R.id.search_text);
        articlesList = (ListView) findViewById(R.id.article_list);
        noArticlesText = (TextView) findViewById(R.id.no_articles_for_filter_text);
        rubroSpinner = (Spinner) findViewById(R.id.article_rubro_spinner);
        clasificadorArticulo1Spinner = (Spinner) findViewById(R.id.clasificadores_articulo_1_spinner);
        clasificadorArticulo2Spinner = (Spinner) findViewById(R.id.clasificadores_articulo_2_spinner);
        clasificadorArticulo3Spinner = (Spinner) findViewById(R.id.clasificadores_articulo_3_spinner);
        expandCollapseFilters = (LinearLayout) findViewById(R.id.expand_collapse_filters);
        filtersContainer = (LinearLayout) findViewById(R.id.filters_container);
        expandCollapseFiltersImage = (ImageView) findViewById(R.id.expand_collapse_filters_image);
        collapseFiltersImage = (ImageView) findViewById(R.id.collapse_filters_image);

    }

    @Override
    public void bindListeners() {
        // Only user toggles after binding reach the presenter, including toggles made by tapping
        // the label in onClick.
        excluirCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                presenter.hideShowSithStocks(checked);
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
                // Runs after every edit, including programmatic ones from setSearchText and
                // cleanSearchEdittext, so each change refilters by the full current text.
                presenter.filterArticlesByQuery(s.toString());
            }
        });
        articlesList.setOnItemClickListener(this);
        // The four spinners share this activity as their listener. onItemSelected tells them apart
        // by view id.
        rubroSpinner.setOnItemSelectedListener(this);
        clasificadorArticulo1Spinner.setOnItemSelectedListener(this);
        clasificadorArticulo2Spinner.setOnItemSelectedListener(this);
        clasificadorArticulo3Spinner.setOnItemSelectedListener(this);
        collapseFiltersImage.setOnClickListener(this);
        excluirLabel.setOnClickListener(this);
        expandCollapseFilters.setOnClickListener(this);
    }

    @Override
    public void hideKeyboard() {
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void showArticles(Collection<ArticleForList> articles, boolean canModifyPrice, boolean clientHasPriceList, StockHelper stockHelper) {
        // Any earlier empty-result message is hidden before the list is shown again.
        noArticlesText.setVisibility(View.GONE);
        articlesList.setVisibility(View.VISIBLE);

        // The adapter is built only on the first call. Later calls only reload the articles, so
        // canModifyPrice, clientHasPriceList and stockHelper from those later calls are not
        // applied.
        if (articlesList.getAdapter() == null) {
            ArticleListAdapter adapter = new ArticleListAdapter(this, presenter, articles, canModifyPrice, clientHasPriceList, stockHelper);
            articlesList.setAdapter(adapter);
        } else {
            ((ArticleListAdapter) articlesList.getAdapter()).reloadArticles(articles);
        }
    }

    @Override
    public void showNoArticlesForFilter() {
        // Hides the list instead of clearing it, so the adapter keeps its last items for
        // getArticlesInScreen.
        noArticlesText.setVisibility(View.VISIBLE);
        articlesList.setVisibility(View.GONE);
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void launchPopupArticleActivity(Integer listaPrecioId, ArticleForList article, BigDecimal cotizacionConversor, Integer clienteId, boolean canModifyPrice, final String currencySymbol, final boolean hasPermissionsToShowImages, AddArticlePopupDialogListener listener) {
        // Only the article id is handed to the dialog, not the ArticleForList object. The listener
        // receives the dialog's outcome.
        AddArticlePopupDialog articlePopupActivity = new AddArticlePopupDialog();
        articlePopupActivity.setContext(this);
        articlePopupActivity.setListener(listener);
        articlePopupActivity.setListaPrecioId(listaPrecioId);
        articlePopupActivity.setArticulo(article.getArticulo().getArticuloId());
        articlePopupActivity.setClientId(clienteId);
        articlePopupActivity.setCanModifyPrice(canModifyPrice);
        articlePopupActivity.setCurrencySymbol(currencySymbol);
        articlePopupActivity.setCotizacionConversor(cotizacionConversor);
        articlePopupActivity.setHasPermissionsToShowImages(hasPermissionsToShowImages);

        articlePopupActivity.show(getSupportFragmentManager(), null);
    }

    @Override
    public void fillSpinnerWithRubros(List<Rubro> rubros) {
        // The list passed in is changed: with 3 rubros a placeholder Rubro is inserted at index 0,
        // giving 4 entries with the placeholder at position 0. With 0 or 1 rubro the spinner is
        // hidden and no adapter is set.
        if (rubros.size() > 1) {
            Rubro rubro = new Rubro();
            rubro.setNombre("Filtrar por Rubro");

            rubros.add(0, rubro);
            RubrosAdapter adapter = new RubrosAdapter(this, rubros);
            rubroSpinner.setAdapter(adapter);
        } else {
            rubroSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendArticleToPedido(Bundle extras, int resultCode) {
        // Puts the given extras and result code into the activity result before finishing, for the
        // screen that started this one.
        Intent sendIntent = new Intent();
        sendIntent.putExtras(extras);
        setResult(resultCode, sendIntent);
        finish();
    }

    @Override
    public void cleanSearchEdittext() {
        // Clearing through setText fires the watcher, which calls filterArticlesByQuery with an
        // empty string.
        searchEditText.setText("");
    }

    @Override
    public Collection<ArticleForList> getArticlesInScreen() {
        // Casts the list adapter, which stays null until showArticles first runs. Calling this
        // earlier fails with a NullPointerException.
        return ((ArticleListAdapter) articlesList.getAdapter()).getItems();
    }

    @Override
    public void showArticuloClasificadorFilter1(Collection<ArticuloClasificador> articuloClasificadores) {
        clasificadorArticulo1Spinner.setVisibility(View.VISIBLE);

        // The items are copied into a new list, so the adapter does not share the caller's
        // collection.
        Collection<ArticuloClasificador> tempArray = new ArrayList<>();
        tempArray.addAll(articuloClasificadores);

        // The third argument is 1 here, 2 and 3 in the sibling methods, matching which spinner
        // gets the adapter.
        ArticuloClasificadorAdapter adapter = new ArticuloClasificadorAdapter(this, tempArray, 1);
        clasificadorArticulo1Spinner.setAdapter(adapter);
    }

    @Override
    public void showArticuloClasificadorFilter2(Collection<ArticuloClasificador> articuloClasificadores) {
        clasificadorArticulo2Spinner.setVisibility(View.VISIBLE);

        Collection<ArticuloClasificador> tempArray = new ArrayList<>();
        tempArray.addAll(articuloClasificadores);

        ArticuloClasificadorAdapter adapter = new ArticuloClasificadorAdapter(this, tempArray, 2);
        clasificadorArticulo2Spinner.setAdapter(adapter);
    }

    @Override
    public void showArticuloClasificadorFilter3(Collection<ArticuloClasificador> articuloClasificadores) {
        clasificadorArticulo3Spinner.setVisibility(View.VISIBLE);

        Collection<ArticuloClasificador> tempArray = new ArrayList<>();
        tempArray.addAll(articuloClasificadores);

        ArticuloClasificadorAdapter adapter = new ArticuloClasificadorAdapter(this, tempArray, 3);
        clasificadorArticulo3Spinner.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // A choice at one level filters the articles and then asks the presenter to rebuild the
        // next level's options. For example, picking a rubro refilters and then cascades to
        // classifier 1. Classifier 3 is the last level, so it only filters.
        switch (adapterView.getId()) {
            case R.id.article_rubro_spinner:
                // The selected item is read from the field instead of using position i. At
                // position 0 this is the placeholder Rubro added in fillSpinnerWithRubros.
                Rubro rubro = (Rubro) rubroSpinner.getSelectedItem();
                presenter.filterArticlesByRubro(rubro);
                presenter.doCascadeFilterForArticuloClasificador1(rubro);
                break;
            case R.id.clasificadores_articulo_1_spinner:
                ArticuloClasificador articuloClasificador1 = (ArticuloClasificador) clasificadorArticulo1Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo1(articuloClasificador1);
                presenter.doCascadeFilterForArticuloClasificador2(articuloClasificador1);
                break;
            case R.id.clasificadores_articulo_2_spinner:
                ArticuloClasificador articuloClasificador2 = (ArticuloClasificador) clasificadorArticulo2Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo2(articuloClasificador2);
                presenter.doCascadeFilterForArticuloClasificador3(articuloClasificador2);
                break;
            case R.id.clasificadores_articulo_3_spinner:
                ArticuloClasificador articuloClasificador3 = (ArticuloClasificador) clasificadorArticulo3Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo3(articuloClasificador3);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //Do nothing
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expand_collapse_filters:
            case R.id.collapse_filters_image:
                expandOrCollapseFilters();
                break;
            case R.id.excluir_sin_stock_label:
                // Flipping the box here fires its change listener, so tapping the label acts the
                // same as tapping the checkbox.
                excluirCheck.setChecked(!excluirCheck.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void openOptions() {
    }

    private void expandOrCollapseFilters() {
        // Expanding hides the header row and points the arrow up, while collapsing shows the
        // header with the arrow down. The two states toggle on each call.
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
