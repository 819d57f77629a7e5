/*
 * Declares what the editing screen for a Factura must offer, extending DocumentView. The caller
 * pushes client data, article rows, a whole FacturaForCalculation and precomputed BigDecimal
 * totals into it, with the Moneda passed alongside each amount or row. The view in turn opens
 * dialogs, each given the listener it reports through, and child screens, most given a request
 * code and a Bundle. Several hide methods let the caller strip controls for the current
 * configuration.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Recibo;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.EditFacturaArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.FacturaArticleOptionsDialogListener;
import com.obrerix.view.dialog.listener.FacturaDescuentoPopupDialogListener;
import com.obrerix.view.dialog.listener.FacturaDescuentosPopupDialogListener;
import com.obrerix.view.dialog.listener.TipoComprobanteDialogListener;

import java.math.BigDecimal;
import java.util.Collection;

public interface FacturaView extends DocumentView {

    /**
     * The Cliente entity and the eventualClient String arrive as two separate arguments.
     */
    void fillClientInformation(Cliente cliente, String eventualClient);

    /**
     * Shares its signature with addEditedArticleToFacturaList. The Moneda travels with each row,
     * so the row is never shown without its currency.
     */
    void addArticleToFacturaList(FacturaArticulo facturaArticulo, Moneda moneda);

    /**
     * requestCode and position are primitives, while sucursalId and maxQuantity are boxed Integer,
     * so only the latter two can be passed as null.
     */
    void launchAddArticleActivity(int requestCode, int position, FacturaForCalculation facturaForCalculation, boolean creatingFacturaWithPreloadedArticle, String pedidoId, Integer sucursalId, Integer maxQuantity);

    /**
     * Mirrors launchAddArticleActivity parameter for parameter. Keep the two signatures in step
     * when changing either.
     */
    void launchAddArticleCBActivity(int requestCode, int position, FacturaForCalculation facturaForCalculation, boolean creatingFacturaWithPreloadedArticle, String pedidoId, Integer sucursalId, Integer maxQuantity);

    void removeArticleForList(FacturaArticulo rowSelected);

    /**
     * Takes the whole FacturaForCalculation instead of single rows, for cases where the list is
     * replaced as a unit rather than row by row.
     */
    void adaptToAdapter(FacturaForCalculation facturaForCalculation, Moneda moneda);

    /**
     * Subtotal, taxes and total come in already computed as BigDecimal, together with the Moneda
     * they are expressed in.
     */
    void fillFacturaInformation(Moneda moneda, BigDecimal subtotal, BigDecimal taxes, BigDecimal total);

    void anulateDescuentoClienteLink();

    void launchTotalFacturaDetailScreen(Cliente cliente, FacturaForCalculation facturaForCalculation);

    void showTitle(TipoComp tipoComp);

    void handleVisibilityOfControlsForCurrentConfig();

    /**
     * The title and message strings are supplied by the caller. The answer comes back through the
     * DiscardDialogWithOkAndCancelButtonListener.
     */
    void showDiscardFacturaDialogWithAcceptAndCancelButton(String title, String message, DiscardDialogWithOkAndCancelButtonListener discardFacturaDialogWithAcceptAndCancelButton);

    /**
     * index is a boxed Integer, while clientId and sucursalId are primitives, so only index may be
     * null. The three trailing booleans and pedidoId are passed to the popup as given.
     */
    void launchEditArticlePopup(Integer index, EditFacturaArticlePopupDialogListener editFacturaArticlePopupDialogListener, int clientId, int sucursalId, FacturaArticulo rowSelected, boolean showSelectPrintableUnity, String pedidoId, boolean showDiscount, boolean mostrarPrecios);

    void addEditedArticleToFacturaList(FacturaArticulo facturaArticulo, Moneda moneda);

    /**
     * Works on the whole FacturaForCalculation, whereas launchDescuentosPopup works on one
     * FacturaArticulo.
     */
    void launchFacturaDescuentoDialog(FacturaForCalculation facturaForCalculation, FacturaDescuentoPopupDialogListener facturaDescuentoPopupDialogListener, boolean creatingFacturaWithPreloadedArticle);

    void handlePresupuestoBar(TipoCompFacturacion presupuesto);

    /**
     * Hands over the Factura and a Recibo together. pageForResult is a flag that selects how the
     * summary screen is opened.
     */
    void launchResumenFacturaActivity(Factura factura, boolean pageForResult, Recibo recibo);

    void launchEmailsListActivity(int requestCode, Bundle extras);

    /**
     * The caller supplies the Collection of TipoComp offered. The TipoComprobanteDialogListener is
     * the only channel back.
     */
    void launchTiposCobroPopup(TipoComprobanteDialogListener tipoComprobanteDialogListener, Collection<TipoComp> tiposComprobantes);

    void launchClienteEventual(int requestCode, Bundle clientEventualBundle);

    void hideEventualControl();

    void hideAddOptions();

    void hideMoreOptions();

    void launchSettingsActivityForGPS();

    void showDialogToEnableGPS(EnableGPSDialogListener enableGPSDialogListener);

    /**
     * One of several hide methods here with no show counterpart, so any re-showing has to happen
     * elsewhere.
     */
    void hideAddImpuestoEventual();

    void showArticleImageDialog(Integer index, String pathToImage);

    void launchImpuestosEventualesActivity(int requestCode, Bundle preparedExtras);

    void launchObservationsActivity(int requestCode, Bundle observationsBundle);

    /**
     * editable is passed with the row and the whole FacturaForCalculation, so the options dialog
     * sees both the row and its document.
     */
    void launchArticleOptionsDialog(FacturaArticleOptionsDialogListener facturaArticleOptionsDialogListener, FacturaForCalculation facturaForCalculation, FacturaArticulo facturaArticulo, boolean editable);

    /**
     * facturaTotal and totalAPagar come as two separate BigDecimal values sharing one Moneda.
     */
    void showCobrosInfo(Moneda moneda, BigDecimal facturaTotal, BigDecimal totalAPagar);

    void hideCobrosButton();

    Bundle getExtras();

    void goBack();

    void hideDatosAdicionalesControl();

    /**
     * Takes the Bundle before the request code. launchCobrosActivity and
     * launchImpuestosEventualesActivity take them in the reverse order.
     */
    void launchDatosAdicionalesActivity(Bundle preparedExtras, int requestCode);

    void launchCobrosActivity(int requestCode, Bundle facturaBundle);

    /**
     * creatingFacturaWithPreloadedArticle is the same flag passed to launchFacturaDescuentoDialog.
     */
    void launchDescuentosPopup(FacturaDescuentosPopupDialogListener facturaDescuentosPopupDialogListener, FacturaArticulo facturaArticulo, boolean creatingFacturaWithPreloadedArticle);

    void hideEmailControl();

    void showEmail(String email);

    void showComments(String comments);
}
