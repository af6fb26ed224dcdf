/*
 * Turns epoch milliseconds into two forms: ISO 8601 text in UTC with millisecond precision, and a
 * count of seconds with a fraction.
 */
package com.mirefen.roottriptracking.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts epoch milliseconds for the server: ISO 8601 UTC text, or fractional seconds.
 */
public class TimeConverter {

    public static String convertToUTCFormattedTime(long timestampMillis) {
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestampMillis));
    }

    public static double convertMillisecondsToSeconds(long milliseconds) {
        // Dividing by 1000.0 keeps the fraction, so 1500 gives 1.5 and not 1.
        return milliseconds / 1000.0;
    }
}
