/*
 * Declares what a read-only summary screen for one Pedido must offer. Unlike the Factura and nota
 * de crédito summaries it extends BaseView, not DocumentView. The caller fills it from a Pedido
 * plus two comprobante types and can open the taxes, descuentos and anulation-reason dialogs. It
 * can also run the storage-permission steps, open the Pedido report, and start editing,
 * observations and datos adicionales screens.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Pedido;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.common.entity.TipoCompPedido;
import com.obrerix.domain.manager.calculate.pedidos.PedidoForCalculation;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoDescuentosNoEditablePopupDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;

public interface PedidoResumenView extends BaseView {

    /**
     * Needs the Pedido, a default TipoComp and a TipoCompPedido all at once. The view cannot be
     * filled from the Pedido alone.
     */
    void fillPedidoInformation(Pedido pedido, TipoComp defaultComp, TipoCompPedido tipoCompPedido);

    void launchImpuestosDialog(PedidoImpuestoPopupDialogListener pedidoImpuestoPopupDialogListener, PedidoForCalculation pedidoForCalculation);

    /**
     * Takes a PedidoDescuentosNoEditablePopupDialogListener and the PedidoForCalculation the
     * descuentos come from.
     */
    void showDescuentosDialog(PedidoDescuentosNoEditablePopupDialogListener pedidoDescuentosNoEditablePopupDialogListener, PedidoForCalculation pedidoForCalculation);

    void launchAnulationReasonDialog(TextDialogListener anulationReasonDialog);

    /**
     * Returns a boolean for the request code. showDialogGetStoragePermissions and
     * launchPermissionsActivity are the related calls.
     */
    boolean hasStoragePermissions(int requestCode);

    void launchPermissionsActivity();

    void launchSyncronization(int requestCode, Bundle extras);

    /**
     * Receives the Pedido object itself plus a request code, rather than a Bundle as most launch
     * methods here do.
     */
    void launchScreenPedidoActivity(Pedido pedido, int requestCode);

    void openPedidoReport(File filePathFromDevice);

    void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener getStoragePermissionsDialogListener);

    /**
     * Takes only a Bundle, with no request code, unlike PedidoView's launchObservationsActivity.
     */
    void launchObservationsActivity(Bundle bundle);

    Bundle getExtras();

    void goBack();

    void startDatosAdicionalesActivity(Bundle preparedExtras);
}
