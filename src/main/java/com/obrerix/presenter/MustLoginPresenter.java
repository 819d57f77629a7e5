/*
 * Re-runs a login with the credentials stored in AppConfiguration when the retry button is
 * pressed, and routes each outcome reported by RegisterTask back to the view. The task calls back
 * through RegisterTaskListener. Success stores the login time and opens the clients screen, and a
 * forced password change updates preferences before opening the change-password screen. Every
 * other outcome except loginFailed shows a dialog. Dismissing the error-list dialog leads to the
 * login screen through ErrorDialogListener.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obrerix.R;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.presenter.task.RegisterTask;
import com.obrerix.presenter.task.listener.RegisterTaskListener;
import com.obrerix.view.MustLoginView;
import com.obrerix.view.dialog.listener.ErrorDialogListener;

import java.util.Date;
import java.util.List;

public class MustLoginPresenter extends BasePresenter<MustLoginView> implements RegisterTaskListener, ErrorDialogListener {

	public MustLoginPresenter(Context context, MustLoginView view) {
		super(context, view);
	}

	@Override
	public void handleClick(View view) {
		// Clicks on any other view are ignored, so only the retry button starts a new login task.
		if (view.getId() == R.id.button_retry)
			launchLoginTask();
	}

	@Override
	public void loginError(List<String> errors) {
		// Passes this presenter as the dialog listener, so the dialog's OK button reaches
		// errorDialogOkPressed and opens the login screen.
		this.view.showDialogForErrors(this, errors);
	}

	@Override
	public void loginOk() {
        // The last-login date is stored before navigating away, so it is already saved when the
        // clients screen opens.
        AppConfiguration.getInstance(context).setLastLoginDate(new Date());
        launchClientsActivity();
	}

	@Override
	public void onUserHasToChangePassword() {
		// Marks the user as not logged in and records the pending password change in preferences
		// before the change-password screen is opened.
		GeneralPreferences.getInstance(context).setLogged(false);
		AppConfiguration.getInstance(context).setHasToChangePassword(true);
		this.view.launchChangePasswordActivity();
	}

	@Override
	public void onInvalidDevice() {
		this.view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.replace_device_text));
	}

	@Override
	public void onInvalidPassword() {
		this.view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.invalid_password));
	}
	
	@Override
	public void onNoInternet() {
		this.view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.no_internet));
	}
	
	@Override
	public void loginFailed() {

	}

	@Override
	public void onInvalidUser() {
		this.view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.user_tenant_password_invalid));
	}
	
	@Override
	public void onDisableUser() {
		this.view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.disabled_user));
	}
	
	@Override
	public void onInvalidTenant() {
		this.view.showDialogWithAcceptButton(context.getResources().getString(R.string.atention), context.getResources().getString(R.string.invalid_tenant));
	}
	
	@Override
	public void errorDialogOkPressed() {
		launchLoginActivity();
	}

	private void launchLoginActivity() {
		view.launchLoginActivity();
	}

	private void launchClientsActivity() {
		Bundle extras = new Bundle();
		// Sends a true LAUNCH_CLIENTS_ACTIVITY flag in the extras handed to the view.
		extras.putBoolean("LAUNCH_CLIENTS_ACTIVITY", true);
		view.launchClientsActivity(extras);
	}

	private void launchLoginTask() {
		// Credentials and tenant code are read again on every retry, so the values currently
		// stored in AppConfiguration are the ones sent. The three trailing flags are passed as
		// false.
		String username = AppConfiguration.getInstance(context).getUsername();
		String password = AppConfiguration.getInstance(context).getUserPassword();
		String tenantName = AppConfiguration.getInstance(context).getTenantCode();
		RegisterTask task = new RegisterTask(context, this, username, password, tenantName,
				false, false, false);
		task.execute();
	}

}
