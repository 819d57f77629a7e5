package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.FacturaImpuesto;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.presenter.task.FindFacturaArticlesByMonedaTask;
import com.obrerix.presenter.util.stock.StockController;
import com.obrerix.view.AddArticleToFacturaView;
import com.obrerix.view.activity.custom.ArticleToAdd;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Handles the way of add an article to factures, having into account if factura allows negative quantity
 * or not
 */
public class AddArticleToFacturaCBPresenter extends ArticleListBasePresenter<AddArticleToFacturaView> implements AddArticlePopupDialogListener {

    /**
     * Factura object used for calculation
     */
    private FacturaForCalculation facturaForCalculation;

    /**
     * Max rows that can be added
     */
    private Integer maxRenglones;

    /**
     * Previous articles added to factura
     */
    private Integer previosArticulosQuantity;

    /**
     * Articles to add to factures
     */
    private Collection<ArticleToAdd> articlesToAdd;

    /**
     * Client id
     */
    private Integer clientId;

    /**
     * Kept so onStop can cancel a search that is still running.
     */
    private FindFacturaArticlesByMonedaTask findArticlesTask;

    /**
     * Constructor that sets search by barcode true
     *
     * @param context android context
     * @param view    android view
     */
    public AddArticleToFacturaCBPresenter(Context context, AddArticleToFacturaView view) {
        super(context, view);
        // Search is by barcode only, with stock shown, using the shared StockController instance.
        setShowStock(true);
        setStockHelper(StockController.getInstance());
        setSoloCodigoBarras(true);
    }

    /**
     * @return true if images are allowed by configuration
     */
    @Override
    public boolean hasToHandlePermissions() {
        // Storage permissions are requested only when images are enabled by configuration.
        return ParameterConfiguration.getInstance(context).getPermitirImagenes();
    }

    /**
     * @return Permissions to request
     */
    @Override
    public List<String> permissionsToRequest() {

        List<String> permissions = new ArrayList<>();

        // API 33 and later use the granular media permissions; older versions use the external
        // storage ones.
        if (Build.VERSION.SDK_INT >= 33){
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        return permissions;
    }

    /**
     * Set the has permission flag to false and reloads data
     */
    @Override
    public void permissionsDenied() {
        // A denial disables images and reloads the list instead of leaving the screen.
        hasPermissionToShowImages = false;
        onResume();
    }

    /**
     * @See {@link BasePresenter#onResume()}
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each resume rereads the extras and starts a new article search.
        loadExtrasAndFillLayout();
    }

    /**
     * @See {@link BasePresenter#onStop()}
     */
    @Override
    public void onStop(){
        // Only a RUNNING task is cancelled; cancel(true) may interrupt its background thread.
        if (findArticlesTask != null && findArticlesTask.getStatus().equals(AsyncTask.Status.RUNNING)){
            findArticlesTask.cancel(true);
        }
    }

    /**
     * Handles the launch of the article popup dialog case
     *
     * @param parent   Adapterview
     * @param view     Clicked view
     * @param position Position clicked
     * @param id       Record id clicked
     */
    @Override
    public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both values come from extras, and clicks are ignored until they are loaded. For example,
        // with a limit of 10 rows and 10 already used, the tap shows ERROR_QUANTITY.
        if (previosArticulosQuantity == null || maxRenglones == null) {
            return;
        }

        // If there's no max quantity of rows or there is rows available
        if (maxRenglones == 0 || previosArticulosQuantity < maxRenglones) {
            ArticleForList articleForList = (ArticleForList) parent.getItemAtPosition(position);
            launchPopupArticleActivity(articleForList);
        } else {
            // If there's max rows and there is no rows available
            showInformationDialog(getString(R.string.ERROR_QUANTITY));
        }
    }

    /**
     * Listens when no articles were found for filter
     */
    @Override
    public void noArticlesFound() {
        view.showNoArticlesForFilter();
    }

    /******************************************************************************************************************
     * Methods overriding AddArticlePopupDialogListener
     ********************************************************************************************************************/

