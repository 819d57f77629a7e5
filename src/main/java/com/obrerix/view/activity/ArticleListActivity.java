/*
 * Lists articles and narrows them with a free-text search, a checkbox that hides articles without
 * stock, a rubro spinner and three cascading classifier spinners. Each filter change is forwarded
 * to the presenter, which calls back showArticles or showNoArticlesForFilter. It also refills the
 * spinners further down the cascade through fillSpinnerWithRubros and the
 * showArticuloClasificadorFilter methods. Choosing a rubro refills classifier 1, classifier 1
 * refills classifier 2, and classifier 2 refills classifier 3. Taps on list items go to the
 * presenter, which can open the article screen, the stock dialog, the sort dialog or a PDF through
 * the launch and show methods here.
 */
package com.obrerix.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import androidx.core.content.FileProvider;

import com.obrerix.R;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.presenter.ArticleListPresenter;
import com.obrerix.presenter.util.stock.StockHelper;
import com.obrerix.view.ArticleListView;
import com.obrerix.view.activity.adapter.ArticleListAdapter;
import com.obrerix.view.activity.adapter.ArticuloClasificadorAdapter;
import com.obrerix.view.activity.adapter.RubrosAdapter;
import com.obrerix.view.dialog.ArticulosFilterDialog;
import com.obrerix.view.dialog.ArticulosStockDialog;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArticleListActivity extends BaseActivity<ArticleListPresenter> implements
        ArticleListView, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    private ListView articlesList;
    private TextView noArticlesText;
    private CheckBox excluirCheck;
    private TextView excluirLabel;
    private EditText searchEditText;
    private LinearLayout excluirLayout;
    private Spinner clasificadorArticulo1Spinner;
    private Spinner clasificadorArticulo2Spinner;
    private Spinner clasificadorArticulo3Spinner;
    private LinearLayout expandCollapseFilters;
    private LinearLayout filtersContainer;
    private ImageView expandCollapseFiltersImage;
    private ImageView collapseFiltersImage;
    /**
     * Read only in configureActionBar, so setShowNavigationDrawer changes the toolbar only if it
     * is called before that method runs.
     */
    private boolean showNavDrawer = true;
    private Spinner rubroSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articles_layout);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is chosen by the presenter, so the menu shown can differ from one
        // launch to another.
        getMenuInflater().inflate(presenter.getMenu(), menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.handleOnOptionsItemSelected(item.getItemId());
        // The presenter only receives the item id, and super still handles the item and provides
        // the return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        presenter.handleOnItemClick(parent, v, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // One listener serves all four spinners, so the source is told apart by view id. Spinners
        // also report their initial selection after an adapter is set, so these presenter calls
        // run when a spinner is first filled as well.
        switch (adapterView.getId()) {
            case R.id.clasificadores_articulo_1_spinner:
                ArticuloClasificador articuloClasificador1Seleccionado = (ArticuloClasificador) clasificadorArticulo1Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo1(articuloClasificador1Seleccionado);
                // The current level is filtered first, and then the next level down is refilled
                // from the same selection.
                presenter.doCascadeFilterForArticuloClasificador2(articuloClasificador1Seleccionado);
                break;
            case R.id.clasificadores_articulo_2_spinner:
                ArticuloClasificador articuloClasificador2Seleccionado = (ArticuloClasificador) clasificadorArticulo2Spinner.getSelectedItem();
                presenter.filterByClasificadorArticulo2(articuloClasificador2Seleccionado);
                presenter.doCascadeFilterForArticuloClasificador3(articuloClasificador2Seleccionado);
                break;
            case R.id.clasificadores_articulo_3_spinner:
                ArticuloClasificador articuloClasificador3Seleccionado = (ArticuloClasificador) clasificadorArticulo3Spinner.getSelectedItem();
                // Classifier 3 is the last level, so there is nothing below it to refill.
                presenter.filterByClasificadorArticulo3(articuloClasificador3Seleccionado);
                break;
            case R.id.article_rubro_spinner:
                // Position 0 may be the placeholder Rubro added in fillSpinnerWithRubros, which
                // has only its name set.
                Rubro rubro = (Rubro) rubroSpinner.getSelectedItem();
                presenter.filterArticlesByRubro(rubro);
                presenter.doCascadeFilterForArticuloClasificador1(rubro);
        }
    }

    @Override
    public void configureViewsWithFont() {
        searchEditText.setTypeface(typeFaceMuseoSlab300);
        noArticlesText.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void launchArticleStockDetail(int idArticulo, String codigoArticulo) {
        ArticulosStockDialog dialog = new ArticulosStockDialog(idArticulo, codigoArticulo);
        // The dialog takes the article id and code through its constructor and this activity as
        // its context.
        dialog.setContext(this);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void configurePresenter() {
        presenter = new ArticleListPresenter(this, this);
    }

    @Override
    public void showSortArticlesDialog(ArticulosFilterDialogListener listener) {
        ArticulosFilterDialog dialog = new ArticulosFilterDialog();
        dialog.setContext(this);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = findViewById(R.id.actionbar_toolbar);
        TextView fragmentTitle = toolbar.findViewById(R.id.actionbar_title);
        fragmentTitle.setText(getResources().getString(R.string.articles));
        fragmentTitle.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        // The back arrow appears only when the screen is not a navigation drawer destination.
        if (!showNavDrawer) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
        }
    }

    @Override
    public void bindViews() {

        excluirLayout = findViewById(R.id.excluir_sin_stock_layout);
        excluirCheck = findViewById(R.id.excluir_sin_stock_check);
        excluirLabel = findViewById(R.id.excluir_sin_stock_label);
        // The checkbox listener is attached only in bindListeners, so when this runs first the
        // preset check does not reach hideShowSithStocks.
        if (presenter.getHideSinStock()) {
            excluirCheck.setChecked(true);
        }
        searchEditText = findViewById(R.id.search_text);
        articlesList = findViewById(R.id.article_list);
        noArticlesText = findViewById(R.id.no_articles_for_filter_text);
        clasificadorArticulo1Spinner = findViewById(R.id.clasificadores_articulo_1_spinner);
        clasificadorArticulo2Spinner = findViewById(R.id.clasificadores_articulo_2_spinner);
        clasificadorArticulo3Spinner = findViewById(R.id.clasificadores_articulo_3_spinner);
        rubroSpinner = findViewById(R.id.article_rubro_spinner);
        expandCollapseFilters = findViewById(R.id.expand_collapse_filters);
        filtersContainer = findViewById(R.id.filters_container);
        expandCollapseFiltersImage = findViewById(R.id.expand_collapse_filters_image);
        collapseFiltersImage = findViewById(R.id.collapse_filters_image);
    }

    @Override
    public void bindListeners() {
        excluirCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for user taps and for the programmatic toggle done when the label is
                // clicked.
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
                // Sends the whole current text after each edit, so the presenter filters again on
                // every keystroke.
                presenter.filterArticlesByQuery(s.toString());
            }
        });
        rubroSpinner.setOnItemSelectedListener(this);
        articlesList.setOnItemClickListener(this);
        // The label acts as part of the checkbox: onClick flips the check, and that goes through
        // the checked-change listener above.
        excluirLabel.setOnClickListener(this);
        clasificadorArticulo1Spinner.setOnItemSelectedListener(this);
        clasificadorArticulo2Spinner.setOnItemSelectedListener(this);
        clasificadorArticulo3Spinner.setOnItemSelectedListener(this);
        expandCollapseFilters.setOnClickListener(this);
        collapseFiltersImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.excluir_sin_stock_label:
                excluirCheck.setChecked(!excluirCheck.isChecked());
                break;
            case R.id.expand_collapse_filters:
                // The header bar and the collapse image both run the same toggle.
                expandOrCollapseFilters();
                break;
            case R.id.collapse_filters_image:
                expandOrCollapseFilters();
                break;
        }

    }

    private void expandOrCollapseFilters() {
        // When the filters are visible, they are hidden, the arrow turns down and the header
        // reappears. When they are hidden, they are shown, the arrow turns up and the header is
        // hidden, leaving the collapse image as the way to close them.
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

    @Override
    public void fillSpinnerWithRubros(List<Rubro> rubros) {
        // With three rubros, the spinner gets four entries with the placeholder first. With one or
        // none, the spinner is hidden because there is nothing to choose between.
        if (rubros.size() > 1) {
            Rubro filterName = new Rubro();
            filterName.setNombre("Filtrar por Rubro");
            // Inserts into the list the caller passed in, so that list must accept add and keeps
            // the extra placeholder afterwards.
            rubros.add(0, filterName);
            RubrosAdapter adapter = new RubrosAdapter(this, rubros);
            rubroSpinner.setAdapter(adapter);
        } else {
            rubroSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void showArticles(Collection<ArticleForList> articles, boolean isForBrimeren, boolean isForPdf,
                             StockHelper stockHelper) {
        noArticlesText.setVisibility(View.GONE);
        articlesList.setVisibility(View.VISIBLE);
        // The adapter is built once. Later calls only reload the articles, so isForBrimeren,
        // isForPdf and stockHelper keep the values from the first call.
        if (articlesList.getAdapter() == null) {
            ArticleListAdapter articuloFichaAdapter = new ArticleListAdapter(this,
                    presenter, articles, isForBrimeren, isForPdf, stockHelper);
            articlesList.setAdapter(articuloFichaAdapter);
        } else {
            ((ArticleListAdapter) articlesList.getAdapter()).reloadArticles(articles);
        }
    }

    @Override
    public void showNoArticlesForFilter() {
        noArticlesText.setVisibility(View.VISIBLE);
        articlesList.setVisibility(View.GONE);
    }

    @Override
    public void launchArticleActivity(Bundle parametros) {
        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putExtras(parametros);
        startActivity(intent);
    }

    @Override
    public void setShowNavigationDrawer(boolean show) {
        this.showNavDrawer = show;
    }

    @Override
    public void goBack() {
        ArticleListActivity.this.finish();
    }

    @Override
    public void showFile(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Shares the file through a FileProvider content URI, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the external PDF viewer read it.
            Uri uri = FileProvider.getUriForFile(this, "com.brimeren.obrerix.file.provider",
                    file);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showDialogWithAcceptButton(getResources().getString(R.string.error),
                    getResources().getString(R.string.no_pdf_viewer_application));
        }
    }

    @Override
    public void showArticuloClasificadorFilter1(Collection<ArticuloClasificador> clasificadores) {
        clasificadorArticulo1Spinner.setVisibility(View.VISIBLE);
        // Copies the classifiers so the adapter does not share the caller's collection. Because a
        // new adapter is set on every call, the spinner's selection is reset and a fresh selection
        // event follows.
        Collection<ArticuloClasificador> articuloClasificadors = new ArrayList<>();
        articuloClasificadors.addAll(clasificadores);
        // The three filter methods differ only in the spinner they fill and the number 1, 2 or 3
        // passed to the adapter.
        ArticuloClasificadorAdapter adapter = new ArticuloClasificadorAdapter(this, articuloClasificadors, 1);
        clasificadorArticulo1Spinner.setAdapter(adapter);
    }

    @Override
    public void showArticuloClasificadorFilter2(Collection<ArticuloClasificador> clasificadores) {
        clasificadorArticulo2Spinner.setVisibility(View.VISIBLE);
        Collection<ArticuloClasificador> articuloClasificadors = new ArrayList<>();
        articuloClasificadors.addAll(clasificadores);
        ArticuloClasificadorAdapter adapter = new ArticuloClasificadorAdapter(this, articuloClasificadors, 2);
        clasificadorArticulo2Spinner.setAdapter(adapter);
    }

    @Override
    public void showArticuloClasificadorFilter3(Collection<ArticuloClasificador> clasificadores) {
        clasificadorArticulo3Spinner.setVisibility(View.VISIBLE);
        Collection<ArticuloClasificador> articuloClasificadors = new ArrayList<>();
        articuloClasificadors.addAll(clasificadores);
        ArticuloClasificadorAdapter adapter = new ArticuloClasificadorAdapter(this, articuloClasificadors, 3);
        clasificadorArticulo3Spinner.setAdapter(adapter);
    }

    @Override
    public String getSearchText() {
        return "";
    }

    @Override
    public void setSearchText(String query) {

    }

    @Override
    public Collection<ArticleForList> getArticlesInScreen() {
        // Works only after showArticles has installed an ArticleListAdapter; before that the list
        // has no adapter to read.
        return ((ArticleListAdapter) articlesList.getAdapter()).getItems();
    }

    @Override
    public void openOptions() {

    }
}
