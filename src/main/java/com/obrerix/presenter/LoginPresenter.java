/*
 * Drives the login screen. On resume it prefills the user name, tenant and known tenants when the
 * user is logged out but a user name is stored. The login button validates the three fields and
 * starts a RegisterTask, whose outcome arrives through the RegisterTaskListener callbacks. On
 * success it updates preferences, configures the database, cancels the current sync alarm and then
 * opens either the first synchronization screen or the clients screen, scheduling automatic sync
 * when enabled. An invalid-device result on a first login for that tenant offers device
 * replacement, and accepting reruns RegisterTask with one flag changed.
 */
package com.obrerix.presenter;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obrerix.R;
import com.obrerix.common.entity.view.UserData;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.presenter.task.RegisterTask;
import com.obrerix.presenter.task.listener.RegisterTaskListener;
import com.obrerix.presenter.util.DBConfigHelper;
import com.obrerix.sync.SynchronizationAlarmHelper;
import com.obrerix.view.LoginView;
import com.obrerix.view.dialog.listener.GenericDialogWithOkAndCancelButtonListener;

import java.util.Date;
import java.util.List;

public class LoginPresenter extends BasePresenter<LoginView> implements RegisterTaskListener, GenericDialogWithOkAndCancelButtonListener {

    /**
     * Request code handed to view.validateScheduleAlarm when automatic synchronization is
     * scheduled.
     */
    private static final int ALARM_SERVICE_REQUEST_CODE = 1010;

    /**
     * The single %s becomes the tenant code in goToResetForgotPassword; for example, tenant "acme"
     * yields the host acme.tenant-portal.example.
     */
    public static final String FORGOT_PASSWORD_WEB_URL_WITHOUT_FORMAT = "https://%s.tenant-portal.example/Account/ForgetPassword";

