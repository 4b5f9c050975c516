package com.dalvetec.nnalebanon;

import com.facebook.soloader.SoLoader;

/**
 * Host shim: Robolectric has no native library dir, so Fresco's SoLoader runs in test mode.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
