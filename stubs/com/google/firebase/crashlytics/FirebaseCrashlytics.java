/*
 * Stand-in for Firebase Crashlytics (a crash-report service that cannot be had here): what would
 * be reported goes to the device log instead.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

	private static final String TAG = "Crashlytics";
	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	private String userId;

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	public void recordException(Throwable throwable) {
		Log.e(TAG, "user " + userId, throwable);
	}

	public void log(String message) {
		Log.i(TAG, message);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
