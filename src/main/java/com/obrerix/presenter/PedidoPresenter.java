/*
 * Drives the order-entry screen. On the first resume it reads the launch extras and either builds
 * a new order or loads a stored one for modification, keeping a PedidoForCalculation as the
 * working document. Clicks, dialog callbacks and activity results are routed into that document.
 * Each line change (add, increment, edit, remove, discounts) updates the document, keeps the
 * StockPedidoController singleton and the local ArticleController in step, then calls
 * calculeAmountsPedido to recompute totals and refresh the view. Saving runs validateData, then a
 * confirmation dialog, then onAccept, which either gets a location or starts SavePedidoTask
 * directly; the task's callbacks close the screen or show errors.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.ArticleForDocument;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.common.entity.Domicilio;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.PedidoArticuloDescuentoRenglon;
import com.obrerix.common.entity.PedidoDescuento;
import com.obrerix.common.entity.PuntosDeVenta;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.util.DateHelper;
import com.obrerix.configuration.permission.CurrentComprobanteConfig;
import com.obrerix.domain.manager.calculate.pedidos.PedidoCalculator;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.domain.manager.impl.ClasificadorManager;
import com.obrerix.domain.manager.impl.MonedaManager;
import com.obrerix.domain.manager.util.InMemoryCache;
import com.obrerix.domain.manager.util.exception.CotizacionIsZeroException;
import com.obrerix.presenter.task.SavePedidoTask;
import com.obrerix.presenter.task.listener.ObtainLocationTaskListener;
import com.obrerix.presenter.task.listener.SavePedidoTaskListener;
import com.obrerix.presenter.util.stock.StockPedidoController;
import com.obrerix.view.PedidoView;
import com.obrerix.view.activity.custom.ArticleController;
import com.obrerix.view.activity.custom.ArticleToAdd;
import com.obrerix.view.dialog.listener.ArticleOptionsDialogListener;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;
import com.obrerix.view.dialog.listener.DescuentosPopupDialogListener;
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.EditArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.FechaEntregaPopupDialogListener;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.LugarDeEntregaPopupDialogListener;
import com.obrerix.view.dialog.listener.PedidoDescuentoPopupDialogListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The presenter passes itself as the listener to every dialog and task it opens, so the answers
 * come back through the interface methods below.
 */
public class PedidoPresenter extends DocumentPresenter<PedidoView> implements ArticleOptionsDialogListener, FechaEntregaPopupDialogListener, DescuentosPopupDialogListener, PedidoDescuentoPopupDialogListener,  DatePickerPopupDialogListener, LugarDeEntregaPopupDialogListener, GenericDialogWithOkAndCancelButtonListener, EditArticlePopupDialogListener, DiscardDialogWithOkAndCancelButtonListener, ObtainLocationTaskListener, EnableGPSDialogListener, SavePedidoTaskListener {

    /**
     * Keys read from the launch extras in loadExtras. CLIENTE_FOR_LIST is checked before
     * CLIENTE_ID, so when both are present the CLIENTE_FOR_LIST client wins.
     */
    public static final String CLIENTE_FOR_LIST = "CLIENTE_FOR_LIST";
    public static final String CLIENTE_ID = "CLIENTE_ID";
    public static final String CLIENTE_EVENTUAL = "CLIENTE_EVENTUAL";
    public static final String MONEDA = "MONEDA";
    public static final String TIPO_COMPROBANTE = "TIPO_COMPROBANTE";
    /**
     * When this key is present, loadExtras shows the draft control unchecked and forces the
     * document's borrador flag to false.
     */
    public static final String SHOW_BORRADOR = "SHOW_BORRADOR";

    /**
     * One request code serves both the normal and the barcode article screens, so onActivityResult
     * handles their results identically.
     */
    private static final int ADD_ARTICLE = 1000;
    private static final int ADD_OBSERVATIONS_REQUEST_CODE = 2000;

    /**
     * Set just before an article screen is launched, so the following onResume skips loadExtras
     * and only clears the flag.
     */
    private boolean hasGoneToAddArticleActivity = false;
    /**
     * Set once loadExtras finishes without an exception, including the case with no extras, so
     * later resumes never rebuild the document.
     */
    private boolean extrasLoaded = false;
    private boolean isModifiedPedido = false;
    /**
     * Toggled by the draft checkbox. New orders are built with it, onAccept uses it to decide
     * whether a location is needed, and SavePedidoTask receives it.
     */
    private boolean esBorrador = false;

    /**
     * Holds a line whose discount popup should open on the next onResume. It is filled in
     * onActivityResult, so the popup opens from onResume rather than from the result callback.
     */
    private PedidoArticulo showDecuentosFor = null;

    private PedidoForCalculation pedidoForCalculation;
    private Moneda monedaSelected;
    private Cliente cliente;
    private ClienteEventualNoRegistrado eventual;

    /**
     * tipoComprobante is the order-specific type and drives tax, discount, stock and repeat rules.
     * tipoComprobanteG is the general type and is only used for the title. Each is looked up in
     * setConfigForCurrentPedido only when it is still null.
     */
    private TipoCompPedido tipoComprobante;
    private TipoComp tipoComprobanteG;
    private PuntosDeVenta puntoDeVenta;
    /**
     * Comes from the extras or from the modified order, and is passed to the article screens and
     * the edit popup.
     */
    private int clienteId;

    /**
     * Tracks which articles are already on the order for repeat detection. It is replaced by a new
     * instance in initializeArticleController when an existing order is modified.
     */
    private ArticleController articleController;

