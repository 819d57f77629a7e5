/*
 * Lists articles for a PedidoForCalculation in solo-codigo-de-barras mode and adds a tapped
 * article at once, with no popup. A tap reads the article's current stock, blocks it when stock is
 * zero or less unless the configuration allows it, and loads the ArticleForDocument at the
 * pedido's lista de precio. saveArticle then records one unit in articlesToAdd and merges repeats
 * by article id. Choosing home sends the whole collection back under
 * AddArticleToPedidoPresenter.ARTICULOS_SELECCIONADO with INCREMENTAR set to true.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.presenter.task.FindPedidoArticlesByMonedaTask;
import com.obrerix.presenter.util.stock.StockPedidoController;
import com.obrerix.view.AddArticleToPedidoView;
import com.obrerix.view.activity.custom.ArticleController;
import com.obrerix.view.activity.custom.ArticleToAdd;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements the popup listener so that taps in the list can go through the same saveArticle used
 * as a popup callback.
 */
public class AddArticleToPedidoCBPresenter extends ArticleListBasePresenter<AddArticleToPedidoView> implements AddArticlePopupDialogListener {

    private Integer clientId;
    private PedidoForCalculation pedidoForCalculation;
    /**
     * Stays null until the first saveArticle. It holds at most one entry per article id.
     */
    private Collection<ArticleToAdd> articlesToAdd;

    public AddArticleToPedidoCBPresenter(Context context, AddArticleToPedidoView view) {
        super(context, view);
        // Unlike the credit-note list, this one uses StockPedidoController as stock helper, and
        // setSoloCodigoBarras(true) switches the base list into barcode-only mode.
        setShowStock(CurrentComprobanteConfig.getInstance(context).isMostrarStockPedido());
        setStockHelper(StockPedidoController.getInstance());
        setSoloCodigoBarras(true);
    }

    @Override
    public boolean hasToHandlePermissions() {
        // Will need permission just to show images, and the user can disabled images.
        return ParameterConfiguration.getInstance(context).getPermitirImagenes();
    }

    @Override
    public List<String> permissionsToRequest() {
        List<String> permissions = new ArrayList<>();
        // From Android 13 (TIRAMISU), access to media files needs the media permissions. Older
        // releases use the storage permissions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.READ_MEDIA_IMAGES");
            permissions.add("android.permission.READ_MEDIA_VIDEO");
        } else {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        return permissions;
    }

    @Override
    public void permissionsDenied() {
        // The field is declared outside this class. Running onResume again reloads the list
        // without images.
        hasPermissionToShowImages = false;
        // Reload the articles
        onResume();
    }

    private ArticleController articleController = new ArticleController();

    @Override
    public void onResume() {
        super.onResume();
        loadExtrasAndFillLayout();
    }

