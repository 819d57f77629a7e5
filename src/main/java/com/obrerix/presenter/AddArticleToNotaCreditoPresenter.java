/*
 * Shows the articles that can go on a credit note (NotaCreditoForCalculation) and hands one chosen
 * article back to the calling screen. Each onResume reads the client id, the serialized
 * NotaCreditoForCalculation, the price flag and the currency symbol from the view's extras. It
 * then starts a FindFacturaArticlesByMonedaTask for that document's moneda, deposito, impuestos
 * and lista de precio, and fills the rubro spinner. Tapping a row opens the article popup with
 * this presenter as listener. The popup calls saveArticle, which returns one article, quantity and
 * price to the caller under ARTICULO_SELECCIONADO. onStop cancels the stored task if it is still
 * running.
 */
package com.obrerix.presenter;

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
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.domain.manager.impl.RubroManager;
import com.obrerix.presenter.task.FindFacturaArticlesByMonedaTask;
import com.obrerix.view.AddArticleToNotaCreditoView;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as the popup's AddArticlePopupDialogListener, so a confirmed article from the popup arrives
 * in saveArticle below.
 */
public class AddArticleToNotaCreditoPresenter extends ArticleListBasePresenter<AddArticleToNotaCreditoView>  implements AddArticlePopupDialogListener {

    private Integer clientId;
    /**
     * Request code sent with the result bundle in saveArticle. Its value, 1001, matches
     * AddArticleToPedidoPresenter.ARTICULOS_SELECCIONADO.
     */
    public static final int ARTICULO_SELECCIONADO = 1001;
    /**
     * Keys shared with the calling activity. NOTACREDITO_FOR_CALCULATION, CAN_MODIFY_PRICE and
     * CURRENCY_SYMBOL are read from the incoming extras, and ARTICULO, CANTIDAD_POR_ARTICULO and
     * PRECIO_UNITARIO label the result bundle.
     */
    public static final String NOTACREDITO_FOR_CALCULATION = "NOTACREDITO_FOR_CALCULATION";
    public static final String CANTIDAD_POR_ARTICULO = "CANTIDAD_POR_ARTICULO";
    public static final String PRECIO_UNITARIO = "PRECIO_UNITARIO";
    public static final String ARTICULO = "ARTICULO";
    public static final String INCREMENTAR = "INCREMENTAR";
    public static final String CAN_MODIFY_PRICE = "CAN_MODIFY_PRICE";
    public static final String CURRENCY_SYMBOL = "CURRENCY_SYMBOL";
    /**
     * Set only when the extras carry a non-null document. Item clicks read its comprobante and
     * lista de precio, so they rely on it having been loaded.
     */
    private NotaCreditoForCalculation notaCreditoForCalculation;
    private boolean canModifyPrice;
    private String currencySymbol;
    /**
     * Kept so that onStop can cancel it. Every load in onResume replaces it with a new task.
     */
    private FindFacturaArticlesByMonedaTask findArticlesTask;

    /**
     * Starts true and becomes false only in permissionsDenied. The value is passed to the popup on
     * each article click.
     */
    private boolean hasPermissionToShowImages = true;

    public AddArticleToNotaCreditoPresenter(Context context, AddArticleToNotaCreditoView view) {
        super(context, view);
        // The stock column follows the comprobante configuration, but no stock helper is set for
        // this list.
        setShowStock(CurrentComprobanteConfig.getInstance(context).isMostrarStockPedido());
        setStockHelper(null);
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
        // Calling onResume again reloads the articles so the list is rebuilt with images turned
        // off.
        hasPermissionToShowImages = false;
        // Reload the articles
        onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadExtrasAndFillLayout();
    }

    @Override
    public void onStop() {
        // Only a task in RUNNING status is cancelled; a pending or finished task is left alone.
        // cancel(true) also interrupts the worker thread.
        if(findArticlesTask != null && findArticlesTask.getStatus().equals(AsyncTask.Status.RUNNING)){
            findArticlesTask.cancel(true);
        }
    }

