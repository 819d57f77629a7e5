package com.obrerix.view.activity.custom;

import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.PedidoArticulo;

import java.util.ArrayList;
import java.util.List;

/**
 * Elemento utilitario para ser construido desde una factura o un pedido
 * y proceder a detectar los articulos repetidos en el mismo.
 */

public class ArticleController {

    /**
     * Ids seen so far. Seeding from a document keeps repeated ids, so one deleteArticle call
     * removes only one occurrence.
     */
    private List<Integer> articleControllerMap;

    public ArticleController() {
        articleControllerMap = new ArrayList<Integer>();
    }

    /*
    ** Metodos Estaticos para la instanciacion
     */

    public static ArticleController initForFactura(List<FacturaArticulo> facturaArticulos) {
        ArticleController controller = new ArticleController();
        controller.configureWithFacturaArticles(facturaArticulos);
        return controller;
    }

    public static ArticleController initForPedido(List<PedidoArticulo> pedidoArticulos) {
        ArticleController controller = new ArticleController();
        controller.configureWithPedidoArticles(pedidoArticulos);
        return controller;
    }

    /*
    ** Metodo para evaluar un articulo y saber si es repetido o no
     */

    public boolean isRepeatedArticle(ArticleForDocument document) {
        // Checks and records in one call: the first query for an id returns false and registers
        // it, so later queries for that id return true.
        if (isRepeatArticle(document))
            return true;
        else {
            addNewArticle(document.getArticleId());
            return false;
        }
    }

    private void addNewArticle(int articleId) {
        this.articleControllerMap.add(articleId);
    }

    /**
     * After removal the id can be added again without being reported as repeated.
     */
    public void deleteArticle(int articleId) {
        // Se elimina por valor, no por indice
        this.articleControllerMap.remove(Integer.valueOf(articleId));
    }

    /*
    ** Metodo privado para gestionar los
    ** articulos repetidos
     */

    private boolean isRepeatArticle(ArticleForDocument document) {
        return this.articleControllerMap.contains(document.getArticleId());
    }

    /*
    ** Metodos privados para configurar con las listas de articulos
     */

    private void configureWithFacturaArticles(List<FacturaArticulo> facturaArticulos) {
        // A null or empty list leaves the controller empty.
        if (facturaArticulos != null && !facturaArticulos.isEmpty())
            for (FacturaArticulo articuloFactura: facturaArticulos)
                addNewArticle(articuloFactura.getArticuloId());
    }

    private void configureWithPedidoArticles(List<PedidoArticulo> pedidoArticulos) {
        if (pedidoArticulos != null && !pedidoArticulos.isEmpty())
            for (PedidoArticulo articuloPedido: pedidoArticulos)
                addNewArticle(articuloPedido.getArticuloId());
    }

}
