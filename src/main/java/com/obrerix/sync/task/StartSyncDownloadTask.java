/*
 * Downloads synchronization data from the tenant web service on a background thread and stores the
 * user's permissions and parameters locally. doInBackground passes the stored token and last sync
 * date, the forceSync, postUpload and partialSync flags, and a progress listener to syncDownload.
 * A SyncInfo without error messages triggers saveUserData and success. One with messages clears
 * the token expiry and keeps the messages. A null SyncInfo or an exception is plain failure.
 * onPostExecute maps these three outcomes to the listener's ok, with-errors and error callbacks.
 */
package com.obrerix.sync.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.common.entity.ws.ParametroWS;
import com.obrerix.common.entity.ws.SyncInfo;
import com.obrerix.common.entity.ws.UsuarioProgramaWS;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.preferences.PermissionConfiguration;
import com.obrerix.domain.manager.util.SynchronizationListener;
import com.obrerix.domain.manager.ws.TenantWebServiceManager;
import com.obrerix.sync.task.listener.StartSyncDownloadTaskListener;

import java.util.List;

public class StartSyncDownloadTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private StartSyncDownloadTaskListener listener;
    private List<String> errorMessages;
    private SynchronizationListener synchronizationListener;
    private boolean forceSync;
    private boolean postUpload;
    private boolean partialSync;

    public StartSyncDownloadTask(Context context, StartSyncDownloadTaskListener listener, 
                                 SynchronizationListener synchronizationListener,
                                 boolean forceSync, boolean postUpload, boolean partialSync){
        this.context = context;
        this.listener = listener;
        this.synchronizationListener = synchronizationListener;
        this.forceSync = forceSync;
        this.postUpload = postUpload;
        this.partialSync = partialSync;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        try{
            TenantWebServiceManager tenantWebServiceManager = new TenantWebServiceManager(context);
            SyncInfo syncInfo =
                    tenantWebServiceManager.syncDownload(AppConfiguration.getInstance(context).getToken(),
                                                         AppConfiguration.getInstance(context).getLastSyncDate(),
                                                         synchronizationListener,
                                                         forceSync, postUpload, partialSync);

            if(syncInfo != null){
                // Only a null list counts as clean here. An empty list is treated as errors and
                // reaches syncDownloadFinalizedWithErrors with no messages.
                if(syncInfo.getErrorMessages() == null){
                    //Guardando la informacion de usuario en el dispositivo
                    saveUserData(syncInfo);
                    return true;
                }
                else{
                    // With the expiry cleared, the next ObtainTokenTask requests a new token
                    // instead of reusing the stored one.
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
                listener.syncDownloadFinalizedOk();
            }
            else{
                // Messages are non-null only when a SyncInfo reported errors; a thrown exception
                // or a null SyncInfo leaves them null.
                if(errorMessages != null){
                    listener.syncDownloadFinalizedWithErrors(errorMessages);
                }
                else{
                    listener.errorOnSyncDownload();
                }
            }
        }
    }

    //Grabando la informacion del usuario en el dispositivo.
    private void saveUserData(SyncInfo syncInfo){
        // Permissions are replaced before parameters. If saving the parameters throws, the new
        // permissions are already stored, and the task still reports failure through the catch
        // block.
        saveUsuarioPrograma(syncInfo.getProgramas());
        saveParametros(syncInfo.getParametro());
    }

    /**
     * Deletes before saving so the stored parameters are replaced, not merged.
     */
    private void saveParametros(ParametroWS parametro) {
        ParameterConfiguration.getInstance(context).deleteParameter();
        ParameterConfiguration.getInstance(context).saveParameter(parametro);
    }

    //Salvando las relaciones de los usuarios con los permisos de acceso a las opciones.
    private void saveUsuarioPrograma(UsuarioProgramaWS usuarioProgramaWS){
        PermissionConfiguration.getInstance(context).deleteAllUserEnabledActions();
        PermissionConfiguration.getInstance(context).saveUserEnabledActions(usuarioProgramaWS.getProgramas());
    }

}
