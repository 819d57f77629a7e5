/*
 * Drives the first-run synchronization screen: each resume, and each tap on the synchronize
 * button, hides the synchronize layout, registers a fresh receiver for the service's broadcasts
 * and starts SynchronizationService as a forced, unscheduled sync. The receiver reports progress
 * back through the SynchronizationReceiverListener callbacks. A successful download opens the
 * clients screen, while upload, download, tenant URL and token failures open an error dialog whose
 * OK button brings back the synchronize layout so the user can try again. The receiver field is
 * the only state, and onPause unregisters it, so broadcasts reach this presenter only between a
 * sync start and the next pause.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.obrerix.R;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.sync.SynchronizationReceiverListener;
import com.obrerix.sync.SynchronizationService;
import com.obrerix.sync.SynchronizationServiceReceiver;
import com.obrerix.view.SynchronizationFirstView;
import com.obrerix.view.dialog.listener.ErrorDialogListener;

import java.util.ArrayList;
import java.util.List;

public class SynchronizationFirstPresenter extends BasePresenter<SynchronizationFirstView>
        implements SynchronizationReceiverListener,ErrorDialogListener {

    /**
     * Receiver registered by the last sync start; null when none is registered, which lets
     * unregisterBroadcastReceiver skip a second unregister call.
     */
    private SynchronizationServiceReceiver synchronizationServiceReceiver;

    public SynchronizationFirstPresenter(Context context, SynchronizationFirstView view) {
        super(context, view);
    }
    @Override
    public boolean hasToHandlePermissions() {
        return true;
    }

    @Override
    public List<String> permissionsToRequest() {
        List<String> listOfPermission = new ArrayList<>();

        // From API 33 (TIRAMISU) storage access is split into per-media read permissions, so
        // images and video are requested there, and the legacy read/write storage pair on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOfPermission.add(Manifest.permission.READ_MEDIA_IMAGES);
            listOfPermission.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            listOfPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            listOfPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return listOfPermission;
    }

    @Override
    public void permissionsDenied() {
        // A denied permission does not block the screen: it falls through to onResume, which still
        // starts the synchronization.
        onResume();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from another screen, starts a new forced sync.
        startSynchronization();
    }

    public void onPause() {
        // Pairs with the registration in startSynchronization, so a paused presenter no longer
        // receives service broadcasts.
        unregisterBroadcastReceiver();
    }

    @Override
    public void handleClick(View v) {
        if (v.getId() == R.id.button_synchronize) {
            startSynchronization();
        }
    }

    @Override
    public void synchronizationStarted() {

    }

    @Override
    public void retryingSynchronization() {
    }


    @Override
    public void syncDownloadFinalizedWithErrors(List<String> errors) {
        // Passing this as the listener routes the dialog's OK button to errorDialogOkPressed.
        view.showDialogForErrors(this,errors);
    }

    @Override
    public void errorObtainingUrlForTenant(List<String> errors) {
        view.showDialogForErrors(this,errors);
    }

    @Override
    public void errorInvokingObtainUrlForTenant() {
        view.showDialogForErrors(this,this.getString(R.string.error_invoking_obtain_url_for_tenant));
    }

    @Override
    public void errorObtainingTokenAndRegisteringUser(List<String> errors) {
        view.showDialogForErrors(this,errors);
    }

    @Override
    public void errorInvokingTokenObtainedAndUserRegistered() {
        view.showDialogForErrors(this,this.getString(R.string.error_invoking_token_obtained_and_user_registered));
    }

    @Override
    public void syncUploadFinalizedWithErrors(List<String> errors) {
        view.showDialogForErrors(this,errors);
    }

    @Override
    public void errorOnSyncUpload() {
        view.showDialogForErrors(this,this.getString(R.string.error_on_sync_upload));
    }


    @Override
    public void syncDownloadOk() {
        // Only a successful download moves on to the clients screen; a successful upload alone
        // does nothing here.
        launchClientsActivity();
    }

    @Override
    public void errorOnSyncDownload() {
        view.showDialogForErrors(this,this.getString(R.string.error_on_sync_download));
    }
    @Override
    public void syncUploadOk() {

    }

    @Override
    public void synchronizationFinalized(boolean syncOk) {
        // A failed sync adds a dialog saying synchronizing is required before use; on success
        // nothing is shown, since navigation is left to syncDownloadOk.
        if(!syncOk) {
            view.showDialogForErrors(this,this.getString(R.string.must_synchronize_for_use));
        }
    }
    @Override
    public void onCurrentSyncInfoRetreived(SynchronizationHistory currentSynchronizationHistory) {

    }


    @Override
    public void urlForTenantObtained() {

    }

    @Override
    public void tokenObtainedAndUserRegistered() {

    }

    @Override
    public void showSyncInfoMessage(String message) {
        view.showSincroStep(message);
    }

    @Override
    public void errorDialogOkPressed() {
        // Restores the layout hidden at sync start so the synchronize button can be pressed again.
        this.view.showSynchronizeLayout();
    }


    private void launchClientsActivity() {
        Bundle argsBundle = new Bundle();
        // The flag is handed to the view, which decides how the clients screen is opened.
        argsBundle.putBoolean("LAUNCH_CLIENTS_ACTIVITY", true);
        view.launchClientsActivity(argsBundle);
    }

    private void startSynchronization() {
        // Registration comes before startService so broadcasts sent early by the service already
        // have a receiver; the same action string is set on both the service intent and the
        // receiver filter.
        view.hideSynchronizeLayout();

        registerBroadcastReceiver();

        Bundle argsBundle = new Bundle();
        argsBundle.putString("ACTION", "SynchronizationServiceReceiverAction");
        // FORCE_SYNC true and SCHEDULLED_SYNC false mark this as a user-driven sync rather than a
        // scheduled one.
        argsBundle.putBoolean("SCHEDULLED_SYNC", false);
        argsBundle.putSerializable("FORCE_SYNC", true);

        Intent intent = new Intent(this.context, SynchronizationService.class);
        intent.putExtras(argsBundle);
        intent.setAction("SynchronizationServiceReceiverAction");
        this.context.startService(intent);
    }

    private void unregisterBroadcastReceiver() {
        if (this.synchronizationServiceReceiver != null) {
            this.context.unregisterReceiver(this.synchronizationServiceReceiver);
            // Nulling the field makes repeated calls no-ops.
            this.synchronizationServiceReceiver = null;
        }
    }

    @SuppressLint("WrongConstant")
    private void registerBroadcastReceiver() {


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SynchronizationServiceReceiverAction");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        // Any receiver left from an earlier start is dropped first, so repeated taps or resumes
        // never leave two receivers delivering each broadcast twice.
        unregisterBroadcastReceiver();
        this.synchronizationServiceReceiver = new SynchronizationServiceReceiver();
        this.synchronizationServiceReceiver.setSynchronizationServiceReceiverListener(this);

        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older releases use the two-argument
        // overload; the flag stops other apps from delivering broadcasts to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.synchronizationServiceReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        }else{
            this.context.registerReceiver(this.synchronizationServiceReceiver, intentFilter);
        }
    }

}
