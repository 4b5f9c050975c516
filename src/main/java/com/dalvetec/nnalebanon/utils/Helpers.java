package com.dalvetec.nnalebanon.utils;

import android.content.Context;
import android.text.format.DateUtils;

public class Helpers {

    //returns the relative time of a given date
    public static String getRelativeTime(long timeInMilliseconds) {

        String relativeTime = DateUtils.getRelativeTimeSpanString(timeInMilliseconds,
                System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_MONTH).toString();

        return relativeTime;

    }

    //returns the relative time of a given date using the app's own date utils
    public static String getMyRelativeTime(long timeInMilliseconds, Context context) {

        String relativeTime = MyDateUtils.getRelativeTimeSpanString(timeInMilliseconds,
                System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_MONTH, context).toString();

        return relativeTime;

    }
}
