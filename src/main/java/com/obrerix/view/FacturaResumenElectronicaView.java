/*
 * Declares what a summary screen for one Factura must offer, on top of DocumentView. Its caller
 * fills it with a Factura, shows or hides the email control, and can open the taxes dialog, the
 * storage-permission steps, report viewing, printing by email, and screens started with a Bundle
 * of extras. Each dialog method takes a listener, which is the way back to the caller.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.TipoComp;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.PedidoImpuestoPopupDialogListener;

import java.io.File;

public interface FacturaResumenElectronicaView extends DocumentView {

    void fillFacturaInformation(Factura factura);

    void hideEmailControl();

    void setComprobanteElectronico(boolean isVisible);

    void showEmail(String email);

    void launchImpuestosDialog(PedidoImpuestoPopupDialogListener pedidoImpuestoPopupDialogListener,
                               FacturaForCalculation facturaForCalculation);

    void setTitle(final TipoComp tipoComp);

    void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener getStoragePermissionsDialogListener);

    /**
     * Returns the answer as a boolean. showDialogGetStoragePermissions and
     * launchPermissionsActivity are the other permission-related calls declared here.
     */
    boolean hasStoragePermissions(int requestCode);

    void launchPermissionsActivity();

    void launchSyncronization(int requestCode, Bundle extras);

    /**
     * launchFacturaActivityWithClone and launchNotaDeCreditoActivityWithClone take the same single
     * Bundle and differ only in which screen they start.
     */
    void launchFacturaActivityWithClone(Bundle extras);

    void launchNotaDeCreditoActivityWithClone(Bundle extras);

    void openFacturaReport(File filePathFromDevice);

    void sendPrintEmail(String email);

    void showComments(String comments);

    Bundle getExtras();

    void goBack();
}
