/*
 * Declares what the summary screen for a nota de crédito must offer, extending DocumentView. The
 * data comes in as a Factura and tax figures as a NotaCreditoForCalculation. The caller can open
 * the taxes and anulation-reason dialogs, storage-permission steps, reports and child screens that
 * take a Bundle.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Factura;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;

public interface NotaCreditoResumenView extends DocumentView {

    void fillFacturaInformation(Factura factura);

    void launchNotaCreditoActivity(Bundle extras);

    /**
     * Same shape as FacturaResumenView's launchImpuestosDialog, but it takes a
     * NotaCreditoForCalculation.
     */
    void launchImpuestosDialog(PedidoImpuestoPopupDialogListener pedidoImpuestoPopupDialogListener, NotaCreditoForCalculation notaCreditoForCalculation);

    void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener getStoragePermissionsDialogListener);

    boolean hasStoragePermissions(int requestCode);

    void launchPermissionsActivity();

    void launchSyncronization(int requestCode, Bundle extras);

    /**
     * openFacturaReport and openPedidoReport both take a File on the device. The caller picks the
     * one matching the report it produced.
     */
    void openFacturaReport(File filePathFromDevice);

    void sendPrintEmail(String email);

    void showComments(String comments);

    /**
     * The TextDialogListener is the only route by which the dialog's text returns.
     */
    void launchAnulationReasonDialog(TextDialogListener anulationReasonDialog);

    void launchObservationsActivity(Bundle observationsInformation);

    Bundle getExtras();

    void goBack();

    void openPedidoReport(File filePathFromDevice);

    /**
     * Takes the Bundle with no request code, unlike launchDatosAdicionalesActivity in
     * NotaCreditoView.
     */
    void startDatosAdicionalesActivity(Bundle preparedExtras);
}
