package com.dalvetec.nnalebanon.utils;

import android.content.Context;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalvetec.nnalebanon.Host.app;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyDateUtilsTest {

    static final long NOW = 1765450800000L; // 2025-12-11 11:00 UTC

    @Test
    public void spansAreWordedInTheChosenLanguageUntilAWeekThenDated() {
        Context english = LocaleHelper.setLocale(app(), "en");
        assertEquals("1 minute ago", span(DateUtils.MINUTE_IN_MILLIS + 5000, english));
        assertEquals("5 hours ago", span(5 * DateUtils.HOUR_IN_MILLIS, english));
        assertEquals("6 days ago", span(6 * DateUtils.DAY_IN_MILLIS, english));
        assertEquals("Dec 3, 2025", span(8 * DateUtils.DAY_IN_MILLIS, english));

        Context arabic = LocaleHelper.setLocale(app(), "ar");
        assertEquals("منذ ساعتين", span(2 * DateUtils.HOUR_IN_MILLIS, arabic));
    }

    private static String span(long ago, Context context) {
        return MyDateUtils.getRelativeTimeSpanString(NOW - ago, NOW, 0, DateUtils.FORMAT_ABBREV_MONTH, context).toString();
    }
}
