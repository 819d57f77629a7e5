/*
 * Changes the user's password off the UI thread in two phases. It first asks SaaSWebServiceManager
 * for the tenant's instance URL, then calls TenantWebServiceManager.changePassword up to two
 * times. onPreExecute shows a non-cancelable progress dialog and onPostExecute dismisses it.
 * onPostExecute then reports success, the collected server messages or a generic error to the
 * listener. A null tenant code, user name or old password falls back to the stored
 * AppConfiguration value.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.domain.manager.ws.SaaSWebServiceManager;
import com.obrerix.domain.manager.ws.TenantWebServiceManager;
import com.obrerix.presenter.task.listener.ChangePasswordTaskListener;
import com.obrerix.presenter.util.ApplicationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private String tenantCode;
    private String userName;
    private String oldPassword;
    private String newPassword;

    private ChangePasswordTaskListener listener;
    /**
     * Filled on the background thread and read in onPostExecute. A failing server response can
     * replace it with that response's own list, which is why onPostExecute also checks for null.
     */
    private List<String> errorMessages = new ArrayList<>();

    private ProgressDialog progressDialog;

    /**
     * Total number of changePassword calls, counting the first, not extra retries after it.
     */
    private static final int MAX_RETRY_COUNT_FOR_OBTAIN_TOKEN = 2;

    public ChangePasswordTask(Context context, ChangePasswordTaskListener listener, String newPassword, String tenantCode, String userName, String oldPassword) {
        this.context = context;
        this.listener = listener;
        this.newPassword = newPassword;

        this.tenantCode = tenantCode;
        this.userName = userName;
        this.oldPassword = oldPassword;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.progressDialog = new ProgressDialog(context, R.style.DialogTheme);

        progressDialog.show();

        progressDialog.setContentView(R.layout.progress_dialog_layout);
        progressDialog.setMessage(context.getResources().getString(R.string.changing_password));

        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            SaaSWebServiceManager manager = new SaaSWebServiceManager(context);

            // A false result ends the task with a message. An IOException ends it with no message,
            // so the listener gets errorTryingToChangePassword instead.
            boolean resultSaaS = manager.getInstanceURL(tenantCode);

            if (!resultSaaS) {
                errorMessages.add("Error en conexion con Examplesoft SAAS.");
                return false;
            }
        } catch (IOException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);

            return false;
        }

        // Hago varios intentos para cambiar el password.
        try {
            String installationIdentifier = GeneralPreferences.getInstance(context).getInstallationId();

            // Null arguments mean the saved credentials are used, and they are read here before
            // the first attempt.
            if (userName == null) {
                userName = AppConfiguration.getInstance(context).getUsername();
            }

            if (oldPassword == null) {
                oldPassword = AppConfiguration.getInstance(context).getUserPassword();
            }

            if (tenantCode == null) {
                tenantCode = AppConfiguration.getInstance(context).getTenantCode();
            }

            String applicationVersionName = ApplicationHelper.getApplicationVersionName(context);

            TenantWebServiceManager manager = new TenantWebServiceManager(context);

            // A successful response returns at once. A failing response replaces errorMessages
            // with its own messages, so the last failing attempt's messages win. Two null
            // responses leave two "Error al iniciar." entries.
            for (int retryCount = 0; retryCount < MAX_RETRY_COUNT_FOR_OBTAIN_TOKEN; retryCount++) {
                WSResponse response = manager.changePassword(tenantCode, userName, oldPassword, newPassword, installationIdentifier, applicationVersionName);

                if (response != null && response.success()) {
                    return true;
                } else if (response != null) {
                    errorMessages = response.getMessages();
                } else {
                    errorMessages.add("Error al iniciar.");
                }
            }

            return false;
        } catch (IOException ex) {
            // An IOException on the first attempt leaves the loop, so the second attempt is not
            // made.
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {
            if (result) {
                listener.onPasswordChanged();
            } else {
                // Only a non-empty message list reaches onErrorChangingPassword. A null or empty
                // list falls back to the generic error callback.
                if (errorMessages != null && errorMessages.size() > 0) {
                    listener.onErrorChangingPassword(errorMessages);
                } else {
                    listener.errorTryingToChangePassword();
                }
            }
        }
    }

}