    public PedidoPresenter(Context context, PedidoView view) {
        super(context, view);

        articleController = new ArticleController();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pending line is cleared before the popup is launched, so a later resume does not
        // open the same popup again.
        if (showDecuentosFor != null) {
            PedidoArticulo pedidoArticulo = showDecuentosFor;
            showDecuentosFor = null;
            launchDescuentosPopup(pedidoArticulo, true);
        }


        // On the first resume the extras are loaded. A resume after an article screen only resets
        // the flag, so the results just applied in onActivityResult are kept.
        if (!hasGoneToAddArticleActivity) {
            if (!extrasLoaded) {
                loadExtras();
            }
        } else {
            hasGoneToAddArticleActivity = false;
        }

        // The title is refreshed on every resume from tipoComprobanteG.
        view.showTitle(tipoComprobanteG);
    }



    //region comunes

    @Override
    public boolean hasToHandlePermissions() {
        return true;
    }

    @Override
    public void onAccept(String text) {
        // New, non-draft orders need a location first: obtainLocationForNewActivity reports back
        // through onLocationObtained or onLocationCannotBeObtained. Modified orders and drafts are
        // saved at once with a null location.
        if (!isModifiedPedido && !esBorrador) {
            obtainLocationForNewActivity(this);
        } else {
            savePedidoWithActivity(null);
        }
    }

    /**
     * Cancelling the save confirmation does nothing, and the order stays editable.
     */
    @Override
    public void onNoAccept(String text) {}

