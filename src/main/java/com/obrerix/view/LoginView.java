/*
 * Declares what the login screen must offer, on BaseView: tenant-field visibility, reading and
 * prefilling UserData, alarm checking, and launching the follow-up screens.
 */
package com.obrerix.view;

import android.app.AlarmManager;
import android.os.Bundle;

import com.obrerix.common.entity.view.UserData;

public interface LoginView extends BaseView {

    void showTenantEditText();

    /**
     * The caller hands in the AlarmManager and a request code and gets a boolean back.
     */
    boolean validateScheduleAlarm(AlarmManager alarmManager, int requestCode);

    UserData getUserData();

    void goToResetForgotPassword(String email);

    void launchClientsActivity(Bundle message);

    void launchChangePasswordActivity();

    /**
     * Takes the same UserData type that getUserData returns, so data read earlier can be fed back
     * to prefill the layout.
     */
    void fillLayoutWithPreviousData(UserData userData);

    void launchFirstSynchronizationActivity();

    /**
     * The tenant URL and name are handed in when the field is hidden. showTenantEditText takes
     * nothing.
     */
    void hideTenantEditText(String tenantUrl, String tenantName);

}
