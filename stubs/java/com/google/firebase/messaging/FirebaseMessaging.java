/*
 * Stand-in for Firebase Cloud Messaging (Google's push service), which can't be had here: only
 * the members the app calls, doing nothing.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored here, unlike Firebase's auto-init switch.
     */
    public void setAutoInitEnabled(boolean enable) {
    }
}
