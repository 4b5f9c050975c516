/*
 * Stand-in for Firebase Cloud Messaging's service (Google's push service), which can't be had
 * here. The push host's part, handing a token to onNewToken, is the host's (Robolectric's) to do.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
