/*
 * Callback contract through which SynchronizationServiceReceiver passes synchronization progress
 * to its listener: start, retry, download and upload outcomes, token and user registration, tenant
 * URL lookup, and the final result. The list parameters carry the error messages taken from the
 * broadcast and are null when the sender attached none.
 */
package com.obrerix.sync;

import com.obrerix.common.entity.SynchronizationHistory;

import java.util.List;

public interface SynchronizationReceiverListener {
    public void onCurrentSyncInfoRetreived(SynchronizationHistory store);

    public void showSyncInfoMessage(String message);

    public void synchronizationFinalized(boolean resultOk);

    public void retryingSynchronization();

    public void errorOnSyncDownload();

    public void synchronizationStarted();

    public void syncDownloadFinalizedWithErrors(List<String> errorMessages);

    public void syncDownloadOk();

    public void errorOnSyncUpload();

    public void syncUploadFinalizedWithErrors(List<String> errorMessages);

    public void syncUploadOk();

    public void errorInvokingTokenObtainedAndUserRegistered();

    public void errorObtainingTokenAndRegisteringUser(List<String> errorMessages);

    public void tokenObtainedAndUserRegistered();

    public void errorInvokingObtainUrlForTenant();

    public void errorObtainingUrlForTenant(List<String> errorMessages);

    public void urlForTenantObtained();
}
