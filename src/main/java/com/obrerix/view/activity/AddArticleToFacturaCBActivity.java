/*
 * Adds articles to a comprobante from a single search field. Each non-empty query goes to
 * AddArticleToFacturaCBPresenter, and a result holding exactly one article is added at once
 * through addArticleToComprobante instead of being listed. Other results are shown through an
 * ArticleCBListAdapter, where a tap goes back to the presenter, and an empty field hides both the
 * list and the message. The view methods for rubros, classifier filters, sorting and the
 * add-article popup do nothing, and getSearchText always reports an empty string. Back goes to the
 * presenter, and sendArticleToFactura returns the bundle as the activity result.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.presenter.AddArticleToFacturaCBPresenter;
import com.obrerix.presenter.util.stock.StockHelper;
import com.obrerix.view.AddArticleToFacturaView;
import com.obrerix.view.activity.adapter.ArticleCBListAdapter;
import com.obrerix.view.dialog.ArticulosStockDialog;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

/**
 * This declares the same listener interfaces as AddArticleToFacturaActivity, but only the list
 * item click is registered. onItemSelected and onClick have no active cases.
 */
public class AddArticleToFacturaCBActivity extends BaseActivity<AddArticleToFacturaCBPresenter> implements AddArticleToFacturaView,
        android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Toolbar toolbar;
    private EditText searchEditText;
    private ListView articlesList;
    private TextView noArticlesText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold search_text, article_list, no_articles_for_filter_text and the
        // action bar toolbar looked up later.
        setContentView(R.layout.add_article_cb_screen_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // There is only a default case, so every selection is ignored.
        switch (parent.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {

    }



    @Override
    public void launchArticleStockDetail(int articuloId, String articuloDescripcion) {
        ArticulosStockDialog articulosStockDialog = new ArticulosStockDialog(articuloId, articuloDescripcion);
        articulosStockDialog.setContext(this);
        articulosStockDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void configureViewsWithFont() {
        searchEditText.setTypeface(typeFaceMuseoSlab300);
        noArticlesText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        // This must run before any view callback that reaches presenter.
        presenter = new AddArticleToFacturaCBPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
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

        // Menu ids, including the home/up arrow, reach the presenter before super, and super's
        // return value is what gets reported.
        presenter.onOptionsItemSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The screen closes only through goBack or
        // sendArticleToFactura, which call finish.
        presenter.addArticlesToFactura();
    }

    @Override
    public void setSearchText(String searchText) {
    }

    @Override
    public void bindViews() {
        // Only three views are bound, and configureViewsWithFont and bindListeners rely on them
        // being set first.
        searchEditText = (EditText) this.findViewById(R.id.search_text);
        articlesList = (ListView) this.findViewById(R.id.article_list);
        noArticlesText = (TextView) this.findViewById(R.id.no_articles_for_filter_text);
    }

    @Override
    public void bindListeners() {

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field only hides the list and the no-articles message and skips the
                // query, so the presenter is not asked to refilter.
                if (s == null || s.toString() == null || s.toString().length() == 0) {
                    noArticlesText.setVisibility(View.GONE);
                    articlesList.setVisibility(View.GONE);
                } else {
                    articlesList.setVisibility(View.VISIBLE);
                    presenter.filterArticlesByQuery(s.toString());
                }
            }
        });

        // Apart from the text watcher, this is the only registered listener.
        articlesList.setOnItemClickListener(this);
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    public void showArticles(Collection<ArticleForList> articles, boolean canViewStock, boolean cantModifyPrice, StockHelper stockTransaccional) {
        // Results are shown only while the field has text. With empty text both views are hidden,
        // whatever collection was passed.
        if (searchEditText.getText() != null && searchEditText.getText().toString() != null && searchEditText.getText().toString().length() > 0) {
            // Exactly one result is added, not shown, and both views are hidden. For example, one
            // match is added at once, three matches are listed, and an empty collection takes the
            // list branch with zero rows.
            if (articles != null && !articles.isEmpty() && articles.size() == 1) {
                ArticleForList articulo = articles.iterator().next();
                presenter.addArticleToComprobante(articulo);
                noArticlesText.setVisibility(View.GONE);
                articlesList.setVisibility(View.GONE);
            } else {
                noArticlesText.setVisibility(View.GONE);
                articlesList.setVisibility(View.VISIBLE);
                // The adapter is built the first time results are listed and only reloaded
                // afterwards, so flag values from later calls are not applied.
                if (articlesList.getAdapter() == null) {
                    ArticleCBListAdapter adapter = new ArticleCBListAdapter(this, articles, canViewStock, cantModifyPrice, stockTransaccional);
                    articlesList.setAdapter(adapter);
                } else {
                    ((ArticleCBListAdapter) articlesList.getAdapter()).reloadArticles(articles);
                }
            }
        } else {
            noArticlesText.setVisibility(View.GONE);
            articlesList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoArticlesForFilter() {
        noArticlesText.setVisibility(View.VISIBLE);
        articlesList.setVisibility(View.GONE);
    }

    @Override
    public void showSortArticlesDialog(ArticulosFilterDialogListener articulosFilterDialogListener) {

    }

    @Override
    public Bundle getExtras() {
        return this.getIntent().getExtras();
    }

    @Override
    public void launchPopupArticleActivity(ArticleForList article, BigDecimal cotizacion, Integer depositoId, Integer condicionPagoId, boolean clientAppliesTax, boolean canModifyPrice, String currencySymbol, FacturaForCalculation factura, boolean canViewStock, AddArticlePopupDialogListener popupDialogListener) {

    }


    @Override
    public void fillSpinnerWithRubros(List<Rubro> rubros) {
    }

    @Override
    public void sendArticleToFactura(Bundle bundle, int resultCode) {
        Intent result = new Intent();
        result.putExtras(bundle);
        setResult(resultCode, result);
        this.finish();
    }

    @Override
    public void cleanSearchEdittext() {
        // With the watcher attached, this fires afterTextChanged with empty text, which hides the
        // list and the message without querying.
        searchEditText.setText("");
    }

    @Override
    public Collection<ArticleForList> getArticlesInScreen() {
        // The adapter exists only after showArticles has listed a result other than a single
        // article. Before that, there is no adapter to cast.
        ArticleCBListAdapter adapter = (ArticleCBListAdapter) articlesList.getAdapter();
        return adapter.getItems();
    }

    @Override
    public String getSearchText() {
        // This returns an empty string whatever is typed, so the presenter cannot read the field
        // through here. Queries reach it only through filterArticlesByQuery.
        return "";
    }

    @Override
    public void showArticuloClasificadorFilter2(Collection<ArticuloClasificador> filter2List) {

    }

    @Override
    public void showArticuloClasificadorFilter1(Collection<ArticuloClasificador> filter1List) {

    }

    @Override
    public void showArticuloClasificadorFilter3(Collection<ArticuloClasificador> articuloClasificadorFilter3Entities) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on listed articles go to the presenter with the raw click arguments.
        presenter.handleOnItemClick(parent, view, position, id);
    }


}