    @Override
    public void handleOnItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter holds ArticleForList rows, so the clicked position is cast to that type.
        ArticleForList articleForList = (ArticleForList) adapterView.getItemAtPosition(i);
        launchPopupArticleActivity(articleForList);
    }

    @Override
    public void noArticlesFound(){
        view.showNoArticlesForFilter();
    }


    // Save an Article for Document from the PopupArticle
    @Override
    public void saveArticle(ArticleForDocument articuloForDocumentSelected, BigDecimal quantity,  BigDecimal unitPrice) {
        // The NotaCreditoForCalculation received in the extras goes back in the result with the
        // article, so the caller gets the same document with the chosen quantity and unit price.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARTICULO, articuloForDocumentSelected);
        bundle.putSerializable(CANTIDAD_POR_ARTICULO, quantity);
        bundle.putSerializable(PRECIO_UNITARIO, unitPrice);
        bundle.putSerializable(NOTACREDITO_FOR_CALCULATION, notaCreditoForCalculation);
        view.sendArticleToFactura(bundle, ARTICULO_SELECCIONADO);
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
                view.goBack();
                break;
            case R.id.action_sort:
                showSortArticlesDialog();
                break;
        }
    }

    private void loadExtrasAndFillLayout() {
        // Get the NOTACREDITO_FOR_CALCULATION and the CLIENTE_ID on the activity calling
        Bundle extras = view.getExtras();
        // Without CLIENTE_ID in the extras nothing is loaded, and the fields keep their values
        // from any earlier resume.
        if (extras != null && extras.containsKey("CLIENTE_ID")) {
            this.clientId = extras.getInt("CLIENTE_ID");
            // If the document is missing, neither the articles nor the rubros load, but the price
            // flag and currency symbol below are still read.
            if (extras.containsKey(NOTACREDITO_FOR_CALCULATION) && extras.getSerializable(NOTACREDITO_FOR_CALCULATION) != null) {
                this.notaCreditoForCalculation = (NotaCreditoForCalculation) extras.getSerializable(NOTACREDITO_FOR_CALCULATION);
                loadAllArticles(notaCreditoForCalculation);
                loadRubrosForSpinner();
            }

            // getBoolean returns false and getString returns null when the key is absent, so the
            // popup then gets a fixed price and no symbol.
            this.canModifyPrice = extras.getBoolean(CAN_MODIFY_PRICE);
            this.currencySymbol = extras.getString(CURRENCY_SYMBOL);
        }
    }

    // ***********************
    // Only for Presenter use

    private void loadAllArticles(NotaCreditoForCalculation notaCreditoForCalculation) {
        int monedaId = notaCreditoForCalculation.getMonedaId();
        Collection<FacturaImpuesto> pedidoImpuestoCollection = notaCreditoForCalculation.getImpuestos();
        // The task receives this presenter as its callback target, and noArticlesFound is one of
        // those callbacks.
        findArticlesTask = new FindFacturaArticlesByMonedaTask(context, this, notaCreditoForCalculation.getComprobante().getCotizacionListaPrecio(), monedaId, notaCreditoForCalculation.getComprobante().getDepositoId(), pedidoImpuestoCollection, this.notaCreditoForCalculation.getListaPrecioId(), clientId);
        findArticlesTask.execute();
    }

    private void launchPopupArticleActivity(ArticleForList articleForList){
        // The deposito and price-list cotizacion come from the loaded document's comprobante,
        // together with the client's tax-in-articles flag.
        Integer depositoId = notaCreditoForCalculation.getComprobante().getDepositoId();
        view.launchPopupArticleActivity(articleForList, notaCreditoForCalculation.getComprobante().getCotizacionListaPrecio(),depositoId, clientId, canModifyPrice, currencySymbol, notaCreditoForCalculation, hasPermissionToShowImages, notaCreditoForCalculation.isClientAppliesTaxInArticles(), this);
    }


    private void loadRubrosForSpinner() {
        try {
            List<Rubro> rubros = new RubroManager(context).findRubrosForFiltering();
            view.fillSpinnerWithRubros(rubros);
        } catch (DataException e) {
            // A failed rubro query shows a toast and closes the screen, because the filter spinner
            // cannot be filled.
            Toast.makeText(context, getString(R.string.error_while_getting_rubros), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }
}
