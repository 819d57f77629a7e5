/*
 * Runs a data synchronization as a chain of tasks: it looks up the tenant's service URL, gets a
 * token, uploads local changes, then downloads server data, and each task reports back through the
 * listener methods this class implements. Every stage and outcome is sent as a broadcast that uses
 * the fixed action set in onCreate, with a NOTIFY_ACTION extra naming the event. The local
 * database is backed up before the upload and again before the download. It is restored before a
 * download retry and when a run ends with syncOk false, and the backup is dropped when a run
 * succeeds. Failure handlers may retry their own stage, all drawing on one shared retryCount.
 * Terminal outcomes go through finalizeSyncAndLaunchRegisterSynchronizationTask, which saves the
 * SynchronizationHistory and starts the registration task; its callbacks broadcast the result,
 * schedule the next alarm when automatic sync is on, and stop the service.
 */
package com.obrerix.sync;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.RequiresApi;

import com.obrerix.R;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.entity.Vendedor;
import com.obrerix.common.entity.ws.ObtenerTokenWS;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.preferences.SyncConfiguration;
import com.obrerix.data.connection.DatabaseInteractor;
import com.obrerix.domain.manager.impl.SynchronizationHistoryManager;
import com.obrerix.domain.manager.util.SynchronizationListener;
import com.obrerix.sync.task.ObtainSaaSURLForTenantTask;
import com.obrerix.sync.task.ObtainTokenTask;
import com.obrerix.sync.task.RegisterSynchronizationTask;
import com.obrerix.sync.task.StartSyncDownloadTask;
import com.obrerix.sync.task.StartSyncUploadTask;
import com.obrerix.sync.task.listener.ObtainSaaSURLForTenantTaskListener;
import com.obrerix.sync.task.listener.ObtainTokenListener;
import com.obrerix.sync.task.listener.RegisterSynchronizationTaskListener;
import com.obrerix.sync.task.listener.StartSyncDownloadTaskListener;
import com.obrerix.sync.task.listener.StartSyncUploadTaskListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class SynchronizationService extends Service implements ObtainSaaSURLForTenantTaskListener, ObtainTokenListener, StartSyncDownloadTaskListener, StartSyncUploadTaskListener, SynchronizationListener, RegisterSynchronizationTaskListener {

    //************************************** Constantes *********************************************
    public static final String ACTION = "ACTION";
    /**
     * Int extra holding a comprobante type id; a value above zero limits the run to an upload,
     * skips the download, hides download messages and keeps the start date from being recorded.
     */
    public static final String TIPO_COMPROBANTE = "TIPO_COMPROBANTE";
    /**
     * Second type id, passed only to the upload task; unlike TIPO_COMPROBANTE it decides no branch
     * in this class.
     */
    public static final String TIPO_COMPROBANTE_2 = "TIPO_COMPROBANTE_2";
    /**
     * Boolean extra; when true, handleStartSync starts at once and the automatic-sync hour window
     * is not checked.
     */
    public static final String FORCE_SYNC = "FORCE_SYNC";
    /**
     * Boolean extra forwarded unchanged to the download task as its partial flag.
     */
    public static final String PARTIAL_SYNC = "PARTIAL_SYNC";
    /**
     * Boolean extra forwarded unchanged to the download task as its complete flag.
     */
    public static final String COMPLETE_SYNC = "COMPLETE_SYNC";
    /**
     * Boolean extra read only when FORCE_SYNC is false; a missing key reads as false, and then
     * onStartCommand starts no sync.
     */
    public static final String SCHEDULLED_SYNC = "SCHEDULLED_SYNC";
    public static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 981;
    /**
     * Channel id registered by createNotificationChannelForSync on API 26 and above.
     */
    public static final String FOREGROUND_SERVICE_NOTIFICACION_CHANNEL_ID = "syncInForeground";

    //************************************** Variables ***********************************************
    private String action;
    /**
     * History of the current run. It is created in startSync, filled by the callbacks, then
     * replaced in finalize by the last saved record. It is null until the first run starts, so
     * every callback that writes to it needs startSync to have run first.
     */
    private SynchronizationHistory synchronizationHistory;
    /**
     * The type ids start at -1, meaning no type filter, and keep their last value when a later
     * intent omits the extra. retryCount is shared by all stages and nothing here resets it. With
     * a limit of 2, one retry spent on the token leaves only two for upload and download together.
     */
    private int tipoComprobanteId = -1, tipoComprobanteId_2 = -1, retryCount = 0;
    /**
     * syncOk decides in finalize whether the backup is dropped or restored; success paths set it
     * to true again and failure paths set it to false. The other flags are reloaded from every
     * intent that has extras.
     */
    private boolean syncOk = true, partialSync = false, completeSync = false, isForceSync = false, shedulledSync = false;
    /**
     * Server UTC date from the token response; it becomes the stored last sync date only when the
     * run ends with syncOk true.
     */
    private String lastSyncDateForNextSync;
    private Intent completeWakefullIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fixed action used for every broadcast this service sends; receivers tell events apart by
        // the NOTIFY_ACTION extra.
        action = "SynchronizationServiceReceiverAction";
        //Se avisa que la sincronizacion esta en ejecucion
        SyncConfiguration.getInstance(getApplicationContext()).setSyncing(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf only asks the system to stop the service; the rest of this method still runs
        // for the same intent.
        if(intent != null && intent.getBooleanExtra("stops", false)) // para poder detener en forma forzada el servicio
            stopSelf();

        completeWakefullIntent = intent;
        // A non-null history means a run has started on this instance. It stays non-null after the
        // run, holding the last saved record. Its current state is sent as CURRENT_SYNC_INFO
        // before the new intent is handled.
        if (synchronizationHistory != null) {
            Bundle b = new Bundle();
            b.putString("NOTIFY_ACTION", "CURRENT_SYNC_INFO");
            b.putSerializable("SYNCHRONIZATION_INFO", synchronizationHistory);
            sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
        }

        if (intent != null && intent.getExtras() != null) {
            // containsKey followed by getBoolean treats a missing key as false; each flag is
            // overwritten by every intent that carries extras.
            completeSync = intent.getExtras().containsKey(COMPLETE_SYNC) && intent.getExtras().getBoolean(COMPLETE_SYNC);
            isForceSync = intent.getExtras().containsKey(FORCE_SYNC) && intent.getExtras().getBoolean(FORCE_SYNC);
            partialSync = intent.getExtras().containsKey(PARTIAL_SYNC) && intent.getExtras().getBoolean(PARTIAL_SYNC);
            if (intent.getExtras().containsKey(TIPO_COMPROBANTE)) {
                this.tipoComprobanteId = intent.getExtras().getInt(TIPO_COMPROBANTE);
            }
            if (intent.getExtras().containsKey(TIPO_COMPROBANTE_2)) {
                this.tipoComprobanteId_2 = intent.getExtras().getInt(TIPO_COMPROBANTE_2);
            }
            // A forced run always starts. Otherwise only a scheduled run starts, and
            // handleStartSync may still hold it back by the hour window. An intent with neither
            // flag only updates the fields above.
            if (isForceSync) {
                handleStartSync();
            } else {
                //El parametro por defecto es false
                shedulledSync = intent.getExtras().getBoolean(SCHEDULLED_SYNC);
                if (shedulledSync) {
                    handleStartSync();
                }
            }
        }
        super.onStartCommand(intent, flags, startId);
        // START_STICKY lets the system recreate the service with a null intent, and the null
        // checks above turn that into a no-op.
        return Service.START_STICKY; //El servicio es inicializado, pero no contiene un datos entregados por un intent
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //********************************************* Ejecucion de eventos de la sincronizacion **************************************************************

    //************************************* SynchronizationListener *******************************************************************
    @Override
    public void storeVendedorInformation(Vendedor vendedor) {
        // Copies the display name and user id of the given Vendedor into AppConfiguration.
        AppConfiguration.getInstance(getApplicationContext()).setUserNameForDisplay(vendedor.getUserNameForDisplay());
        AppConfiguration.getInstance(getApplicationContext()).setUsuarioId(vendedor.getUsuarioId());
    }

    @Override
    public void showInfoMessageFromSynchronization(String messages, boolean isUpload, boolean saveToLog) {
        // Writing to the log needs synchronizationHistory to exist, so this callback is valid only
        // after startSync.
        if (saveToLog) {
            if (isUpload) {
                synchronizationHistory.addMessageToUploadLog(messages);
            } else {
                synchronizationHistory.addMessageToDownloadLog(messages);
            }
        }
        //Si se esta realizando una sincronizacion de un tipo de comprobante especifico, se omiten los mensajes de descarga.
        if (tipoComprobanteId > 0 && !isUpload) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "SYNC_INFO_MESSAGE");
        b.putString("SYNC_INFO_MESSAGES", messages);
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
    }

    //********************************************** ObtainSaaSURLForTenantTaskListener **************************************************************
    @Override
    public void urlForTenantObtained() {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "URL_FOR_TENANT_OBTAINED");
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
        // After the URL event is broadcast, the chain moves straight to the token stage, whose
        // callbacks carry it on.
        obtainToken();
    }

    @Override
    public void errorObtainingUrlForTenant(List<String> errorMessages) {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "ERROR_OBTAINING_URL_FOR_TENANT");
        // The cast requires the task to pass an ArrayList; any other List type would throw
        // ClassCastException here.
        b.putStringArrayList("ERROR_MESSAGES", (ArrayList<String>) errorMessages);
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);

        // Retries happen only when repetition is enabled. The <= test allows one retry more than
        // the limit: with a limit of 2 the counter passes 0, 1 and 2, giving three retries, four
        // attempts in all. The failure branch runs when the counter is 3.
        if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionRepeticion()) {
            if (retryCount <= ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionReintentos()) {
                retryCount++;
                synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.retrying));
                sendRetryBroadcast();
                // A retry restarts from the URL stage, with the tenant code read again from
                // preferences.
                obtainSaaSURLForTenant(AppConfiguration.getInstance(getApplicationContext()).getTenantCode());
            } else {
                synchronizationHistory.addMessageToUploadLog(makeStringMessageFromErrorMessages(errorMessages));
                // A failure before the upload marks both directions as impossible. Setting syncOk
                // to false makes finalize restore the database backup.
                synchronizationHistory.setUploadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
                synchronizationHistory.setDownloadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
                syncOk = false;
                finalizeSyncAndLaunchRegisterSynchronizationTask();
            }
        } else {
            // Same terminal failure as the exhausted-retry branch, reached on the first error when
            // repetition is off.
            synchronizationHistory.addMessageToUploadLog(makeStringMessageFromErrorMessages(errorMessages));
            synchronizationHistory.setUploadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
            synchronizationHistory.setDownloadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
            syncOk = false;
            finalizeSyncAndLaunchRegisterSynchronizationTask();
        }
    }

    @Override
    public void errorInvokingObtainUrlForTenant() {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "ERROR_INVOKING_OBTAIN_URL_FOR_TENANT");
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
        // Same retry rule as errorObtainingUrlForTenant. No server messages are passed in, so the
        // final log uses a fixed resource string.
        if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionRepeticion()) {
            if (retryCount <= ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionReintentos()) {
                retryCount++;
                synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.retrying));
                sendRetryBroadcast();
                obtainSaaSURLForTenant(AppConfiguration.getInstance(getApplicationContext()).getTenantCode());
            } else {
                synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.error_invoking_obtain_url_for_tenant));
                synchronizationHistory.setUploadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
                synchronizationHistory.setDownloadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
                syncOk = false;
                finalizeSyncAndLaunchRegisterSynchronizationTask();
            }
        } else {
            synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.error_invoking_obtain_url_for_tenant));
            synchronizationHistory.setUploadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
            synchronizationHistory.setDownloadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
            syncOk = false;
            finalizeSyncAndLaunchRegisterSynchronizationTask();
        }
    }

    //********************************************** ObtainTokenListener **************************************************************
    @Override
    public void tokenObtained(ObtenerTokenWS response) {
        // This date later becomes the last sync date, so a run that fails after this point does
        // not move it forward.
        lastSyncDateForNextSync = response.getServerUTCDate();
        //Se guarda la fecha del ultimo login
        AppConfiguration.getInstance(getApplicationContext()).setLastLoginDate(new Date());
        //Si el usuario fue registrado por primera vez se avisa.
        if (response.getGenerado()) {
            // getGenerado true marks a first-time registration of the user, which is logged and
            // broadcast before the upload begins.
            synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.token_obtained_and_user_registered));
            Bundle b = new Bundle();
            b.putString("NOTIFY_ACTION", "TOKEN_OBTAINED_AND_USER_REGISTERED");
            sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
        }
        // The upload always follows a token, whatever the type filter; only the step after the
        // upload depends on the filter.
        startSyncUpload();
    }

    @Override
    public void errorObtainingToken(List<String> errorMessages) {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "ERROR_OBTAINING_TOKEN_AND_REGISTERING_USER");
        b.putStringArrayList("ERROR_MESSAGES", (ArrayList<String>) errorMessages);
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);

        // A retry repeats only the token request, not the URL lookup.
        if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionRepeticion()) {
            if (retryCount <= ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionReintentos()) {
                retryCount++;
                synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.retrying));
                sendRetryBroadcast();
                obtainToken();
            } else {
                synchronizationHistory.addMessageToUploadLog(makeStringMessageFromErrorMessages(errorMessages));
                synchronizationHistory.setUploadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
                synchronizationHistory.setDownloadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
                syncOk = false;
                finalizeSyncAndLaunchRegisterSynchronizationTask();
            }
        } else {
            synchronizationHistory.addMessageToUploadLog(makeStringMessageFromErrorMessages(errorMessages));
            synchronizationHistory.setUploadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
            synchronizationHistory.setDownloadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
            syncOk = false;
            finalizeSyncAndLaunchRegisterSynchronizationTask();
        }
    }

    @Override
    public void errorInvokingObtainToken() {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "ERROR_INVOKING_TOKEN_OBTAINED_AND_USER_REGISTERED");
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);

        // Same retry rule as errorObtainingToken, with a fixed resource string logged on final
        // failure.
        if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionRepeticion()) {
            if (retryCount <= ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionReintentos()) {
                retryCount++;
                synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.retrying));
                sendRetryBroadcast();
                obtainToken();
            } else {
                synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.error_invoking_obtain_token_and_register_user));
                synchronizationHistory.setUploadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
                synchronizationHistory.setDownloadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
                syncOk = false;
                finalizeSyncAndLaunchRegisterSynchronizationTask();
            }
        } else {
            synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.error_invoking_obtain_token_and_register_user));
            synchronizationHistory.setUploadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
            synchronizationHistory.setDownloadStatus(SynchronizationHistory.CANNOT_UPLOAD_AND_DOWNLOAD);
            syncOk = false;
            finalizeSyncAndLaunchRegisterSynchronizationTask();
        }
    }

    //********************************************** StartSyncUploadTaskListener **************************************************************
    @Override
    public void syncUploadFinalizedOk() {
        synchronizationHistory.setUploadStatus(SynchronizationHistory.UPLOAD_OK); //Hubo exito en el upload
        synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.sync_upload_ok));

        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "SYNC_UPLOAD_OK");
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);


        // With a type filter the run ends after the upload and the download task never runs.
        // SYNC_DONWLOAD_OK is still broadcast, the same event a full run sends after its download.
        if (tipoComprobanteId > 0) {
            b = new Bundle();
            b.putString("NOTIFY_ACTION", "SYNC_DONWLOAD_OK");
            sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);

            // syncOk is set explicitly so that a false left by an earlier run on this instance
            // cannot make finalize restore the backup.
            syncOk = true;
            finalizeSyncAndLaunchRegisterSynchronizationTask();
        } else {
            // Full runs go on to the download, which backs up the database again before starting.
            startSyncDownload();
        }
    }

    @Override
    public void syncUploadFinalizedWithErrors(List<String> errorMessages) {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "SYNC_UPLOAD_FINALIZED_WITH_ERRORS");
        b.putStringArrayList("ERROR_MESSAGES", (ArrayList<String>) errorMessages);
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);

        // A retry reruns the whole upload. startSyncUpload retakes the backup first, so the new
        // backup holds the database as it stands after the failed attempt.
        if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionRepeticion()) {
            if (retryCount <= ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionReintentos()) {
                retryCount++;
                synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.retrying));
                sendRetryBroadcast();
                startSyncUpload();
            } else {
                synchronizationHistory.addMessageToUploadLog(makeStringMessageFromErrorMessages(errorMessages));
                // syncOk is cleared on upload errors, so finalization takes the failure branch.
                synchronizationHistory.setUploadStatus(SynchronizationHistory.UPLOAD_ERROR); //Hubo errores en el upload
                syncOk = false;
                finalizeSyncAndLaunchRegisterSynchronizationTask();
            }
        } else {
            // Only the upload status is set, because the download stage never ran in this case.
            synchronizationHistory.addMessageToUploadLog(makeStringMessageFromErrorMessages(errorMessages));
            synchronizationHistory.setUploadStatus(SynchronizationHistory.UPLOAD_ERROR); //Hubo errores en el upload
            syncOk = false;
            finalizeSyncAndLaunchRegisterSynchronizationTask();
        }
    }

    @Override
    public void errorOnSyncUpload() {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "ERROR_ON_SYNC_UPLOAD");
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);

        // Same retry rule as syncUploadFinalizedWithErrors, with a fixed resource string logged on
        // final failure.
        if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionRepeticion()) {
            if (retryCount <= ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionReintentos()) {
                retryCount++;
                synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.retrying));
                sendRetryBroadcast();
                startSyncUpload();
            } else {
                synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.error_invoking_some_service_upload));
                synchronizationHistory.setUploadStatus(SynchronizationHistory.UPLOAD_ERROR); //Hubo errores en el upload
                syncOk = false;
                finalizeSyncAndLaunchRegisterSynchronizationTask();
            }
        } else {
            synchronizationHistory.addMessageToUploadLog(getResources().getString(R.string.error_invoking_some_service_upload));
            synchronizationHistory.setUploadStatus(SynchronizationHistory.UPLOAD_ERROR); //Hubo errores en el upload
            syncOk = false;
            finalizeSyncAndLaunchRegisterSynchronizationTask();
        }
    }

    //********************************************** StartSyncDownloadTaskListener **************************************************************
    @Override
    public void syncDownloadFinalizedOk() {
        synchronizationHistory.setDownloadStatus(SynchronizationHistory.DOWNLOAD_OK); //Hubo exito en el download
        // A scheduled run logs a different success message; the status and the flow are the same.
        if (shedulledSync) {
            synchronizationHistory.addMessageToDownloadLog(getResources().getString(R.string.sync_schedulled_ok));
        } else {
            synchronizationHistory.addMessageToDownloadLog(getResources().getString(R.string.sync_download_ok));
        }
        syncOk = true; //Por defecto en true (si no hubo problemas se mantiene asi)
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "SYNC_DONWLOAD_OK");
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
        // Set only here, so a type-filtered run, which never downloads, does not count as the
        // first synchronization.
        AppConfiguration.getInstance(getApplicationContext()).setFirstSynchronizationMade(true);
        finalizeSyncAndLaunchRegisterSynchronizationTask();
        removeDatabaseBackup();
    }

    @Override
    public void syncDownloadFinalizedWithErrors(List<String> errorMessages) {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "SYNC_DOWNLOAD_FINALIZED_WITH_ERRORS");
        b.putStringArrayList("ERROR_MESSAGES", (ArrayList<String>) errorMessages);
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);

        if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionRepeticion()) {
            if (retryCount <= ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionReintentos()) {
                retryCount++;
                // Before a download retry the database is restored from the backup taken in
                // startSyncDownload, so the new attempt starts from the state before the download.
                // startSyncDownload then backs it up again.
                restoreDatabase();
                synchronizationHistory.addMessageToDownloadLog(getResources().getString(R.string.retrying));
                sendRetryBroadcast();
                startSyncDownload();
            } else {
                synchronizationHistory.addMessageToDownloadLog(makeStringMessageFromErrorMessages(errorMessages));
                synchronizationHistory.setDownloadStatus(SynchronizationHistory.DOWNLOAD_ERROR); //Hubo errores en el download
                syncOk = false; //Ya no hay retries
                finalizeSyncAndLaunchRegisterSynchronizationTask();
            }
        } else {
            synchronizationHistory.addMessageToDownloadLog(makeStringMessageFromErrorMessages(errorMessages));
            synchronizationHistory.setDownloadStatus(SynchronizationHistory.DOWNLOAD_ERROR); //Hubo errores en el download
            syncOk = false; //Ya no hay retries
            finalizeSyncAndLaunchRegisterSynchronizationTask();
        }
    }

    @Override
    public void errorOnSyncDownload() {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "ERROR_ON_SYNC_DOWNLOAD");
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);

        // Same retry rule and the same restore-before-retry order as
        // syncDownloadFinalizedWithErrors.
        if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionRepeticion()) {
            if (retryCount <= ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionReintentos()) {
                retryCount++;
                restoreDatabase();
                synchronizationHistory.addMessageToDownloadLog(getResources().getString(R.string.retrying));
                sendRetryBroadcast();
                startSyncDownload();
            } else {
                synchronizationHistory.addMessageToDownloadLog(getResources().getString(R.string.error_invoking_some_service_download));
                synchronizationHistory.setDownloadStatus(SynchronizationHistory.DOWNLOAD_ERROR); //Hubo errores en el download
                syncOk = false; //Ya no hay retries
                finalizeSyncAndLaunchRegisterSynchronizationTask();
            }
        } else {
            synchronizationHistory.addMessageToDownloadLog(getResources().getString(R.string.error_invoking_some_service_download));
            synchronizationHistory.setDownloadStatus(SynchronizationHistory.DOWNLOAD_ERROR); //Hubo errores en el download
            syncOk = false; //Ya no hay retries
            finalizeSyncAndLaunchRegisterSynchronizationTask();
        }
    }

    //********************************************** RegisterSynchronizationTaskListener **************************************************************
    @SuppressLint("NewApi")
    private void prepareNextSynchronization() {
        // Cleared here as well because the hour-window path in handleStartSync reaches this method
        // without going through finalize.
        SyncConfiguration.getInstance(getApplicationContext()).setSyncing(false);
        // Only automatic synchronization gets a new alarm; on every exit the foreground state is
        // dropped and the service stops itself.
        if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionAutomatica()) {

            // On API 31 and above, permission to schedule exact alarms is checked first. Without
            // it no alarm is created, and the service is stopped before returning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // If your app is targeting Android 12 (API level 31) or higher, AlarmManager#canScheduleExactAlarms() is required.
                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                if (!alarmManager.canScheduleExactAlarms()) {
                    handleStopInForeground();
                    stopSelf();
                    return;
                }
            }

            SynchronizationAlarmHelper.createAlarmForSync(getApplicationContext());
        }
        // Both exits leave the foreground state before stopSelf, so the service ends with no
        // foreground notification left.
        handleStopInForeground();
        stopSelf();
    }

    @Override
    public void errorRegisteringSynchronization() {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "SYNCHRONIZATION_FINALIZED");
        // SYNC_FINALIZED_OK carries syncOk, the outcome of the sync itself; a registration failure
        // is reported exactly like a registration success.
        b.putBoolean("SYNC_FINALIZED_OK", syncOk);
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
        prepareNextSynchronization();
    }

    @Override
    public void synchronizationRegisteredOk() {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "SYNCHRONIZATION_FINALIZED");
        b.putBoolean("SYNC_FINALIZED_OK", syncOk);
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
        // Same broadcast and ending as errorRegisteringSynchronization; both lead to
        // prepareNextSynchronization.
        prepareNextSynchronization();
    }

    //********************************************* Metodos privados ******************************************************

    private void handleStartSync() {
        if (isForceSync) { //Esto fuerza la sincronizacion
            startSync();
        } else {
            // Without automatic sync, a run that is not forced starts at any hour. With automatic
            // sync it must fall within the configured hours.
            if (ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionAutomatica()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int horaDesde = ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionHoraDesde();
                int horaHasta = ParameterConfiguration.getInstance(getApplicationContext()).getSincronizacionHoraHasta();
                int horaActual = calendar.get(Calendar.HOUR_OF_DAY);
                // Both bounds are inclusive hours of the day. With 8 and 18, a start at 18:45
                // (hour 18) runs and one at 19:05 is rescheduled. If the start hour is above the
                // end hour, no hour passes this test.
                if (horaActual >= horaDesde && horaActual <= horaHasta) {
                    startSync();
                } else {
                    //Realiza de nuevo la alarma, para el proximo intento
                    prepareNextSynchronization();
                }
            } else {
                startSync();
            }
        }
    }

    private void startSync() {
        // The notification channel is created before any work begins.
        handleStartInForeground();
        // A backup left from an earlier run is dropped before a fresh one is taken. The backup
        // then holds the database as it was at this start until startSyncUpload retakes it.
        removeDatabaseBackup();
        backupDatabase();
        // A new history is made for each run; the callbacks rely on it being non-null from here
        // on.
        synchronizationHistory = new SynchronizationHistory();
        synchronizationHistory.setSyncDate(new Date());
        //Se obtiene el codigo del tenant
        String tenantCode = AppConfiguration.getInstance(getApplicationContext()).getTenantCode();
        sendBroadcastSyncStarted();
        // The URL task reports back through urlForTenantObtained or one of the two error
        // callbacks, and these drive the rest of the chain.
        obtainSaaSURLForTenant(tenantCode);
        // The start date is recorded only for a full run, and finalize confirms it only if the run
        // succeeds.
        if (tipoComprobanteId <= 0) {
            SyncConfiguration.getInstance(getApplicationContext()).setLastStartDateSync(new Date());
        }
    }

    private void obtainSaaSURLForTenant(String tenantCode) {
        // The upload is marked in progress on every call, including each retry from the URL stage.
        synchronizationHistory.setUploadStatus(SynchronizationHistory.UPLOAD_IN_PROGRESS); //Estado es pendiente
        new ObtainSaaSURLForTenantTask(getApplicationContext(), this, tenantCode).execute();
    }

    private void obtainToken() {
        //Se obtienen las credenciales para el token
        String username = AppConfiguration.getInstance(getApplicationContext()).getUsername();
        String encodedPwd = AppConfiguration.getInstance(getApplicationContext()).getUserPassword();
        String tenantCode = AppConfiguration.getInstance(getApplicationContext()).getTenantCode();
        // Credentials and tenant code are read from preferences on every call, so each retry uses
        // their current values.
        new ObtainTokenTask(getApplicationContext(), this, username, encodedPwd, tenantCode).execute();
    }

    private void startSyncUpload() {
        // The backup is replaced on every upload attempt, so a restore after failure rolls back to
        // the database as it was when this attempt began.
        removeDatabaseBackup();
        backupDatabase();
        // The service is passed in both listener positions. Both type ids go to the task
        // unchanged, and each is -1 when its extra was never given.
        new StartSyncUploadTask(getApplicationContext(), this, this, tipoComprobanteId, tipoComprobanteId_2).execute();
    }

    private void startSyncDownload() {
        synchronizationHistory.setDownloadStatus(SynchronizationHistory.DOWNLOAD_IN_PROGRESS); //Estado es pendiente
        backupDatabase(); //Vuelve a hacer el backup, por si hubo modificaciones antes de descargar
        // Only the first type id sets the download-by-type flag; the complete and partial flags
        // come straight from the intent.
        boolean syncByTipoComprobante = tipoComprobanteId > 0;
        new StartSyncDownloadTask(getApplicationContext(), this, this, completeSync, syncByTipoComprobante, partialSync).execute();
    }

    private void finalizeSyncAndLaunchRegisterSynchronizationTask() {
        // The syncing flag is cleared before the history is saved, so it is already off while
        // registration runs.
        SyncConfiguration.getInstance(getApplicationContext()).setSyncing(false);
        // Success stores the server date from the token response and drops the backup. Failure
        // returns the database to the last backup taken.
        if (syncOk) {
            AppConfiguration.getInstance(getApplicationContext()).setLastSyncDate(lastSyncDateForNextSync);
            removeDatabaseBackup();
            // Only a full run confirms the start date recorded in startSync.
            if (tipoComprobanteId <= 0) {
                SyncConfiguration.getInstance(getApplicationContext()).confirmLastStartDateSync();
            }
        } else {
            restoreDatabase();
        }
        try {
            SynchronizationHistoryManager manager = new SynchronizationHistoryManager(getApplicationContext());
            manager.save(synchronizationHistory);
            // The field is replaced by the last stored record, and that record is the one
            // registered; if none is found, an empty history is sent instead.
            synchronizationHistory = manager.findLastSync();
            if (synchronizationHistory == null) {
                synchronizationHistory = new SynchronizationHistory();
            }
            // The registration task reports through synchronizationRegisteredOk or
            // errorRegisteringSynchronization, and both stop the service.
            new RegisterSynchronizationTask(getApplicationContext(), this, synchronizationHistory).execute();
        } catch (Exception exception) {
            //Se ignora el error al registrar la sincronizacion
        }
    }

    private void sendBroadcastSyncStarted() {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "SYNCHRONIZATION_STARTED");
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
    }

    private void sendRetryBroadcast() {
        Bundle b = new Bundle();
        b.putString("NOTIFY_ACTION", "RETRYING_SYNCHRONIZATION");
        sendBroadcast(Intent.CATEGORY_DEFAULT, action, b);
    }

    private void sendBroadcast(String category, String action, Bundle b) {
        // Every broadcast goes through here with the DEFAULT category and the fixed action; the
        // action parameter hides the field of the same name.
        sendBroadcast(buildBroadcast(category, action, b));
    }

    private Intent buildBroadcast(String category, String action, Bundle b) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.addCategory(category);
        // putExtras copies the bundle's entries into the intent's extras.
        intent.putExtras(b);
        return intent;
    }

    private void backupDatabase() {
        // Each call builds a new DatabaseInteractor on the application context for a single
        // backup, restore or removal.
        DatabaseInteractor dbInteractor = new DatabaseInteractor(getApplicationContext());
        dbInteractor.backupDatabase();
    }

    private void restoreDatabase() {
        DatabaseInteractor dbInteractor = new DatabaseInteractor(getApplicationContext());
        dbInteractor.restoreDatabase();
    }

    private void removeDatabaseBackup() {
        DatabaseInteractor dbInteractor = new DatabaseInteractor(getApplicationContext());
        dbInteractor.removeDatabaseBackup();
    }

    private String makeStringMessageFromErrorMessages(List<String> errorMessages) {
        StringBuilder message = new StringBuilder();
        for (String errorMessage : errorMessages) {
            // Adds a newline after each message: a and b give a, newline, b, newline. An empty
            // list gives an empty string.
            message.append(String.format("%s\n", errorMessage));
        }
        return message.toString();
    }

    @SuppressLint("NewApi")
    private void handleStartInForeground() {
        int sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        // Notification channels exist only from API 26, so older devices skip this step.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            createNotificationChannelForSync();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannelForSync() {
        // Create the NotificationChannel.
        CharSequence name = "Sincronizacion";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(FOREGROUND_SERVICE_NOTIFICACION_CHANNEL_ID, name, importance);

        // Register the channel with the system. NOTE: You can't change the importance
        // or other notification behaviors after this.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, and in that case the channel is not registered.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private void handleStopInForeground() {
        if (Integer.valueOf(Build.VERSION.SDK_INT) >= Build.VERSION_CODES.O) {
            // stopForeground(true) also removes the notification; below API 26 nothing is done.
            stopForeground(true);
        }
    }
}
