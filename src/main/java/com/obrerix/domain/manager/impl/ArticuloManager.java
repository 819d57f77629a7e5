/*
 * Article manager that delegates list queries to ArticuloDataAccess and assembles richer article
 * views from several other managers. The list methods sort some results by ascending code.
 * findArticleForDocument and findCompleteArticleForClient each create a new manager per related
 * entity from the shared context: taxes, discounts, price list, currency, client, unit, category
 * and classifiers. They attach the results to a single returned object.
 */
package com.obrerix.domain.manager.impl;

import android.content.Context;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteArticuloDescuento;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.GrupoClienteDescuento;
import com.obrerix.common.entity.GrupoClienteDescuentoArticulo;
import com.obrerix.common.entity.ListaPrecioDetalle;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.UnidadMedida;
import com.obrerix.common.entity.calculate.ArticleForClient;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.data.access.BaseDataAccess;
import com.obrerix.data.access.impl.ArticuloDataAccess;
import com.obrerix.domain.manager.AbstractManager;
import com.obrerix.domain.manager.util.ArticleForListComparator;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ArticuloManager extends AbstractManager<Articulo> {

    public ArticuloManager(Context context) {
        super(new ArticuloDataAccess(context), context);
    }

    public ArticuloManager(BaseDataAccess dataAccess, Context context) {
        super(new ArticuloDataAccess(dataAccess), context);
    }


    /**
     * The returned list is sorted in place by ascending article code; a null result is returned
     * unsorted.
     */
    public Collection<ArticleForList> getArticlesForList() throws DataException {
        List<ArticleForList> articleForLists = ((ArticuloDataAccess) dataAccess).getArticlesForList();
        if (articleForLists != null) {
            Collections.sort(articleForLists, ArticleForListComparator.articuloAscCodigoComparator);
        }

        return articleForLists;
    }


    /**
     * Same sorting as the unfiltered version, applied to the articles of a single rubro.
     */
    public Collection<ArticleForList> getArticlesForList(int rubroId) throws DataException {
        List<ArticleForList> articleForLists = ((ArticuloDataAccess) dataAccess).getArticlesForList(rubroId);
        if (articleForLists != null) {
            Collections.sort(articleForLists, ArticleForListComparator.articuloAscCodigoComparator);
        }

        return articleForLists;
    }

    /**
     * Delegates to the data access query named for factura lists, passing both the client and
     * rubro filters.
     */
    public Collection<ArticleForList> findArticlesForPedidoListByCliente(Integer clienteId, Integer rubroId) throws DataException {
        return ((ArticuloDataAccess) dataAccess).findArticlesForFacturaListByCliente(clienteId, rubroId);
    }

    /**
     * The rubro filter is always passed as null, so articles from every rubro are returned.
     */
    public Collection<ArticleForList> findArticlesForPedidoListByLista(Integer clienteId) throws DataException {
        return ((ArticuloDataAccess) dataAccess).findArticlesForPedidoListByLista(clienteId, null);
    }

    public Collection<ArticleForList> findArticlesForFacturaListByLista(Integer clienteId, Integer rubroId) throws DataException {
        return ((ArticuloDataAccess) dataAccess).findArticlesForFacturaListByLista(clienteId, rubroId);
    }

    /**
     * The group-derived discount is resolved first and passed together with the client-specific
     * discount, so the document article receives both.
     */
    public ArticleForDocument findArticleForDocument(Integer idArticulo, Integer clienteId, Integer listaPrecioId) throws DataException {
        ArticleForDocument article = ((ArticuloDataAccess) dataAccess).findArticleForDocument(idArticulo, clienteId, listaPrecioId);

        article.setArticleTaxes(new ImpuestoArticuloManager(context).findByArticleId(idArticulo));
        ClienteArticuloDescuento clienteArticuloDescuento = findClienteArticulosDescuentoByGrupoCliente(idArticulo, clienteId);
        article.setClienteArticuloDescuento(new ClienteArticuloDescuentoManager(context).findByArticleAndClientId(idArticulo, clienteId), clienteArticuloDescuento);

        return article;
    }

    /**
     * Resolves a discount through the client's group. A link row for the article and client gives
     * the group discount id, and the group discount is loaded and converted. The result is null
     * when there is no link or the group discount is not found.
     */
    private ClienteArticuloDescuento findClienteArticulosDescuentoByGrupoCliente(Integer idArticulo, Integer clienteId) throws DataException {
        ClienteArticuloDescuento result = null;
        GrupoClienteDescuentoArticuloManager manager = new GrupoClienteDescuentoArticuloManager(context);

        GrupoClienteDescuentoArticulo descuento = manager.existsDiscountForArticleAndClient(idArticulo, clienteId);
        if (descuento != null) {
            GrupoClienteDescuentoManager dManager = new GrupoClienteDescuentoManager(context);
            GrupoClienteDescuento d = dManager.find(descuento.getGrupoClienteDescuentoId());
            if (d != null) {
                result = ClienteArticuloDescuento.buildFromGrupoClienteDescuento(idArticulo, clienteId, d);
            }
        }

        return result;
    }

    /**
     * Builds the full pricing context for one article and client: article and client taxes, the
     * client-article discount, the price-list line and its currency symbol, the client discounts
     * and the client's header-discount and per-article-tax flags. The unit of measure is set on
     * both the wrapper and the article, and the rubro is set on the article. The price-list line
     * chosen for the client supplies the id used to find the currency.
     */
    public ArticleForClient findCompleteArticleForClient(Integer idArticulo, Integer clienteId) throws DataException {
        ArticleForClient articleForClient = new ArticleForClient();
        Articulo articulo = this.find(idArticulo);
        articleForClient.setArticulo(articulo);

        ImpuestoArticuloManager impuestoArticuloManager = new ImpuestoArticuloManager(context);
        articleForClient.setImpuestosArticulo(impuestoArticuloManager.findByArticleId(idArticulo));

        ClienteImpuestoManager clienteImpuestoManager = new ClienteImpuestoManager(context);
        articleForClient.setImpuestosCliente(clienteImpuestoManager.findByClientId(clienteId));

        ClienteArticuloDescuentoManager clienteArticuloDescuentoManager = new ClienteArticuloDescuentoManager(context);
        articleForClient.setClienteArticuloDescuento(clienteArticuloDescuentoManager.findByArticleAndClientId(idArticulo, clienteId));

        ListaPrecioDetalleManager listaPrecioDetalleManager = new ListaPrecioDetalleManager(context);
        ListaPrecioDetalle listaPrecioDetalle = listaPrecioDetalleManager.findByClientIdAndArticleId(clienteId, idArticulo);
        articleForClient.setListaPrecioDetalle(listaPrecioDetalle);

        MonedaManager monedaManager = new MonedaManager(context);
        articleForClient.setCurrencyCode(monedaManager.findForListaPrecio(listaPrecioDetalle.getListaPrecioId()).getSimbolo());

        ClienteDescuentoManager clienteDescuentoManager = new ClienteDescuentoManager(context);
        articleForClient.setClienteDescuentos(clienteDescuentoManager.findByClientId(clienteId));

        ClienteManager clienteManager = new ClienteManager(context);
        Cliente cliente = clienteManager.find(clienteId);
        articleForClient.setAplicaDescuentosCabecera(cliente.getAplicaDescuentosCabecera());
        articleForClient.setCalculaImpuestosPorArticulo(cliente.getCalculaImpuestosPorArticulo());

        UnidadMedidaManager unidadMedidaManager = new UnidadMedidaManager(context);
        UnidadMedida unidadMedida = unidadMedidaManager.find(articulo.getUnidadMedidaId());
        articleForClient.setUnidadMedida(unidadMedida);
        articulo.setUnidadMedida(unidadMedida);
        RubroManager rubroManager = new RubroManager(context);
        articulo.setRubro(rubroManager.find(articulo.getRubroId()));

        // A classifier id of null or 0 means no classifier is assigned, so no lookup is made. The
        // null check comes first so that the comparison with 0 never unboxes a null.
        ArticuloClasificadorManager articuloClasificadorManager = new ArticuloClasificadorManager(context);
        if (articulo.getArticuloClasificadorId1() != null && articulo.getArticuloClasificadorId1() != 0) {
            ArticuloClasificador articuloClasificador = articuloClasificadorManager.find(articulo.getArticuloClasificadorId1());
            articulo.setClasificador1(articuloClasificador);
        }

        if (articulo.getArticuloClasificadorId2() != null && articulo.getArticuloClasificadorId2() != 0) {
            ArticuloClasificador articuloClasificador = articuloClasificadorManager.find(articulo.getArticuloClasificadorId2());
            articulo.setClasificador2(articuloClasificador);
        }

        if (articulo.getArticuloClasificadorId3() != null && articulo.getArticuloClasificadorId3() != 0) {
            ArticuloClasificador articuloClasificador = articuloClasificadorManager.find(articulo.getArticuloClasificadorId3());
            articulo.setClasificador3(articuloClasificador);
        }

        return articleForClient;
    }

    /**
     * Delegates to the data access with the article and the order tax collection and returns its
     * boolean result unchanged; the factura variant below works the same way.
     */
    public boolean findPedidoConfiguration(ArticleForList articleForList, Collection<PedidoImpuesto> pedidoImpuestos) throws DataException {
        return ((ArticuloDataAccess) dataAccess).findPedidoConfiguration(articleForList, pedidoImpuestos);
    }

    public boolean findFacturaConfiguration(ArticleForList articleForList, Collection<FacturaImpuesto> facturaImpuestos) throws DataException {
        return ((ArticuloDataAccess) dataAccess).findFacturaConfiguration(articleForList, facturaImpuestos);
    }
}