    public LoginPresenter(Context context, LoginView loginView) {
        super(context, loginView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        fillLayoutIfPossible();
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.acceder_button:
                validateAndLaunchLoginAndSync();
                break;
            case R.id.forgot_password_button:
                goToResetForgotPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.handleOnItemClick(parent, view, position, id);
        // Items in this list are Strings: either the localized create-tenant label or a tenant
        // code.
        String itemAtPosition = (String)parent.getItemAtPosition(position);
        // Matches against the localized resource text, so the create-tenant entry must carry
        // exactly that string.
        if (itemAtPosition.equals(getString(R.string.create_tenant))) {
            this.view.showTenantEditText();
        } else {
            // Loads the picked tenant's configuration only to read its stored user name for
            // prefilling; the instance is cleared straight after use.
            AppConfiguration configuration = AppConfiguration.getInstanceForTenant(context, itemAtPosition);
            this.view.hideTenantEditText(configuration.getUsername(), itemAtPosition);
            AppConfiguration.clear();
        }
    }

    @Override
    public void loginFailed() {
        // Uses the generic invocation-error message with a null title.
        view.showDialogForErrors(null, getString(R.string.ws_invoke_error));
    }

    @Override
    public void loginError(List<String> errors) {
        view.showDialogForErrors(null, errors);
    }

    @Override
    public void loginOk() {
        // The login state is updated before the database is configured. The current sync alarm is
        // cancelled before handleLaunchOfNextActivity, which may create a new one.
        GeneralPreferences.getInstance(context).setFirstTimeLogin(false);
        AppConfiguration.getInstance(context).setLastLoginDate(new Date());
        DBConfigHelper.configureDatabase(context);
        SynchronizationAlarmHelper.cancelCurrent(context);
        resetCrashlyticsParams();
        handleLaunchOfNextActivity();
    }

    @Override
    public void onUserHasToChangePassword() {
        // Marking the user as logged out lets fillLayoutIfPossible prefill the form when the login
        // screen resumes.
        GeneralPreferences.getInstance(context).setLogged(false);
        view.launchChangePasswordActivity();
    }

    @Override
    public void onInvalidDevice() {
        // A first login offers device replacement through onAccept; otherwise the user only gets
        // an informative dialog.
        if (checkIfFirstTimeInApp()) {
            view.showDialogWithAcceptAndCancelButton(context.getResources().getString(R.string.replace_device_question),
                                                     context.getResources().getString(R.string.atention), this);
        } else {
            view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention),
                                            context.getResources().getString(R.string.replace_device_text));
        }
    }

    private boolean checkIfFirstTimeInApp() {
        // The result is true if the global first-login flag is set or if the typed tenant is not
        // among the stored tenant codes; for example, with stored codes {A, B}, typing C gives
        // true.
        boolean isFirstTimeLogin = GeneralPreferences.getInstance(context).isFirstTimeLogin();
        if (!isFirstTimeLogin) {
            UserData userData = view.getUserData();
            isFirstTimeLogin = !GeneralPreferences.getInstance(context).getAvailableTenantCodes().contains(userData.getTenantCode());
        }
        return isFirstTimeLogin;
    }

    @Override
    public void onInvalidPassword() {
        view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention),
                                        context.getResources().getString(R.string.invalid_password));
    }

    @Override
    public void onInvalidUser() {
        view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention),
                                        context.getResources().getString(R.string.user_tenant_password_invalid));
    }

    @Override
    public void onNoInternet() {
        view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention),
                                        context.getResources().getString(R.string.no_internet));
    }

    @Override
    public void onDisableUser() {
        view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention),
                                        context.getResources().getString(R.string.disabled_user));
    }

    @Override
    public void onInvalidTenant() {
        view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention),
                                        context.getResources().getString(R.string.invalid_tenant));
    }

    @Override
    public void onAccept(String text) {
        UserData userData = view.getUserData();
        // Uses the same credentials as launchLoginAndSyncTask; only the second boolean differs,
        // true here instead of false.
        new RegisterTask(context, this, userData.getUserName(), userData.getUserPassword(), userData.getTenantCode(),
                         true, true, false).execute();
    }

    @Override
    public void onNoAccept(String text) {

    }

    private void fillLayoutIfPossible() {
        // Prefills only when the user is logged out and a user name was saved earlier.
        if (!GeneralPreferences.getInstance(context).isLogged() && AppConfiguration.getInstance(context).getUsername() != null) {
            UserData userData = new UserData();
            userData.setUserName(AppConfiguration.getInstance(context).getUsername());
            userData.setTenantCode(AppConfiguration.getInstance(context).getTenantCode());
            userData.setAvailableTenants(GeneralPreferences.getInstance(context).getAvailableTenantCodes());
            this.view.fillLayoutWithPreviousData(userData);
        }
    }

    private void handleLaunchOfNextActivity() {
        // Until the first synchronization is made, no sync alarm is scheduled.
        if (!AppConfiguration.getInstance(context).isFirstSynchronizationMade()) { // 1ra vez lanzar sincronizacion
            launchFirstSynchronizationActivity();
        } else { // Ya se hizo la primera sincronizacion, lanzo siguiente vista
            handleSyncAlarmCreation();
            launchClientsActivity();
        }
    }

    private void handleSyncAlarmCreation() {
        // An alarm is created only when the automatic-sync parameter is on and the view confirms
        // the alarm can be scheduled.
        if (ParameterConfiguration.getInstance(context).getSincronizacionAutomatica()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (view.validateScheduleAlarm(alarmManager, ALARM_SERVICE_REQUEST_CODE)) {
                SynchronizationAlarmHelper.createAlarmForSync(context);
            }
        }
    }

    private void launchFirstSynchronizationActivity() {
        view.launchFirstSynchronizationActivity();
    }

    private void launchClientsActivity() {
        Bundle extras = new Bundle();
        // The boolean extra uses a literal key rather than one of the class's constants.
        extras.putBoolean("LAUNCH_CLIENTS_ACTIVITY", true);
        view.launchClientsActivity(extras);
    }

    private void validateAndLaunchLoginAndSync() {
        UserData userData = view.getUserData();
        if (isValidData(userData)) {
            launchLoginAndSyncTask(userData);
        } else {
            view.showDialogForErrors(null, getString(R.string.incomplete_fields));
        }
    }

    private void launchLoginAndSyncTask(UserData userData) {
        new RegisterTask(context, this, userData.getUserName(), userData.getUserPassword(), userData.getTenantCode(),
                         true, false, false).execute();
    }

    private boolean isValidData(UserData userData) {
        boolean result = true;
        // Each field must be non-null and contain a non-whitespace character, so "  " fails. The
        // &= chain makes the result false if any of the three fields fails.
        result &= userData.getUserName() != null && userData.getUserName().trim().length() > 0;
        result &= userData.getUserPassword() != null && userData.getUserPassword().trim().length() > 0;
        result &= userData.getTenantCode() != null && userData.getTenantCode().trim().length() > 0;
        return result;
    }

    private void goToResetForgotPassword() {
        // Uses the tenant code currently typed in the form, not the stored configuration.
        String resetPasswordFormattedUrl = String.format(FORGOT_PASSWORD_WEB_URL_WITHOUT_FORMAT, view.getUserData().getTenantCode());
        view.goToResetForgotPassword(resetPasswordFormattedUrl);
    }
}
