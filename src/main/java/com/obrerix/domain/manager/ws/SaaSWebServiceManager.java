/*
 * Asks the tenant-lookup service for the instance URL that belongs to a tenant code and, on
 * success, stores it as the tenant sync URL in SyncConfiguration. The Boolean tells the caller
 * whether a URL was stored, and an IOException from the lookup reaches the caller.
 */
package com.obrerix.domain.manager.ws;

import android.content.Context;

import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.common.preferences.SyncConfiguration;
import com.obrerix.domain.manager.configuration.SynchronizationUtil;

import java.io.IOException;

public class SaaSWebServiceManager
{
    private Context context;

    public SaaSWebServiceManager(Context context)
    {
        this.context = context;
    }

    public Boolean getInstanceURL(final String tenantName) throws IOException
    {
        Boolean result = false;
        WSResponse response = SynchronizationUtil.getInstance(context).getCustomWebServiceInteractor(context).getInstanceURLByTenantCode(tenantName);

        if (response != null && response.success())
        {
            // If the cast or the store fails, result stays false and nothing is thrown.
            try
            {
                String url = (String) response.getObjectResponse();
                SyncConfiguration.getInstance(context).setTenantSyncURL(url);
                result = true;
            }
            catch (Exception e)
            {
                //no hace nada
            }
        }
        return result;
    }
}
