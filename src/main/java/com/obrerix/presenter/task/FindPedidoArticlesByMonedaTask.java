/*
 * Builds the article list for a pedido in the client's currency on a background thread and passes
 * it to a FindPedidoArticlesByMonedaTaskListener. doInBackground reuses the InMemoryCache list
 * when one is present. Otherwise, getArticlesByClientAndCurrency loads the price-list articles,
 * converts the prices with cotizacionListaPrecio and sets the currency symbol. For clients with
 * per-article taxes, it keeps only the articles findPedidoConfiguration accepts against
 * pedidoImpuestos, then stores the outcome through setArticlesForDoc.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.domain.manager.impl.ClienteManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.util.InMemoryCache;
import com.obrerix.presenter.task.listener.FindPedidoArticlesByMonedaTaskListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class FindPedidoArticlesByMonedaTask extends AsyncTask<Void, Void, Collection<ArticleForList>> {

    private Context context;
    private FindPedidoArticlesByMonedaTaskListener listener;
    private ProgressDialog progressDialog;

    /**
     * Set to null for null or non-positive input, which skips the query.
     */
    private Integer listaPrecioId;
    private Integer monedaId;
    private BigDecimal cotizacionListaPrecio;

    private Integer clientId;

    private Collection<PedidoImpuesto> pedidoImpuestos;

    public FindPedidoArticlesByMonedaTask(Context context, FindPedidoArticlesByMonedaTaskListener listener, BigDecimal cotizacionListaPrecio, Integer monedaId,
                                          Collection<PedidoImpuesto> pedidoImpuestos,
                                          Integer listaPrecioId, Integer clientId) {
        this.context = context;
        this.listener = listener;

        this.listaPrecioId = listaPrecioId;

        if ((listaPrecioId == null) || (listaPrecioId <= 0)) {
            this.listaPrecioId = null;
        }

        this.clientId = clientId;

        this.monedaId = monedaId;
        this.pedidoImpuestos = pedidoImpuestos;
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

        // A non-null cached list is returned untouched, ignoring this task's price list, currency
        // and taxes.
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

    /**
     * Public, so it can also be called directly; it then runs on the caller's thread, with no
     * progress dialog and no listener call.
     */
    public Collection<ArticleForList> getArticlesByClientAndCurrency() {
        
        ArticuloManager em = new ArticuloManager(context);
        Collection<ArticleForList> result = null;

        Moneda monedaCliente = new MonedaManager(context).find(monedaId);

        try {
            if ((listaPrecioId != null) && (monedaId != null)) {
                // Unlike the factura variant, this query takes no deposit.
                Collection<ArticleForList> articlesFromDB = em.findArticlesForPedidoListByLista(listaPrecioId);
                if (articlesFromDB != null) {
                    // the result is only assigned once complete, so a failure leaves it null
                    Collection<ArticleForList> articles = new ArrayList<>();

                    boolean clientAppliesTaxForArticles = new ClienteManager(context).clientAppliesTaxForArticles(clientId);

                    if (clientAppliesTaxForArticles) {

                        for (ArticleForList a : articlesFromDB) {
                            BigDecimal precioLista = a.getPrecioLista();

                            // Rounded to 4 decimals, half up: a cotizacion of 0.5 times 3.3333
                            // gives 1.66665, stored as 1.6667. The queried article is modified in
                            // place.
                            a.setPrecioLista(cotizacionListaPrecio.multiply(precioLista).setScale(4, BigDecimal.ROUND_HALF_UP));
                            a.setSimboloMoneda(monedaCliente.getSimbolo());

                            // Runs after the conversion; rejected articles are left out but keep
                            // their converted prices.
                            if (em.findPedidoConfiguration(a, pedidoImpuestos)) {
                                articles.add(a);
                            }
                        }
                    } else {

                        for (ArticleForList a : articlesFromDB) {
                            BigDecimal precioLista = a.getPrecioLista();

                            a.setPrecioLista(cotizacionListaPrecio.multiply(precioLista).setScale(4, BigDecimal.ROUND_HALF_UP));
                            a.setSimboloMoneda(monedaCliente.getSimbolo());
                        }
                        articles.addAll(articlesFromDB);
                    }

                    result = articles;
                }
            }

        } catch (DataException e) {
            // A DataException can only occur before result is assigned, so this returns null and
            // skips the cache write.
            return result;
        }

        // Also reached with null when an id is missing or the query returned null, so the cache is
        // then set to null.
        InMemoryCache.getInstance().setArticlesForDoc(result);

        return result;
    }
}
