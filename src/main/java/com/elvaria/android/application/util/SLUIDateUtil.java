package com.elvaria.android.application.util;

import android.content.Context;

import com.elvaria.android.networking.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the UTC timestamps of the feeds for display in local time.
 */
public final class SLUIDateUtil {

    /** Feed timestamps are UTC in this form; a trailing fraction or zone is ignored. */
    public static final String FEED_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    /** Tweet timestamps, e.g. "Wed Mar 04 18:30:00 +0000 2015". */
    public static final String TWEET_DATE_PATTERN = "EEE MMM dd HH:mm:ss ZZZZZ yyyy";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private SLUIDateUtil() {
    }

    /**
     * Formats a UTC feed timestamp in local time with outPattern. An empty or unparsable input
     * gives "".
     */
    public static String formatDateTimeToLocal(String dateTime, String outPattern) {
        Date date = parseUTC(dateTime, FEED_DATE_PATTERN);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(outPattern, Locale.getDefault()).format(date);
    }

    /**
     * Relative time of a UTC timestamp in inPattern: "Just now" under a minute, "5 minutes ago",
     * "2 hours ago", and the local date ("Mar 4, 2015") from a day on. An unparsable input is
     * returned as it is.
     */
    public static String formatTimeFromDate(Context context, String inPattern, String raw) {
        Date date = parseUTC(raw, inPattern);
        if (date == null) {
            return raw == null ? "" : raw;
        }
        long elapsed = System.currentTimeMillis() - date.getTime();
        if (elapsed < MINUTE) {
            return context.getString(R.string.just_now);
        } else if (elapsed < HOUR) {
            int minutes = (int) (elapsed / MINUTE);
            return context.getString(minutes == 1 ? R.string.minute_ago_singular : R.string.minutes_ago_plural, minutes);
        } else if (elapsed < DAY) {
            int hours = (int) (elapsed / HOUR);
            return context.getString(hours == 1 ? R.string.hour_ago_singular : R.string.hours_ago_plural, hours);
        }
        return new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date);
    }

    /**
     * Short age of a tweet: "30s", "5m", "2h", then the local date ("Mar 4"). An unparsable input
     * is returned as it is.
     */
    public static String formatTweetTime(Context context, String createdAt) {
        Date date = parseUTC(createdAt, TWEET_DATE_PATTERN);
        if (date == null) {
            return createdAt == null ? "" : createdAt;
        }
        long elapsed = Math.max(0, System.currentTimeMillis() - date.getTime());
        if (elapsed < MINUTE) {
            return (elapsed / 1000) + context.getString(R.string.second_abbreviation);
        } else if (elapsed < HOUR) {
            return (elapsed / MINUTE) + context.getString(R.string.minute_abbreviation);
        } else if (elapsed < DAY) {
            return (elapsed / HOUR) + context.getString(R.string.hour_abbreviation);
        }
        return new SimpleDateFormat("MMM d", Locale.getDefault()).format(date);
    }

    /** The current time as a UTC feed timestamp, comparable with {@link #isNewer}. */
    public static String nowUTC() {
        SimpleDateFormat format = new SimpleDateFormat(FEED_DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** True when the UTC feed timestamp date is strictly later than reference; false if either is unparsable. */
    public static boolean isNewer(String date, String reference) {
        Date d = parseUTC(date, FEED_DATE_PATTERN);
        Date r = parseUTC(reference, FEED_DATE_PATTERN);
        return d != null && r != null && d.after(r);
    }

    private static Date parseUTC(String value, String pattern) {
        if (value == null || value.length() == 0 || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
