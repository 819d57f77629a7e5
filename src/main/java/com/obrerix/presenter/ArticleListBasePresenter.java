/*
 * Drives an article list screen: it loads articles for the current seller's warehouse, optionally
 * for one client, keeps the full result in allArticles and shows a filtered, sorted view of it.
 * Task callbacks store the result, work out which classifier levels apply and start a second task
 * whose callback fills the classifier pickers. Each filter setter records one criterion and then
 * re-runs every criterion together over allArticles, so filters combine rather than narrowing the
 * previous result. Subclasses set the stock display options and the empty-result handling.
 */
package com.obrerix.presenter;

import android.content.Context;

import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.entity.vo.ArticuloOrdenamiento;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.VendedorManager;
import com.obrerix.presenter.task.FindArticlesTask;
import com.obrerix.presenter.task.GetArticuloClasificadoresTask;
import com.obrerix.presenter.task.listener.FindArticlesTaskListener;
import com.obrerix.presenter.task.listener.FindPedidoArticlesByMonedaTaskListener;
import com.obrerix.presenter.task.listener.GetArticuloClasificadoresTaskListener;
import com.obrerix.presenter.util.ArticleForListFilter;
import com.obrerix.presenter.util.ArticleForListFiltersFilter;
import com.obrerix.presenter.util.stock.StockHelper;
import com.obrerix.sync.task.StockDetailTask;
import com.obrerix.sync.task.listener.StockDetailTaskListener;
import com.obrerix.view.ArticleListBaseView;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class ArticleListBasePresenter<T extends ArticleListBaseView> extends BasePresenter<T> implements IArticleListBasePresenter, FindArticlesTaskListener, FindPedidoArticlesByMonedaTaskListener, GetArticuloClasificadoresTaskListener, ArticulosFilterDialogListener, StockDetailTaskListener {

    /**
     * Package-visible so a subclass can turn image display off after a permission is refused; it
     * is passed to the view with every article list.
     */
    boolean hasPermissionToShowImages = true;
    private Boolean hideSinStock = false;
    /**
     * Passed as the first argument to every combined filter run; changing it through the setter
     * only takes effect at the next filter run.
     */
    private boolean soloCodigoBarras = false;

    /**
     * The unfiltered result of the last article query; every filter run starts from this
     * collection, and the classifier cascade reads it too.
     */
    protected Collection<ArticleForList> allArticles;
    /**
     * The result of the last combined filter run, null until a filter is applied; subclasses read
     * it to act on what the user currently sees.
     */
    protected Collection<ArticleForList> articleForLists;

    /**
     * Computed from allArticles each time articles arrive; when false, the matching cascade method
     * does nothing.
     */
    private boolean canBeFilteredByClasificador1;
    private boolean canBeFilteredByClasificador2;
    private boolean canBeFilteredByClasificador3;

    /**
     * Full classifier lists per level as delivered by the classifier task, kept so a cascade can
     * restore the whole list when its selection is cleared.
     */
    private Collection<ArticuloClasificador> articuloClasificadores1;
    private Collection<ArticuloClasificador> articuloClasificadores2;
    private Collection<ArticuloClasificador> articuloClasificadores3;

    /**
     * Current filter criteria, each replaced by its own setter and all applied together by
     * filterArticlesWithAllFilters.
     */
    private Rubro rubroSelectedToFilter;
    private String currentQueryToFilter;
    private ArticuloClasificador articuloClasificador1ToFilter;
    private ArticuloClasificador articuloClasificador2ToFilter;
    private ArticuloClasificador articuloClasificador3ToFilter;
    /**
     * Defaults to ordering by name; if the chosen value has a null comparator, articles keep their
     * query order.
     */
    private ArticuloOrdenamiento articuloOrdenamiento = ArticuloOrdenamiento.NOMBRE;

    private boolean showStock;
    private StockHelper stockHelper;

    private StockDetailTask getStockDataTask;

    public ArticleListBasePresenter(Context context, T view) {
        super(context, view);
    }

    @Override
    public void onArticuloClasificadoresFiltersRetreived(Map<Integer, Collection<ArticuloClasificador>> clasificadoresEncontradosPorNivel) {
        handleDisplayOfArticuloClasificadoresFilter(clasificadoresEncontradosPorNivel);
    }

    /**
     * Drops articles only when the hide-without-stock preference is on: an article stays if either
     * its stock or its warehouse stock is above zero, so stock 0 with warehouse stock 3 is kept.
     * An empty input, or the preference off, returns the same collection object rather than a new
     * one.
     */
    private Collection<ArticleForList> filterStock(Collection<ArticleForList> articulosSinFiltrar) {
        if(getHideSinStock()) {
            Collection<ArticleForList> articulosFilteredPorStock = new ArrayList<>();
            if (!articulosSinFiltrar.isEmpty()) {
                for (ArticleForList articuloForList : articulosSinFiltrar) {
                    if(articuloForList.getStockInDatabase().compareTo(new BigDecimal(0)) > 0 || articuloForList.getStockDepositoInDatabase().compareTo(new BigDecimal(0)) > 0) {
                        articulosFilteredPorStock.add(articuloForList);
                    }
                }
                return articulosFilteredPorStock;
            }
        }
        return articulosSinFiltrar;
    }

    /**
     * Unlike articlesFound, a null result leaves the screen untouched. After showing the
     * stock-filtered list it re-applies any text already in the search box, which runs the full
     * filter set, so a reload keeps the user's query.
     */
    @Override
    public void articlesByMonedaFound(Collection<ArticleForList> result) {
        if(result != null) {
            allArticles = result;
            getArticuloClasificadorFilters();
            showArticles(filterStock(allArticles));
            String searchValue = ((ArticleListBaseView) view).getSearchText();
            if(searchValue != null && searchValue.length() > 0){
                filterArticlesByQuery(searchValue);
            }
        }
    }

    /**
     * A null result goes to noArticlesFound. Otherwise the classifier lookup starts before the
     * list is shown, and the list gets only the stock filter until some filter setter runs.
     */
    @Override
    public void articlesFound(Collection<ArticleForList> result) {
        if(result != null) {
            allArticles = result;
            getArticuloClasificadorFilters();
            showArticles(filterStock(allArticles));
        }else{
            noArticlesFound();
        }
    }

    /**
     * Stores the chosen ordering and re-runs all filters so the list is re-sorted; showArticles
     * applies the sort.
     */
    @Override
    public void onSortSelected(ArticuloOrdenamiento articuloOrdenamiento) {
        this.articuloOrdenamiento = articuloOrdenamiento;
        filterArticlesWithAllFilters();
    }

    /**
     * Refills the level-1 classifier picker to match the chosen rubro. A null rubro or the entry
     * named "Filtrar por Rubro" counts as no selection and brings back the full cached list;
     * nothing is shown if that list has not arrived yet.
     */
    public void doCascadeFilterForArticuloClasificador1(Rubro selectedItem) {
        if (canBeFilteredByClasificador1) {
            if (selectedItem != null && !selectedItem.getNombre().equals("Filtrar por Rubro")) {
                Collection<ArticuloClasificador> clasificador1FilteredArticles = ArticleForListFiltersFilter.filterClasificador1(allArticles, selectedItem);
                ((ArticleListBaseView) view).showArticuloClasificadorFilter1(clasificador1FilteredArticles);
            } else {
                if (articuloClasificadores1 != null) {
                    ((ArticleListBaseView) view).showArticuloClasificadorFilter1(articuloClasificadores1);
                }
            }
        }
    }

    /**
     * Same cascade for level 2: a null selection, or one for which isNotFake is false, restores
     * the cached full level-2 list, while a real one narrows the choices using allArticles.
     */
    public void doCascadeFilterForArticuloClasificador2(ArticuloClasificador selectedItem) {
        if (canBeFilteredByClasificador2) {
            if (selectedItem != null && selectedItem.isNotFake()) {
                Collection<ArticuloClasificador> clasificador2FilteredArticles = ArticleForListFiltersFilter.filterClasificador2(allArticles, selectedItem);
                ((ArticleListBaseView) view).showArticuloClasificadorFilter2(clasificador2FilteredArticles);
            } else {
                if (articuloClasificadores2 != null) {
                    ((ArticleListBaseView) view).showArticuloClasificadorFilter2(articuloClasificadores2);
                }
            }
        }
    }

    /**
     * Level-3 counterpart of the cascade above, gated by canBeFilteredByClasificador3.
     */
    public void doCascadeFilterForArticuloClasificador3(ArticuloClasificador selectedItem) {
        if (canBeFilteredByClasificador3) {
            if (selectedItem != null && selectedItem.isNotFake()) {
                Collection<ArticuloClasificador> clasificador3FilteredArticles = ArticleForListFiltersFilter.filterClasificador3(allArticles, selectedItem);
                ((ArticleListBaseView) view).showArticuloClasificadorFilter3(clasificador3FilteredArticles);
            } else {
                if (articuloClasificadores3 != null) {
                    ((ArticleListBaseView) view).showArticuloClasificadorFilter3(articuloClasificadores3);
                }
            }
        }
    }

    /**
     * Classifier setters, like the query and rubro setters, store one criterion and immediately
     * re-run the combined filter.
     */
    public void filterByClasificadorArticulo1(ArticuloClasificador articuloClasificador1ToFilter) {
        this.articuloClasificador1ToFilter = articuloClasificador1ToFilter;
        filterArticlesWithAllFilters();
    }

    public void filterByClasificadorArticulo2(ArticuloClasificador articuloClasificador2ToFilter) {
        this.articuloClasificador2ToFilter = articuloClasificador2ToFilter;
        filterArticlesWithAllFilters();
    }

    public void filterByClasificadorArticulo3(ArticuloClasificador articuloClasificador3ToFilter) {
        this.articuloClasificador3ToFilter = articuloClasificador3ToFilter;
        filterArticlesWithAllFilters();
    }

    /**
     * Writes the flag to the shared preference and saves it, then re-filters; the filters read the
     * flag back through getHideSinStock, so the preference decides what is hidden.
     */
    public void hideShowSithStocks(Boolean learFlag) {
        ParameterConfiguration.getInstance(context).setArticulosConStock(learFlag);
        ParameterConfiguration.getInstance(context).saveArticulosConStock(learFlag);
        hideSinStock = learFlag;
        filterArticlesWithAllFilters();
    }

    public void filterArticlesByQuery(String query) {
        currentQueryToFilter = query;
        filterArticlesWithAllFilters();
    }

    public void filterArticlesByRubro(Rubro selectedRubro) {
        this.rubroSelectedToFilter = selectedRubro;
        filterArticlesWithAllFilters();
    }

    /**
     * Uses the warehouse of the seller record whose id matches the logged-in user, or 0 when no
     * such record exists, and a null client id. Results come back through this presenter's
     * listener callbacks.
     */
    public void loadAllArticles() {
        Integer depositoId = 0;
        VendedorManager vendedorManager = new VendedorManager(context);
        Vendedor vendedor = vendedorManager.find(AppConfiguration.getInstance(context).getUsuarioId());
        if (vendedor != null) {
            depositoId = vendedor.getDepositoId();
        }
        new FindArticlesTask(context, this, depositoId, null).execute();
    }

    /**
     * Same warehouse lookup as loadAllArticles but passes the client's id; clienteSelected and its
     * cliente must be non-null.
     */
    public void loadArticlesForClient(ClientForList clienteSelected) {
        Integer depositoId = 0;
        VendedorManager vendedorManager = new VendedorManager(context);
        Vendedor vendedor = vendedorManager.find(AppConfiguration.getInstance(context).getUsuarioId());
        if (vendedor != null) {
            depositoId = vendedor.getDepositoId();
        }
        new FindArticlesTask(context, this, depositoId, clienteSelected.getCliente().getClienteId()).execute();
    }

    protected void setStockHelper(StockHelper stockHelper) {
        this.stockHelper = stockHelper;
    }

    protected void setShowStock(boolean showStock) {
        this.showStock = showStock;
    }

    protected void showSortArticlesDialog() {
        ((ArticleListBaseView) view).showSortArticlesDialog(this);
    }

    /**
     * Rebuilds articleForLists from allArticles with every stored criterion plus the stock
     * preference. A null or empty result shows the no-match state instead of an empty list, and
     * articleForLists keeps that result.
     */
    private void filterArticlesWithAllFilters() {
        articleForLists = ArticleForListFilter.filter(this.soloCodigoBarras, allArticles, currentQueryToFilter, rubroSelectedToFilter, articuloClasificador1ToFilter, articuloClasificador2ToFilter, articuloClasificador3ToFilter, getHideSinStock());
        if (articleForLists != null && articleForLists.size() > 0) {
            showArticles(articleForLists);
        } else {
            ((ArticleListBaseView) view).showNoArticlesForFilter();
        }
    }

    /**
     * Reads the stored preference on each call, so it reflects the last hideShowSithStocks call.
     */
    public boolean getHideSinStock(){
        return ParameterConfiguration.getInstance(context).getArticulosConStock();
    }


    /**
     * The per-level flags are passed to the classifier task and are also kept to gate the cascade
     * methods.
     */
    private void getArticuloClasificadorFilters() {
        this.canBeFilteredByClasificador1 = ArticleForListFilter.canBeFilteredByArticuloClasificador1(allArticles);
        this.canBeFilteredByClasificador2 = ArticleForListFilter.canBeFilteredByArticuloClasificador2(allArticles);
        this.canBeFilteredByClasificador3 = ArticleForListFilter.canBeFilteredByArticuloClasificador3(allArticles);
        new GetArticuloClasificadoresTask(context, this, canBeFilteredByClasificador1, canBeFilteredByClasificador2, canBeFilteredByClasificador3).execute();
    }

    /**
     * The map is keyed by level 1 to 3; each level present is copied into its cache and shown,
     * while an absent level keeps whatever was cached from an earlier load.
     */
    private void handleDisplayOfArticuloClasificadoresFilter(Map<Integer, Collection<ArticuloClasificador>> clasificadoresEncontradosPorNivel) {
        Integer level1 = 1;
        if (clasificadoresEncontradosPorNivel.containsKey(level1)) {
            articuloClasificadores1 = new ArrayList<>(clasificadoresEncontradosPorNivel.get(level1));
            ((ArticleListBaseView) view).showArticuloClasificadorFilter1(articuloClasificadores1);
        }
        Integer level2 = 2;
        if (clasificadoresEncontradosPorNivel.containsKey(level2)) {
            articuloClasificadores2 = new ArrayList<>(clasificadoresEncontradosPorNivel.get(level2));
            ((ArticleListBaseView) view).showArticuloClasificadorFilter2(articuloClasificadores2);
        }
        Integer level3 = 3;

        if (clasificadoresEncontradosPorNivel.containsKey(level3)) {
            articuloClasificadores3 = new ArrayList<>(clasificadoresEncontradosPorNivel.get(level3));
            ((ArticleListBaseView) view).showArticuloClasificadorFilter3(articuloClasificadores3);
        }
    }

    /**
     * Sorts in place, so the collection must be a List; any failure, including the cast, is
     * swallowed and the articles are shown in their current order. When the stock filter is off
     * the collection is allArticles itself, so that is reordered too.
     */
    private void showArticles(Collection<ArticleForList> result) {
        if(articuloOrdenamiento.getComparator() != null) {
            try {
                Collections.sort((List<ArticleForList>) result, articuloOrdenamiento.getComparator());
            }catch (Exception e){

            }
        }
        ((ArticleListBaseView) view).showArticles(result, hasPermissionToShowImages, showStock, stockHelper);
    }

    public boolean isSoloCodigoBarras() {
        return soloCodigoBarras;
    }

    public void setSoloCodigoBarras(boolean soloCodigoBarras) {
        this.soloCodigoBarras = soloCodigoBarras;
    }

    /**
     * Starts a stock query for one article; the answer comes back through stockQueryOK, which
     * opens the stock detail screen with the returned text.
     */
    @Override
    public void showStockDetail(int articuloId) {
        getStockDataTask = new StockDetailTask(context, this, articuloId);
        getStockDataTask.execute();
    }

    @Override
    public void stockQueryOK(int articuloId, String cadenaStock) {
        ((ArticleListBaseView) view).launchArticleStockDetail(articuloId, cadenaStock);
    }

    @Override
    public void stockQueryError() {

    }
}
