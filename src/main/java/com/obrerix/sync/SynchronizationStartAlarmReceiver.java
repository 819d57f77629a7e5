/*
 * Alarm target that starts SynchronizationService for a scheduled synchronization unless
 * SynchronizationUtil reports one already running. The service intent carries
 * SynchronizationServiceReceiver.ACTION under the ACTION key plus a true SCHEDULLED_SYNC flag. It
 * first tries startService and, if that throws, falls back to startForegroundService on Android O
 * and later.
 */
package com.obrerix.sync;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.obrerix.domain.manager.configuration.SynchronizationUtil;

public class SynchronizationStartAlarmReceiver extends BroadcastReceiver {

    public final static String ACTION_RECEIVE = "SynchronizationStartAlarmReceiver";
    private final static String ACTION = "ACTION";

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        try {
            // Checking isSyncing first keeps an alarm that fires during a running synchronization
            // from starting a second one.
            if (intent.getAction()!=null && intent.getAction().equals(ACTION_RECEIVE) && !SynchronizationUtil.getInstance(context).isSyncing(context)) {

                Intent service = new Intent(context, SynchronizationService.class);
                Bundle extras = new Bundle();
                extras.putString(ACTION, SynchronizationServiceReceiver.ACTION);
                extras.putBoolean("SCHEDULLED_SYNC", true);
                service.putExtras(extras);

                try {
                    context.startService(service);
                } catch (Exception ex){
                // si no se pudo iniciar el servicio, en Android O o superior se inicia como foreground service
                Integer sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    // A service started this way must call startForeground soon after it starts,
                    // or the system stops it with an error.
                    context.startForegroundService(service);
                } else {
                    context.startService(service);
                }
            }
        }
        }
        catch (Exception ex){
            Log.e(SynchronizationStartAlarmReceiver.class.getSimpleName(), "Could not start scheduled synchronization", ex);
        }
    }

}
