/*
 * Lists articles for a PedidoForCalculation and collects the ones picked through the article
 * popup. onResume reads the client, the pedido, the price flag, the currency symbol and the
 * automatic-discount flag from the extras. It also starts a FindPedidoArticlesByMonedaTask, fills
 * the rubro spinner and restores the last search text when filters are kept. A tap saves the
 * search text, checks stock unless adding without stock is allowed, and opens the popup. The
 * popup's saveArticle appends an entry and shows a toast that may carry a negative-stock warning.
 * Home, or the automatic-discount path, sends the collected list back under
 * ARTICULOS_SELECCIONADO.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.PedidoImpuesto;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.domain.manager.impl.RubroManager;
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
 * Serves as the popup's listener, so each confirmed article arrives in saveArticle.
 */
public class AddArticleToPedidoPresenter extends ArticleListBasePresenter<AddArticleToPedidoView> implements AddArticlePopupDialogListener {

    private Integer clientId;
    private PedidoForCalculation pedidoForCalculation;
    /**
     * Created on the first save. Entries are only ever appended, so one article saved twice gives
     * two entries.
     */
    private Collection<ArticleToAdd> articlesToAdd;

    /**
     * Starts true and becomes false only in permissionsDenied. It is passed to each popup launch.
     */
    private boolean hasPermissionToShowImages = true;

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
        // Running onResume again reloads the article list without images.
        hasPermissionToShowImages = false;
        // Reload the articles
        onResume();
    }

    private ArticleController articleController = new ArticleController();

    public static final String PEDIDO_FOR_CALCULATION = "PEDIDO_FOR_CALCULATION";

    /**
     * Request code for the result; AddArticleToPedidoCBPresenter reuses it.
     */
    public static final int ARTICULOS_SELECCIONADO = 1001;
    public static final String CAN_MODIFY_PRICE = "CAN_MODIFY_PRICE";
    public static final String CURRENCY_SYMBOL = "CURRENCY_SYMBOL";
    /**
     * Extras key for the automatic-discount flag. That flag, together with isModificaDescuentos,
     * makes a single saved article end the screen.
     */
    public static final String INGRESAR_DESCUENTO_AUTMATICAMENTE = "INGRESAR_DESCUENTO_AUTMATICAMENTE";

    private boolean canModifyPrice;
    private String currencySymbol;
    private boolean ingresarDescuentoAutomaticamente;
    public AddArticleToPedidoPresenter(Context context, AddArticleToPedidoView view) {
        super(context, view);
        setShowStock(CurrentComprobanteConfig.getInstance(context).isMostrarStockPedido());
        // The stock helper is the same StockPedidoController that the tap and save checks query.
        setStockHelper(StockPedidoController.getInstance());
    }


    @Override
    public void onResume() {
        super.onResume();
        loadExtrasAndFillLayout();
    }

    @Override
    public void handleOnItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ArticleForList articleForList = (ArticleForList) adapterView.getItemAtPosition(i);
        handleLaunchPopupArticle(articleForList);
    }

    @Override
    public void noArticlesFound(){
        view.showNoArticlesForFilter();
    }

    // Save an Article for Document from the PopupArticle
    @Override
    public void saveArticle(ArticleForDocument articuloForDocumentSelected, BigDecimal quantity,  BigDecimal unitPrice) {
        // When the limpiar-filtros parameter is on, the search box is cleared after each save.
        // Otherwise onResume restores the saved search text.
        if(ParameterConfiguration.getInstance(context).getLimpiarFiltros()){
            view.cleanSearchEdittext();
        }
        if (articlesToAdd == null) {
            articlesToAdd = new ArrayList<>();
        }

        // Quantity and unit price come straight from the popup with no merging. For example,
        // saving one article twice with quantity 2 each leaves two entries of 2.
        ArticleToAdd articleToAdd = new ArticleToAdd(articuloForDocumentSelected, quantity, unitPrice);
        this.articlesToAdd.add(articleToAdd);

        // Runs after the entry is stored, so the automatic return it may trigger already includes
        // this article.
        validateIfHasToWarnForNegativeStock(articuloForDocumentSelected);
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
                // Leaving through home sends the list with CARGAR_DESCUENTOS false.
                addArticlesToPedido(false);
                break;
            case R.id.action_sort:
                showSortArticlesDialog();
                break;
        }
    }


    /**
     * The flag is true only when validateIfHasToWarnForNegativeStock returns automatically. A null
     * articlesToAdd is sent as is.
     */
    public void addArticlesToPedido(boolean shouldLoadDiscounts){
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARTICULOS", (Serializable) articlesToAdd);
        bundle.putBoolean("CARGAR_DESCUENTOS", shouldLoadDiscounts);
        view.sendArticleToPedido(bundle, ARTICULOS_SELECCIONADO);
    }

    // ***********************
    // Only for Presenter use

    private void loadExtrasAndFillLayout() {
        // Get the PEDIDO_FOR_CALCULATION and the CLIENTE_ID on the activity calling
        Bundle extras = view.getExtras();
        if (extras != null && extras.containsKey("CLIENTE_ID")) {
            this.clientId = extras.getInt("CLIENTE_ID");
            // If the document is missing, the articles and rubros are not loaded, but the
            // remaining extras and the search text are still handled.
            if (extras.containsKey(PEDIDO_FOR_CALCULATION) && extras.getSerializable(PEDIDO_FOR_CALCULATION) != null) {
                this.pedidoForCalculation = (PedidoForCalculation) extras.getSerializable(PEDIDO_FOR_CALCULATION);
                loadAllArticles(pedidoForCalculation);
                loadRubrosForSpinner();
            }

            ParameterConfiguration parameterConfiguration = ParameterConfiguration.getInstance(context);
            // The last search is restored only when filters are kept between adds. It is the text
            // that handleLaunchPopupArticle saves on each tap.
            if(!parameterConfiguration.getLimpiarFiltros()) {
                String searchText = parameterConfiguration.getLastSearchFilters();
                if(searchText != null && searchText.length() >0) {
                    view.setSearchText(searchText);
                }
            }

            this.canModifyPrice = extras.getBoolean(CAN_MODIFY_PRICE);
            this.currencySymbol = extras.getString(CURRENCY_SYMBOL);
            // Missing keys read as false or null, which gives fixed prices, no symbol and no
            // automatic return.
            this.ingresarDescuentoAutomaticamente = extras.getBoolean(INGRESAR_DESCUENTO_AUTMATICAMENTE);
        }
    }

    private void loadAllArticles(PedidoForCalculation presupuestoForCalculation) {
        int monedaId = presupuestoForCalculation.getMonedaId();
        List<PedidoImpuesto> pedidoImpuestoCollection = presupuestoForCalculation.getImpuestos();
        // Reads the lista de precio from the field, which loadExtrasAndFillLayout has just set to
        // the same object as the parameter.
        int listaPrecioId = pedidoForCalculation.getListaPrecioId();
        FindPedidoArticlesByMonedaTask task = new FindPedidoArticlesByMonedaTask(context, this, presupuestoForCalculation.getComprobante().getCotizacionListaPrecio(), monedaId, pedidoImpuestoCollection, listaPrecioId, clientId);
        task.execute();
    }


    private void handleLaunchPopupArticle(ArticleForList articleForList){
        try {
            // The search text is stored before the stock check, so a tap that stock rejects still
            // records it.
            String searchText = view.getSearchText();
            ParameterConfiguration.getInstance(context).setLastSearchFilters(searchText);

            // Stock is read before the permitir-sin-stock setting is checked. A DataException here
            // shows the error dialog even when adding without stock is allowed.
            BigDecimal currentStock = StockPedidoController.getInstance().getCurrentStockForArticle(context, articleForList.getArticuloId());

            if (!CurrentComprobanteConfig.getInstance(context).isPermitirSinStock()) {
                checkStockOfArticle(articleForList, currentStock);
            } else {
                launchPopupArticle(articleForList);
            }
        } catch (DataException e) {
            view.showDialogWithAcceptButton(
                    getString(R.string.atention),
                    getString(R.string.unexpected_error)
            );
        }
    }

    private void checkStockOfArticle(ArticleForList articleForList, BigDecimal currentStock) {
        // Only open the article when there is stock
        if(currentStock.compareTo( new BigDecimal(0)) <= 0){
            // No stock available
            view.showDialogWithAcceptButton(
                    getString(R.string.information),
                    getString(R.string.cannot_add_article_without_stock)
            );
        } else {
            launchPopupArticle(articleForList);
        }
    }

    private void launchPopupArticle(ArticleForList articleForList) {
        // The popup gets the pedido's lista de precio and cotizacion, the client, the price flag,
        // the currency symbol and the image flag. It also gets this presenter, so it can call
        // saveArticle.
        view.launchPopupArticleActivity(pedidoForCalculation.getListaPrecioId(), articleForList, pedidoForCalculation.getComprobante().getCotizacionListaPrecio(), clientId, canModifyPrice, currencySymbol, hasPermissionToShowImages, this);
    }


    private void loadRubrosForSpinner() {
        try {
            List<Rubro> rubros = new RubroManager(context).findRubrosForFiltering();
            view.fillSpinnerWithRubros(rubros);
        } catch (DataException e) {
            // A failed rubro query shows a toast and closes the screen.
            Toast.makeText(context, getString(R.string.error_while_getting_rubros), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    private void validateIfHasToWarnForNegativeStock(ArticleForDocument articuloForDocumentSelected) {
       view.hideKeyboard();
       // The message always starts with the upper-cased article-added text, and the stock warning
       // is appended to it.
       String articleAddedMessage = context.getResources().getString(R.string.article_added).toUpperCase();
       // Stock is read again after the save only when the configuration asks for a warning.
       if(CurrentComprobanteConfig.getInstance(context).advertirSinStock()){
           try {
               BigDecimal actualStock = StockPedidoController.getInstance().getCurrentStockForArticle(context, articuloForDocumentSelected.getArticleId());
               // Zero or negative stock appends the warning. For example, stock -1 gives the added
               // text followed by a blank line, ATENCION! and the warning text.
               if (actualStock.compareTo(new BigDecimal(0)) <= 0) {
                   articleAddedMessage += "\n\nATENCION!\n" + getString(R.string.warning_stock_is_negative) + "\n";
               }
           }catch (DataException e) {
               // A failed stock read only prints the stack trace, and the toast is shown without
               // the warning.
               e.printStackTrace();
           }
        }

        if(articleAddedMessage.length() >0) {
            Toast toast = Toast.makeText(context, articleAddedMessage, Toast.LENGTH_LONG);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Just the deprecated way of centralising text works for
                // version 29 and below.
                TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);

                // The message TextView is looked up by the platform id and centred only if it is
                // found.
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER);
                }
            }
            toast.show();

            // Both the extras flag and the isModificaDescuentos configuration must be true. The
            // list then goes back with discounts requested and the screen closes, so each saved
            // article ends the screen.
            if(ingresarDescuentoAutomaticamente && CurrentComprobanteConfig.getInstance(context).isModificaDescuentos()){
                this.addArticlesToPedido(true);
                this.view.goBack();
            }
        }
    }

}
