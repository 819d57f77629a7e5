/*
 * Declares what the editing screen for a nota de crédito must offer, extending DocumentView. Its
 * shape closely follows FacturaView, but it works on NotaCreditoForCalculation and nota-specific
 * dialog listeners, and it adds calls for an associated Factura. The caller pushes client data,
 * FacturaArticulo rows, totals and their Moneda. Dialogs report back through the listener each one
 * is given, and child screens get a request code and a Bundle.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.FacturaArticulo;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompFacturacion;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.EditNotaCreditoArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.NotaCreditoArticleOptionsDialogListener;
import com.obrerix.view.dialog.listener.NotaCreditoDescuentoPopupDialogListener;
import com.obrerix.view.dialog.listener.NotaCreditoDescuentosPopupDialogListener;

import java.math.BigDecimal;

public interface NotaCreditoView extends DocumentView {

    /**
     * The Cliente and the eventualClient String are separate arguments, as in FacturaView.
     */
    void fillClientInformation(Cliente cliente, String eventualClient);

    /**
     * Rows are FacturaArticulo even in this nota de crédito view, each passed with its Moneda.
     */
    void addArticleToNotaCreditoList(FacturaArticulo facturaArticulo, Moneda moneda);

    /**
     * Unlike FacturaView's version, this takes no sucursalId or maxQuantity. The flag keeps the
     * name creatingFacturaWithPreloadedArticle.
     */
    void launchAddArticleActivity(int requestCode, int position, NotaCreditoForCalculation notaCreditoForCalculation, boolean creatingFacturaWithPreloadedArticle, String pedidoId);

    /**
     * Mirrors launchAddArticleActivity parameter for parameter.
     */
    void launchAddArticleCBActivity(int requestCode, int position, NotaCreditoForCalculation notaCreditoForCalculation, boolean creatingFacturaWithPreloadedArticle, String pedidoId);

    void removeArticleForList(FacturaArticulo rowSelected);

    /**
     * Replaces the shown rows from a whole NotaCreditoForCalculation, as opposed to the single-row
     * add and remove calls.
     */
    void adaptToAdapter(NotaCreditoForCalculation notaCreditoForCalculation, Moneda moneda);

    /**
     * Totals arrive as precomputed BigDecimal values with their Moneda. The method keeps the
     * Factura name used in FacturaView.
     */
    void fillFacturaInformation(Moneda moneda, BigDecimal subtotal, BigDecimal taxes, BigDecimal total);

    void launchTotalFacturaDetailScreen(Cliente cliente, NotaCreditoForCalculation notaCreditoForCalculation);

    void showTitle(TipoComp tipoComp);

    void handleVisibilityOfControlsForCurrentConfig();

    void showDiscardFacturaDialogWithAcceptAndCancelButton(String title, String message, DiscardDialogWithOkAndCancelButtonListener discardFacturaDialogWithAcceptAndCancelButton);

    /**
     * Takes a tenantId where FacturaView takes clientId and sucursalId, and has no price flag.
     * index is boxed, so it alone may be null.
     */
    void launchEditArticlePopup(Integer index, EditNotaCreditoArticlePopupDialogListener editFacturaArticlePopupDialogListener, int tenantId, FacturaArticulo rowSelected, boolean showSelectPrintableUnity, String pedidoId, boolean showDiscount);

    void addEditedArticleToFacturaList(FacturaArticulo facturaArticulo, Moneda moneda);

    /**
     * Works on the whole NotaCreditoForCalculation. launchDescuentosPopup works on a single
     * FacturaArticulo.
     */
    void launchFacturaDescuentoDialog(NotaCreditoForCalculation notaCreditoForCalculation, NotaCreditoDescuentoPopupDialogListener notaCreditoDescuentoPopupDialogListener, boolean creatingFacturaWithPreloadedArticle);

    void handlePresupuestoBar(TipoCompFacturacion presupuesto);

    /**
     * Unlike launchResumenFacturaActivity in FacturaView, no Recibo is passed, only the Factura
     * and the pageForResult flag.
     */
    void launchResumenNotaCreditoActivity(Factura factura, boolean pageForResult);

    void launchEmailsListActivity(int requestCode, Bundle extras);

    void hideAddOptions();

    void hideMoreOptions();

    void launchSettingsActivityForGPS();

    void showDialogToEnableGPS(EnableGPSDialogListener enableGPSDialogListener);

    void hideAddImpuestoEventual();

    void showArticleImageDialog(Integer index, String pathToImage);

    void launchImpuestosEventualesActivity(int requestCode, Bundle preparedExtras);

    void launchObservationsActivity(int requestCode, Bundle observationsBundle);

    void launchArticleOptionsDialog(NotaCreditoArticleOptionsDialogListener notaCreditoArticleOptionsDialogListener, NotaCreditoForCalculation notaCreditoForCalculation, FacturaArticulo facturaArticulo, boolean editable);

    void hideCobrosButton();

    /**
     * Bundle first, then request code, the reverse of launchImpuestosEventualesActivity and
     * launchObservationsActivity.
     */
    void launchDatosAdicionalesActivity(Bundle preparedExtras, int requestCode);

    void hideDatosAdicionalesControl();

    /**
     * showComprobanteAsociado, launchComprobanteAsociadoActivity and hideComprobnteAsociado are
     * the three calls for the associated Factura. The last name is spelled as it stands.
     */
    void showComprobanteAsociado(Factura factura);

    /**
     * The Bundle is named facturaBundle, so the associated Factura travels in it.
     */
    void launchComprobanteAsociadoActivity(int requestCode, Bundle facturaBundle);

    void hideComprobnteAsociado();

    void launchDescuentosPopup(NotaCreditoDescuentosPopupDialogListener notaCreditoDescuentosPopupDialogListener, FacturaArticulo facturaArticulo, boolean creatingFacturaWithPreloadedArticle);

    void hideEmailControl();

    Bundle getExtras();

    void goBack();

    void showEmail(String email);

    void showComments(String comments);
}
