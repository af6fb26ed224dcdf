package app.util2

import kotlinx.datetime.Instant

/** The device's wall clock, in milliseconds since the epoch (both names callers read it by). */
object SystemTimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun currentTimestamp(): Long = currentTimeMillis()

    /** The wall clock as an instant. Every caller passes true; an instant has no zone, so the flag changes nothing. */
    fun now(@Suppress("UNUSED_PARAMETER") utc: Boolean): Instant = Instant.fromEpochMilliseconds(currentTimeMillis())
}
