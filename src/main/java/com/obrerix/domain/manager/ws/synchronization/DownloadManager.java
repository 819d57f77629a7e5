/*
 * Downloads each TenantWebServiceInteractor method tagged with SyncWSDownloadOrder in ascending
 * order, storing every response page through DataStoreHelper before moving on. Each call runs with
 * a last-sync-date parameter set on the shared interactor. That date is either the manager's date
 * or the default when a full reload is needed. The first failing response or store stops the whole
 * run, and exceptions end up in the returned SyncInfo instead of being thrown. When no error was
 * recorded and partialSync is off, parameters and user programs are fetched last and attached to
 * the result.
 */
package com.obrerix.domain.manager.ws.synchronization;

import com.brimeren.common.exception.DataException;
import com.obrerix.common.entity.ws.ParametroWS;
import com.obrerix.common.entity.ws.SyncInfo;
import com.obrerix.common.entity.ws.UsuarioProgramaWS;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.domain.manager.util.DataStoreHelper;
import com.obrerix.domain.manager.ws.synchronization.utils.EntitiesCounter;
import com.obrerix.service.TenantWebServiceInteractor;
import com.obrerix.service.annotation.CheckEntities;
import com.obrerix.service.annotation.SyncWSDownloadOrder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.TreeMap;

public class DownloadManager extends AbstractSyncManager
{
    /**
     * Comes from the reseted flag and forces the default date for every method.
     */
    private boolean completeSync;
    private boolean postUpload;
    private boolean partialSync;

    public DownloadManager(AbstractSyncManager abstractSyncManager, boolean reseted, boolean postUpload, boolean partialSync)
    {
        super(abstractSyncManager);
        this.completeSync = reseted;
        this.postUpload = postUpload;
        this.partialSync = partialSync;
    }

    /**
     * A failed service response is traced like this: its messages are set on syncInfo and a
     * message-less exception is thrown. That exception is rewrapped with a null message because
     * errorMessages is now set, so it is skipped here and only the server messages are reported.
     * An exception that has a message, such as a store failure, adds that text too.
     */
    public SyncInfo download()
    {
        SyncInfo syncInfo = new SyncInfo();
        try
        {
            startSyncDownloadAndSave(syncInfo);
            finalizeSyncDownload(syncInfo);
        }
        catch(Exception e)
        {
            if (e.getMessage() != null || syncInfo.getErrorMessages() == null)
            {
                syncInfo.addErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }
        return syncInfo;
    }

    private void startSyncDownloadAndSave(SyncInfo syncInfo) throws Exception
    {
        Collection<Method> syncMethods = getSyncDownloadMethods().values();
        for(Method method : syncMethods)
        {
            try
            {
                WSResponse response = invokeWebService(method, 0);
                checkIfCanContinueDownloading(response, syncInfo);

                if (response.isPaginatedResponse())
                {
                    // Page 0 was already fetched. For totalPages 3 this loop requests pages 1 and
                    // 2, and for 1 or fewer it does nothing.
                    for (int page = 1; page < response.getTotalPages(); page++)
                    {
                        checkIfCanContinueDownloading(invokeWebService(method, page), syncInfo);
                    }
                }
            }
            catch(Exception e)
            {
                // Reflection wraps the web-service exception, so its cause is unwrapped to report
                // the real error.
                Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
                String message = cause.getMessage() == null && syncInfo.getErrorMessages() == null ? cause.toString() : cause.getMessage();
                throw new Exception(message, cause);
            }
        }
    }

    private WSResponse invokeWebService(Method method, int page) throws InvocationTargetException, IllegalAccessException, DataException
    {
        String lastSyncDateForMethod = getLastSyncDateForMethod(method);
        tenantWebServiceInteractor.addParameterLastSyncDate(lastSyncDateForMethod);
        // Each tagged method is invoked with a single int page argument.
        WSResponse response = (WSResponse)method.invoke(tenantWebServiceInteractor, page);
        tenantWebServiceInteractor.removeParameterLastSyncDate();
        response.setMethodInvokationDate(lastSyncDateForMethod);
        return response;
    }

    private String getLastSyncDateForMethod(Method method) throws DataException
    {
        if (completeSync)
        {
            return LAST_DATE_SYNC_DEFAULT;
        }

        // When this manager is built by SynchronizationManager, lastDateSync is non-null, since
        // every branch of prepareParametersForSync assigns it.
        String result = new String(lastDateSync);
        if (method.isAnnotationPresent(CheckEntities.class))
        {
            CheckEntities annotation = method.getAnnotation(CheckEntities.class);
            // When EntitiesCounter reports that the listed entities must be downloaded, only this
            // method restarts from the default date.
            if (EntitiesCounter.hasToDownloadEntities(annotation.entitiesToCheck(), context))
            {
                result = LAST_DATE_SYNC_DEFAULT;
            }
        }
        return result;
    }

    private void finalizeSyncDownload(SyncInfo syncInfo) throws Exception
    {
        // Runs only when no error list was set, that is, when every download succeeded.
        if (syncInfo != null && syncInfo.getErrorMessages() == null)
        {
            tenantWebServiceInteractor.addParameterLastSyncDate(lastDateSync);
            if (!partialSync)
            {
                WSResponse parametro = tenantWebServiceInteractor.getParametro();
                WSResponse usuarioPrograma = tenantWebServiceInteractor.getUsuarioPrograma();
                // Both responses must succeed for either to be kept; otherwise their messages are
                // merged into syncInfo.
                if (parametro.success() && usuarioPrograma.success())
                {
                    syncInfo.setParametro((ParametroWS)parametro.getObjectResponse());
                    syncInfo.setProgramas((UsuarioProgramaWS) usuarioPrograma.getObjectResponse());
                }
                else
                {
                    if (parametro.getMessages() != null)
                    {
                        syncInfo.addAllMessages(parametro.getMessages());
                    }
                    if (usuarioPrograma.getMessages() != null)
                    {
                        syncInfo.addAllMessages(usuarioPrograma.getMessages());
                    }
                }
            }
            tenantWebServiceInteractor.removeParameterLastSyncDate();
        }
    }

    private TreeMap<Integer, Method> getSyncDownloadMethods()
    {
        TreeMap<Integer, Method> methods = new TreeMap<Integer, Method>();
        for (Method method : TenantWebServiceInteractor.class.getMethods())
        {
            if (method.isAnnotationPresent(SyncWSDownloadOrder.class))
            {
                SyncWSDownloadOrder annotation = method.getAnnotation(SyncWSDownloadOrder.class);
                // With postUpload set, only methods marked postUpload are kept, and with
                // partialSync set, only those marked partialSync. Methods that share an order
                // value leave just one entry in the map.
                if (!postUpload || annotation.postUpload())
                {
                    if (!partialSync || annotation.partialSync())
                    {
                        methods.put(annotation.order(), method);
                    }
                }
            }
        }
        return methods;
    }

    private void checkIfCanContinueDownloading(WSResponse response, SyncInfo syncInfo) throws Exception
    {
        if (!isValidResponse(response))
        {
            syncInfo.setErrorMessages(getMessageFromResponse(response));
            throw new Exception();
        }

        try
        {
            storeData(response);
        }
        catch (Exception e)
        {
            syncInfo.addErrorMessage(String.format("Ocurrió un error al almacenar datos de %s", response.getMethodName()));
            throw e;
        }
    }

    private void storeData(WSResponse response) throws Exception
    {
        DataStoreHelper.storeResponse(response, context, listener);
    }
}
