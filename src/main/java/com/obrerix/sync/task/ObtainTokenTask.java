/*
 * Returns an API token for a tenant user. It reuses the stored token while that token is unexpired
 * and otherwise requests a new one from the tenant web service. A fresh token is saved in
 * AppConfiguration with an expiry three hours ahead, which is what later runs check to decide on
 * reuse. A rejected login clears the logged-in flag and the stored password and keeps the server
 * messages. onPostExecute then picks one of three listener callbacks from the result and those
 * messages.
 */
package com.obrerix.sync.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.common.entity.ws.ObtenerTokenWS;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.domain.manager.ws.TenantWebServiceManager;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.sync.task.listener.ObtainTokenListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ObtainTokenTask extends AsyncTask<Void, Void, ObtenerTokenWS> {

    /**
     * Number of request attempts. Only a null response or a rejection leads to another attempt; a
     * success returns at once.
     */
    private static final int MAX_RETRY_COUNT_FOR_OBTAIN_TOKEN = 2;

    private Context context;
    private ObtainTokenListener listener;
    private String tenantCode;
    private String username;
    private List<String> errorMessages;
    private String password;

    public ObtainTokenTask(Context context, ObtainTokenListener listener,
                           String username, String password, String tenantCode){
        this.context = context;
        this.listener = listener;
        this.username = username;
        this.password = password;
        this.tenantCode = tenantCode;
    }

    /**
     * Shifts a date by whole hours through Calendar, so the day rolls over as needed: 22:30 plus 3
     * gives 01:30 the next day, and a negative count moves back.
     */
    public static Date addHours(Date date, int hours) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR, hours);
        return cal.getTime();
    }

    @Override
    protected ObtenerTokenWS doInBackground(Void... voids) {
        ObtenerTokenWS obtenerTokenWS = null;
        try {
            TenantWebServiceManager manager = new TenantWebServiceManager(context);

            String installationId = GeneralPreferences.getInstance(context).getInstallationId();
            String appVersion = ApplicationHelper.getApplicationVersionName(context);
            String notificationToken = GeneralPreferences.getInstance(context).getNotificationToken();
            AppConfiguration appConfiguration = AppConfiguration.getInstance(context);
            Date expiration = appConfiguration.getExpiration();

            // Reuse needs a non-empty token and an expiry strictly after now. A null expiry, as
            // set after a failed sync download, forces a new request.
            if(appConfiguration.getToken() != null && appConfiguration.getToken().length() > 0 && expiration != null
                    && expiration.compareTo(Calendar.getInstance().getTime()) > 0){
                obtenerTokenWS = new ObtenerTokenWS();
                obtenerTokenWS.setToken(appConfiguration.getToken());
                // Marks the token as taken from storage rather than generated by this call.
                obtenerTokenWS.setGenerado(false);
            }
            else{
                for(int count = 0; count < MAX_RETRY_COUNT_FOR_OBTAIN_TOKEN; count++){
                    WSResponse response =
                            manager.obtenerToken(tenantCode, username, password, installationId, appVersion, notificationToken);

                    if (response != null) {
                        if (response.success()) {
                            obtenerTokenWS = (ObtenerTokenWS) response.getObjectResponse();
                            appConfiguration.setToken(obtenerTokenWS.getToken());
                            appConfiguration.setTokenExpiration(addHours(Calendar.getInstance().getTime(), 3));
                            return obtenerTokenWS;
                        } else {
                            // Each rejection overwrites the previous messages, so after two
                            // rejections the listener sees only the last set.
                            errorMessages = response.getMessages();
                            GeneralPreferences.getInstance(context).setLogged(false);
                            appConfiguration.setUserPassword(null);
                        }
                    }
                }
            }
        } catch (IOException e){
            // Only IOException is caught here, and the result stays null. The exception is sent to
            // Crashlytics only when the device has internet access, so offline failures are not
            // recorded.
            boolean hasInternet = ApplicationHelper.hasInternetAccess(context);
            if(hasInternet){
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return obtenerTokenWS;
    }

    @Override
    protected void onPostExecute(ObtenerTokenWS result) {
        super.onPostExecute(result);

        if(listener != null){
            if(result != null){
                listener.tokenObtained(result);
            }
            else{
                // A null result with messages means the server refused the login. With no
                // messages, every attempt got a null response or the call threw an IOException.
                if(errorMessages != null && errorMessages.size() > 0){
                    listener.errorObtainingToken(errorMessages);
                }
                else{
                    listener.errorInvokingObtainToken();
                }
            }
        }
    }
}
