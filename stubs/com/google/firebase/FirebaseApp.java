/*
 * Stand-in for Firebase's FirebaseApp (push and crash-report services cannot be had here):
 * keeps the one app instance that initializeApp makes.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

	private static FirebaseApp instance;

	public static synchronized FirebaseApp initializeApp(Context context) {
		if (instance == null)
			instance = new FirebaseApp();
		return instance;
	}
}
