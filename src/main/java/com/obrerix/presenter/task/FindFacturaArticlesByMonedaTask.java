/*
 * Builds the article list for a factura in the client's currency on a background thread and
 * reports it to a FindPedidoArticlesByMonedaTaskListener. doInBackground first returns any
 * articles already held by InMemoryCache. Otherwise, getArticlesByClientAndCurrency loads the
 * price-list articles for a deposit, converts each price with cotizacionListaPrecio and sets the
 * currency symbol. When the client applies taxes per article, it keeps only the articles that
 * findFacturaConfiguration accepts against facturaImpuestos. Unlike the pedido variant, this task
 * never writes to the cache.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.util.InMemoryCache;
import com.obrerix.presenter.task.listener.FindPedidoArticlesByMonedaTaskListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class FindFacturaArticlesByMonedaTask extends AsyncTask<Void, Void, Collection<ArticleForList>> {

    private Context context;
    private FindPedidoArticlesByMonedaTaskListener listener;
    private ProgressDialog progressDialog;

    /**
     * Set to null when the caller passes null or a value of 0 or below, which makes
     * getArticlesByClientAndCurrency skip the query and return null.
     */
    private Integer listaPrecioId;
    private Integer depositoId;
    private Integer monedaId;
    /**
     * Multiplier applied to every list price; it must be non-null whenever the query runs.
     */
    private BigDecimal cotizacionListaPrecio;

    private Integer clientId;

    private Collection<FacturaImpuesto> facturaImpuestos;

    public FindFacturaArticlesByMonedaTask(Context context, FindPedidoArticlesByMonedaTaskListener listener, BigDecimal cotizacionListaPrecio, Integer monedaId, Integer depositoId,
                                           Collection<FacturaImpuesto> facturaImpuestos,
                                           Integer listaPrecioId, Integer clientId) {
        this.context = context;
        this.listener = listener;

        this.clientId = clientId;

        this.listaPrecioId = listaPrecioId;

        if ((listaPrecioId == null) || (listaPrecioId <= 0)) {
            this.listaPrecioId = null;
        }

        this.depositoId = depositoId;

        this.monedaId = monedaId;
        this.facturaImpuestos = facturaImpuestos;
        this.cotizacionListaPrecio = cotizacionListaPrecio;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(this.context.getResources().getString(R.string.loading_articles));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Collection<ArticleForList> doInBackground(Void... params) {

        // A non-null cached list is returned as is, without applying this task's currency, deposit
        // or taxes.
        if (InMemoryCache.getInstance().getCurrentArticlesDoc() != null) {
            return InMemoryCache.getInstance().getCurrentArticlesDoc();
        }

        return getArticlesByClientAndCurrency();
    }

    @Override
    protected void onPostExecute(Collection<ArticleForList> result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {

            if ((result != null) && (result.size() > 0)) {

                listener.articlesByMonedaFound(result);

            } else {
                listener.noArticlesFound();
            }
        }
    }

    private Collection<ArticleForList> getArticlesByClientAndCurrency() {

        ArticuloManager em = new ArticuloManager(context);
        Collection<ArticleForList> result = null;

        // Looked up once, before the loop, so its symbol can be set on every article.
        Moneda monedaCliente = new MonedaManager(context).find(monedaId);

        try {
            // Both ids are required; if either one is null, the method returns null and the
            // listener gets noArticlesFound.
            if ((listaPrecioId != null) && (monedaId != null)) {
                Collection<ArticleForList> articlesFromDB = em.findArticlesForFacturaListByLista(listaPrecioId, depositoId);
                if (articlesFromDB != null) {
                    // the result is only assigned once complete, so a failure leaves it null
                    Collection<ArticleForList> articles = new ArrayList<>();

                    boolean clientAppliesTaxForArticles = new ClienteManager(context).clientAppliesTaxForArticles(clientId);

                    if (clientAppliesTaxForArticles) {

                        for (ArticleForList a : articlesFromDB) {
                            BigDecimal precioLista = a.getPrecioLista();

                            // Prices are rounded to 4 decimals, half up: a cotizacion of 1.25
                            // times a price of 10.333 gives 12.91625, stored as 12.9163. The
                            // article object returned by the query is changed in place.
                            a.setPrecioLista(cotizacionListaPrecio.multiply(precioLista).setScale(4, BigDecimal.ROUND_HALF_UP));
                            a.setSimboloMoneda(monedaCliente.getSimbolo());

                            // Checked after the conversion, so the configuration lookup sees the
                            // converted price and symbol; rejected articles are dropped from the
                            // result, although their prices were already changed.
                            if (em.findFacturaConfiguration(a, facturaImpuestos)) {
                                articles.add(a);
                            }
                        }
                    } else {

                        for (ArticleForList a : articlesFromDB) {
                            BigDecimal precioLista = a.getPrecioLista();

                            a.setPrecioLista(cotizacionListaPrecio.multiply(precioLista).setScale(4, BigDecimal.ROUND_HALF_UP));
                            a.setSimboloMoneda(monedaCliente.getSimbolo());
                        }
                        // Without per-article taxes, every converted article is kept.
                        articles.addAll(articlesFromDB);
                    }

                    result = articles;
                }
            }

        } catch (DataException e) {

        }

        return result;
    }
}
