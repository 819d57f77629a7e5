/*
 * Password change form: it reads the current, new and repeated passwords, clears them in two
 * groups and can move on to the login screen.
 */
package com.obrerix.view;

import android.os.Bundle;

public interface ChangePasswordView extends BaseView {

	public Bundle getExtras();
	public String getCurrentPassword();
	public String getNewPassword();
	public String getNewPasswordRepeated();
	public void cleanNewPasswords();
	public void cleanCurrentPasswords();
	public void launchLoginActivity();
}
