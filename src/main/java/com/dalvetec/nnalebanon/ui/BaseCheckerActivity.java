/*
 * On create, checks READ_PHONE_STATE. If it is held, the device id is stored at once; otherwise
 * the permission is requested, and a granting result stores the id and then calls the subclass's
 * getReCreate. A denial stores nothing and never calls getReCreate.
 */
package com.dalvetec.nnalebanon.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.dalvetec.nnalebanon.utils.Methods;

/**
 * Asks for READ_PHONE_STATE and keeps the device id under the "IMEI" preference; after the reader
 * grants it, getReCreate() lets the screen go on.
 */
public abstract class BaseCheckerActivity extends AppCompatActivity {

    /**
     * Identifies this request's result in onRequestPermissionsResult; results with any other code
     * are ignored here.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;

    protected abstract void getReCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            storeDeviceId();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array means the request was interrupted, which is why the length is
        // checked before index 0 is read.
        if (requestCode == REQUEST_READ_PHONE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            storeDeviceId();
            getReCreate();
        }
    }

    private void storeDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, so this is reached only after the permission check
        // passes or the grant arrives.
        Methods.setPref(this, "IMEI", telephonyManager.getDeviceId());
    }
}
