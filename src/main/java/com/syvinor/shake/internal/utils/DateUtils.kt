/*
 * Converts between epoch milliseconds and one fixed timestamp pattern with a fraction field and a
 * numeric zone offset, and reformats such text for display. Each call builds its own
 * SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.syvinor.shake.internal.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DateUtils {

    @JvmStatic
    fun formatNow(): String {
        val calendar = Calendar.getInstance()
        return formatTimestamp(calendar.timeInMillis)
    }

    /**
     * With the UTC default the offset prints as +0000; the six-letter fraction field is the
     * millisecond count zero-padded to six digits.
     */
    @JvmStatic
    fun formatTimestamp(ms: Long, timeZone: TimeZone = TimeZone.getTimeZone("UTC")): String {
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US)
        df.timeZone = timeZone
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ms
        return df.format(calendar.time)
    }

    // Drops the characters at indices 22..24; too short or null input gives ""
    fun extractZone(timestamp: String?): String {
        try {
            return timestamp?.removeRange(22, 25).orEmpty()
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Parses the text as UTC and renders it in the device locale as day of month, short weekday
     * and 24-hour time; any exception or a null parse result yields an empty string.
     */
    @JvmStatic
    fun formatForDisplay(dateString: String): String {
        try {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US)
            df.timeZone = TimeZone.getTimeZone("UTC")
            val dateTime = df.parse(dateString)
            val format = SimpleDateFormat("d EEE, HH:mm", Locale.getDefault())
            return format.format(dateTime ?: return "")
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * A ParseException gives 0, while a null parse result falls back to the current time.
     */
    @JvmStatic
    fun parseTimestamp(dateString: String): Long {
        return try {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US)
            df.timeZone = TimeZone.getTimeZone("UTC")
            (df.parse(dateString) ?: Date()).time
        } catch (e: ParseException) {
            0
        }
    }

}
