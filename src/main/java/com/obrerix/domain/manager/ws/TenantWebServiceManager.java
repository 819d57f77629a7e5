/*
 * Thin facade over the TenantWebServiceInteractor that SynchronizationUtil supplies for the stored
 * Context, and each method asks for that interactor before forwarding to it. Login-style calls
 * return the raw WSResponse. The lookup helpers unwrap the response object and turn failures into
 * null or false. The two sync entry points build a new SynchronizationManager on each call, so
 * this class keeps no sync state between runs.
 */
package com.obrerix.domain.manager.ws;

import android.content.Context;

import com.obrerix.common.entity.ws.FacturaCabeceraDTO;
import com.obrerix.common.entity.ws.ObtenerTokenWS;
import com.obrerix.common.entity.ws.SyncInfo;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.domain.manager.configuration.SynchronizationUtil;
import com.obrerix.domain.manager.util.DataStoreHelper;
import com.obrerix.domain.manager.util.SynchronizationListener;
import com.obrerix.domain.manager.ws.synchronization.SynchronizationManager;
import com.obrerix.service.TenantWebServiceInteractor;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class TenantWebServiceManager
{
    private Context context;

    public TenantWebServiceManager(Context context)
    {
        this.context = context;
    }

    public WSResponse obtenerToken(String tenantCode, String username, String password, String imei, String fcmRegistrationToken, String secret) throws IOException
    {
        // Forwards straight to the interactor, and the WSResponse comes back unchanged, including
        // a failed one.
        return SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context).obtenerToken(tenantCode, username, password, imei, fcmRegistrationToken, secret);
    }

    public WSResponse register(String tenantCode, String token, String email, String mobilePhone, String notificationKey, String androidId, boolean forceUpdatePassword) throws IOException
    {
        return SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context).registrateUser(tenantCode, token, email, mobilePhone, notificationKey, androidId, forceUpdatePassword);
    }

    /**
     * Re-authenticates with obtenerToken, passing tk as the notification token and no secret. It
     * asks the service to validate the user's password only if that succeeds. A missing or failed
     * token response gives null, while an IOException from either call reaches the caller.
     */
    public WSResponse validateUserPassword(String tenantCode, String username, String password, String imei, String tk) throws IOException
    {
        TenantWebServiceInteractor interactor = SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context);
        WSResponse response = interactor.obtenerToken(tenantCode, username, password, imei, tk, null);
        if (response != null && response.success())
        {
            return interactor.validarClaveUsuario(tenantCode, username);
        }
        return null;
    }

    public WSResponse changePassword(String tenantCode, String username, String password, String newPassword, String imei, String tk) throws IOException
    {
        TenantWebServiceInteractor interactor = SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context);
        WSResponse response = interactor.obtenerToken(tenantCode, username, password, imei, tk, null);
        if (response != null && response.success())
        {
            // A successful token response carries an ObtenerTokenWS, and its token, not the
            // caller's password, authorizes the password change.
            ObtenerTokenWS tokenWS = (ObtenerTokenWS) response.getObjectResponse();
            return interactor.cambiarClave(tokenWS.getToken(), newPassword);
        }
        return null;
    }

    public WSResponse registerSynchronization(String tenantCode, String token, int version, boolean force) throws IOException
    {
        return SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context).registrarSincronizacion(tenantCode, token, version, force);
    }

    /**
     * Fetches notifications and hands the response to DataStoreHelper with no listener. Any
     * failure while fetching or storing is swallowed and reported only as false.
     */
    public boolean syncNotificaciones(String tenantCode, String token) throws Exception
    {
        boolean result = false;
        try
        {
            TenantWebServiceInteractor webServiceRepository = SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context);
            WSResponse response = webServiceRepository.getNotificaciones(tenantCode, token);
            DataStoreHelper.storeResponse(response, context, null);
            result = true;
        }
        catch (Exception e)
        {

        }
        return result;
    }

    /**
     * Returns the service's text, or a fixed Spanish message when the response holds no object.
     * Any exception, including one from a null response, yields null.
     */
    public String getStockOnline(String customerCode, int productId, BigDecimal quantity)
    {
        try
        {
            TenantWebServiceInteractor webServiceRepository = SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context);
            WSResponse response = webServiceRepository.getStockOnline(customerCode, productId, quantity);
            if (response.getObjectResponse() != null)
            {
                return (String) response.getObjectResponse();
            }
            else
            {
                return "No fue posible consultar el stock online, intente mas tarde.";
            }
        }
        catch (Exception e)
        {

        }
        return null;
    }

    /**
     * Unwraps the response as a list of invoice headers. Any exception, including a null response
     * or an object that is not a List, yields null.
     */
    public List<FacturaCabeceraDTO> getFacturasACobrar(String token, Integer u, boolean online) throws Exception
    {
        try
        {
            TenantWebServiceInteractor webServiceRepository = SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context);
            WSResponse response = webServiceRepository.getFacturasACobrar(token, u, online);
            return (List<FacturaCabeceraDTO>) response.getObjectResponse();
        }
        catch (Exception e)
        {

        }
        return null;
    }

    /**
     * The two int limits are passed positionally to SynchronizationManager.syncUpload, where they
     * arrive as maxRecords and offset.
     */
    public SyncInfo syncUpload(String parameters, String lastDateSync, SynchronizationListener listener, int POST_COLLECTION_SIZE, int MAX_NUMBER_RECORDS_DOWNLOAD) throws Exception
    {
        TenantWebServiceInteractor webServiceRepository = SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context);
        SynchronizationManager manager = new SynchronizationManager(webServiceRepository, context, listener);
        return manager.syncUpload(parameters, lastDateSync, POST_COLLECTION_SIZE, MAX_NUMBER_RECORDS_DOWNLOAD);
    }

    /**
     * The flags map by position: reseted becomes completeSync, isOnlyUpload becomes postUpload and
     * isOnlyDownload becomes partialSync in SynchronizationManager.syncDownload.
     */
    public SyncInfo syncDownload(String parameters, String lastDateSync, SynchronizationListener listener, boolean reseted, boolean isOnlyUpload, boolean isOnlyDownload) throws Exception
    {
        TenantWebServiceInteractor webServiceRepository = SynchronizationUtil.getInstance(context).getTenantWebServiceInteractor(context);
        SynchronizationManager manager = new SynchronizationManager(webServiceRepository, context, listener);
        return manager.syncDownload(parameters, lastDateSync, reseted, isOnlyUpload, isOnlyDownload);
    }
}
