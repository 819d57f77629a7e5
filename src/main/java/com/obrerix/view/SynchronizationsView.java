/*
 * Declares the synchronization history menu screen. It lists past SynchronizationHistory entries,
 * marks the last successful download, offers a force-sync confirmation whose answer reaches a
 * listener, and opens a synchronization activity with a Bundle.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.view.dialog.listener.SureToForceSyncDialogListener;

import java.util.Collection;

public interface SynchronizationsView extends MenuView {
    public void showSynchronizationsHistory(Collection<SynchronizationHistory> data);
    public void launchSynchronizationActivity(Bundle bundle);
    public void findLastSyncDownloadOk(SynchronizationHistory syncDownloadOk);
    public void showDialogSureToForceSync(SureToForceSyncDialogListener listener);
}
