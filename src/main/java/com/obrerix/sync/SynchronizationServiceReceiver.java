/*
 * Receives synchronization broadcasts and forwards each one to a single
 * SynchronizationReceiverListener. A broadcast must have the action ACTION and carry a
 * NOTIFY_ACTION string extra naming the event. onReceive switches on that name, and the private
 * helpers read any payload from the same extras (SYNCHRONIZATION_INFO, SYNC_INFO_MESSAGES,
 * SYNC_FINALIZED_OK or ERROR_MESSAGES) before calling the matching listener method. The listener
 * must be set with setSynchronizationServiceReceiverListener before events arrive, or every
 * broadcast is dropped.
 */
package com.obrerix.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrerix.common.entity.SynchronizationHistory;

import java.util.ArrayList;

public class SynchronizationServiceReceiver extends BroadcastReceiver {
    /**
     * Intent action that every accepted broadcast must carry. SynchronizationStartAlarmReceiver
     * also passes this value to the service under its ACTION extra.
     */
    public final static String ACTION = "SynchronizationServiceReceiverAction";
    /**
     * Extra key whose string value selects the event; the accepted values are the event-name
     * constants below.
     */
    public final static String NOTIFY_ACTION = "NOTIFY_ACTION";

    /**
     * SYNC_INFO_MESSAGE is the event name, while the message text itself is read from the separate
     * SYNC_INFO_MESSAGES key.
     */
    public final static String SYNC_INFO_MESSAGE = "SYNC_INFO_MESSAGE";
    public final static String SYNC_INFO_MESSAGES = "SYNC_INFO_MESSAGES";
    /**
     * Boolean extra read for SYNCHRONIZATION_FINALIZED; when it is absent the value is false.
     */
    public final static String SYNC_FINALIZED_OK = "SYNC_FINALIZED_OK";
    public final static String SYNCHRONIZATION_FINALIZED = "SYNCHRONIZATION_FINALIZED";
    public final static String RETRYING_SYNCHRONIZATION = "RETRYING_SYNCHRONIZATION";
    public final static String ERROR_ON_SYNC_DOWNLOAD = "ERROR_ON_SYNC_DOWNLOAD";
    public final static String SYNCHRONIZATION_STARTED = "SYNCHRONIZATION_STARTED";
    /**
     * String-list extra read by the four events that report error messages.
     */
    public final static String ERROR_MESSAGES = "ERROR_MESSAGES";
    public final static String SYNC_DOWNLOAD_FINALIZED_WITH_ERRORS = "SYNC_DOWNLOAD_FINALIZED_WITH_ERRORS";
    public final static String SYNC_DONWLOAD_OK = "SYNC_DONWLOAD_OK";
    public final static String ERROR_ON_SYNC_UPLOAD = "ERROR_ON_SYNC_UPLOAD";
    public final static String SYNC_UPLOAD_FINALIZED_WITH_ERRORS = "SYNC_UPLOAD_FINALIZED_WITH_ERRORS";
    public final static String SYNC_UPLOAD_OK = "SYNC_UPLOAD_OK";
    public final static String ERROR_INVOKING_TOKEN_OBTAINED_AND_USER_REGISTERED = "ERROR_INVOKING_TOKEN_OBTAINED_AND_USER_REGISTERED";
    public final static String ERROR_OBTAINING_TOKEN_AND_REGISTERING_USER = "ERROR_OBTAINING_TOKEN_AND_REGISTERING_USER";
    public final static String TOKEN_OBTAINED_AND_USER_REGISTERED = "TOKEN_OBTAINED_AND_USER_REGISTERED";
    public final static String ERROR_INVOKING_OBTAIN_URL_FOR_TENANT = "ERROR_INVOKING_OBTAIN_URL_FOR_TENANT";
    public final static String ERROR_OBTAINING_URL_FOR_TENANT = "ERROR_OBTAINING_URL_FOR_TENANT";
    public final static String URL_FOR_TENANT_OBTAINED = "URL_FOR_TENANT_OBTAINED";

    /**
     * CURRENT_SYNC_INFO is the event name, and SYNCHRONIZATION_INFO is the key of the Serializable
     * SynchronizationHistory that the event carries.
     */
    public final static String CURRENT_SYNC_INFO = "CURRENT_SYNC_INFO";
    public final static String SYNCHRONIZATION_INFO = "SYNCHRONIZATION_INFO";
    /**
     * There is one listener, replaced on each set call; while it is null, events are discarded.
     */
    private SynchronizationReceiverListener synchronizationReceiverListener;

