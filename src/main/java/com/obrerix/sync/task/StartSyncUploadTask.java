/*
 * Uploads pending local data to the tenant web service on a background thread. When
 * tipoComprobanteId is positive, a clean upload is followed by a download. The token and last sync
 * date are read once and reused for both calls. Errors reported by either call land in
 * errorMessages, which onPostExecute uses to choose between the with-errors callback and the
 * generic error callback.
 */
package com.obrerix.sync.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brimeren.common.exception.logger.ExceptionLogger;
import com.obrerix.common.entity.ws.SyncInfo;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.domain.manager.util.SynchronizationListener;
import com.obrerix.domain.manager.ws.TenantWebServiceManager;
import com.obrerix.sync.task.listener.StartSyncUploadTaskListener;

import java.util.List;

public class StartSyncUploadTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private StartSyncUploadTaskListener listener;
    private List<String> errorMessages;
    private SynchronizationListener synchronizationListener;
    private int tipoComprobanteId;
    private int tipoComprobanteId_2;


    public StartSyncUploadTask(Context context, StartSyncUploadTaskListener listener,
                               SynchronizationListener synchronizationListener, int tipoComprobanteId,
                               int tipoComprobanteId_2){
        this.context = context;
        this.listener = listener;
        this.synchronizationListener = synchronizationListener;
        this.tipoComprobanteId = tipoComprobanteId;
        this.tipoComprobanteId_2 = tipoComprobanteId_2;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // These run before the try block, so an exception from them is not turned into a false
        // result.
        TenantWebServiceManager tenantWebServiceManager = new TenantWebServiceManager(context);
        String token = AppConfiguration.getInstance(context).getToken();
        String synchronizationDate = AppConfiguration.getInstance(context).getLastSyncDate();

        try{

            SyncInfo syncInfo =
                    tenantWebServiceManager.syncUpload(token, synchronizationDate, synchronizationListener, tipoComprobanteId, tipoComprobanteId_2);

            if(syncInfo != null){
                // Unlike the download check below, an empty error list counts as a clean upload.
                if(syncInfo.getErrorMessages() == null || syncInfo.getErrorMessages().size() <= 0){
                    // For example, tipoComprobanteId 0 returns true right after the upload, while
                    // 5 makes the result depend on the download.
                    if(tipoComprobanteId > 0){
                        return executeDonwloadPartia(tenantWebServiceManager, token, synchronizationDate);
                    }
                    return true;
                }
                else{
                    errorMessages = syncInfo.getErrorMessages();
                }
            }

        }catch(Exception ex){
            // Upload exceptions go to ExceptionLogger, while download exceptions below go to
            // Crashlytics.
            ExceptionLogger.get().logException(ex);
        }

        return false;
    }

    /**
     * Runs syncDownload with forceSync false, postUpload true and partialSync false, in the
     * argument order used by StartSyncDownloadTask. Only a null error list counts as success. A
     * non-null list also clears the token expiry, so a new token is requested next time.
     */
    private Boolean executeDonwloadPartia(TenantWebServiceManager tenantWebServiceManager, String token, String synchronizationDate){
        try {
            SyncInfo syncInfo =
                    tenantWebServiceManager.syncDownload(token,
                            synchronizationDate,
                            synchronizationListener,
                            false, true, false);

            if(syncInfo != null){
                if(syncInfo.getErrorMessages() == null){
                    return true;
                }
                else{
                    AppConfiguration.getInstance(context).setTokenExpiration(null);

                    errorMessages = syncInfo.getErrorMessages();
                }
            }
        }catch(Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if(listener != null){
            if(result){
                listener.syncUploadFinalizedOk();
            }
            else{
                // An empty error list from the download also lands here, calling
                // syncUploadFinalizedWithErrors with no messages.
                if(errorMessages != null){
                    listener.syncUploadFinalizedWithErrors(errorMessages);
                }
                else{
                    listener.errorOnSyncUpload();
                }
            }
        }
    }

}
