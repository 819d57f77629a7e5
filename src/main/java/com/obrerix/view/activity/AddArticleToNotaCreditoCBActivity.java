/*
 * Search-only variant of the add-article screen for a NotaCredito, backed by
 * AddArticleToNotaCreditoCBPresenter. It has no rubro or classifier spinners, so the view methods
 * for filters have empty bodies. The list stays hidden while the search box is empty, and any
 * typed text goes to the presenter, whose results return through showArticles. When a search
 * yields exactly one article, it is handed straight to the presenter to add without showing the
 * list. Picked articles leave through sendArticleToFactura as the activity result.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.presenter.AddArticleToNotaCreditoCBPresenter;
import com.obrerix.presenter.util.stock.StockHelper;
import com.obrerix.view.AddArticleToNotaCreditoView;
import com.obrerix.view.activity.adapter.ArticleListAdapter;
import com.obrerix.view.dialog.AddArticleToNotaCreditoPopupDialog;
import com.obrerix.view.dialog.ArticulosFilterDialog;
import com.obrerix.view.dialog.ArticulosStockDialog;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public class AddArticleToNotaCreditoCBActivity extends BaseActivity<AddArticleToNotaCreditoCBPresenter> implements AddArticleToNotaCreditoView,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnClickListener {


    private ListView articlesList;
    private TextView noArticlesText;

    private EditText searchEditText;

    //Toolbar
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.add_article_cb_screen_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates empty_menu instead of the article_list_menu used by the filtered screen.
        inflater.inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void launchArticleStockDetail(int articuloId, String articuloName) {
        ArticulosStockDialog dialog = new ArticulosStockDialog(articuloId, articuloName);
        dialog.setContext(this);
        dialog.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void configureViewsWithFont() {
        // Needs the fields from bindViews. Unlike the filtered screen, there is no filters title
        // to style.
        searchEditText.setTypeface(typeFaceMuseoSlab300);
        noArticlesText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        this.presenter = new AddArticleToNotaCreditoCBPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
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
        presenter.onOptionsItemSelected(selectedId);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void bindViews() {

        // Only the search box, the list and the no-results text exist here; no filter views are
        // bound.
        this.searchEditText = (EditText) findViewById(R.id.search_text);
        this.articlesList = (ListView) findViewById(R.id.article_list);
        this.noArticlesText = (TextView) findViewById(R.id.no_articles_for_filter_text);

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
                // An empty box hides both the list and the no-results text and skips the
                // presenter, so clearing the search blanks the screen. For text such as "x", the
                // list is made visible before the presenter query runs.
                if (editable == null || editable.toString() == null || editable.toString().length() == 0) {
                    articlesList.setVisibility(View.GONE);
                    noArticlesText.setVisibility(View.GONE);
                } else {
                    articlesList.setVisibility(View.VISIBLE);
                    presenter.filterArticlesByQuery(editable.toString());
                }
            }
        });

        // No spinner listeners are registered, which is why onItemSelected below never has any
        // work.
        articlesList.setOnItemClickListener(this);

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public String getSearchText() {
        // Always returns an empty string; the typed text reaches the presenter only through
        // filterArticlesByQuery.
        return "";
    }

    @Override
    public void setSearchText(String people) {

    }

    @Override
    public void showArticles(Collection<ArticleForList> articulos, boolean canModifyPrice, boolean hasPermisionsToLookForStock, StockHelper stockHelper) {

        // Three cases are checked in order. First, an empty search box hides everything, even when
        // results arrive. Second, exactly one article is added at once. Third, any other count,
        // including zero, shows the list. A query matching 3 articles fills the list, while one
        // matching a single article adds it without the list appearing.
        if (searchEditText.getText() == null || searchEditText.getText().toString() == null || searchEditText.getText().toString().length() <= 0) {
            noArticlesText.setVisibility(View.GONE);
            articlesList.setVisibility(View.GONE);
        } else if (articulos != null && !articulos.isEmpty() && articulos.size() == 1) {
            // A single match is added directly without showing the list
            ArticleForList articulo = articulos.iterator().next();
            // Both views are hidden after the add, so no list is left on screen for the matched
            // article.
            presenter.addArticleToComprobante(articulo);
            noArticlesText.setVisibility(View.GONE);
            articlesList.setVisibility(View.GONE);
        } else {

            noArticlesText.setVisibility(View.GONE);
            articlesList.setVisibility(View.VISIBLE);

            // The adapter is created the first time the list is shown. Later calls reuse it
            // through reloadArticles, which keeps the first call's flags and stockHelper.
            if (articlesList.getAdapter() == null) {
                ArticleListAdapter adapter = new ArticleListAdapter(this, presenter, articulos, canModifyPrice, hasPermisionsToLookForStock, stockHelper);
                articlesList.setAdapter(adapter);
            } else {
                ArticleListAdapter adapter = (ArticleListAdapter) articlesList.getAdapter();
                adapter.reloadArticles(articulos);
            }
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
        // Shows a dialog fragment over this activity rather than starting a new activity, and
        // passes only the article's id.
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
    public void sendArticleToFactura(Bundle bundleWithArticulo, int modeAddOrEdit) {
        Intent returnIntent = new Intent();
        returnIntent.putExtras(bundleWithArticulo);
        // The add/edit mode is the result code that the calling activity receives; finish then
        // returns control to it.
        setResult(modeAddOrEdit, returnIntent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.handleOnItemClick(parent, view, position, id);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public Collection<ArticleForList> getArticlesInScreen() {
        // Throws NullPointerException until the list has been shown once. That happens, for
        // example, when every search so far matched exactly one article or the box was never
        // filled.
        return ((ArticleListAdapter) articlesList.getAdapter()).getItems();
    }

    @Override
    public void showArticuloClasificadorFilter1(Collection<ArticuloClasificador> items) {

    }

    @Override
    public void showArticuloClasificadorFilter2(Collection<ArticuloClasificador> items) {

    }

    @Override
    public void showArticuloClasificadorFilter3(Collection<ArticuloClasificador> items) {

    }

    @Override
    public void fillSpinnerWithRubros(List<Rubro> items) {

    }

    private void expandOrCollapseFilters() {

    }

}
