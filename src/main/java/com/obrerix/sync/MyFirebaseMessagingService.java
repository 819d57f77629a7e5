/*
 * Firebase messaging service that stores each newly issued notification token in
 * GeneralPreferences and ignores incoming messages.
 */
package com.obrerix.sync;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obrerix.common.preferences.GeneralPreferences;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private Boolean started = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public MyFirebaseMessagingService() {
        started = true;
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Any failure while saving the token is swallowed, so nothing is stored and no error
        // surfaces.
        try {
            // aca se guarda el token de notificaciones en las preferencias
             GeneralPreferences.getInstance(this).setNotificationToken(s);
        } catch (Exception e) {
        }
    }
}
