package com.ixtaren.internal.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Utility functions for working with dates and times.
 */
object DateTimeUtils {

    /**
     * Formats the current date/time using the provided format string and locale.
     *
     * @param dateFormatString Format pattern (e.g., "yyyy-MM-dd HH:mm").
     * @param locale Locale used for formatting. Defaults to system locale.
     * @return Formatted date string.
     */
    @JvmStatic
    @JvmOverloads
    fun getNowStringInFormat(dateFormatString: String, locale: Locale = Locale.getDefault()): String {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state and is not safe
        // to share across threads. An invalid pattern throws IllegalArgumentException.
        val simpleDateFormat = SimpleDateFormat(dateFormatString, locale)
        return simpleDateFormat.format(Date())
    }

    /**
     * Returns a localized short date-time string for a given [Date].
     *
     * @param date The date to format.
     * @return Localized string representation.
     */
    @JvmStatic
    fun getYesterdayTimeString(date: Date): String {
        // Uses the default locale and time zone, so the output changes with device settings.
        val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        return dateFormat.format(date)
    }

    /**
     * Checks whether the current time has passed an exponential backoff delay.
     *
     * @param now Current timestamp in milliseconds.
     * @param initialEventTimestamp The time when the event first occurred.
     * @param attempts Number of previous attempts.
     * @param maxWait Maximum allowed backoff wait time in milliseconds.
     * @return True if it's time to try again; false otherwise.
     */
    @JvmStatic
    fun hasNowPassedExponentialBackoff(now: Long,
                                       initialEventTimestamp: Long,
                                       attempts: Int,
                                       maxWait: Long = Long.MAX_VALUE): Boolean {
        // The wait is (2^attempts - 1) minutes, capped at maxWait. For example, attempts 0 gives
        // no wait and attempts 3 gives 7 minutes (420000 ms).
        val timeToWaitMillis = Math.min(maxWait, TimeUnit.MINUTES.toMillis((2.0.pow(attempts.toDouble()) - 1).toLong()))
        val timeElapsedMillis = now - (initialEventTimestamp + timeToWaitMillis)
        // The comparison is strict, so a time exactly at the end of the wait still returns false.
        return timeElapsedMillis > 0
    }

    /**
     * Converts a timestamp to the corresponding day of the year.
     *
     * @param time The timestamp in milliseconds.
     * @return Day of the year (1–366).
     */
    @JvmStatic
    fun timestampToDayOfYear(time: Long): Int {
        val currentCalendar: Calendar = Calendar.getInstance()
        currentCalendar.timeInMillis = time
        return currentCalendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Converts a timestamp to a week-hour index starting from Sunday 00:00.
     *
     * @param time The timestamp in milliseconds.
     * @return Index in range [0, 167], where 0 = Sunday 00:00.
     */
    @JvmStatic
    fun timestampToWeekHour(time: Long): Int {
        val currentCalendar: Calendar = Calendar.getInstance()
        currentCalendar.timeInMillis = time
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one makes Sunday 0. For example,
        // Monday 13:00 gives 1 * 24 + 13 = 37. Uses the default time zone.
        return (currentCalendar.get(Calendar.DAY_OF_WEEK) - 1) * 24 + currentCalendar.get(Calendar.HOUR_OF_DAY)
    }
}