    public void onOptionsItemSelected(int id) {
        // Home asks before discarding. The toolbar OK runs the same validation as the save button.
        if (id == android.R.id.home) {
            checkIfUserWantsToDiscardPedido();
        } else if (id == R.id.action_ok) {
            validateData();
        } else if (id == R.id.action_add_observations) {
            launchAddObservationsActivity();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are dispatched by request code. Any result code other than the expected success
        // code is ignored and leaves the document unchanged.
        if (requestCode == ClientsPresenter.CLIENTE_EVENTUAL_CODE) {
            if (resultCode == ClientsPresenter.CLIENTE_EVENTUAL_CODE_OK) {
                // The returned eventual client replaces the field and is also stored on the
                // document, so both stay the same object.
                eventual = (ClienteEventualNoRegistrado) data.getExtras().getSerializable("CLIENTE_EVENTUAL");
                pedidoForCalculation.setEventual(eventual);
            }
        }  else if (requestCode == ADD_ARTICLE) {
            if (resultCode == AddArticleToPedidoPresenter.ARTICULOS_SELECCIONADO) {
                Bundle data1 = data.getExtras();
                boolean incrementarArticulo = false;
                boolean ingresaDescuentoAutomaticamente = false;
                Collection<ArticleToAdd> articles = null;

                PedidoArticulo pedidoArticulo = null;
                if (data1 != null) {
                    articles = (Collection<ArticleToAdd>) data1.getSerializable("ARTICULOS");
                    // Absent flags default to false, so without INCREMENTAR a repeated article
                    // follows the repeat rules of the comprobante type.
                    incrementarArticulo = data1.containsKey("INCREMENTAR") ? data1.getBoolean("INCREMENTAR") : false;
                    ingresaDescuentoAutomaticamente = data1.containsKey("CARGAR_DESCUENTOS") ? data1.getBoolean("CARGAR_DESCUENTOS") : false;

                }
                if (articles != null && !articles.isEmpty()) {
                    // Articles are added in collection order, and pedidoArticulo keeps only the
                    // last result. If three articles come back and the third is rejected as a
                    // repeat (null), no discount popup is queued, even though the first two were
                    // added.
                    for (ArticleToAdd a : articles) {
                        pedidoArticulo = controlAddArticle(a.getArticleForDocument(), a.getQuantity(), a.getPrice(), incrementarArticulo);
                    }
                    // The popup is not opened here. onResume picks up showDecuentosFor and opens
                    // it.
                    if (ingresaDescuentoAutomaticamente&&pedidoArticulo!=null) {
                        showDecuentosFor = pedidoArticulo;
                    }
                }
            }
        } else if (requestCode == ADD_OBSERVATIONS_REQUEST_CODE) {
            if (resultCode == ObservationsPresenter.OBSERVATIONS_ADDED_RESULT_CODE) {
                Bundle data1 = data.getExtras();
                addObservations(data1);
            }
        } else if (requestCode == DATOS_ADICIONALES_REQUEST_CODE) {
            if (resultCode == DatosAdicionalesPresenter.DATOS_ADICIONALES_ADDED_RESULT_CODE) {
                Bundle data1 = data.getExtras();
                addClasificadoresToDocument(data1);
            }
        }
    }

    public void searchMonedaPedido(Pedido pedido) {
        MonedaManager monedaManager = new MonedaManager(context);
        // Replaces monedaSelected with the currency stored on the order. calculeAmountsPedido and
        // the modification view use this value.
        monedaSelected = monedaManager.find(pedido.getMonedaId());
    }

    @Override
    protected List<ClasificadorDocumento> getClasificadoresInDocument() {
        return pedidoForCalculation.getClasificadores();
    }

    @Override
    protected Integer getTipoCompId() {
        return tipoComprobante.getTipoCompId();
    }

    private void addClasificadoresToDocument(Bundle data) {
        // The classifiers and the delivery address are both replaced from the result. If the
        // bundle lacks CURRENT_LUGAR_ENTREGA, getSerializable yields null and that null becomes
        // the delivery address.
        ArrayList<ClasificadorDocumento> clasificadores = (ArrayList<ClasificadorDocumento>) data.getSerializable("CLASIFICADORES_DOCUMENTO");
        pedidoForCalculation.setClasificadores(clasificadores);

        Domicilio domicilio = (Domicilio) data.getSerializable("CURRENT_LUGAR_ENTREGA");
        pedidoForCalculation.setDomicilioEntrega(domicilio);
    }

    /**
     * Has three outcomes for an article already on the order: with incrementarArticulo its
     * quantity is added to the existing line; otherwise, if the type allows repeats, a separate
     * line is added; otherwise a warning naming the article code is shown and null is returned.
     * New articles are always added.
     */
    private PedidoArticulo controlAddArticle(ArticleForDocument article, BigDecimal quantity, BigDecimal price, boolean incrementarArticulo) {
        PedidoArticulo pedidoArticulo = null;
        // check for repeated articles
        // if increment active, then increment quantity for the one found

        if (articleController.isRepeatedArticle(article)) {
            if (incrementarArticulo) {
                pedidoArticulo = incrementar(article.getArticleId(), quantity);
            } else {
                if (tipoComprobante.getPermitirRepetirArticulos()) {
                    pedidoArticulo = addArticle(article, quantity, price);
                } else {
                    view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), String.format(context.getResources().getString(R.string.article_repeated),article.getArticleCode()));
                }
            }
        } else {
            pedidoArticulo = addArticle(article, quantity, price);
        }
        return pedidoArticulo;
    }

    //endregion

    //region Click listeners

    private void handleDatosCliente() {
        // Both the registered client and the current eventual data are sent, so the
        // eventual-client screen starts from what the order already holds. Its answer returns
        // under CLIENTE_EVENTUAL_CODE.
        Bundle data = new Bundle();
        data.putSerializable("CLIENTE", pedidoForCalculation.getCliente());
        data.putSerializable("CLIENTE_EVENTUAL", pedidoForCalculation.getEventual());

        view.launchClienteEventual(ClientsPresenter.CLIENTE_EVENTUAL_CODE, data);
    }

    @Override
    public void handleClick(View view) {
        // The base class handles the click first. Inside this method the parameter view shadows
        // the field, so the screen is reached through this.view.
        super.handleClick(view);

        switch (view.getId()) {
            case R.id.fab_observaciones :
                launchAddObservationsActivity();
                this.view.hideMoreOptions();
                break;
            case R.id.fab_adicionales:
                launchDatosAdicionalesActivity(null);
                this.view.hideMoreOptions();
                break;
            case R.id.fab_save:
                validateData();
                break;
            case R.id.fab_add_articulo:
                launchAddArticleActivity();
                this.view.hideAddOptions();
                this.view.hideMoreOptions();
                break;
            case R.id.fab_add_cb_articulo:
                launchAddArticleCBActivity();
                this.view.hideAddOptions();
                this.view.hideMoreOptions();
                break;
            case R.id.fab_eventual:
                handleDatosCliente();
                this.view.hideMoreOptions();
                break;
            case R.id.total_button:
                // The totals detail is opened only once the document exists.
                if (this.pedidoForCalculation != null) {
                    this.view.launchTotalPedidoDetailScreen(this.pedidoForCalculation);
                }
                break;
            case R.id.fecha_lugar_datos_adicionales_layout:
                this.view.launchDatePickerPopup(this);
                break;
            case R.id.article_item:
                this.view.showHideDtoMasive();
                break;
            case R.id.datos_adicionales_button:
                launchDatosAdicionalesActivity(null);
                break;
            case R.id.descuentos_button:
                // The order-discount dialog opens only when the comprobante applies discounts and
                // the calculator finds client discounts. Otherwise the tap does nothing.
                if (pedidoForCalculation != null&&pedidoForCalculation.getComprobante().getAplicaDescuentos()) {
                    PedidoCalculator calculator = new PedidoCalculator(pedidoForCalculation);
                    if (calculator.tieneDescuentosCliente()) {
                        this.view.launchPedidoDescuentoDialog(pedidoForCalculation, this, CurrentComprobanteConfig.getInstance(context).isModificaDescuentos());
                    }
                }
                break;
            case R.id.save_borrador_text_label:
                // Tapping the label toggles the checkbox. esBorrador then changes through
                // handleOnCheckedChanged.
                this.view.changeBorradorCheck();
                break;
            case R.id.fab_drop_masive:
                dropMassive();
                break;
            case R.id.fab_clean_masive:
                massiveClean();
                break;
            case R.id.fab_dto_masive:
                massiveDtos();
                break;
        }
    }

    /**
     * Each selected row is removed from the document, its quantity is returned to the stock
     * tracker, the totals are recalculated, and the row is dropped from the list and from
     * articleController. Afterwards the bulk-action bar visibility is refreshed.
     */
    private void dropMassive() {
        List<PedidoArticulo> articulos = view.getRowSelecteds();
        for (PedidoArticulo a : articulos) {
            pedidoForCalculation.removeArticle(a);
            StockPedidoController.getInstance().removeArticleQuantity(a.getArticuloId(), a.getCantidad());
            calculeAmountsPedido();
            view.removeArticleForList(a);
            articleController.deleteArticle(a.getArticuloId());
        }
        view.showHideDtoMasive();
    }

    private void massiveClean() {
        view.unselectAll();
        view.showHideDtoMasive();
    }

    /**
     * Opens the bulk discount popup only if at least one selected line has a discount not flagged
     * as header. Lines with only header discounts, or an empty selection, leave the popup closed.
     */
    private void massiveDtos() {
        List<PedidoArticulo> articulos = view.getRowSelecteds();
        Boolean tieneDto = false;
        for (PedidoArticulo a : articulos) {
            if(a.getDescuentosRenglon()!=null&&a.getDescuentosRenglon().size()>0){
                for (PedidoArticuloDescuentoRenglon d : a.getDescuentosRenglon()) {
                    // si existe un descuento no cabecera, indica que tiene alguno
                    if(!d.isEsCabecera()){
                        tieneDto = true;
                    }
                }
            }
        }
        if(tieneDto){
            view.launchDescuentosPopup(this, articulos, CurrentComprobanteConfig.getInstance(context).isModificaDescuentos());
        }
    }

    @Override
    public boolean handleOnLongClick(View v) {
        // Only article rows react to a long press, but true is returned for every view, so all
        // long clicks are consumed.
        if (v.getId() == R.id.article_item) { launchArticleOptionsDialog(v); }
        return true;
    }

    @Override
    public void launchFechaEntregaPopup(PedidoArticulo pedidoArticulo) {
        view.launchFechaEntregaPopup(pedidoArticulo, this);
    }

    @Override
    public void launchDescuentosPopup(PedidoArticulo pedidoArticulo, boolean fromClick) {
        view.launchDescuentosPopup(this, pedidoArticulo, CurrentComprobanteConfig.getInstance(context).isModificaDescuentos(), fromClick);
    }

    @Override
    public void launchCantidadPrecioPopup(PedidoArticulo pedidoArticulo) {
        // Reads the currency symbol from the document's currency, which can differ from
        // monedaSelected.
        String simboloMoneda = pedidoForCalculation.getMoneda().getSimbolo();

        // borrar de stock la cantidad del renglon

        StockPedidoController.getInstance().removeArticleQuantity(pedidoArticulo.getArticuloId(), pedidoArticulo.getCantidad());
        // The line's current quantity has already been taken out of StockPedidoController when
        // this popup opens. The edited values come back through editArticle.
        view.launchEditArticlePopup(pedidoForCalculation.getListaPrecioId(), this, clienteId, pedidoArticulo, CurrentComprobanteConfig.getInstance(context).isModificaPrecios(), simboloMoneda, true);
    }

    @Override
    public void removeArticle(PedidoArticulo pedidoArticulo) {
        // Follows the same steps as dropMassive, for a single line.
        pedidoForCalculation.removeArticle(pedidoArticulo);
        // ajusto stock/cantidades
        StockPedidoController.getInstance().removeArticleQuantity(pedidoArticulo.getArticuloId(), pedidoArticulo.getCantidad());
        calculeAmountsPedido();
        view.removeArticleForList(pedidoArticulo);
        articleController.deleteArticle(pedidoArticulo.getArticuloId());
    }

    @Override
    public void onShowImageSelected(PedidoArticulo pedidoArticulo) {
        ArticleForDocument articulo = pedidoArticulo.getArticleForDocument();
        view.showArticleImageDialog(articulo.getArticleId(), articulo.getLastUpdateDate());
    }

    // endregion

    // region EditArticlePopupDialogListener

    @Override
    public void editArticle(PedidoArticulo articulo, BigDecimal quantity, BigDecimal price) {
        // addEditedArticle returns the line to redraw. After the totals are updated, a stock
        // warning may follow for the edited article.
        boolean conImpuestos = tipoComprobante.getConImpuestos();
        PedidoArticulo editPedidoArticulo = pedidoForCalculation.addEditedArticle(articulo, quantity, price, conImpuestos);

        view.addEditedArticleToPedidoList(editPedidoArticulo, pedidoForCalculation.getMoneda());
        calculeAmountsPedido();
        validateIfHasToWarnForNegativeStock(articulo.getArticleForDocument());

    }

    @Override
    public void showInformationDialog(String errorMessage) {
        view.showDialogWithAcceptButton(getString(R.string.information), errorMessage);
    }

    //endregion

    //region DiscardDialogWithOkAndCancelButtonListener

    @Override
    public void onDiscardAccept() { cleanCurrentPedidoConfigAndGoBack(); }

    //endregion

    //region Methods

    public void handleOnCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Only the select-all checkbox is told apart. Any other checkbox is treated as the
            // draft toggle and sets esBorrador to its checked state.
            if (compoundButton.getId() == R.id.select_all_check) {
                view.selectAll();
            } else if (isChecked) {
                esBorrador = true;
            } else {
                esBorrador = false;
            }
    }

    public void savePedido() {
        // The user's answer arrives in onAccept or onNoAccept.
        view.showDialogWithAcceptAndCancelButton(getString(R.string.save_pedido_question), getString(R.string.atention), this);
    }

    public void calculeAmountsPedido() {
        // A fresh calculator is built over the current document on every call. This must run after
        // every change to lines or discounts, or the displayed totals go stale.
        PedidoCalculator calculator = new PedidoCalculator(pedidoForCalculation);
        calculator.calculatePrices(tipoComprobante.getConImpuestos());

        if (!calculator.tieneDescuentosCliente()) {
            view.anulateDescuentoClienteLink();
        }

        // Totals are shown in the original currency, with monedaSelected as the display currency:
        // article total, discount total, then grand total.
        view.fillPedidoInformation(monedaSelected, pedidoForCalculation.getMontoTotArtMonOrigen(), pedidoForCalculation.getMontoTotDescMonOrigen(), pedidoForCalculation.getMontoTotMonOrigen());
    }

    @Override
    protected void showDialogToEnableGPS() {
        view.showDialogToEnableGPS(this);
    }

    @Override
    public void calculateTotalPrices(List<PedidoDescuento> pedidoDescuentos) {
        boolean conImpuestos = tipoComprobante.getConImpuestos();
        // The header discounts are replaced with the dialog's list before the totals are
        // recomputed.
        pedidoForCalculation.editPedidoDiscounts(pedidoDescuentos, conImpuestos);
        calculeAmountsPedido();
    }

    @Override
    public void calculateTotalPricesWithArticleDiscounts(String articuloCodigo, List<PedidoArticuloDescuentoRenglon> pedidoArticuloDescuentoRenglons) {
        boolean conImpuestos = tipoComprobante.getConImpuestos();
        // Applies the line discounts for one article code. The whole adapter is refreshed because
        // line amounts change.
        pedidoForCalculation.editPedidoArticuloDiscounts(articuloCodigo, pedidoForCalculation.getArticulos(), pedidoArticuloDescuentoRenglons, conImpuestos);
        view.adaptToAdapter(pedidoForCalculation, pedidoForCalculation.getMoneda());
        calculeAmountsPedido();
    }

    @Override
    public void calculateTotalPricesWithArticleDiscountsMassive(String articuloCodigo, List<PedidoArticuloDescuentoRenglon> pedidoArticuloDescuentoRenglons) {
        boolean conImpuestos = tipoComprobante.getConImpuestos();
        // The bulk variant also refreshes the bulk-action bar, because the selection has been
        // consumed.
        pedidoForCalculation.editPedidoArticuloDiscountsMassive(articuloCodigo, pedidoForCalculation.getArticulos(), pedidoArticuloDescuentoRenglons, conImpuestos);
        view.adaptToAdapter(pedidoForCalculation, pedidoForCalculation.getMoneda());
        calculeAmountsPedido();
        view.showHideDtoMasive();
    }

    @Override
    public void continueAdding() {
        launchAddArticleActivity();
        view.hideAddOptions();
        view.hideMoreOptions();
    }

    @Override
    public void saveFecha(Date selectedDate) {
        // The chosen date is reduced to day, month and year before
        // DateHelper.dateIsAfterNowCompareWithoutHours checks it. A rejected date shows a toast
        // and nothing is stored. An accepted date is ignored silently if the document has no
        // comprobante.
        if (DateHelper.dateIsAfterNowCompareWithoutHours(DateHelper.getDayMonthAndYear(selectedDate))) {
            if (pedidoForCalculation.getComprobante() != null) {
                pedidoForCalculation.setFechaEntrega(selectedDate);
                view.fillViewWithDate(selectedDate);
            }
        } else {
            Toast.makeText(context, getString(R.string.cannot_select_date), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Date getFecha() {
        return pedidoForCalculation.getComprobante().getFechaEntrega();
    }

    @Override
    public Date getFechaEntregaArticulo(PedidoArticulo pedidoArticulo) {
        return pedidoArticulo.getFechaEntrega();
    }

    @Override
    public void saveFechaEntregaArticulo(PedidoArticulo pedidoArticulo, Date selectedDate) {
        // A null line is ignored.
        if (pedidoArticulo != null) {
            pedidoArticulo.setFechaEntrega(selectedDate);
        }
    }

    @Override
    public void changeLugarDeEntrega(Domicilio domicilioEntrega) {
        pedidoForCalculation.setDomicilioEntrega(domicilioEntrega);
        // The client block is redrawn only when both a client and an address exist (see
        // fillClientInformation).
        fillClientInformation();
    }

    @Override
    public List<String> permissionsToRequest() {
        List<String> permissions = new ArrayList<>();

        // From API 33 (TIRAMISU) the media-read permissions replace the legacy external-storage
        // ones. Both location permissions are requested on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return permissions;
    }

    @Override
    public void permissionsDenied() {
        // if permissions denied then go back
        view.goBack();
    }

    //endregion

    // region ObtainLocationTaskListener

    @Override
    public void onLocationObtained(Location location) {
        // location may be null here when the user declined to enable GPS. The order is then saved
        // without coordinates.
        savePedidoWithActivity(location);
    }

    @Override
    public void onLocationCannotBeObtained() {
        // Nothing is saved. The user can confirm again to retry.
        view.showDialogForErrors(null, getString(R.string.cannot_obtain_current_location));
    }

    //endregion

    //region EnableGPSDialogListener

    @Override
    public void enableGPSSelected() {
        view.launchSettingsActivityForGPS();
    }

    @Override
    public void dontWantToEnableGPS() {
        // Declining GPS continues the save with no location.
        onLocationObtained(null);
    }

    //endregion

    //region SavePedidoTaskListener

    @Override
    public void onPedidoSaved() {
        // Cleanup and goBack run first. pedidoForCalculation is still held, so its comprobante can
        // still be handed to the summary screen.
        cleanCurrentPedidoConfigAndGoBack();
        view.launchResumenPedidoActivity(pedidoForCalculation.getComprobante());
    }

    @Override
    public void onErrorSavingPedido() {
        view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_trying_to_save_pedido));

    }

    @Override
    public void onCatchedErrorWhileSavingPedido(String errorMessage) {
        view.showDialogWithAcceptButton(getString(R.string.atention), errorMessage);
    }

    //endregion

    //region Private methods

    private void launchArticleOptionsDialog(View view) {
        // The line comes from the tag the row view holds under article_in_view.
        PedidoArticulo pedidoArticulo = (PedidoArticulo) view.getTag(R.id.article_in_view);
        this.view.launchArticleOptionsDialog(this, pedidoForCalculation, pedidoArticulo, true);
    }

    public void handleOnBackPressed() { checkIfUserWantsToDiscardPedido(); }

    private void checkIfUserWantsToDiscardPedido() {
        // Accepting this dialog leads to onDiscardAccept.
        view.showDiscardPedidoDialogWithAcceptAndCancelButton(getString(R.string.go_back_pedido), getString(R.string.atention), this);
    }

    private void validateData() {
        // Any validation exception reopens the options and shows its message. A false result means
        // the additional-data screen was opened, so nothing more is shown.
        try {
            boolean canSave = validateIfCanSavePedido();

            if (canSave) { savePedido(); }
        } catch (Exception ex) {
            view.openOptions();
            view.showDialogWithAcceptButton(getString(R.string.atention), ex.getMessage());
        }
    }

    /**
     * Checks run in order: lines present, stock, order delivery date, per-line delivery dates,
     * then classifiers. The first failure stops the rest.
     */
    private boolean validateIfCanSavePedido() throws Exception {
        // primero los basicos.

        if (pedidoForCalculation.getArticulos() == null || pedidoForCalculation.getArticulos().isEmpty()) {
            throw new Exception(getString(R.string.invalid_pedido_data));
        }

        // las validaciones relacionadas a calcular el stock

        validateStockPedidoArticulo();

        // fecha de entrega del pedido

        validatePedido();

        // fecha de entrega de cada renglon

        validatePedidoArticulos();

        // at last validate datosAdicionales; if they are invalid, open the screen to complete them

        try{
            // A classifier failure throws nothing outward. It opens the additional-data screen
            // with the message and returns false.
            validateClasificadores();
            return true;
        } catch (Exception e) {
            launchDatosAdicionalesActivity(e.getMessage());
            return false;
        }
    }

    private void validateStockPedidoArticulo() throws Exception {
        // Checks the whole stock tracker, not only the lines of this order.
        if (!StockPedidoController.getInstance().stockIsValid(context)) {
            throw new Exception(getString(R.string.cannot_save_pedido_with_stock_inconcistency));
        }
    }

    private void validatePedido() throws Exception {
        // The order-level delivery date is checked only when it is set, so a null date passes.
        if (pedidoForCalculation.getFechaEntrega() != null && !pedidoForCalculation.isCorrectFechaDeEntrega()) {
            throw new Exception(getString(R.string.invalid_fecha_entrega_pedido));
        }
    }

    private void validatePedidoArticulos() throws Exception {
        // The first line with an invalid delivery date stops the check.
        for (PedidoArticulo pedidoArticulo : pedidoForCalculation.getArticulos()) {
           if (!pedidoArticulo.isCorrectFechaDeEntrega()) {
               throw new Exception(getString(R.string.invalid_fecha_entrega_pedido_articulo));
           }
        }
    }

    private void initNewPedido() throws Exception {
        // Builds the document from the fields loadExtras has already set (cliente, eventual,
        // monedaSelected, tipoComprobante, esBorrador), so those must be assigned before this
        // call.
        puntoDeVenta = findPuntoDeVenta();
                int monedaLocalId = ParameterConfiguration.getInstance(context).getMonedaLocalId();
                pedidoForCalculation = new PedidoForCalculation(cliente, eventual, monedaSelected, tipoComprobante, puntoDeVenta, esBorrador, monedaLocalId, context);
                pedidoForCalculation.setUsuarioId(AppConfiguration.getInstance(context).getUsuarioId());

                // Drafts are not offered for eventual clients, so the draft control is hidden.
                if (eventual != null) {
                    view.hideBorrador();
        }

        // Must run after the document exists, because it reads the type id from it when the types
        // are still unknown.
        setConfigForCurrentPedido();
        view.showHideDtoMasive();
        view.handlePresupuestoBar(tipoComprobante);
        view.fillViewWithDate(pedidoForCalculation.getFechaEntrega());
    }

    private void initPedidoForModify(Pedido pedidoToModify) {
        try {
            findPuntoDeVenta();
            // isModifiedPedido makes onAccept skip the location step and is also passed to
            // SavePedidoTask.
            isModifiedPedido = true;
            clienteId = pedidoToModify.getClienteId();
            eventual = pedidoToModify.getClienteEventualNoRegistrado();
            pedidoForCalculation = new PedidoForCalculation(context, pedidoToModify, ParameterConfiguration.getInstance(context).getMonedaLocalId(), true);

            if (eventual != null) {
                view.hideBorrador();
            }

            // The client is looked up from the id stored on the order, after the document has been
            // built from that order.
            cliente = findCliente(clienteId);
            setConfigForCurrentPedido();
            view.showHideDtoMasive();
            searchMonedaPedido(pedidoToModify);
            view.fillPedidoDataForModification(pedidoForCalculation, monedaSelected);
            // Seeds the repeat and stock tracking with the order's existing lines, so editing them
            // is judged against what is already there.
            initializeArticleController(pedidoToModify);

        } catch (Exception e) {
            // Any failure while loading shows a toast and leaves the screen.
            Toast.makeText(context, getString(R.string.error_while_trying_to_modify_pedido), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    private void initializeArticleController(Pedido pedidoToModify) throws DataException {
        // Both controllers are built from the same list of stored lines.
        articleController = ArticleController.initForPedido(pedidoToModify.getPedidoArticulos());
        StockPedidoController.getInstance().initForPedido(pedidoToModify.getPedidoArticulos());
    }

    private void launchAddArticleActivity() {
        // The flag stops the next onResume from reloading the extras over the order being edited.
        hasGoneToAddArticleActivity = true;
        String simboloMoneda = pedidoForCalculation.getMoneda().getSimbolo();
        CurrentComprobanteConfig config = CurrentComprobanteConfig.getInstance(context);

        // The article screen also receives the auto-discount setting from
        // CurrentComprobanteConfig. The barcode variant below does not send it.
        view.launchAddArticleActivity(ADD_ARTICLE, clienteId, pedidoForCalculation, config.isModificaPrecios(), simboloMoneda, config.getIngresaDescuentoAutomaticamente());
    }

    private void launchAddArticleCBActivity() {
        hasGoneToAddArticleActivity = true;
        String simboloMoneda = pedidoForCalculation.getMoneda().getSimbolo();
        view.launchAddArticleCBActivity(ADD_ARTICLE, clienteId, pedidoForCalculation, CurrentComprobanteConfig.getInstance(context).isModificaPrecios(), simboloMoneda);
    }

    private void setConfigForCurrentPedido() {
        // The seller is resolved before the types and must be non-null, because its price and
        // discount permissions are read below.
        Vendedor vendedor = findVendedorCliente();

        // Types already taken from the extras are kept. Otherwise they are looked up by the
        // document's type id.
        if (tipoComprobanteG == null) {
            tipoComprobanteG = findTipoComprobante(pedidoForCalculation.getTipoCompPedidoId());
        }
        if (tipoComprobante == null) {
            tipoComprobante = findTipoComprobantePedido(pedidoForCalculation.getTipoCompPedidoId());
        }

        // Copies the seller permissions and the type flags into the shared
        // CurrentComprobanteConfig. The popups, the stock warning and the article screens read
        // them from there later.
        CurrentComprobanteConfig.getInstance(context).setModificaPrecios(vendedor.getModificaPrecios());
        CurrentComprobanteConfig.getInstance(context).setModificaDescuentos(vendedor.getModificaDescuentos());
        CurrentComprobanteConfig.getInstance(context).setAplicaDescuentos(tipoComprobante.getAplicaDescuentos());
        CurrentComprobanteConfig.getInstance(context).setMuestraPrecios(tipoComprobante.getMuestraPrecios());
        CurrentComprobanteConfig.getInstance(context).setMostrarStockPedido(tipoComprobante.getMostrarStock());
        CurrentComprobanteConfig.getInstance(context).setPermitirSinStock(tipoComprobante.getPermitirSinStock());
        CurrentComprobanteConfig.getInstance(context).setAdvertirSinStock(tipoComprobante.getAdvertirStockNegativo());
        CurrentComprobanteConfig.getInstance(context).setIngresaDescuentoAutomaticamente(tipoComprobante.getIngresoAutomaticoDescuento());
    }

    private PedidoArticulo incrementar(Integer articuloId, BigDecimal quantity) {
        // The document adds the quantity to the existing line for this article, and the view
        // redraws that line in place.
        PedidoArticulo pedidoArticulo = pedidoForCalculation.incrementar(articuloId, quantity);

        view.addEditedArticleToPedidoList(pedidoArticulo, pedidoForCalculation.getMoneda());
        calculeAmountsPedido();
        return pedidoArticulo;
    }

    private PedidoArticulo addArticle(ArticleForDocument article, BigDecimal quantity, BigDecimal price) {
        boolean conImpuestos = tipoComprobante.getConImpuestos();

        // A new line is created with the type's tax setting and appended to the list.
        PedidoArticulo pedidoArticulo = pedidoForCalculation.addArticulo(article, quantity, price, conImpuestos);
        view.addArticleToPedidoList(pedidoArticulo, pedidoForCalculation.getMoneda());
        calculeAmountsPedido();
        return pedidoArticulo;
    }

    private void fillClientInformation() {
        Domicilio domicilio = pedidoForCalculation.getDomicilioEntrega();
        // Without both a client and a delivery address the client block is left as it is.
        if (cliente != null && domicilio != null) {
            view.fillClientInformation(this.cliente, domicilio.addressToString());
        }
    }

    private void checkIfDocumentHasSomeDatoAdicional() {
        try {
            ClasificadorManager clasificadorManager = new ClasificadorManager(context);

            // The additional-data control is shown only when the type has at least one classifier.
            // A DataException shows an error and leaves the visibility unchanged.
            if (!clasificadorManager.tipoComprobanteHasSomeDatoAdicional(tipoComprobante.getTipoCompId())) {
                view.hideDatosAdicionalesControl();
            } else {
                view.showDatosAdicionalesControl();
            }
        } catch (DataException e) {
            view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_while_getting_datos_adicionales));
        }
    }

    private void loadExtras() {
        try {
            // With no extras at all, the shared state is cleared and the screen closes.
            Bundle extras = view.getExtras();
            if (extras != null) {
                // Client, eventual client, currency and type are read before the document is
                // created, because initNewPedido builds it from these fields.
                if (extras.containsKey(CLIENTE_FOR_LIST)) {
                    ClientForList clienteForList = (ClientForList) extras.getSerializable(CLIENTE_FOR_LIST);
                    clienteId = clienteForList.getCliente().getClienteId();
                    cliente = findCliente(clienteId);
                } else if (extras.containsKey(CLIENTE_ID)) {
                    clienteId = extras.getInt(PedidoPresenter.CLIENTE_ID);
                    cliente = findCliente(clienteId);
                }

                if (extras.containsKey(CLIENTE_EVENTUAL)) {
                    eventual = (ClienteEventualNoRegistrado) extras.getSerializable(CLIENTE_EVENTUAL);
                }

                if (extras.containsKey(MONEDA)) {
                    monedaSelected = (Moneda) extras.getSerializable(MONEDA);
                }

                if (extras.containsKey(TIPO_COMPROBANTE)) {
                    tipoComprobante = (TipoCompPedido) extras.getSerializable((TIPO_COMPROBANTE));
                }

                // PEDIDO selects modification of a stored order. Without it a new order is
                // started.
                if (extras.containsKey("PEDIDO")) {
                    initPedidoForModify(((Pedido) extras.getSerializable("PEDIDO")));
                } else {
                    initNewPedido();
                }

                // Applied after the document exists, because it writes the borrador flag on the
                // document.
                if (extras.containsKey(SHOW_BORRADOR)) {
                    view.showBorradorWithoutCheckboxSelected();
                    pedidoForCalculation.setBorrador(false);
                }

                // The eventual-client control is hidden when the document has no eventual client.
                if (pedidoForCalculation.getEventual() == null) {
                    view.hideEventualControl();
                }

                view.showTitle(tipoComprobanteG);
                fillClientInformation();
                view.handleVisibilityOfControlsForCurrentConfig();
                checkIfDocumentHasSomeDatoAdicional();

            } else {
                cleanCurrentPedidoConfigAndGoBack(); }

            // Reached only without an exception. The catch blocks below show the message, record
            // it with Crashlytics and leave the screen.
            extrasLoaded = true;
        } catch (CotizacionIsZeroException e) {
            // A zero exchange rate gets its own message instead of the exception text.
            Toast.makeText(context, getString(R.string.cotizacion_not_exists), Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(e);
            view.goBack();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(e);
            view.goBack();
        }
    }

    private void cleanCurrentPedidoConfigAndGoBack() {
        // Clears the shared comprobante config, the stock tracker and the cached articles, then
        // leaves last, so the next order starts from empty state.
        cleanCurrentComprobanteConfig();
        StockPedidoController.getInstance().clean();
        InMemoryCache.getInstance().cleanArticlesForDoc();
        view.goBack();
    }

    private void savePedidoWithActivity(Location location) {
        // The task saves the comprobante together with the location (possibly null), client, draft
        // and modification flags, and eventual client. It reports back through onPedidoSaved,
        // onErrorSavingPedido or onCatchedErrorWhileSavingPedido.
        new SavePedidoTask(context, this, pedidoForCalculation.getComprobante(), location, cliente, esBorrador, isModifiedPedido, eventual).execute();}

    private void launchAddObservationsActivity() {
        Bundle data = new Bundle();
        // The current observations are sent so the screen edits them. The edited text returns
        // under the same key.
        data.putString("OBSERVATIONS", pedidoForCalculation.getComprobante().getObservaciones());

        view.launchObservationsActivity(ADD_OBSERVATIONS_REQUEST_CODE, data);
    }

    private void addObservations(Bundle data) {
        // Ignored when the bundle or the key is missing. An empty string is stored and shown as
        // given.
        if (data != null) {
            if (data.containsKey("OBSERVATIONS")) {
                String observations = data.getString("OBSERVATIONS");
                pedidoForCalculation.getComprobante().setObservaciones(observations);
                view.showComments(observations);
            }
        }
    }

    private void launchDatosAdicionalesActivity(String errorMessage) {

        // errorMessage is null when the screen is opened from a button, and holds the validation
        // message when it comes from validateIfCanSavePedido.
        ArrayList<ClasificadorDocumento> clasificadores = (ArrayList<ClasificadorDocumento>) this.getClasificadoresInDocument();
        Bundle args = new Bundle();
        args.putSerializable("CLASIFICADORES_DOCUMENTO", clasificadores);
        args.putBoolean("EDIT_MODE", true);
        args.putString("DOCUMENT_GUID", pedidoForCalculation.getPedidoGuid());
        args.putInt("TIPO_COMPROBANTE_ID", getTipoCompId());
        args.putString("MESSAGE_ERROR", errorMessage);
        // Delivery-address choices are sent only for registered clients, so cliente must be
        // non-null in that case. A null address list is replaced with an empty one.
        if (this.pedidoForCalculation.getEventual() == null) {
            args.putBoolean("SHOW_LUGAR_ENTREGA", true);
            args.putSerializable("CLIENTE_DOMICILIOS", cliente.getDomicilios() != null ? (ArrayList) cliente.getDomicilios(): new ArrayList<>() );
            args.putSerializable("CURRENT_LUGAR_ENTREGA", pedidoForCalculation.getDomicilioEntrega());
        }
        view.launchDatosAdicionalesActivity(args, DATOS_ADICIONALES_REQUEST_CODE);
    }

    private void validateIfHasToWarnForNegativeStock(ArticleForDocument article) {
        // Warns only when the config flag is set and the article's current stock is zero or below.
        // For example, a stock of 0 warns, while 0.5 does not.
        boolean advertirSinStock = CurrentComprobanteConfig.getInstance(context).advertirSinStock();
        String mensaje = "";

        if (advertirSinStock){
            try {
                BigDecimal currentStockForArticle = StockPedidoController.getInstance().getCurrentStockForArticle(context, article.getArticleId());
               if (currentStockForArticle.compareTo(new BigDecimal(0)) <= 0) {
                    mensaje = "ATENCION!" + "\n";
                    mensaje = mensaje + getString(R.string.warning_stock_is_negative) + "\n";
               }
            } catch (DataException e) {
                e.printStackTrace();
            }
        }
        if (mensaje.length() > 0) {
            Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_LONG);
            // Below API 30 the text toast's default view exists, and its message is centred. From
            // API 30 this step is skipped and the toast is shown as is.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                TextView v = toast.getView().findViewById(android.R.id.message);
                if (v != null) v.setGravity(Gravity.CENTER);
            }
            toast.show();
        }
    }

    //endregion
}