    @Override
    public void handleOnItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ArticleForList articleForList = (ArticleForList) adapterView.getItemAtPosition(i);
        // A tap adds the article at once instead of opening a popup.
        addArticleToComprobante(articleForList);
    }

    @Override
    public void noArticlesFound(){
        view.showNoArticlesForFilter();
    }

    // Save an Article for Document, adding one more unit if it was already added
    @Override
    public void saveArticle(ArticleForDocument articuloForDocumentSelected, BigDecimal quantity,  BigDecimal unitPrice) {
        // When the limpiar-filtros parameter is on, the search box is cleared after each add so
        // the next barcode starts empty.
        if(ParameterConfiguration.getInstance(context).getLimpiarFiltros()){
            view.cleanSearchEdittext();
        }
        if (articlesToAdd == null) {
            articlesToAdd = new ArrayList<>();
        }
        ArticleToAdd article = contains(this.articlesToAdd, articuloForDocumentSelected);
        if (article == null) {
            ArticleToAdd articleToAdd = new ArticleToAdd(articuloForDocumentSelected, quantity, unitPrice);
            this.articlesToAdd.add(articleToAdd);
        } else {
            // A repeat adds exactly one unit, whatever quantity and price this call carries. For
            // example, three taps on one article give one entry with quantity 1, then 2, then 3.
            article.setQuantity(article.getQuantity().add(new BigDecimal(1)));
        }
        Toast.makeText(context, context.getResources().getString(R.string.article_added), Toast.LENGTH_LONG).show();
    }

    /**
     * Linear search that returns the first entry whose article id equals the new one, or null.
     * Equality goes through equals on the stored entry's id.
     */
    private ArticleToAdd contains(Collection<ArticleToAdd> articles, ArticleForDocument newArticleForDocument) {
        for (ArticleToAdd articleForDocument : articles) {
            if (articleForDocument.getArticleForDocument().getArticleId().equals(newArticleForDocument.getArticleId())) {
                return articleForDocument;
            }
        }
        return null;
    }

    @Override
    public void showInformationDialog(String message){
        view.showDialogWithAcceptButton(
                getString(R.string.information),
                message
        );
    }

    @Override
    public void onErrorObtainingArticuloClasificadores() {
        view.showDialogWithAcceptButton(
                getString(R.string.information),
                getString(R.string.error_obtaining_articulo_clasificadores_filters)
        );

    }

    // Menu actions

    public void onOptionsItemSelected(int itemId){
        switch (itemId){
            case android.R.id.home:
                addArticlesToPedido();
                break;
            case R.id.action_sort:
                showSortArticlesDialog();
                break;
        }
    }


    public void addArticlesToPedido(){
        Bundle bundle = new Bundle();
        // If nothing was added, articlesToAdd is still null and the bundle carries null under
        // ARTICULOS.
        bundle.putSerializable("ARTICULOS", (Serializable) articlesToAdd);
        // INCREMENTAR tells the receiving screen that these quantities are increments; it is read
        // outside this class.
        bundle.putBoolean("INCREMENTAR", true);
        // Reuses the request code of AddArticleToPedidoPresenter, so the calling screen can handle
        // results from both lists with one code.
        view.sendArticleToPedido(bundle, AddArticleToPedidoPresenter.ARTICULOS_SELECCIONADO);
    }

    // ***********************
    // Only for Presenter use

    private void loadExtrasAndFillLayout() {
        // Get the PEDIDO_FOR_CALCULATION and the CLIENTE_ID on the activity calling
        Bundle extras = view.getExtras();
        // Without CLIENTE_ID nothing is loaded. This screen reads no price flag, currency symbol
        // or rubros from the extras.
        if (extras != null && extras.containsKey("CLIENTE_ID")) {
            this.clientId = extras.getInt("CLIENTE_ID");
            if (extras.containsKey("PEDIDO_FOR_CALCULATION") && extras.getSerializable("PEDIDO_FOR_CALCULATION") != null) {
                this.pedidoForCalculation = (PedidoForCalculation) extras.getSerializable("PEDIDO_FOR_CALCULATION");
                loadAllArticles(pedidoForCalculation);
            }
        }
    }

    private void loadAllArticles(PedidoForCalculation presupuestoForCalculation) {
        int monedaId = presupuestoForCalculation.getMonedaId();
        // The pedido's moneda, impuestos, lista de precio and cotizacion go to the search task
        // along with the client id stored just before.
        List<PedidoImpuesto> pedidoImpuestoCollection = presupuestoForCalculation.getImpuestos();
        int listaPrecioId = presupuestoForCalculation.getListaPrecioId();
        FindPedidoArticlesByMonedaTask task = new FindPedidoArticlesByMonedaTask(context, this, presupuestoForCalculation.getComprobante().getCotizacionListaPrecio(), monedaId, pedidoImpuestoCollection, listaPrecioId, clientId);
        task.execute();
    }


    public void addArticleToComprobante(ArticleForList articleForList){
        try {
            // Stock is read before the permitir-sin-stock setting is checked. A DataException here
            // shows the error dialog even when adding without stock is allowed.
            BigDecimal currentStock = StockPedidoController.getInstance().getCurrentStockForArticle(context, articleForList.getArticuloId());

            if (!CurrentComprobanteConfig.getInstance(context).isPermitirSinStock()) {
                checkStockOfArticle(articleForList, currentStock);
            } else {
                addArticleToFactura(articleForList);
            }
        } catch (DataException e) {
            view.showDialogWithAcceptButton(
                    getString(R.string.atention),
                    getString(R.string.unexpected_error)
            );
        }
    }

    private void checkStockOfArticle(ArticleForList articleForList, BigDecimal currentStock) {
        // Only add the article when there is stock
        if(currentStock.compareTo( new BigDecimal(0)) <= 0){
            // No stock available
            view.showDialogWithAcceptButton(
                    getString(R.string.information),
                    getString(R.string.cannot_add_article_without_stock)
            );
        } else {
            addArticleToFactura(articleForList);
        }
    }

    private void addArticleToFactura(ArticleForList articleForList) {
        ArticuloManager articuloManager = new ArticuloManager(context);
        try {
            // The article is priced for this client and the pedido's lista de precio. It is saved
            // with quantity 1 at its price-list price.
            ArticleForDocument art = articuloManager.findArticleForDocument(articleForList.getArticuloId(), clientId, pedidoForCalculation.getListaPrecioId());
            saveArticle(art, new BigDecimal(1), art.getPriceListPrice());
        } catch (DataException e) {
            view.showDialogWithAcceptButton(
                    getString(R.string.atention),
                    getString(R.string.unexpected_error)
            );
        }
    }
}
