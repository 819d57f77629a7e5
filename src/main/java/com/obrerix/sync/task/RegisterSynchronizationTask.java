/*
 * Tells the tenant web service, on a background thread, that a synchronization ran and whether it
 * succeeded, then reports acceptance to a listener. doInBackground reads the token and
 * installation id and takes the sync id and status from the SynchronizationHistory given to the
 * constructor. It passes the server response to DataStoreHelper.storeResponse before judging it.
 */
package com.obrerix.sync.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.domain.manager.util.DataStoreHelper;
import com.obrerix.domain.manager.ws.TenantWebServiceManager;
import com.obrerix.sync.task.listener.RegisterSynchronizationTaskListener;

import java.io.IOException;

public class RegisterSynchronizationTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private RegisterSynchronizationTaskListener listener;
    private SynchronizationHistory synchronizationHistory;

    public RegisterSynchronizationTask(Context context, RegisterSynchronizationTaskListener listener,
                                       SynchronizationHistory synchronizationHistory){
        this.context = context;
        this.listener = listener;
        this.synchronizationHistory = synchronizationHistory;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Boolean result = false;

        try{
            String token = AppConfiguration.getInstance(context).getToken();
            String installationId = GeneralPreferences.getInstance(context).getInstallationId();
            int syncId = synchronizationHistory.getSyncId();
            // Reported as successful only when both the upload and the download of that run were
            // recorded as OK; either failure sends false.
            boolean uploadSuccessfull = synchronizationHistory.wasUploadOk() && synchronizationHistory.wasDownloadOk();

            TenantWebServiceManager tenantWebServiceManager = new TenantWebServiceManager(context);

            WSResponse response = tenantWebServiceManager.registerSynchronization(token, installationId, syncId, uploadSuccessfull);
            // The response goes to storeResponse whether or not it reports success, including when
            // it is null.
            DataStoreHelper.storeResponse(response, context, null);
            // Every exception is logged, and any failure leaves result false and ends in
            // errorRegisteringSynchronization.
            result = response != null && response.success();
        } catch(IOException ex){
            Log.e("RegisterSynchronizationTask", "Network error registering synchronization", ex);
        } catch (Exception e) {
            Log.e("RegisterSynchronizationTask", "Error registering synchronization", e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if(listener != null){
            // result never arrives null, because doInBackground starts from false and only assigns
            // a boolean expression to it.
            if(result){
                listener.synchronizationRegisteredOk();
            }
            else{
                listener.errorRegisteringSynchronization();
            }
        }

    }
}
