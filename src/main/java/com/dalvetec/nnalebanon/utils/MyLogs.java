/*
 * Sends error messages to Logcat under the single tag NNA.
 */
package com.dalvetec.nnalebanon.utils;

import android.util.Log;

public class MyLogs {

    public static void error(String message) {
        Log.e("NNA", message);
    }
}