    /**
     * Saves article
     *
     * @param articleForDocument Article for Document reference
     * @param quantity           Quantity
     * @param price              Price
     */
    @Override
    public void saveArticle(ArticleForDocument articleForDocument, BigDecimal quantity, BigDecimal price) {

        // The search text is cleared before adding when configuration asks for it.
        if (ParameterConfiguration.getInstance(context).getLimpiarFiltros()) {
            view.cleanSearchEdittext();
        }

        // Created on the first addition and kept across resumes, since loadExtrasAndFillLayout
        // never resets it.
        if (articlesToAdd == null) {
            articlesToAdd = new ArrayList<>();
        }

        try {
            int depositoId = facturaForCalculation.getComprobante().getDepositoId();
            // Stock is handled one unit per call, against the comprobante's depositoId.
            boolean isAlreadySavedWithoutZeroStock = StockController.getInstance()
                    .handleAdditionToFactura(
                            articleForDocument.getArticleId(),
                            new BigDecimal(1),
                            depositoId,
                            context
                    );
            if (!isAlreadySavedWithoutZeroStock){
                view.showDialogWithAcceptButton(
                        getString(R.string.information),
                        getString(R.string.cannot_add_article_without_stock));
                return;
            }
        } catch (DataException e) {
            // A stock error aborts the addition entirely: the error is shown, nothing is added, no
            // row is counted and no toast is shown.
            showInformationDialog(e.getMessage());
            return;
        }

        // Matching is by article id. A repeated article raises the quantity of its row instead of
        // taking a new one, so only new articles count toward maxRenglones. Adding the same
        // article three times from the list gives one row with quantity 3.
        ArticleToAdd articleToAdd = contains(articlesToAdd, articleForDocument);
        if (articleToAdd == null) {
            articleToAdd = new ArticleToAdd(articleForDocument, quantity, price);
            articlesToAdd.add(articleToAdd);

            // Increase the previous articles quantity
            if (previosArticulosQuantity == null) {
                previosArticulosQuantity = 1;
            } else {
                previosArticulosQuantity += 1;
            }

        }
        else {
            articleToAdd.setQuantity(articleToAdd.getQuantity().add(new BigDecimal(1)));
        }

        Toast.makeText(context, context.getResources().getString(R.string.article_added), Toast.LENGTH_LONG).show();
    }

    /**
     * Checks if an article already exist on list
     *
     * @param articleToAdds      Collection
     * @param articleForDocument ArticleForDocument reference
     * @return Article to check
     */
    private ArticleToAdd contains(Collection<ArticleToAdd> articleToAdds, ArticleForDocument articleForDocument) {

        for (ArticleToAdd articleToAdd : articleToAdds) {
            // equals is called on the stored entry's id, so that id must not be null.
            if (articleToAdd.getArticleForDocument().getArticleId().equals(
                    articleForDocument.getArticleId())) {
                return articleToAdd;
            }
        }

        return null;
    }

    /**
     * @See {@link AddArticlePopupDialogListener#showInformationDialog(String)}
     */
    @Override
    public void showInformationDialog(String message) {
        view.showDialogWithAcceptButton(getString(R.string.information), message);
    }

    /**
     * @See {@link AddArticlePopupDialogListener#onErrorObtainingArticuloClasificadores()}
     */
    @Override
    public void onErrorObtainingArticuloClasificadores() {
        view.showDialogWithAcceptButton(
                getString(R.string.information),
                getString(R.string.error_obtaining_articulo_clasificadores_filters));
    }

    /**
     * Handle menu items options
     *
     * @param itemId menu item id
     */
    public void onOptionsItemSelected(int itemId) {
        switch (itemId) {
            case android.R.id.home:
                // Home does not simply go back: it returns the collected articles to the factura.
                addArticlesToFactura();
                break;
            case R.id.action_sort:
                showSortArticlesDialog();
                break;
        }
    }

    /**
     * Send articles to factura
     */
    public void addArticlesToFactura() {
        Bundle data = new Bundle();
        // The cast holds because the list is always an ArrayList; it is null when nothing was
        // added.
        data.putSerializable("ARTICULOS", (Serializable) articlesToAdd);
        data.putBoolean("INCREMENTAR", true);

        view.sendArticleToFactura(data, AddArticleToFacturaPresenter.ARTICULOS_SELECCIONADO);
    }

