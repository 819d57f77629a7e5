/*
 * Declares the startup screen's possible exits: first synchronization, clients, login, forced
 * login, password change, or a login error dialog whose outcome goes to its listener.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.view.dialog.listener.ErrorInLoginDialogListener;

public interface SplashScreenView extends BaseView{
	public void launcFirstSynchronizationActivity();
	public void launchClientsActivity(Bundle arguments);
	public void launchLoginActivity();
	public void goBack();
	public void showDialogForLoginError(ErrorInLoginDialogListener listener, String message);
	public void launchMustLoginActivity();
	public void launchChangePasswordActivity();
}
