/*
 * Stand-in for Firebase's push message (push service that cannot be had here).
 */
package com.google.firebase.messaging;

public class RemoteMessage {
}
