/*
 * Declares a progress screen for uploading a synchronization. It reports start, retry, finish and
 * upload error, appends single or batched log messages, shows a SynchronizationHistory, and goes
 * back with a success flag.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.SynchronizationHistory;

import java.util.List;

public interface SynchronizationComprobanteView extends BaseView{
    public void startedSync();
    public void finishUploadSync();
    public void retryingSync();
    public void addMessageToLog(String message);
    public void addMessageToLog(List<String> messages);
    public void fillLayoutWithCurrentSyncInfo(SynchronizationHistory syncData);
    public Bundle getExtras();
    public void errorOnSyncUpload();
    public void goBack(boolean success);
}
