/*
 * Runs a forced, partial synchronization for one or two voucher types given in the screen's
 * extras, and shows its progress. Starting a run first registers a broadcast receiver for the
 * service's action. It then starts SynchronizationService with the types. The receiver reports
 * progress and errors back through the listener methods, which log messages or update the view.
 * When synchronization ends, the service is stopped and the receiver unregistered; the receiver is
 * also removed when the activity finishes, and re-registered on resume if a run was started and
 * none is held. The syncing flag keeps a later onCreate on this instance from starting another
 * run.
 */
package com.obrerix.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.obrerix.R;
import com.obrerix.common.entity.SynchronizationHistory;
import com.obrerix.common.preferences.AppConfiguration;
import com.obrerix.sync.SynchronizationReceiverListener;
import com.obrerix.sync.SynchronizationService;
import com.obrerix.sync.SynchronizationServiceReceiver;
import com.obrerix.view.SynchronizationComprobanteView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SynchronizationComprobantePresenter extends BasePresenter<SynchronizationComprobanteView>
		implements SynchronizationReceiverListener{

	/**
	 * Extras keys, also reused as the parameter keys sent to the service.
	 */
	public static final String TIPO_COMPROBANTE = "TIPO_COMPROBANTE";
    public static final String TIPO_COMPROBANTE_2 = "TIPO_COMPROBANTE_2";

    /**
     * Service parameter keys; this presenter always sends COMPLETE_SYNC false and FORCE_SYNC true.
     */
    public static final String COMPLETE_SYNC = "COMPLETE_SYNC";
	public static final String FORCE_SYNC = "FORCE_SYNC";


	/**
	 * -1 means unset; the second type stays -1 when the extras lack it, and -1 is still sent to
	 * the service.
	 */
	private int tipoComprobante;
	private int tipoComprobante_2;
	/**
	 * Set true when a run starts and never reset to false in this class.
	 */
	private boolean syncing = false;

	private SynchronizationServiceReceiver synchronizationServiceReceiver;
	
	public SynchronizationComprobantePresenter(Context ctx, SynchronizationComprobanteView view) {
		super(ctx, view);
		
		tipoComprobante = -1;
		tipoComprobante_2 = -1;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		if(!syncing){
			loadExtras();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-registers only when a run has been started and no receiver is currently held.
		if(syncing && synchronizationServiceReceiver == null){
			registerBroadcastReceiver();
		}
	}

	public void onPause() {
		// Unregisters only when the activity is finishing, so a plain pause keeps receiving
		// updates; the cast requires the context to be an Activity.
		if(((Activity) context).isFinishing()){
			unregisterBroadcastReceiver();
		}
	}
	
	@Override
	public void handleClick(View v) {
		if(v.getId() == R.id.button_reintentar){
			startSynchronization();
		}
	}

	public void handleOptionsItemSelected(int itemId){
		// Every menu item goes back, passing true.
		view.goBack(true);
	}
	
	//SynchronizationReceiverListener
	@Override
	public void retryingSynchronization() {
		view.retryingSync();
		view.addMessageToLog(getString(R.string.retrying));
	}
	
	@Override
	public void syncDownloadOk() {}
	
	@Override
	public void errorOnSyncDownload() {
		view.addMessageToLog(getString(R.string.error_on_sync_download));
	}
	
	@Override
	public void syncDownloadFinalizedWithErrors(List<String> messages) {
		view.addMessageToLog(messages);
	}
	
	@Override
	public void errorObtainingUrlForTenant(List<String> messages) {
		view.addMessageToLog(messages);
		view.errorOnSyncUpload();
	}

	@Override
	public void urlForTenantObtained() {
	}

	@Override
	public void errorInvokingObtainUrlForTenant() {
		view.addMessageToLog(getString(R.string.error_invoking_obtain_url_for_tenant));
		view.errorOnSyncUpload();
	}

	@Override
	public void errorObtainingTokenAndRegisteringUser(List<String> messages) {
		view.addMessageToLog(messages);
		view.errorOnSyncUpload();
	}

	@Override
	public void tokenObtainedAndUserRegistered() {}

	@Override
	public void errorInvokingTokenObtainedAndUserRegistered() {
		view.addMessageToLog(getString(R.string.error_invoking_obtain_token_and_register_user));
		view.errorOnSyncUpload();
	}

	@Override
	public void syncUploadOk() {
		view.finishUploadSync();
	}

	@Override
	public void syncUploadFinalizedWithErrors(List<String> messages) {
		view.addMessageToLog(messages);
		view.errorOnSyncUpload();
	}
	
	@Override
	public void errorOnSyncUpload() {
		view.addMessageToLog(getString(R.string.error_on_sync_upload));
		view.errorOnSyncUpload();
	}
	
	@Override
	public void synchronizationFinalized(boolean hasPendingTransactions) {

		if (hasPendingTransactions) {
			AppConfiguration.getInstance(context);
			// With pending transactions the screen goes back; otherwise the view shows the upload
			// error state.
			view.goBack(hasPendingTransactions);
		}else {
			view.errorOnSyncUpload();
		}

		// The service is stopped and the receiver removed, so no further broadcasts reach this
		// presenter.
		context.stopService(new Intent(context, SynchronizationService.class));

		unregisterBroadcastReceiver();
	}

	/**
	 * Adds minutes with Calendar, rolling over hours and days, e.g. 10:55 plus 10 gives 11:05;
	 * negative values subtract.
	 */
	public static Date addMinutes(Date date, int minutes) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MINUTE, minutes);
		
		return cal.getTime();
	}

	@Override
	public void synchronizationStarted() {
		view.startedSync();
	}	
	
	@Override
	public void showSyncInfoMessage(String message) {
		view.addMessageToLog(message);
	}
	
	@Override
	public void onCurrentSyncInfoRetreived(SynchronizationHistory syncHistory) {
		view.fillLayoutWithCurrentSyncInfo(syncHistory);
	}
	
	//Private methods
	private void loadExtras() {
		Bundle extras = view.getExtras();
		// getInt returns 0 when the key is missing; the extras are used without a null check.
		tipoComprobante = extras.getInt(TIPO_COMPROBANTE);
		if(extras.containsKey(TIPO_COMPROBANTE_2)){
			tipoComprobante_2 = extras.getInt(TIPO_COMPROBANTE_2);
		}
		// A run starts as soon as the extras are read.
		startSynchronization();
	}
	
	private void startSynchronization() {
		syncing = true;
		
		// The receiver is registered before the service starts, so broadcasts sent early in the
		// run are caught.
		registerBroadcastReceiver();		

        Intent intentSync = new Intent(context, SynchronizationService.class);
        Bundle params = new Bundle();
        params.putBoolean(COMPLETE_SYNC, false);
        params.putBoolean(FORCE_SYNC, true);
        params.putInt(TIPO_COMPROBANTE, tipoComprobante);
        params.putInt(TIPO_COMPROBANTE_2, tipoComprobante_2);
        intentSync.putExtras(params);
        // This action matches the IntentFilter built in registerBroadcastReceiver.
        intentSync.setAction("SynchronizationServiceReceiverAction");

        context.startService(intentSync);
	}
	

	@SuppressLint("WrongConstant")
	private void registerBroadcastReceiver(){
		// Unregistering first keeps at most one receiver registered by this presenter.
		unregisterBroadcastReceiver();

		IntentFilter filter = new IntentFilter("SynchronizationServiceReceiverAction");
		filter.addCategory(Intent.CATEGORY_DEFAULT);

		synchronizationServiceReceiver = new SynchronizationServiceReceiver();
		synchronizationServiceReceiver.setSynchronizationServiceReceiverListener(this);

		// On Android 13 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of
		// this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(synchronizationServiceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			context.registerReceiver(synchronizationServiceReceiver, filter);
		}

	}
	
	private void unregisterBroadcastReceiver(){
		if(synchronizationServiceReceiver != null){
			context.unregisterReceiver(synchronizationServiceReceiver);
			// Null marks that no receiver is registered, which the guard above and onResume depend
			// on; it also avoids a second unregisterReceiver call, which would throw
			// IllegalArgumentException.
			synchronizationServiceReceiver = null;
		}	
	}
}
