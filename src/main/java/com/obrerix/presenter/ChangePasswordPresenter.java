package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obrerix.R;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.presenter.task.ChangePasswordTask;
import com.obrerix.presenter.task.listener.ChangePasswordTaskListener;
import com.obrerix.view.ChangePasswordView;

import java.util.List;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> implements ChangePasswordTaskListener {

    private String tenantCode;
    private String oldPassword;
    private String userName;

    public ChangePasswordPresenter(Context context, ChangePasswordView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every extra is optional. A missing key leaves its field null, and
        // launchChangePasswordTask then fills it from AppConfiguration.
        Bundle extras = view.getExtras();
        if (extras != null) {
            if (extras.containsKey("change_tenantCode")) {
                tenantCode = extras.getString("change_tenantCode");
            }

            if (extras.containsKey("change_password")) {
                oldPassword = extras.getString("change_password");
            }

            if (extras.containsKey("change_userName")) {
                userName = extras.getString("change_userName");
            }
        }
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.change_password_button:
                handleLaunchOfChangePasswordTask();
                break;
        }
    }

    /**
     * Override of method where we notify the app the password was changed for the user
     */
    @Override
    public void onPasswordChanged() {
        // After a successful change, the logged flag and the stored password are cleared so the
        // user has to sign in again with the new password. The login screen opens only after that
        // state is written.
        GeneralPreferences.getInstance(context).setLogged(false);
        AppConfiguration.getInstance(context).setUserPassword(null);
        AppConfiguration.getInstance(context).setHasToChangePassword(false);
        view.launchLoginActivity();
    }

    /**
     * Override of method where we notify the app there was an error changing the password for the user,
     * in this case we show a dialog with the error messages
     * @param errors list of error messages
     */
    @Override
    public void onErrorChangingPassword(List<String> errors) {
        view.showDialogForErrors(null, errors);
    }

    /**
     * Override of method where we notify the app there was an error trying to change the password for the user,
     * in this case we show a dialog with the error message
     */
    @Override
    public void errorTryingToChangePassword() {
        view.showDialogWithAcceptButton( getString(R.string.atention),getString(R.string.error_changing_password_message));
    }

    /**
     * Method we use to control the validation for the old password and new password input,
     * if everything is fine we continue with the call to the api to change the users password
     */
    private void handleLaunchOfChangePasswordTask() {
        // The current password is checked before the new ones, and each failure clears only the
        // fields it refers to.
        if (!isValidCurrentPassword()) {
            view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.current_complete_passwords_correctly));
            view.cleanCurrentPasswords();
        } else if (!areValidPasswords()) {
            view.showDialogWithAcceptButton(getString(R.string.error), getString(R.string.complete_passwords_correctly));
            view.cleanNewPasswords();
        } else {
            launchChangePasswordTask();
        }
    }

    /**
     * Method we use to call the api to change the user's password, values not passed as extras
     * are taken from the stored configuration
     */
    private void launchChangePasswordTask() {
        String newPassword = view.getNewPassword();

        // Once a field is filled it is kept, so later attempts reuse the same tenant, user and old
        // password.
        if (tenantCode == null) {
            tenantCode = AppConfiguration.getInstance(context).getTenantCode();
        }
        if (userName == null) {
            userName = AppConfiguration.getInstance(context).getUsername();
        }
        if (oldPassword == null) {
            oldPassword = AppConfiguration.getInstance(context).getUserPassword();
        }

        new ChangePasswordTask(context, this, newPassword, tenantCode, userName, oldPassword).execute();
    }

    /**
     * Method used to validate that the input for the current password matches the account password
     * @return boolean
     */
    private boolean isValidCurrentPassword() {
        // The stored password is loaded here as well, because validation runs before
        // launchChangePasswordTask. By the time that method's fallback runs, this one has already
        // set the value.
        if (oldPassword == null) {
            oldPassword = AppConfiguration.getInstance(context).getUserPassword();
        }
        String currentPassword = view.getCurrentPassword();
        // Null input is always rejected. If neither an extra nor the configuration supplies an old
        // password, equals(null) is false and validation never passes.
        return currentPassword != null && currentPassword.equals(oldPassword);
    }

    /**
     * Method used to validate the input for the new passwords
     * @return boolean
     */
    private boolean areValidPasswords() {
        String newPassword = view.getNewPassword();
        String repeatedPassword = view.getNewPasswordRepeated();
        // Only equality is checked, so two empty strings pass, as does a new password equal to the
        // old one.
        return newPassword != null && repeatedPassword != null && newPassword.equals(repeatedPassword);
    }
}
