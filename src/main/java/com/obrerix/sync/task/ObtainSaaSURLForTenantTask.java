/*
 * Asks the SaaS service, on a background thread, for the instance URL of a tenant code and reports
 * the outcome to a listener. doInBackground collects a message for each failure in errorMessages.
 * onPostExecute uses that list to choose between the error callback that carries messages and the
 * generic one.
 */
package com.obrerix.sync.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obrerix.domain.manager.ws.SaaSWebServiceManager;
import com.obrerix.sync.task.listener.ObtainSaaSURLForTenantTaskListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ObtainSaaSURLForTenantTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private ObtainSaaSURLForTenantTaskListener listener;
    private String tenantCode;
    private List<String> errorMessages = new ArrayList<>();

    public ObtainSaaSURLForTenantTask(Context context, ObtainSaaSURLForTenantTaskListener listener, String tenantCode){
        this.context = context;
        this.listener = listener;
        this.tenantCode = tenantCode;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Boolean result = false;
        try {
            SaaSWebServiceManager manager = new SaaSWebServiceManager(context);

            result = manager.getInstanceURL(tenantCode);
            // A false answer and an IOException each add a different fixed message, so either
            // failure reaches the listener with exactly one message.
            if(!result){
                errorMessages.add("Error en conexion con Nimbora SAAS.");
            }
        } catch (IOException e) {
            errorMessages.add("Error en conexion con Nimbora SAAS. Error inesperado.");
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if(listener != null){
            if(result){
                listener.urlForTenantObtained();
            }
            else{
                // errorInvokingObtainUrlForTenant is used only when a false result arrives with no
                // message collected.
                if(errorMessages != null && errorMessages.size() > 0){
                    listener.errorObtainingUrlForTenant(errorMessages);
                }
                else{
                    listener.errorInvokingObtainUrlForTenant();
                }
            }
        }
    }
}
