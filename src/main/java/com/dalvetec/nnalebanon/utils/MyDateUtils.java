package com.dalvetec.nnalebanon.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.dalvetec.nnalebanon.R;

/**
 * Like DateUtils.getRelativeTimeSpanString, but worded from the app's own plurals through the given
 * context, so it follows the language the reader chose.
 */
public class MyDateUtils {

    public static CharSequence getRelativeTimeSpanString(long time, long now, long minResolution, int flags, Context context) {
        Resources resources = context.getResources();
        // abs counts a time in the future the same as one that far in the past.
        long duration = Math.abs(now - time);
        int resId;
        long count;
        // minResolution can force a coarser unit: with HOUR_IN_MILLIS, minutes are skipped even
        // for a short span.
        if (duration < DateUtils.HOUR_IN_MILLIS && minResolution < DateUtils.HOUR_IN_MILLIS) {
            // Integer division rounds down: 119 seconds gives 1 minute, and 90 minutes gives 1
            // hour.
            count = duration / DateUtils.MINUTE_IN_MILLIS;
            resId = R.plurals.minutes_ago;
        } else if (duration < DateUtils.DAY_IN_MILLIS && minResolution < DateUtils.DAY_IN_MILLIS) {
            count = duration / DateUtils.HOUR_IN_MILLIS;
            resId = R.plurals.hours_ago;
        } else if (duration < DateUtils.WEEK_IN_MILLIS && minResolution < DateUtils.WEEK_IN_MILLIS) {
            count = duration / DateUtils.DAY_IN_MILLIS;
            resId = R.plurals.days_ago;
        } else {
            // past a week the date itself is shown
            return DateUtils.formatDateTime(context, time, flags);
        }
        // The count both picks the plural form and fills its number. Below a week it always fits
        // in an int.
        return resources.getQuantityString(resId, (int) count, count);
    }
}
