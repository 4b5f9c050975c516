package com.dalvetec.nnalebanon.connectivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.dalvetec.nnalebanon.utils.Methods;

/**
 * Receives the push token and registers the device with the news server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // The token is stored before registering, so it is kept even when the registration does
        // not go through.
        Methods.setPref(this, "GCM-TOKEN", token);
        APIService.addDevice(this, null);
    }
}
