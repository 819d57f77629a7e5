/*
 * Logs a user in as a background task. Stage one resolves the tenant's instance URL through the
 * SaaS service. Stage two registers this device with the tenant service, with up to two attempts,
 * and saves the session settings on success. The Boolean result, together with the errorCode and
 * errorMessages fields, is interpreted in onPostExecute in this priority: success, error code,
 * server messages, generic failure. When continueOnInternetFail is set, being offline is reported
 * as success.
 */
package com.obrerix.presenter.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrerix.R;
import com.obrerix.common.entity.ws.WSResponse;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.DatabaseConfigurator;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.common.preferences.PermissionConfiguration;
import com.obrerix.common.preferences.SyncConfiguration;
import com.obrerix.domain.manager.ws.SaaSWebServiceManager;
import com.obrerix.domain.manager.ws.TenantWebServiceManager;
import com.obrerix.presenter.task.listener.RegisterTaskListener;
import com.obrerix.presenter.util.ApplicationHelper;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class RegisterTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Codes that the register call may return as its object response; receiving any of these stops
     * the retries at once.
     */
    private static final String TENANT_INVALID = "TENANT_INVALID";
    private static final String USER_DISABLED = "USER_DISABLED";
    private static final String USER_INVALID = "USER_INVALID";
    private static final String PASSWORD_EXPIRED = "PASSWORD_EXPIRED";
    private static final String PASSWORD_INVALID = "PASSWORD_INVALID";
    /**
     * The register call is attempted at most this many times.
     */
    private static final int MAX_RETRY_COUNT_FOR_OBTAIN_TOKEN = 2;

    private RegisterTaskListener listener;
    private ProgressDialog progressDialog;
    /**
     * Holds either a server code or NO_INTERNET. It takes precedence over errorMessages when
     * results are reported.
     */
    private String errorCode;
    private String username;
    private String password;
    private boolean showDialog;
    private boolean cambiarDispositivo;
    private Context context;
    /**
     * When true, offline cases (no network at the start, an unknown host, or an IO failure while
     * offline) return true instead of setting NO_INTERNET.
     */
    private boolean continueOnInternetFail;
    private List<String> errorMessages;
    private static final String NO_INTERNET = "NO_INTERNET";
    private static final String INVALID_DEVICE = "INVALID_DEVICE";
    private String tenantCode;

    public RegisterTask(Context context, RegisterTaskListener listener, String username,
                        String password, String tenantCode, boolean showDialog,
                        boolean cambiarDispositivo, boolean continueOnInternetFail) {
        super();
        this.listener = listener;
        this.username = username;
        this.password = password;
        this.tenantCode = tenantCode;
        this.cambiarDispositivo = cambiarDispositivo;
        this.showDialog = showDialog;
        this.context = context;
        this.continueOnInternetFail = continueOnInternetFail;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Without showDialog the field stays null, and the null check in onPostExecute skips the
        // dismiss.
        if (showDialog) {
            progressDialog = new ProgressDialog(context, R.style.DialogTheme);
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_dialog_layout);
            progressDialog.setMessage(context.getResources().getString(R.string.verifying_user));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean hasInternetAccess = ApplicationHelper.hasInternetAccess(context);
        if (hasInternetAccess) {
            try {
                // Obtener URL dependiendo del código de empresa.
                SaaSWebServiceManager saasWS = new SaaSWebServiceManager(context);
                // A false result adds a fixed message without setting an error code, so
                // onPostExecute reports it through loginError.
                boolean hasURL =  saasWS.getInstanceURL(tenantCode);
                if (!hasURL) {
                    if (errorMessages == null)
                        errorMessages = new ArrayList<>();
                    errorMessages.add("Error en conexion con Obrerix SAAS. Revisar el codigo de empresa ingresado.");
                    return false;
                }
            } catch (UnknownHostException e) {
                if (continueOnInternetFail)
                    return true;
                else {
                    errorCode = NO_INTERNET;
                    return false;
                }
            } catch (IOException e) {
                // Checking connectivity again tells a server or IO failure (recorded in
                // Crashlytics, ending as a generic failure with no code) apart from a connection
                // that dropped.
                if (ApplicationHelper.hasInternetAccess(context)) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return false;
                } else {
                    if (continueOnInternetFail)
                        return true;
                    else {
                        errorCode = NO_INTERNET;
                        return false;
                    }
                }
            }
            try {
                TenantWebServiceManager ws = new TenantWebServiceManager(context);

                GeneralPreferences generalPreferences = GeneralPreferences.getInstance(context);
                String deviceId = generalPreferences.getInstallationId();
                // Combines the numeric SDK level and the release name, for example "34-14"; it is
                // sent as "SDK 34-14 - MODEL " followed by the device name.
                String androidVersion = String.valueOf(Build.VERSION.SDK_INT) + "-" + Build.VERSION.RELEASE;
                String model = getDeviceName();
                String version = ApplicationHelper.getApplicationVersionName(context);
                WSResponse wsResponse;
                // Each attempt either returns true after saving settings, or returns false on a
                // known code. An unknown code is kept in errorCode and the loop retries. A
                // response with no object stores its messages, clears the logged flag and the
                // saved password, and retries. A null response retries without recording anything.
                for (int i = 0; i < MAX_RETRY_COUNT_FOR_OBTAIN_TOKEN; i++) {
                    wsResponse = ws.register(tenantCode, username, password, deviceId, version, "SDK " + androidVersion + " - MODEL " + model, cambiarDispositivo);

                    if (wsResponse != null) {
                        if (wsResponse.success()) {
                            saveAppConfiguration();
                            return true;
                        } else if (wsResponse.getObjectResponse() != null) {
                            // The object response is cast to String and compared exactly against
                            // the known codes.
                            errorCode = (String) wsResponse.getObjectResponse();
                            if (errorCode.compareTo(PASSWORD_INVALID) == 0
                                    || errorCode.compareTo(PASSWORD_EXPIRED) == 0
                                    || errorCode.compareTo(INVALID_DEVICE) == 0
                                    || errorCode.compareTo(TENANT_INVALID) == 0
                                    || errorCode.compareTo(USER_DISABLED) == 0
                                    || errorCode.compareTo(USER_INVALID) == 0)
                                return false;
                        } else {
                            // Each such attempt replaces the messages from any earlier one.
                            errorMessages = wsResponse.getMessages();

                            GeneralPreferences.getInstance(context).setLogged(false);
                            AppConfiguration.getInstance(context).setUserPassword(null);
                        }
                    }
                }
            } catch (IOException e) {
                // While online the exception is only recorded, and control reaches return false
                // with no code set; while offline it follows the same rule as the stage-one
                // handlers.
                if (ApplicationHelper.hasInternetAccess(context))
                    FirebaseCrashlytics.getInstance().recordException(e);
                else {
                    if (continueOnInternetFail)
                        return true;
                    else
                        errorCode = NO_INTERNET;
                }
            }
        } else {
            // There was no connectivity at the start, so neither web service is contacted.
            if (continueOnInternetFail)
                return true;
            else
                errorCode = NO_INTERNET;
        }
        return false;
    }

    /**
     * Avoids repeating the maker when the model already starts with it. For example, maker
     * "Google" with model "Pixel 7" gives "Google Pixel 7", and maker "Foo" with model "Foo X1"
     * gives "Foo X1". The prefix test is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns "" for null or empty input and otherwise upper-cases only the first character,
     * leaving the rest unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @Override
    protected void onPostExecute(Boolean isLogged) {
        super.onPostExecute(isLogged);

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (listener != null) {
            // A true result wins; otherwise an error code is handled before server messages, and
            // the generic failure comes last.
            if (isLogged != null && isLogged)
                listener.loginOk();
            else if (errorCode != null)
                handleErrorCode();
            else if (errorMessages != null && errorMessages.size() > 0)
                listener.loginError(errorMessages);
            else
                listener.loginFailed();
        }
    }

    /**
     * A switch on a String matches exact values. A code that did not stop the retry loop reaches
     * default and is reported as loginFailed.
     */
    private void handleErrorCode() {
        switch (errorCode) {
            case PASSWORD_INVALID: {
                listener.onInvalidPassword();
                break;
            }
            case NO_INTERNET: {
                listener.onNoInternet();
                break;
            }
            case USER_INVALID: {
                listener.onInvalidUser();
                break;
            }
            case TENANT_INVALID: {
                listener.onInvalidTenant();
                break;
            }
            case USER_DISABLED: {
                listener.onDisableUser();
                break;
            }
            case PASSWORD_EXPIRED: {
                listener.onUserHasToChangePassword();
                break;
            }
            case INVALID_DEVICE: {
                listener.onInvalidDevice();
                break;
            }
            default: {
                listener.loginFailed();
                break;
            }
        }
    }

    /**
     * Marks the tenant active, adds it to the known tenant codes and sets the logged flag. It then
     * clears all five configuration holders before getting AppConfiguration again, so the tenant,
     * username and password are written only after that reset.
     */
    private void saveAppConfiguration() {
        GeneralPreferences.getInstance(context).setActiveTenantCode(tenantCode);
        GeneralPreferences.getInstance(context).addTenantCode(tenantCode);
        GeneralPreferences.getInstance(context).setLogged(true);

        // Clear preferences.
        AppConfiguration.clear();
        DatabaseConfigurator.clear();
        ParameterConfiguration.clear();
        PermissionConfiguration.clear();
        SyncConfiguration.clear();

        AppConfiguration appConfiguration = AppConfiguration.getInstance(context);
        appConfiguration.setTenantCode(tenantCode);
        appConfiguration.setUsername(username);
        appConfiguration.setUserPassword(password);
    }
}
