/*
 * Turns a timestamp into a count and unit of elapsed time, measured against the injected clock.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.DateUtils

/** How long ago a ticket's last activity was: "now", minutes, hours, days or weeks. */
internal class TimeCalculator(private val now: String, private val clock: () -> Long = System::currentTimeMillis) {
    fun calculateTimeFrame(timestamp: String?): TimeFrame {
        // Whole minutes, truncated: 90 minutes gives 1 h, and 59 seconds gives 0 and so the now
        // label; future times also fall under 1.
        val minutes = ((clock() - DateUtils.parseTimestamp(timestamp ?: "")) / 60_000L).toInt()
        return when {
            minutes < 1 -> TimeFrame(0, now)
            minutes < 60 -> TimeFrame(minutes, "m")
            minutes < 60 * 24 -> TimeFrame(minutes / 60, "h")
            minutes < 60 * 24 * 7 -> TimeFrame(minutes / (60 * 24), "d")
            else -> TimeFrame(minutes / (60 * 24 * 7), "w")
        }
    }
}
