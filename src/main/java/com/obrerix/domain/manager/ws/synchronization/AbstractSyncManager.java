/*
 * Holds the state shared by the sync managers: the Context, the tenant web-service interactor, the
 * progress listener and the last sync date string. Child managers are built from a parent through
 * the copy constructor, which copies lastDateSync at that moment, so the parent must set the date
 * before creating them.
 */
package com.obrerix.domain.manager.ws.synchronization;

import android.content.Context;

import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.domain.manager.util.SynchronizationListener;
import com.obrerix.service.TenantWebServiceInteractor;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSyncManager
{
    /**
     * Fallback date in yyyyMMddHHmmss form, used when records must be fetched from the start.
     */
    public static final String LAST_DATE_SYNC_DEFAULT = "20001212200000";

    protected Context context;

    protected TenantWebServiceInteractor tenantWebServiceInteractor;

    protected SynchronizationListener listener;

    protected String lastDateSync;

    public AbstractSyncManager(Context context, TenantWebServiceInteractor tenantWebServiceInteractor, SynchronizationListener listener)
    {
        this.context = context;
        this.tenantWebServiceInteractor = tenantWebServiceInteractor;
        this.listener = listener;
    }

    public AbstractSyncManager(AbstractSyncManager manager)
    {
        this.context = manager.context;
        this.tenantWebServiceInteractor = manager.tenantWebServiceInteractor;
        this.listener = manager.listener;
        this.lastDateSync = manager.getLastDateSync();
    }

    protected boolean isValidResponse(WSResponse response)
    {
        return (response != null && response.success()) ? true : false;
    }

    /**
     * Messages are copied only from a failed response that has some; otherwise the list is empty,
     * never null.
     */
    protected List<String> getMessageFromResponse(WSResponse response)
    {
        List<String> result = new ArrayList<String>();
        if (response != null && !response.success() && response.getMessages() != null && response.getMessages().size() > 0)
        {
            result.addAll(response.getMessages());
        }
        return result;
    }

    public String getLastDateSync()
    {
        return lastDateSync;
    }
}
