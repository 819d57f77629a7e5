/*
 * Schedules and cancels the one-shot wake-up alarm that fires SynchronizationStartAlarmReceiver.
 * The next time comes from ParameterConfiguration: inside the configured hour window the alarm is
 * set the configured number of minutes from now, and outside it the alarm is set at the window's
 * start hour. Both methods build the same broadcast PendingIntent, which lets cancelCurrent find
 * and remove the alarm.
 */
package com.obrerix.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obrerix.common.preferences.ParameterConfiguration;

import java.util.Calendar;

public class SynchronizationAlarmHelper {

    public static void createAlarmForSync(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SynchronizationStartAlarmReceiver.class);
        intent.setAction(SynchronizationStartAlarmReceiver.ACTION_RECEIVE);
        // Request code 1, the component and the action must stay identical in cancelCurrent,
        // because PendingIntent matching depends on them.
        PendingIntent piIntent = PendingIntent.getBroadcast(context, 1, intent,  PendingIntent.FLAG_IMMUTABLE);

        Calendar mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTimeInMillis(System.currentTimeMillis());
        // Both bounds are inclusive whole hours: with a window from 8 to 18, 18:45 still counts as
        // inside and 19:00 does not.
        if (ParameterConfiguration.getInstance(context).getSincronizacionHoraDesde() <= mCurrentCalendar.get(Calendar.HOUR_OF_DAY) &&
                ParameterConfiguration.getInstance(context).getSincronizacionHoraHasta() >= mCurrentCalendar.get(Calendar.HOUR_OF_DAY)) {
            mCurrentCalendar.add(Calendar.MINUTE, ParameterConfiguration.getInstance(context).getSincronizacionFrecuencia());
        }
        else {
            // fuera del horario de sincronizacion se agenda a la hora de inicio configurada
            mCurrentCalendar.set(Calendar.HOUR_OF_DAY, ParameterConfiguration.getInstance(context).getSincronizacionHoraDesde());
            // A start time that has already passed today, such as 8:30 when it is 20:30, moves to
            // the same time tomorrow.
            if (mCurrentCalendar.getTimeInMillis() <= System.currentTimeMillis()) {
                mCurrentCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        try {
                Integer sdkVersion = android.os.Build.VERSION.SDK_INT;
                // On Android 12 and later, exact alarms need the permission that
                // canScheduleExactAlarms reports. Without it, the inexact setAndAllowWhileIdle is
                // used so the call does not throw SecurityException.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmMgr.canScheduleExactAlarms()) {
                    alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, mCurrentCalendar.getTimeInMillis(), piIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, mCurrentCalendar.getTimeInMillis(), piIntent);
                } else if (sdkVersion >= Build.VERSION_CODES.M) {
                    alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, mCurrentCalendar.getTimeInMillis(), piIntent);
                } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, mCurrentCalendar.getTimeInMillis(), piIntent);
                } else {
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, mCurrentCalendar.getTimeInMillis(), piIntent);
                }
    }
        catch (Exception ex){
                ex.getMessage();
        }
    }

    /**
     * Removes the pending alarm from AlarmManager and also cancels the PendingIntent itself, so
     * the next getBroadcast call builds a new one.
     */
    public static void cancelCurrent(Context context) {
        try {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, SynchronizationStartAlarmReceiver.class);
            intent.setAction(SynchronizationStartAlarmReceiver.ACTION_RECEIVE);
            PendingIntent piIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
            if (alarmMgr != null) {
                alarmMgr.cancel(piIntent);
            }
            piIntent.cancel();
        }
        catch (Exception ex){
            ex.getMessage();
        }
    }
}
