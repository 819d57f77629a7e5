/*
 * Wakeful broadcast receiver that starts SynchronizationService for a scheduled synchronization
 * when none is running, passing the same extras as SynchronizationStartAlarmReceiver. It chooses
 * the start method by platform level alone.
 */
package com.obrerix.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.obrerix.domain.manager.configuration.SynchronizationUtil;

public class SynchronizationStartAlarmReceiverOld extends WakefulBroadcastReceiver {

    public final static String ACTION_RECEIVE = "SynchronizationStartAlarmReceiver";
    private final static String ACTION = "ACTION";

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction()!=null && intent.getAction().equals(ACTION_RECEIVE) && !SynchronizationUtil.getInstance(context).isSyncing(context)) {

                Intent service = new Intent(context, SynchronizationService.class);
                Bundle extras = new Bundle();
                extras.putString(ACTION, SynchronizationServiceReceiver.ACTION);
                extras.putBoolean("SCHEDULLED_SYNC", true);
                service.putExtras(extras);

                Integer sdkVersion = android.os.Build.VERSION.SDK_INT;
                // From Android O on, startService from the background can throw, so
                // startForegroundService is used there; the service must then call startForeground
                // promptly.
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    context.startForegroundService(service);
                } else {
                    context.startService(service);
                }
            }
        }
        catch (Exception ex){
            Log.e("SynchronizationStartAlarmReceiverOld", "Scheduled synchronization could not be started", ex);
        }
    }

}
