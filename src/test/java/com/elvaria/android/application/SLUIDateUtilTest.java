/*
 * Checks SLUIDateUtil's relative "ago" labels, its short tweet ages, its newer-than comparison,
 * and its conversion of UTC feed times into the default zone. Inputs are built from the current
 * time in UTC, so the expected labels do not depend on the machine's zone.
 */
package com.elvaria.android.application;

import android.content.Context;

import com.elvaria.android.application.util.SLUIDateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
public class SLUIDateUtilTest {

    /**
     * Formats the instant millisAgo before now in UTC with the given pattern. A negative value
     * gives a future time.
     */
    private static String utcAgo(String pattern, long millisAgo) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - millisAgo));
    }

    @Test
    public void relativeTimes() {
        Context c = RuntimeEnvironment.getApplication();
        String feed = "yyyy-MM-dd'T'HH:mm:ss";
        // Each offset sits just past its boundary: 61000 ms is one minute and one second, and 5 *
        // 60000 + 1000 is five minutes and one second.
        assertEquals("Just now", SLUIDateUtil.formatTimeFromDate(c, feed, utcAgo(feed, 20000)));
        assertEquals("1 minute ago", SLUIDateUtil.formatTimeFromDate(c, feed, utcAgo(feed, 61000)));
        assertEquals("5 minutes ago", SLUIDateUtil.formatTimeFromDate(c, feed, utcAgo(feed, 5 * 60000 + 1000)));
        assertEquals("2 hours ago", SLUIDateUtil.formatTimeFromDate(c, feed, utcAgo(feed, 2 * 3600000 + 1000)));
        // Input that cannot be parsed comes back unchanged.
        assertEquals("garbage", SLUIDateUtil.formatTimeFromDate(c, feed, "garbage"));

        String tweet = SLUIDateUtil.TWEET_DATE_PATTERN;
        assertEquals("5m", SLUIDateUtil.formatTweetTime(c, utcAgo(tweet, 5 * 60000 + 1000)));
        assertEquals("3h", SLUIDateUtil.formatTweetTime(c, utcAgo(tweet, 3 * 3600000 + 1000)));

        // A time one hour ahead counts as newer than now, and a time one hour back does not.
        assertTrue(SLUIDateUtil.isNewer(utcAgo(feed, -3600000), SLUIDateUtil.nowUTC()));
        assertFalse(SLUIDateUtil.isNewer(utcAgo(feed, 3600000), SLUIDateUtil.nowUTC()));
    }

    @Test
    public void utcFeedTimesShowInLocalTime() {
        // The default zone is process-wide, so it is restored in finally to keep it from leaking
        // into other tests.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            // In early March, New York is at UTC−5 and daylight time has not started, so 18:30 UTC
            // shows as 1:30 PM.
            assertEquals("3/4/2015 1:30 PM", SLUIDateUtil.formatDateTimeToLocal("2015-03-04T18:30:00.000Z", "M/d/yyyy h:mm a"));
            // A null input gives an empty string.
            assertEquals("", SLUIDateUtil.formatDateTimeToLocal(null, "h:mm a"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
