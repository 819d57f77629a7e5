/*
 * Declares what a receipt summary screen offers: showing a Recibo, collapsing its two sections,
 * opening follow-up activities and dialogs, and opening a report File. A storage permission check
 * and a request dialog sit beside that call.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Recibo;
import com.obrerix.view.dialog.listener.GetStoragePermissionsDialogListener;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.io.File;

public interface ReciboResumenView extends BaseView {
    public Bundle getExtras();
    public void fillScreenWithRecibo(Recibo recibo);
    public void startDatosAdicionalesActivity(Bundle extras);
    public void launchObservationsActivity(Bundle extras);
    public void goBack();
    /**
     * Returns nothing; the text the user enters comes back only through the TextDialogListener.
     */
    public void launchAnulationReasonDialog(TextDialogListener listener);
    public void collapseValoresRecibidos();
    public void collapseComprobantes();
    public void launchSyncronization(int syncType, Bundle arguments);
    public void showComments(String texto);
    public void showDialogGetStoragePermissions(GetStoragePermissionsDialogListener listener);
    public boolean hasStoragePermissions(int requestCode);
    public void openPedidoReport(File reportFile);
    public void launchPermissionsActivity();

    void setComprobanteElectronico(boolean comprobanteElectronico);
}
