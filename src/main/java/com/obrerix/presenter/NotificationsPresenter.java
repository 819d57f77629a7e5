/*
 * Shows the user's active notifications and opens the full factura behind an electronic-receipt
 * notification. While no list is loaded, each resume starts a background notification sync. Its
 * success and error callbacks both load the active notifications from the local store into the
 * view and refresh the pending-transaction counts, so the list appears even when the sync fails.
 * Tapping a COMPROBANTE_ELECTRONICO item takes the factura GUID from its comprobante text and
 * starts a task that loads the complete factura. That task's callbacks then open the detail screen
 * or show an error dialog.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Notificacion;
import com.obrerix.common.entity.NotificacionTipoEnum;
import com.obrerix.common.entity.view.FacturaForList;
import com.obrerix.domain.manager.impl.NotificacionManager;
import com.obrerix.presenter.task.GetCompleteFacturaTask;
import com.obrerix.presenter.task.listener.GetCompleteFacturaTaskListener;
import com.obrerix.sync.task.StartSyncNotificacionesTask;
import com.obrerix.sync.task.listener.StartSyncNotificacionesTaskListener;
import com.obrerix.view.NotificationsView;

import java.util.List;

public class NotificationsPresenter extends MenuPresenter<NotificationsView> implements GetCompleteFacturaTaskListener,
        StartSyncNotificacionesTaskListener {

    /**
     * Cached active notifications. The field stays null until fillAdapter loads them, and while it
     * is null each onResume starts another sync.
     */
    private List<Notificacion> data;
    /**
     * Holds the most recent sync task so that onStop can cancel it while it is still running.
     */
    private StartSyncNotificacionesTask getNotificacionesTask;

    public NotificationsPresenter(Context context, NotificationsView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (data == null) {
            getNotificacionesTask = new StartSyncNotificacionesTask(context, this);
            getNotificacionesTask.execute();
        }
    }

    @Override
    public void onStop() {
        // Only a task in the RUNNING state is cancelled, and a pending or finished one is left
        // alone. Passing true to cancel allows the worker thread to be interrupted.
        if (getNotificacionesTask != null && getNotificacionesTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            getNotificacionesTask.cancel(true);
        }
    }

    @Override
    public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter item is cast to Notificacion. Any other notification type falls through with
        // no action.
        Notificacion notification = (Notificacion) parent.getItemAtPosition(position);

        if (notification.getTipo() == NotificacionTipoEnum.COMPROBANTE_ELECTRONICO) {

            // Only the GUID is set on this otherwise empty FacturaForList, and it is all that is
            // handed to GetCompleteFacturaTask. For a comprobante of "A|B|C", the GUID would be
            // "B".
            FacturaForList facturaForList = new FacturaForList();
            // The comprobante field holds pipe-separated values; the second one is the factura GUID
            facturaForList.setFacturaGuid(notification.getComprobante().split("\\|")[1]);

            handleLaunchOfFacturaActivity(facturaForList);
        }
    }

    private void handleLaunchOfFacturaActivity(FacturaForList factura) {
        // This presenter is passed as the task's listener, so its result comes back through the
        // two callback methods below.
        new GetCompleteFacturaTask(context, this, factura).execute();
    }

    @Override
    public void onCompleteFacturaRetreived(Factura factura) {
        launchDetailFacturaScreen(factura);
    }

    @Override
    public void onCompleteFacturaRetreiveError() {
        view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.error_while_retreiving_data));
    }

    /**
     * Empty, so this screen reacts to no menu items of its own.
     */
    public void onOptionsItemSelected(int itemId) {
    }

    private void launchDetailFacturaScreen(Factura factura) {
        Bundle extras = new Bundle();

        // The factura goes both into the extras, serialized under FACTURA with its client id under
        // CLIENTE_ID, and directly to the view as an object.
        extras.putSerializable("FACTURA", factura);
        extras.putInt("CLIENTE_ID", factura.getClienteId());

        view.launchDetailFacturaScreen(extras, factura);
    }

    private void fillAdapter() {

        // On DataException, data stays null and an error dialog is shown instead of the list. Later
        // calls read from the store again.
        if (data == null) {
            try {
                data = new NotificacionManager(context).getActive();
            } catch (DataException e) {
                view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.error_while_retreiving_data));
            }
        }

        if (data != null)
            view.showNotifications(data);
    }

    @Override
    public void syncNotificacionesFinalizedOk() {
        // After a successful sync, the list is read from the local store.
        fillAdapter();
        super.getPendingTransactionQuantities(null);
    }

    @Override
    public void errorOnSyncNotificaciones() {
        // A failed sync still loads from the local store, so notifications stored earlier are
        // shown.
        fillAdapter();
        super.getPendingTransactionQuantities(null);
    }
}
