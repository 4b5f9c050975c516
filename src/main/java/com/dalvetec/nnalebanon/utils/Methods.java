/*
 * Static helpers for string preferences in the default SharedPreferences, and for formatting epoch
 * milliseconds as text.
 */
package com.dalvetec.nnalebanon.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Methods {

    // a stored preference, "" when unset
    public static String getPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPref(Context context, String key, String value) {
        // apply writes to disk in the background, but a getPref in the same process sees the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    // formats the millis with the pattern, in UTC or the device's time zone
    public static String getDate(long milliSeconds, String dateFormat, boolean utc) {
        // A new formatter is made on each call. Without utc it uses the device's time zone, and
        // month or day names follow Locale's default, which LocaleHelper sets. For example, 0 with
        // "yyyy-MM-dd" and utc gives "1970-01-01".
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        if (utc) {
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return formatter.format(new Date(milliSeconds));
    }
}
