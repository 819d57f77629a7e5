/*
 * Routes app startup to the next screen. After a 500 ms delay on each resume, it picks that screen
 * from stored flags: change password, login, first synchronization, or a background re-login
 * through RegisterTask for a user who is already logged in. RegisterTask outcomes come back
 * through the listener methods. Success records the login date, may schedule the sync alarm and
 * opens the clients screen. A failed login opens the clients screen or a must-login screen
 * depending on days since the last login. Specific errors show dialogs, and permissions are
 * requested only when configuration allows images.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.obrerix.R;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.presenter.task.RegisterTask;
import com.obrerix.presenter.task.listener.RegisterTaskListener;
import com.obrerix.sync.SynchronizationAlarmHelper;
import com.obrerix.view.SplashScreenView;
import com.obrerix.view.dialog.listener.ErrorDialogListener;
import com.obrerix.view.dialog.listener.ErrorInLoginDialogListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SplashScreenPresenter extends BasePresenter<SplashScreenView> implements RegisterTaskListener, 
		ErrorDialogListener, ErrorInLoginDialogListener {
    /**
     * 24*60*60*1000 = 86,400,000, computed in int arithmetic, which fits before widening to long.
     */
    private static final long MILLISECONDS_IN_ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Delay in milliseconds before doLogicForNextActivity runs.
     */
    private static final int START_DELAY_LENGTH = 500;
	
	public SplashScreenPresenter(Context ctx, SplashScreenView view) {
		super(ctx, view);

	}

	@Override
	public boolean hasToHandlePermissions() {
		// The permission flow is used only when the configuration allows images.
		return ParameterConfiguration.getInstance(context).getPermitirImagenes();
	}

	@Override
	public List<String> permissionsToRequest() {
		List<String> applicationPermissions = new ArrayList<String>();

		// From Android 13 (API 33), media access uses the granular image and video permissions
		// instead of the external storage ones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			applicationPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
			applicationPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
		}else{
			applicationPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			applicationPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		return applicationPermissions;
	}

	@Override
	public void permissionsDenied() {
		// A denial is handled like a resume, so startup still moves on to the next screen.
		onResume();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onResume() {

		//Wait some time to launch an activity
		new Handler().postDelayed(new Runnable() {
    		 
            @Override
            public void run() {
            	doLogicForNextActivity();
            }
        }, START_DELAY_LENGTH);
	}
	
	@Override
	public void loginFailed() {
		// When the last login is recent enough, a failed re-validation still lets the user reach
		// the clients screen.
		if(mustLogin()){
			launchMustLoginActivity();
		}else{
			launchClientsActivity();
		}
	}

	@Override
	public void loginError(List<String> errors) {
		try{
			// Any exception while showing the dialog is swallowed, so this callback never throws.
			view.showDialogForErrors(this, errors);
		}catch(Exception e){ 			
		}
	}

	@Override
	public void loginOk() {
		//Set the last login date 
		AppConfiguration.getInstance(context).setLastLoginDate(new Date());
		
		//Verify if synchronization is needed.
		try{
			boolean startSync = ParameterConfiguration.getInstance(context).getSincronizacionAutomatica();
			// From Android 12 (API 31), the alarm is created only when exact alarms are allowed;
			// on older versions the || short-circuits, so canScheduleExactAlarms is not called.
			if (startSync && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || (((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms()))){
		
				SynchronizationAlarmHelper.createAlarmForSync(context);
			}

		}catch(Exception ex){
			// Any failure while scheduling is ignored, and the clients screen opens regardless.
			ex.getMessage();
		}
		
		launchClientsActivity();
	}

	
	//RegisterTaskListener
	@Override
	public void onUserHasToChangePassword() {
		launchEnterNewPasswordActivity();
	}

	@Override
	public void onInvalidDevice() {
		view.showDialogForLoginError(this, getString(R.string.replace_device_text));
	}

	@Override
	public void onInvalidPassword() {
		view.showDialogForLoginError(this, getString(R.string.invalid_password));
	}

	@Override
	public void onInvalidUser() {
		view.showDialogForLoginError(this, getString(R.string.user_tenant_password_invalid));
	}

	@Override
	public void onNoInternet() {
		view.showDialogForLoginError(this, getString(R.string.no_internet));
	}

	@Override
	public void onDisableUser() {
		view.showDialogForLoginError(this, getString(R.string.disabled_user));
	}

	@Override
	public void onInvalidTenant() {
		view.showDialogForLoginError(this, getString(R.string.invalid_tenant));
	}
	
	//ErrorDialogListener, ErrorInLoginDialogListener
	@Override
	public void errorDialogOkPressed() {
		launchLoginActivity();
	}

	@Override
	public void onErrorInLoginDialogDismissed() {
		view.goBack();
	}
	
	
	//Private methods
	private void doLogicForNextActivity(){
        // A pending password change takes priority over every other route.
        if(AppConfiguration.getInstance(context).isHasToChangePassword()){
        	launchEnterNewPasswordActivity();
        }else if(GeneralPreferences.getInstance(context).isLogged()){
        	if(AppConfiguration.getInstance(context).isFirstSynchronizationMade()){
        		validateLogin();
        	}else{
        		launchFirstSynchronizationActivity();
        	}
        }else{
        	launchLoginActivity();
        }
	}
	
	private void launchEnterNewPasswordActivity(){
		// Clearing the logged flag and setting the change flag makes the next startup come back
		// here through the first check in doLogicForNextActivity.
		GeneralPreferences.getInstance(context).setLogged(false);
		AppConfiguration.getInstance(context).setHasToChangePassword(true);
		
		view.launchChangePasswordActivity();
	}
	
	private boolean mustLogin(){
		Date lastLoginDate = AppConfiguration.getInstance(context).getLastLoginDate();
		Date today = new Date();
		
		int maxDaysWithoutLongIn = ParameterConfiguration.getInstance(context).getMaxDiasSinLogin();
		// int times long gives long arithmetic; e.g. 7 days is 604,800,000 ms, and a last login 8
		// days ago makes this return true, so loginFailed opens the must-login screen.
		long daysWithoutLoginInMilliseconds = maxDaysWithoutLongIn * MILLISECONDS_IN_ONE_DAY;
		
		return daysWithoutLoginInMilliseconds < (today.getTime() - lastLoginDate.getTime());
	}
	
	private void validateLogin(){
		String username   = AppConfiguration.getInstance(context).getUsername();
		String password   = AppConfiguration.getInstance(context).getUserPassword();
		String client 	  = AppConfiguration.getInstance(context).getTenantCode();

		// Re-validates the stored credentials in the background; results return through this
		// presenter's RegisterTaskListener methods.
		new RegisterTask(context, this, username, password, client, false, false, true).execute();
	}
	
	private void launchMustLoginActivity(){
		view.launchMustLoginActivity();
	}
	
	private void launchFirstSynchronizationActivity(){
		view.launcFirstSynchronizationActivity();
	}
	
	private void launchLoginActivity(){
		//Generate the installation id
		if(GeneralPreferences.getInstance(context).getInstallationId() == null) {
			generateInstallationId();
		}
		
		view.launchLoginActivity();
	}
	
	private void launchClientsActivity(){
		Bundle params = new Bundle();
		params.putBoolean("LAUNCH_CLIENTS_ACTIVITY", true);
		
		view.launchClientsActivity(params);
	}
	
	private void generateInstallationId(){
		String uuid = UUID.randomUUID().toString();
		GeneralPreferences.getInstance(context).setInstallationId(uuid);
	}
}
