/*
 * Shared contract for the article picker screens, extended by the invoice, credit-note and order
 * variants and by the plain article list. It shows ArticleForList rows or an empty-filter state,
 * reads and sets the search text, and returns what is currently on screen. It also offers three
 * separate ArticuloClasificador filters and a sort dialog that answers on
 * ArticulosFilterDialogListener.
 */
package com.obrerix.view;

import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.presenter.util.stock.StockHelper;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.util.Collection;

public interface ArticleListBaseView extends BaseView {
    /**
     * The two flags and the StockHelper arrive with each call rather than through separate
     * setters.
     */
    public void showArticles(Collection<ArticleForList> articulos,boolean showStockDetailBtn, boolean createPedidoDelivery,StockHelper stockHelper);
    public void showNoArticlesForFilter();
    public void showSortArticlesDialog(ArticulosFilterDialogListener listener);
    public Collection<ArticleForList> getArticlesInScreen();
    public String getSearchText();
    public void setSearchText(String text);
    public void showArticuloClasificadorFilter1(Collection<ArticuloClasificador> clasificadores);
    public void showArticuloClasificadorFilter2(Collection<ArticuloClasificador> clasificadores);
    public void showArticuloClasificadorFilter3(Collection<ArticuloClasificador> clasificadores);
    public void launchArticleStockDetail(int artId, String artCodigo);
}