    /**
     * Load intent extras and fill last factura view
     */
    private void loadExtrasAndFillLayout() {
        Bundle data = view.getExtras();

        // Without CLIENTE_ID nothing is loaded, so maxRenglones and previosArticulosQuantity stay
        // null and item clicks are ignored.
        if (data != null && data.containsKey("CLIENTE_ID")) {
            clientId = data.getInt("CLIENTE_ID");
            if (data.containsKey("FACTURA_FOR_CALCULATION") &&
                    data.getSerializable("FACTURA_FOR_CALCULATION") != null) {
                facturaForCalculation = (FacturaForCalculation) data.getSerializable("FACTURA_FOR_CALCULATION");
                loadAllArticles(facturaForCalculation);
            }
            // getInt returns 0 for a missing key, so an absent MAX_RENGLONES means no row limit.
            maxRenglones = data.getInt("MAX_RENGLONES");
            previosArticulosQuantity = data.getInt("ARTICULOS_QUANTITY")
                    + (articlesToAdd == null ? 0 : articlesToAdd.size());
        }
    }

    /**
     * Loads all articles from data base
     *
     * @param facturaForCalculation Factura object reference
     */
    private void loadAllArticles(FacturaForCalculation facturaForCalculation) {
        int monedaId = facturaForCalculation.getMonedaId();
        Collection<FacturaImpuesto> impuestos = facturaForCalculation.getImpuestos();
        int listaPrecioId = this.facturaForCalculation.getListaPrecioId();

        findArticlesTask = new FindFacturaArticlesByMonedaTask(
                context,
                this,
                facturaForCalculation.getComprobante().getCotizacionListaPrecio(),
                monedaId,
                this.facturaForCalculation.getComprobante().getDepositoId(),
                impuestos,
                listaPrecioId,
                clientId);
        findArticlesTask.execute();
    }

    /**
     * Launches popup activity to add article to factura
     *
     * @param articleForList Article for list reference
     */
    private void launchPopupArticleActivity(ArticleForList articleForList) {
        int depositoId = facturaForCalculation.getComprobante().getDepositoId();
        // When the current comprobante forbids adding without stock, the stock in the deposit is
        // checked first; otherwise the article is added directly.
        boolean permitirSinStock = CurrentComprobanteConfig.getInstance(context).isPermitirSinStock();
        if (!permitirSinStock) {
            handleLaunchOfAddArticleTakingStock(depositoId, articleForList);
        } else {
            addArticleToComprobante(articleForList);
        }
    }

    /**
     * Handles the case when an article cannot be added to a document without stock
     *
     * @param depositoId     Deposito id
     * @param articleForList Article to be added
     */
    private void handleLaunchOfAddArticleTakingStock(int depositoId, ArticleForList articleForList) {
        try {
            BigDecimal stockActual = StockController
                    .getInstance()
                    .getCurrentStockForArticle(context, depositoId, articleForList.getArticuloId());
            // Zero or negative stock blocks the addition, while a stock of 0.5 still allows it;
            // compareTo ignores scale.
            if (stockActual.compareTo(new BigDecimal(0)) <= 0) {
                view.showDialogWithAcceptButton(
                        getString(R.string.information),
                        getString(R.string.cannot_add_article_without_stock));
            } else {
                addArticleToComprobante(articleForList);
            }
        } catch (DataException e) {
            // On a stock lookup error nothing is added and the error is shown.
            e.printStackTrace();
            showInformationDialog(e.getMessage());
        }
    }

    public void addArticleToComprobante(ArticleForList articleForList) {
        try {
            // The article is priced with the factura's price list and added with quantity 1 at
            // that list price.
            ArticleForDocument articleForDocument = new ArticuloManager(context).findArticleForDocument(articleForList.getArticuloId(), clientId, facturaForCalculation.getListaPrecioId());
            saveArticle(articleForDocument, new BigDecimal(1), articleForDocument.getPriceListPrice());
        } catch (DataException e) {
            // Article could not be loaded, nothing is added
            showInformationDialog(e.getMessage());
        }

    }
}
