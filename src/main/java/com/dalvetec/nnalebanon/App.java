/*
 * Initializes Fresco once per process, in Application.onCreate, before any activity can load
 * images.
 */
package com.dalvetec.nnalebanon;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
