/*
 * Declares a synchronization screen that, unlike SynchronizationComprobanteView, also reports
 * download success and failure and can show a whole SynchronizationHistory. Its finishUploadSync
 * takes a flag for master data, and goBack reports success as a boolean.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.SynchronizationHistory;

import java.util.List;

public interface SynchronizationView extends BaseView{
    public void syncDownloadOk();
    public void finishUploadSync(boolean datosMaestros);
    public void retryingSync();
    public void addMessageToLog(String message);
    public void addMessageToLog(List<String> messages);
    public void fillLayoutWithCurrentSyncInfo(SynchronizationHistory syncData);
    public Bundle getExtras();
    public void startedSync();
    public void errorOnSyncDownload();
    public void showSynchronizationHistory(SynchronizationHistory syncHistory);
    public void errorOnSyncUpload();

    void goBack(boolean success);
}