    /**
     * Passing null detaches the listener, after which onReceive ignores broadcasts.
     */
    public void setSynchronizationServiceReceiverListener(SynchronizationReceiverListener synchronizationReceiverListener) {
        this.synchronizationReceiverListener = synchronizationReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast is dropped silently when the action differs, no listener is set, there are
        // no extras, or NOTIFY_ACTION is missing or null.
        if (intent.getAction() != null && intent.getAction().equals(ACTION)) {
            if (synchronizationReceiverListener != null) {
                Bundle newBundle = intent.getExtras();
                if (newBundle != null && newBundle.containsKey(SynchronizationServiceReceiver.NOTIFY_ACTION) && newBundle.getString(SynchronizationServiceReceiver.NOTIFY_ACTION) != null) {
                    String mAction = newBundle.getString(SynchronizationServiceReceiver.NOTIFY_ACTION);
                    // The switch on a String relies on the null check above, because a null switch
                    // value throws NullPointerException; an unknown event name matches no case and
                    // is ignored.
                    switch (mAction) {
                        case CURRENT_SYNC_INFO:
                            sendSynchronizationInfo(newBundle);
                            break;
                        case SYNC_INFO_MESSAGE:
                            showSyncInfoMessage(newBundle);
                            break;
                        case SYNCHRONIZATION_FINALIZED:
                            synchronizationFinalized(newBundle);
                            break;
                        case SYNCHRONIZATION_STARTED:
                            synchronizationStarted();
                            break;
                        case ERROR_ON_SYNC_DOWNLOAD:
                            errorOnSyncDownload();
                            break;
                        case RETRYING_SYNCHRONIZATION:
                            retryingSynchronization();
                            break;
                        case SYNC_DOWNLOAD_FINALIZED_WITH_ERRORS:
                            syncDownloadFinalizedWithErros(newBundle);
                            break;
                        case SYNC_DONWLOAD_OK:
                            syncDownloadOk();
                            break;
                        case ERROR_ON_SYNC_UPLOAD:
                            errorOnSyncUpload();
                            break;
                        case SYNC_UPLOAD_FINALIZED_WITH_ERRORS:
                            syncUploadFinalizedWithErrors(newBundle);
                            break;
                        case SYNC_UPLOAD_OK:
                            syncUploadOk();
                            break;
                        case ERROR_INVOKING_TOKEN_OBTAINED_AND_USER_REGISTERED:
                            errorInvokingTokenObtainedAndUserRegistered();
                            break;
                        case ERROR_OBTAINING_TOKEN_AND_REGISTERING_USER:
                            errorObtainingTokenAndRegisteringUser(newBundle);
                            break;
                        case TOKEN_OBTAINED_AND_USER_REGISTERED:
                            tokenObtainedAndUserRegistered();
                            break;
                        case ERROR_INVOKING_OBTAIN_URL_FOR_TENANT:
                            errorInvokingObtainUrlForTenant();
                            break;
                        case ERROR_OBTAINING_URL_FOR_TENANT:
                            errorObtainingUrlForTenant(newBundle);
                            break;
                        case URL_FOR_TENANT_OBTAINED:
                            urlForTenantObtained();
                            break;
                    }
                }
            }

        }

    }

    private void sendSynchronizationInfo(Bundle p_extras) {
        // The cast expects a SynchronizationHistory under SYNCHRONIZATION_INFO: a missing key
        // passes null to the listener, and any other type throws ClassCastException.
        SynchronizationHistory store = (SynchronizationHistory) p_extras.getSerializable(SYNCHRONIZATION_INFO);
        synchronizationReceiverListener.onCurrentSyncInfoRetreived(store);

    }

    private void showSyncInfoMessage(Bundle p_extras) {
        // The text is read from SYNC_INFO_MESSAGES, not SYNC_INFO_MESSAGE, and the listener gets
        // null if it is absent.
        String message = p_extras.getString(SYNC_INFO_MESSAGES);
        synchronizationReceiverListener.showSyncInfoMessage(message);
    }

    private void synchronizationFinalized(Bundle p_extras) {
        // getBoolean returns false for a missing key, so an event without SYNC_FINALIZED_OK is
        // reported as a failed synchronization.
        boolean resultOk = p_extras.getBoolean(SYNC_FINALIZED_OK);
        synchronizationReceiverListener.synchronizationFinalized(resultOk);
    }

    /**
     * Events without a payload forward straight to the listener; the null check in onReceive has
     * already ensured the listener is set when these helpers run.
     */
    private void retryingSynchronization() {
        synchronizationReceiverListener.retryingSynchronization();
    }

    private void errorOnSyncDownload() {
        synchronizationReceiverListener.errorOnSyncDownload();
    }

    private void synchronizationStarted() {
        synchronizationReceiverListener.synchronizationStarted();
    }

    private void syncDownloadFinalizedWithErros(Bundle p_extras) {
        // A missing ERROR_MESSAGES list reaches the listener as null, not as an empty list.
        ArrayList<String> error_messages = p_extras.getStringArrayList(ERROR_MESSAGES);
        synchronizationReceiverListener.syncDownloadFinalizedWithErrors(error_messages);
    }

    private void syncDownloadOk() {
        synchronizationReceiverListener.syncDownloadOk();
    }

    private void errorOnSyncUpload() {
        synchronizationReceiverListener.errorOnSyncUpload();
    }

    private void syncUploadFinalizedWithErrors(Bundle p_extras) {
        ArrayList<String> error_messages = p_extras.getStringArrayList(ERROR_MESSAGES);
        synchronizationReceiverListener.syncUploadFinalizedWithErrors(error_messages);
    }

    private void syncUploadOk() {
        synchronizationReceiverListener.syncUploadOk();
    }

    private void errorInvokingTokenObtainedAndUserRegistered() {
        synchronizationReceiverListener.errorInvokingTokenObtainedAndUserRegistered();
    }

    private void errorObtainingTokenAndRegisteringUser(Bundle p_extras) {
        // Token and user registration errors use the same ERROR_MESSAGES key as the download and
        // upload error events.
        ArrayList<String> error_messages = p_extras.getStringArrayList(ERROR_MESSAGES);
        synchronizationReceiverListener.errorObtainingTokenAndRegisteringUser(error_messages);
    }

    private void tokenObtainedAndUserRegistered() {
        synchronizationReceiverListener.tokenObtainedAndUserRegistered();
    }

    private void errorInvokingObtainUrlForTenant() {
        synchronizationReceiverListener.errorInvokingObtainUrlForTenant();
    }

    private void errorObtainingUrlForTenant(Bundle p_extras) {
        // Tenant URL lookup errors also read ERROR_MESSAGES, so the sender must put the list under
        // that key.
        ArrayList<String> error_messages = p_extras.getStringArrayList(ERROR_MESSAGES);
        synchronizationReceiverListener.errorObtainingUrlForTenant(error_messages);

    }

    private void urlForTenantObtained() {
        synchronizationReceiverListener.urlForTenantObtained();

    }
}
