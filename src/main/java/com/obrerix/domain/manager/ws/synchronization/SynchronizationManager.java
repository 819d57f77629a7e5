/*
 * Runs one upload or download: it fixes the last sync date, prepares the interactor's sync
 * parameters, then hands itself to an UploadManager or DownloadManager. Setting the date first
 * matters because those managers copy lastDateSync when they are constructed.
 */
package com.obrerix.domain.manager.ws.synchronization;

import android.content.Context;

import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.entity.ws.SyncInfo;
import com.obrerix.common.util.DataConversionHelper;
import com.obrerix.domain.manager.impl.SynchronizationHistoryManager;
import com.obrerix.domain.manager.util.SynchronizationListener;
import com.obrerix.service.TenantWebServiceInteractor;

import java.text.SimpleDateFormat;

public class SynchronizationManager extends AbstractSyncManager
{
    public SynchronizationManager(TenantWebServiceInteractor tenantWebServiceInteractor, Context context, SynchronizationListener listener)
    {
        super(context, tenantWebServiceInteractor, listener);
    }

    public SyncInfo syncUpload(String parameters, String lastDateSync, int maxRecords, int offset) throws Exception
    {
        this.lastDateSync = lastDateSync;
        prepareParametersForSync(parameters, false);
        return new UploadManager(this).upload(maxRecords, offset);
    }

    public SyncInfo syncDownload(String parameters, String lastDateSync, boolean completeSync, boolean postUpload, boolean partialSync) throws Exception
    {
        this.lastDateSync = lastDateSync;
        prepareParametersForSync(parameters, completeSync);
        return new DownloadManager(this, completeSync, postUpload, partialSync).download();
    }

    /**
     * Every branch prepares the same parameters and they differ only in the date chosen. A
     * complete sync gives the default date, and so does an absent date with no recorded successful
     * download. A supplied date is kept; otherwise the date of the last successful download is
     * used.
     */
    private void prepareParametersForSync(String parameters, boolean completeSync) throws Exception
    {
        if (completeSync)
        {
            tenantWebServiceInteractor.prepareParametersForSync(parameters);
            lastDateSync = LAST_DATE_SYNC_DEFAULT;
        }
        else if (lastDateSync != null)
        {
            tenantWebServiceInteractor.prepareParametersForSync(parameters);
        }
        else
        {
            String lastSyncDateFromDB = getLastSyncDateFromDB();
            if (lastSyncDateFromDB != null)
            {
                tenantWebServiceInteractor.prepareParametersForSync(parameters);
                lastDateSync = lastSyncDateFromDB;
            }
            else
            {
                tenantWebServiceInteractor.prepareParametersForSync(parameters);
                lastDateSync = LAST_DATE_SYNC_DEFAULT;
            }
        }
    }

    /**
     * Formats the last successful download's date in UTC as yyyyMMddHHmmss, the same shape as the
     * default date. Returns null when no such record exists or it is not marked as a successful
     * download.
     */
    private String getLastSyncDateFromDB() throws Exception
    {
        SynchronizationHistoryManager manager = new SynchronizationHistoryManager(context);
        SynchronizationHistory lastSync = manager.findLastSyncDownloadOk();
        if (lastSync != null && lastSync.wasDownloadOk())
        {
            SimpleDateFormat dateFormatSync = new SimpleDateFormat("yyyyMMddHHmmss");
            return DataConversionHelper.convertDateToStringUTC(lastSync.getSyncDate(), dateFormatSync);
        }
        else
        {
            return null;
        }
    }
}
