package com.obrerix.sync.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.ws.TenantWebServiceManager;
import com.obrerix.domain.manager.ws.synchronization.AbstractSyncManager;
import com.obrerix.sync.task.listener.StartSyncNotificacionesTaskListener;

/**
 * Downloads the notifications with the stored token and stores them (DataStoreHelper replaces the
 * whole Notificacion table and applies electronic-invoice results to local facturas).
 */
public class StartSyncNotificacionesTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private StartSyncNotificacionesTaskListener listener;
    private ProgressDialog progressDialog;

    public StartSyncNotificacionesTask(Context context, StartSyncNotificacionesTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.wait_a_moment));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            String token = AppConfiguration.getInstance(context).getToken();
            TenantWebServiceManager tenantWebServiceManager = new TenantWebServiceManager(context);
            // The stored list is replaced, so every notification is asked for, not only the new ones.
            return tenantWebServiceManager.syncNotificaciones(token, AbstractSyncManager.LAST_DATE_SYNC_DEFAULT);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {
            if (success) {
                listener.syncNotificacionesFinalizedOk();
            } else {
                listener.errorOnSyncNotificaciones();
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
