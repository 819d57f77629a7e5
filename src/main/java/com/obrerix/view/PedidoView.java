/*
 * Declares what the editing screen for a Pedido must offer, extending DocumentView. The caller
 * fills in client data, a delivery Date, PedidoArticulo rows, whole PedidoForCalculation snapshots
 * and BigDecimal totals, with the Moneda alongside. Dialogs report back through their listeners
 * and child screens get a request code and a Bundle. Row selection is held by the view: the caller
 * drives selectAll and unselectAll and reads the current choice with getRowSelecteds.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.PedidoArticulo;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.view.dialog.listener.ArticleOptionsDialogListener;
import com.obrerix.view.dialog.listener.DatePickerPopupDialogListener;
import com.obrerix.view.dialog.listener.DescuentosPopupDialogListener;
import com.obrerix.view.dialog.listener.DiscardDialogWithOkAndCancelButtonListener;
import com.obrerix.view.dialog.listener.EditArticlePopupDialogListener;
import com.obrerix.view.dialog.listener.EnableGPSDialogListener;
import com.obrerix.view.dialog.listener.FechaEntregaPopupDialogListener;
import com.obrerix.view.dialog.listener.PedidoDescuentoPopupDialogListener;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface PedidoView extends DocumentView {

    void fillClientInformation(Cliente cliente, String eventualClient);

    /**
     * Receives a java.util.Date. launchDatePickerPopup is the call that lets the user pick one,
     * reported through its listener.
     */
    void fillViewWithDate(Date deliveryDate);

    /**
     * showBorradorWithoutCheckboxSelected, hideBorrador and changeBorradorCheck together control
     * the borrador checkbox.
     */
    void showBorradorWithoutCheckboxSelected();

    void addArticleToPedidoList(PedidoArticulo pedidoArticulo, Moneda moneda);

    /**
     * Has an editable flag that launchAddArticleCBActivity does not take. Otherwise the leading
     * parameters match.
     */
    void launchAddArticleActivity(int requestCode, int position, PedidoForCalculation pedidoForCalculation, boolean creatingFacturaWithPreloadedArticle, String pedidoId, boolean editable);

    void launchAddArticleCBActivity(int requestCode, int position, PedidoForCalculation pedidoForCalculation, boolean creatingFacturaWithPreloadedArticle, String pedidoId);

    void removeArticleForList(PedidoArticulo rowSelected);

    /**
     * Replaces the shown rows from a whole PedidoForCalculation. fillPedidoDataForModification
     * takes the same pair of arguments.
     */
    void adaptToAdapter(PedidoForCalculation pedidoForCalculation, Moneda moneda);

    /**
     * Totals come in already computed as BigDecimal, with their Moneda.
     */
    void fillPedidoInformation(Moneda moneda, BigDecimal subtotal, BigDecimal taxes, BigDecimal total);

    void anulateDescuentoClienteLink();

    void launchTotalPedidoDetailScreen(PedidoForCalculation pedidoForCalculation);

    void showTitle(TipoComp tipoComp);

    void handleVisibilityOfControlsForCurrentConfig();

    void showDiscardPedidoDialogWithAcceptAndCancelButton(String title, String message, DiscardDialogWithOkAndCancelButtonListener discardPedidoDialogWithAcceptAndCancelButton);

    /**
     * Takes a tenantId and a boxed index, so only index may be null. rowSelected is the single
     * PedidoArticulo being edited.
     */
    void launchEditArticlePopup(Integer index, EditArticlePopupDialogListener editArticlePopupDialogListener, int tenantId, PedidoArticulo rowSelected, boolean showSelectPrintableUnity, String pedidoId, boolean showDiscount);

    void addEditedArticleToPedidoList(PedidoArticulo pedidoArticulo, Moneda moneda);

    void launchPedidoDescuentoDialog(PedidoForCalculation pedidoForCalculation, PedidoDescuentoPopupDialogListener pedidoDescuentoPopupDialogListener, boolean creatingFacturaWithPreloadedArticle);

    /**
     * Takes a TipoCompPedido, where FacturaView and NotaCreditoView take a TipoCompFacturacion.
     */
    void handlePresupuestoBar(TipoCompPedido presupuesto);

    void launchResumenPedidoActivity(Pedido pedido);

    void launchDatePickerPopup(DatePickerPopupDialogListener datePickerPopupDialogListener);

    void showDialogToEnableGPS(EnableGPSDialogListener enableGPSDialogListener);

    void launchSettingsActivityForGPS();

    void launchClienteEventual(int requestCode, Bundle clientEventualBundle);

    void hideEventualControl();

    /**
     * One of two launchDescuentosPopup overloads. This one acts on one PedidoArticulo with two
     * display flags, and the one further down acts on a List with an editable flag.
     */
    void launchDescuentosPopup(DescuentosPopupDialogListener descuentosPopupDialogListener, PedidoArticulo pedidoArticulo, boolean showSelectPrintableUnity, boolean showDiscount);

    void showArticleImageDialog(Integer index, String pathToImage);

    void launchObservationsActivity(int requestCode, Bundle observationsBundle);

    void hideAddOptions();

    void hideMoreOptions();

    void hideBorrador();

    void changeBorradorCheck();

    /**
     * editable goes to the dialog together with the row and the whole PedidoForCalculation.
     */
    void launchArticleOptionsDialog(ArticleOptionsDialogListener articleOptionsDialogListener, PedidoForCalculation pedidoForCalculation, PedidoArticulo pedidoArticulo, boolean editable);

    /**
     * The view returns the selection. The List may be empty when nothing is selected.
     */
    List<PedidoArticulo> getRowSelecteds();

    /**
     * The FechaEntregaPopupDialogListener is how the chosen date for that single PedidoArticulo
     * returns.
     */
    void launchFechaEntregaPopup(PedidoArticulo pedidoArticulo, FechaEntregaPopupDialogListener fechaEntregaDialog);

    /**
     * Paired with showDatosAdicionalesControl, so the caller can toggle the control both ways.
     * FacturaView has only the hide call.
     */
    void hideDatosAdicionalesControl();

    void showDatosAdicionalesControl();

    /**
     * Bundle first, then request code, the reverse of launchObservationsActivity and
     * launchClienteEventual.
     */
    void launchDatosAdicionalesActivity(Bundle preparedExtras, int requestCode);

    void fillPedidoDataForModification(PedidoForCalculation pedidoForCalculation, Moneda moneda);

    /**
     * Multi-row overload of launchDescuentosPopup. It pairs with getRowSelecteds, which yields
     * such a List.
     */
    void launchDescuentosPopup(DescuentosPopupDialogListener descuentosPopupDialogListener, List<PedidoArticulo> pedidoArticulos, boolean editable);

    void showHideDtoMasive();

    /**
     * selectAll and unselectAll change the selection that getRowSelecteds later reports.
     */
    void selectAll();

    void unselectAll();

    void showComments(String comments);

    Bundle getExtras();

    void goBack();
}
