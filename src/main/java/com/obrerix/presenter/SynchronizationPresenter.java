/*
 * Runs the detailed synchronization screen, which either starts a sync or shows a stored
 * SynchronizationHistory, depending on the extras it was opened with. loadExtras reads the SYNC,
 * FORCE_SYNC, COMPLETE_SYNC and SYNC_HISTORY keys, which SynchronizationsPresenter fills, and
 * either starts SynchronizationService or keeps the history for onResume to show. Service progress
 * arrives through a SynchronizationServiceReceiver registered on resume; each listener callback
 * appends to the view's log and moves the view into a started, retrying, ok or error state. When
 * the sync finalizes, a toast or dialog reports the outcome, the service is stopped and the
 * receiver is unregistered.
 */
package com.obrerix.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.obrerix.R;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.sync.SynchronizationReceiverListener;
import com.obrerix.sync.SynchronizationService;
import com.obrerix.sync.SynchronizationServiceReceiver;
import com.obrerix.view.SynchronizationView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SynchronizationPresenter extends BasePresenter<SynchronizationView> implements SynchronizationReceiverListener {

    /**
     * Extra keys shared with SynchronizationsPresenter, which builds the bundle this presenter
     * reads in loadExtras.
     */
    public static final String SYNC_HISTORY = "SYNC_HISTORY";
    public static final String SYNC = "SYNC";
    public static final String COMPLETE_SYNC = "COMPLETE_SYNC";
    public static final String FORCE_SYNC = "FORCE_SYNC";
    public static final String SCHEDULLED_SYNC = "SCHEDULLED_SYNC";

    private SynchronizationServiceReceiver synchronizationServiceReceiver;
    /**
     * True after registerBroadcastReceiver and false after unregisterBroadcastReceiver; onPause
     * unregisters only while it is true.
     */
    private boolean receiverRegistered = false;
    /**
     * Once startSync has run, a later onCreate on this instance no longer reads the extras, so the
     * same sync is not started a second time.
     */
    private boolean syncing = false;
    /**
     * History to display when the screen was opened with SYNC false; it is shown again on each
     * resume.
     */
    private SynchronizationHistory currentSynchronizationHistory;

    public SynchronizationPresenter(Context context, SynchronizationView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!syncing) {
            loadExtras();
        }
    }

    @Override
    public void onResume() {
        // A receiver is created only when none is held; onPause nulls the field only when the
        // activity finishes, so an ordinary pause keeps the receiver and this check prevents
        // registering a second one.
        if(this.synchronizationServiceReceiver==null){
            registerBroadcastReceiver();
        }
        if(this.currentSynchronizationHistory!=null){
            showSynchronizationHistory(currentSynchronizationHistory);
        }
    }

    @Override
    public void synchronizationStarted() {
        view.startedSync();
    }

    @Override
    public void synchronizationFinalized(boolean syncOk) {
        try {
            // On success a toast is shown; on failure a dialog with an accept button explains the
            // error.
            if (syncOk) {
                Toast.makeText(this.context, this.getString(R.string.sync_finalized_ok), Toast.LENGTH_LONG).show();
                AppConfiguration.getInstance(context);

            } else {
                view.showDialogWithAcceptButton(this.getString(R.string.sync_finalized),
                        this.getString(R.string.sync_finalized_error));
            }

            // Stopping the service and then unregistering means no further callbacks reach this
            // presenter after the final one; any exception from these steps is caught so
            // finalization cannot crash the screen.
            this.context.stopService(new Intent(this.context, SynchronizationService.class));
            this.unregisterBroadcastReceiver();

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void retryingSynchronization() {
        view.retryingSync();
        view.addMessageToLog(getString(R.string.retrying));
    }

    @Override
    public void urlForTenantObtained() {


    }

    @Override
    public void tokenObtainedAndUserRegistered() {
        view.addMessageToLog(getString(R.string.token_obtained_and_user_registered));
    }

    @Override
    public void showSyncInfoMessage(String message) {
        view.addMessageToLog(message);
    }

    @Override
    public void onCurrentSyncInfoRetreived(SynchronizationHistory currentSyncInfo) {
        view.fillLayoutWithCurrentSyncInfo(currentSyncInfo);
    }

    @Override
    public void syncDownloadFinalizedWithErrors(List<String> errors) {
        // Download failures list their errors in the log and put the view in its download-error
        // state.
        view.addMessageToLog(errors);
        view.errorOnSyncDownload();
    }

    @Override
    public void errorOnSyncDownload() {
        view.addMessageToLog(this.getString(R.string.error_on_sync_download));
        view.errorOnSyncDownload();
    }


    @Override
    public void syncDownloadOk() {
        view.addMessageToLog(this.getString(R.string.sync_download_ok));
        view.syncDownloadOk();
    }

    @Override
    public void errorObtainingUrlForTenant(List<String> errors) {
        // Tenant URL and token failures are reported through the view's upload-error state, the
        // same as upload failures.
        view.addMessageToLog(errors);
        view.errorOnSyncUpload();
    }

    @Override
    public void errorInvokingObtainUrlForTenant() {
        view.addMessageToLog(this.getString(R.string.error_invoking_obtain_url_for_tenant));
        view.errorOnSyncUpload();
    }

    @Override
    public void errorObtainingTokenAndRegisteringUser(List<String> errors) {
        view.addMessageToLog(errors);
        view.errorOnSyncUpload();
    }

    @Override
    public void errorInvokingTokenObtainedAndUserRegistered() {
        view.addMessageToLog(this.getString(R.string.error_invoking_obtain_token_and_register_user));
        view.errorOnSyncUpload();
    }

    @Override
    public void syncUploadFinalizedWithErrors(List<String> errors) {
        view.addMessageToLog(errors);
        view.errorOnSyncUpload();
    }

    @Override
    public void syncUploadOk() {
        view.addMessageToLog(this.getString(R.string.sync_upload_ok));
        // finishUploadSync(true) marks the upload as finished successfully.
        view.finishUploadSync(true);
    }

    @Override
    public void errorOnSyncUpload() {
        view.addMessageToLog(this.getString(R.string.error_on_sync_upload));
        view.errorOnSyncUpload();
    }

    /**
     * Calendar handles rollover across hours, days and months: 23:50 plus 15 minutes gives 00:05
     * of the next day, and a negative count moves back in time.
     */
    public static Date addMinutes(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    public void handleOptionsItemSelected(int menuId) {
        // Every menu item, whatever its id, goes back with goBack(true).
        view.goBack(true);
    }

    private void loadExtras() {
        // The bundle must be non-null, since containsKey is called on it directly; with no SYNC
        // key nothing happens.
        Bundle bundle = view.getExtras();
        if (bundle.containsKey(SYNC)) {
            boolean sync = bundle.getBoolean(SYNC);
            if (sync) {
                // FORCE_SYNC and COMPLETE_SYNC default to false when the keys are absent.
                Boolean forceSync = false;
                Boolean completeSync = false;
                if (bundle.containsKey(FORCE_SYNC)) {
                    forceSync = bundle.getBoolean(FORCE_SYNC);
                }
                if (bundle.containsKey(COMPLETE_SYNC)) {
                    completeSync = bundle.getBoolean(COMPLETE_SYNC);
                }

                startSync(forceSync, completeSync);
            } else {
                // With SYNC false a non-null history is required; otherwise the screen leaves with
                // goBack(false).
                if ((bundle.containsKey(SYNC_HISTORY)) && (bundle.getSerializable(SYNC_HISTORY) != null)) {
                    this.currentSynchronizationHistory = (SynchronizationHistory) bundle.getSerializable(SYNC_HISTORY);
                } else {
                    view.goBack(false);
                }

            }
        }
    }

    private void startSync(Boolean forceSync, Boolean completeSync) {
        // Set before the service starts, so the flag is already true when onCreate is consulted
        // again.
        syncing = true;

        Intent intent = new Intent(this.context, SynchronizationService.class);
        Bundle argsBundle = new Bundle();
        // Only the two flags travel to the service; the intent action is the same string the
        // receiver filter listens for.
        argsBundle.putBoolean(COMPLETE_SYNC, completeSync);
        argsBundle.putBoolean(FORCE_SYNC, forceSync);
        intent.putExtras(argsBundle);
        intent.setAction("SynchronizationServiceReceiverAction");
        this.context.startService(intent);
    }

    private void showSynchronizationHistory(SynchronizationHistory synchronizationHistory) {
        this.view.showSynchronizationHistory(synchronizationHistory);
    }

    private void unregisterBroadcastReceiver() {
        if ((this.syncing) || (this.synchronizationServiceReceiver != null)) {
            this.context.unregisterReceiver(this.synchronizationServiceReceiver);
            // Clearing the flag keeps onPause from unregistering again.
            this.receiverRegistered = false;
        }
    }

    @SuppressLint("WrongConstant")
    private void registerBroadcastReceiver() {


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SynchronizationServiceReceiverAction");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        // A new receiver object is created on each call, and its listener is set before
        // registration so no broadcast reaches it without a listener.
        this.synchronizationServiceReceiver = new SynchronizationServiceReceiver();
        this.synchronizationServiceReceiver.setSynchronizationServiceReceiverListener(this);

        // Context.RECEIVER_NOT_EXPORTED exists from API 33; older releases use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.synchronizationServiceReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        }else{
            this.context.registerReceiver(this.synchronizationServiceReceiver, intentFilter);
        }
        this.receiverRegistered = true;
    }

    public void onPause() {
        // Unregisters only when the activity is finishing, so callbacks keep reaching the view
        // during an ordinary pause; the cast requires the context to be an Activity.
        if (this.receiverRegistered && ((Activity) this.context).isFinishing()) {
            unregisterBroadcastReceiver();
            this.synchronizationServiceReceiver = null;
        }
    }
}
