/*
 * Shows a single search field whose text is sent to AddArticleToPedidoCBPresenter, which answers
 * through showArticles or showNoArticlesForFilter. When a search returns exactly one article, it
 * is passed straight to presenter.addArticleToComprobante instead of being listed. When there are
 * several, they are listed and a tapped row goes to the presenter. The spinner, filter and popup
 * methods of AddArticleToPedidoView are empty here. Back calls addArticlesToPedido with no
 * argument, and the screen closes through goBack or sendArticleToPedido.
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
import com.obrerix.presenter.AddArticleToPedidoCBPresenter;
import com.obrerix.presenter.util.stock.StockHelper;
import com.obrerix.view.AddArticleToPedidoView;
import com.obrerix.view.activity.adapter.ArticleListAdapter;
import com.obrerix.view.dialog.ArticulosFilterDialog;
import com.obrerix.view.dialog.ArticulosStockDialog;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

/**
 * The click and spinner listener interfaces are implemented, but only the list row click is
 * registered and does any work.
 */
public class AddArticleToPedidoCBActivity extends BaseActivity<AddArticleToPedidoCBPresenter> implements AddArticleToPedidoView, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Toolbar toolbar;
    private EditText searchEditText;
    private ListView articlesList;
    private TextView noArticlesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_article_cb_screen_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void configureViewsWithFont() {
        searchEditText.setTypeface(typeFaceMuseoSlab300);
        noArticlesText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        // The activity is passed in both constructor slots. bindViews does not read the presenter
        // here, so this carries no ordering need beyond the presenter being set before any
        // listener fires.
        presenter = new AddArticleToPedidoCBPresenter(this, this);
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
        presenter.onOptionsItemSelected(mi.getItemId());
        return super.onOptionsItemSelected(mi);
    }

    @Override
    public void launchArticleStockDetail(int articleId, String articlaName) {
        ArticulosStockDialog dialog = new ArticulosStockDialog(articleId, articlaName);
        dialog.setContext(this);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving depends on the presenter calling goBack or
        // sendArticleToPedido.
        presenter.addArticlesToPedido();
    }

    @Override
    public String getSearchText() {
        // Returns an empty string whatever the field holds, so the presenter never reads the typed
        // text through this method. The query reaches it only through filterArticlesByQuery.
        return "";
    }

    @Override
    public void setSearchText(String searchText) {
    }

    @Override
    public void bindViews() {
        searchEditText = (EditText) findViewById(R.id.search_text);
        articlesList = (ListView) findViewById(R.id.article_list);
        noArticlesText = (TextView) findViewById(R.id.no_articles_for_filter_text);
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
                // Empty text hides the list and the no-articles message and skips the presenter.
                // Clearing the field therefore runs no query.
                if (s == null || s.toString() == null || s.toString().length() == 0) {
                    noArticlesText.setVisibility(View.GONE);
                    articlesList.setVisibility(View.GONE);
                } else {
                    articlesList.setVisibility(View.VISIBLE);
                    presenter.filterArticlesByQuery(s.toString());
                }
            }
        });
        articlesList.setOnItemClickListener(this);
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
        // Results that arrive while the field is empty are dropped and both views hidden. For
        // example, a reply that lands after the user clears the field is never shown.
        if(searchEditText.getText() != null && searchEditText.getText().toString() != null && searchEditText.getText().toString().length() > 0) {
            // Only a collection of exactly one article takes this branch. An empty collection
            // falls to the else branch and shows the list with no rows, not the no-articles
            // message.
            if (articles != null && !articles.isEmpty() && articles.size() == 1) {

                // Un único resultado se agrega directamente al comprobante.
                ArticleForList article = articles.iterator().next();
                presenter.addArticleToComprobante(article);
                noArticlesText.setVisibility(View.GONE);
                articlesList.setVisibility(View.GONE);
            } else {
                noArticlesText.setVisibility(View.GONE);
                articlesList.setVisibility(View.VISIBLE);

                // The adapter is created once. Later calls only reload the articles, so the price
                // and stock arguments of later calls are not applied.
                if (articlesList.getAdapter() == null) {
                    ArticleListAdapter adapter = new ArticleListAdapter(this, presenter, articles, canModifyPrice, clientHasPriceList, stockHelper);
                    articlesList.setAdapter(adapter);
                } else {
                    ((ArticleListAdapter) articlesList.getAdapter()).reloadArticles(articles);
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
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void launchPopupArticleActivity(Integer listaPrecioId, ArticleForList article, BigDecimal cotizacionConversor, Integer clienteId, boolean canModifyPrice, final String currencySymbol, final boolean hasPermissionsToShowImages, AddArticlePopupDialogListener listener) {

    }

    @Override
    public void fillSpinnerWithRubros(List<Rubro> rubros) {

    }

    @Override
    public void sendArticleToPedido(Bundle extras, int resultCode) {
        // Puts the extras and result code into the activity result before finishing, for the
        // screen that started this one.
        Intent sendIntent = new Intent();
        sendIntent.putExtras(extras);
        setResult(resultCode, sendIntent);
        finish();
    }

    @Override
    public void cleanSearchEdittext() {
        // Setting empty text fires the watcher's empty branch, which hides both views and sends no
        // query.
        searchEditText.setText("");
    }

    @Override
    public Collection<ArticleForList> getArticlesInScreen() {
        // Casts the list adapter, which stays null until showArticles reaches the listing branch
        // at least once. Calling this earlier fails with a NullPointerException.
        return ((ArticleListAdapter) articlesList.getAdapter()).getItems();
    }

    @Override
    public void showArticuloClasificadorFilter1(Collection<ArticuloClasificador> articuloClasificadores) {
    }

    @Override
    public void showArticuloClasificadorFilter2(Collection<ArticuloClasificador> articuloClasificadores) {
    }

    @Override
    public void showArticuloClasificadorFilter3(Collection<ArticuloClasificador> articuloClasificadores) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //Do nothing
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void openOptions() {
    }

}
