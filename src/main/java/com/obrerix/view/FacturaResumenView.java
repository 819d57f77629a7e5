/*
 * Declares what a summary screen for one Factura must offer, extending DocumentView. Its caller
 * fills it with a Factura and can toggle the cobrar button, open the taxes and anulation-reason
 * dialogs, and start the cobro, observations and datos adicionales screens with a Bundle. Each
 * dialog takes a listener as the way back to its caller.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Factura;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;

public interface FacturaResumenView extends DocumentView {

    void fillFacturaInformation(Factura factura);

    /**
     * hideCobrarFacturaButton and showCobrarFacturaButton form a pair, so the caller decides the
     * button's state in both directions.
     */
    void hideCobrarFacturaButton();

    void showCobrarFacturaButton();

    void launchFacturaActivity(Bundle extras);

    void launchImpuestosDialog(PedidoImpuestoPopupDialogListener pedidoImpuestoPopupDialogListener, FacturaForCalculation facturaForCalculation);

    void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener getStoragePermissionsDialogListener);

    boolean hasStoragePermissions(int requestCode);

    void launchPermissionsActivity();

    void launchSyncronization(int requestCode, Bundle extras);

    void openFacturaReport(File filePathFromDevice);

    void sendPrintEmail(String email);

    void showComments(String comments);

    /**
     * Only a TextDialogListener goes in. Whatever the dialog yields reaches the caller through
     * that listener, not through a return value.
     */
    void launchAnulationReasonDialog(TextDialogListener anulationReasonDialog);

    void launchCreateCobroActivity(Bundle cobroInformation);

    void launchObservationsActivity(Bundle observationsInformation);

    Bundle getExtras();

    void goBack();

    /**
     * Unlike the other launch methods here, this one is named start and takes the Bundle as
     * preparedExtras.
     */
    void startDatosAdicionalesActivity(Bundle preparedExtras);
}
